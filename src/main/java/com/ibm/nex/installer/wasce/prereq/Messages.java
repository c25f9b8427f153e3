package com.ibm.nex.installer.wasce.prereq;

import com.ibm.nex.installer.web.common.CommonConstants;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Provides localized messages for the WAS CE prerequisite checks.
 */
public class Messages implements CommonConstants {
	public static final String COPYRIGHT = "(c) Copyright IBM Corp. 2013"; //$NON-NLS-1$

	private static final String BUNDLE_NAME = "com.ibm.nex.installer.wasce.prereq.messages"; //$NON-NLS-1$

	private static String installerLanguage = ""; //$NON-NLS-1$

	private static Locale installerLocale = null;

	/**
	 * Loaded once at class initialization with the JVM default locale of that moment, so a later
	 * setInstallerLocale call does not change what this bundle returns.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);

	/**
	 * Returns the display language of the installer, or of the default locale while none is set.
	 */
	public static String getInstallerDisplayLanguage() {
		if (installerLocale != null) {
			return installerLocale.getDisplayLanguage();
		}
		return Locale.getDefault().getDisplayLanguage();
	}

	/**
	 * Returns the installer language code.
	 */
	public static String getInstallerLanguage() {
		return installerLanguage;
	}

	/**
	 * Returns the set installer Locale.
	 */
	public static Locale getInstallerLocale() {
		return installerLocale;
	}

	/**
	 * Returns the localized message associated with the key.
	 * 
	 * @param key
	 * @return String
	 */
	public static String getString(String key) {
		try {
			if (installerLocale != null) {
				// Looked up again on each call so the default locale set by setInstallerLocale is
				// picked up; a bare getBundle(name) resolves against Locale.getDefault().
				ResourceBundle nlsResource = ResourceBundle.getBundle(BUNDLE_NAME);
				return nlsResource.getString(key);
			}
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key comes back as the key wrapped in bangs, e.g. "Foo" gives "!Foo!",
			// instead of failing the caller.
			return '!' + key + '!';
		}
	}

	/**
	 * Sets the installer language; unsupported languages fall back to
	 * English and raise an exception.
	 * 
	 * @param language
	 */
	public static void setInstallerLanguage(String language)
			throws MessagesException {
		
			// Matching ignores case, but the value is stored as passed, so "DE" is kept as "DE".
			// Compound codes use an underscore, e.g. "pt_BR".
			if ((language.compareToIgnoreCase("de") == 0) //$NON-NLS-1$
					|| (language.compareToIgnoreCase("en") == 0) //$NON-NLS-1$
					|| (language.compareToIgnoreCase("fr") == 0) //$NON-NLS-1$
					|| (language.compareToIgnoreCase("es") == 0) //$NON-NLS-1$
					|| (language.compareToIgnoreCase("it") == 0) //$NON-NLS-1$
					|| (language.compareToIgnoreCase("ja") == 0) //$NON-NLS-1$
					|| (language.compareToIgnoreCase("ko") == 0) //$NON-NLS-1$
					|| (language.compareToIgnoreCase("pt_BR") == 0) //$NON-NLS-1$
					|| (language.compareToIgnoreCase("zh_CN") == 0) //$NON-NLS-1$
					|| (language.compareToIgnoreCase("zh_TW") == 0)) { //$NON-NLS-1$
				installerLanguage = language;
			} else {
				// The language is reset to "en" before throwing, so a caller that catches the
				// exception still has a usable language.
				installerLanguage = "en"; //$NON-NLS-1$
				throw new MessagesException(getString("ComponentConfigurator.Invalid")
						+ " :" + language); //$NON-NLS-1$
			}
			System.out.println("installerLanguage = " + installerLanguage); //$NON-NLS-1$
	}

	/**
	 * Sets the installer locale and makes it the default locale.
	 * 
	 * @param language
	 */
	public static Locale setInstallerLocale(String language) throws MessagesException {
		try {
			if ((language.compareToIgnoreCase("de") == 0) //$NON-NLS-1$
					|| (language.compareToIgnoreCase("en") == 0) //$NON-NLS-1$
					|| (language.compareToIgnoreCase("fr") == 0) //$NON-NLS-1$
					|| (language.compareToIgnoreCase("es") == 0) //$NON-NLS-1$
					|| (language.compareToIgnoreCase("it") == 0) //$NON-NLS-1$
					|| (language.compareToIgnoreCase("ja") == 0) //$NON-NLS-1$
					|| (language.compareToIgnoreCase("ko") == 0)) { //$NON-NLS-1$
				installerLocale = new Locale(language);
			} else {
				// Compound codes are split into a language and a country, e.g. "zh_TW" becomes
				// language "zh" and country "TW".
				if (language.compareToIgnoreCase("pt_BR") == 0) { //$NON-NLS-1$
					installerLocale = new Locale("pt", "BR"); //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					if (language.compareToIgnoreCase("zh_CN") == 0) { //$NON-NLS-1$
						installerLocale = new Locale("zh", "CN"); //$NON-NLS-1$ //$NON-NLS-2$
					} else {
						if (language.compareToIgnoreCase("zh_TW") == 0) { //$NON-NLS-1$
							installerLocale = new Locale("zh", "TW"); //$NON-NLS-1$ //$NON-NLS-2$
						} else {
							// An unsupported code leaves installerLocale and the JVM default
							// locale as they were.
							throw new MessagesException(getString("ComponentConfigurator.Invalid")
									+ " :" + language); //$NON-NLS-1$
						}
					}
				}
			}
			// Make the installer locale the JVM default
			Locale.setDefault(installerLocale);
			System.out.println("LOCALE     = " + installerLocale.toString()); //$NON-NLS-1$
			System.out.println("Language   = " + installerLocale.getDisplayLanguage()); //$NON-NLS-1$
		} catch (NullPointerException e) {
			// A null language fails in compareToIgnoreCase and is reported here as a missing
			// required value.
			throw new MessagesException(getString("ComponentProperties.Required")); //$NON-NLS-1$
		} catch (SecurityException e) {
			// Locale.setDefault can raise this under a security manager; installerLocale has
			// already been assigned by then, but the JVM default is unchanged.
			throw new MessagesException(getString("ComponentConfigurator.Invalid")
					+ " :" + language); //$NON-NLS-1$
		}
		return installerLocale;
	}
	
	/**
	 * Static members only; never instantiated.
	 */
	private Messages() {
	}

}
