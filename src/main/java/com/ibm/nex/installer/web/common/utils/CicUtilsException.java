package com.ibm.nex.installer.web.common.utils;

/**
 * Raised when an offering looked up through the installer is not there.
 */
public class CicUtilsException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * @param message
	 */
	public CicUtilsException(String message) {
		super(message);
	}
}
