/*
 * Stand-in for the installer host (not the host itself): only what this project calls.
 */
package com.ibm.cic.agent.core.api;

/**
 * Hands out the host's loggers.
 */
public interface IMLogger {
	/**
	 * Returns a logger that writes each line to standard error.
	 */
	static ILogger getLogger(String name) {
		return (level, message) -> System.err.println(name + ": " + message); //$NON-NLS-1$
	}
}
