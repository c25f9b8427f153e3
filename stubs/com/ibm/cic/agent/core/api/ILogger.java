/*
 * Stand-in for the installer host (not the host itself): only what this project calls.
 */
package com.ibm.cic.agent.core.api;

/**
 * The host's log.
 */
public interface ILogger {
	void log(int level, String message);
}
