/*
 * Tests the static Messages helper: message lookup, the installer language with its fallback to
 * "en", and the installer locale, which also becomes the JVM default. Each test method starts from
 * the JVM default locale, which the after-hook puts back.
 */
package com.ibm.nex.installer.wasce.prereq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;

/**
 * Checks the localized messages and the installer language and locale.
 */
public class MessagesTest {
	/**
	 * JUnit 4 builds a new instance for each test method, so this holds the default locale as it
	 * was before that test ran.
	 */
	private final Locale defaultLocale = Locale.getDefault();

	@After
	public void restoreDefaultLocale() {
		// setInstallerLocale changes the JVM default locale, so without this step "pt_BR" would
		// carry into later tests.
		Locale.setDefault(defaultLocale);
	}

	@Test
	public void getStringGivesBundleTextOrMarkedKey() {
		assertEquals("WAS CE", Messages.getString("WascePrereq.Wasce")); //$NON-NLS-1$ //$NON-NLS-2$
		// A key missing from the bundle does not throw; it comes back wrapped in exclamation
		// marks.
		assertEquals("!No.Such.Key!", Messages.getString("No.Such.Key")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void installerLanguageFallsBackToEnglish() throws MessagesException {
		Messages.setInstallerLanguage("ZH_tw"); //$NON-NLS-1$
		assertEquals("ZH_tw", Messages.getInstallerLanguage()); //$NON-NLS-1$
		// The rejected code does not keep the earlier "ZH_tw"; the language drops to "en", as the
		// next line asserts.
		assertThrows(MessagesException.class, () -> Messages.setInstallerLanguage("xx")); //$NON-NLS-1$
		assertEquals("en", Messages.getInstallerLanguage()); //$NON-NLS-1$
	}

	@Test
	public void installerLocaleBecomesDefault() throws Exception {
		// A fresh class loader gives Messages as it is before any installer locale is set.
		URL classes = Messages.class.getProtectionDomain().getCodeSource().getLocation();
		// With the platform loader as parent, Messages is not delegated to the already loaded
		// copy, so its static state starts unset.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { classes }, ClassLoader.getPlatformClassLoader())) {
			Class<?> fresh = Class.forName(Messages.class.getName(), true, loader);
			assertEquals(Locale.getDefault().getDisplayLanguage(), fresh.getMethod("getInstallerDisplayLanguage").invoke(null)); //$NON-NLS-1$
		}
		// "pt_BR" is split at the underscore into language "pt" and country "BR".
		Locale locale = Messages.setInstallerLocale("pt_BR"); //$NON-NLS-1$
		assertEquals("pt", locale.getLanguage()); //$NON-NLS-1$
		assertEquals("BR", locale.getCountry()); //$NON-NLS-1$
		assertEquals(locale, Locale.getDefault());
		assertThrows(MessagesException.class, () -> Messages.setInstallerLocale(null));
		assertThrows(MessagesException.class, () -> Messages.setInstallerLocale("xx")); //$NON-NLS-1$
	}
}
