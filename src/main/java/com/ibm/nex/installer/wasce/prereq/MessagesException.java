package com.ibm.nex.installer.wasce.prereq;

/**
 * Raised when the installer language or locale cannot be set.
 */
public class MessagesException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * @param message
	 */
	public MessagesException(String message) {
		super(message);
	}
}
