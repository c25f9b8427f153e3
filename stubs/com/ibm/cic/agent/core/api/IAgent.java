/*
 * Stand-in for the installer host (not the host itself): only what this project calls.
 */
package com.ibm.cic.agent.core.api;

import com.ibm.cic.common.core.model.IOffering;

/**
 * The installer agent running the session.
 */
public interface IAgent {
	boolean isCheckingPrerequisites();

	boolean isSkipInstall();

	/**
	 * Returns the installed offerings, each with its installed feature ids.
	 */
	IOffering[] getInstalledOfferings();
}
