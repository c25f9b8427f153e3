/*
 * Stand-in for the installer host (not the host itself): only what this project calls.
 */
package com.ibm.cic.agent.core.api;

import com.ibm.cic.common.core.model.IOffering;

/**
 * One job of the install session.
 */
public interface IAgentJob {
	boolean isInstall();

	boolean isUpdate();

	boolean isRollback();

	boolean isModify();

	/**
	 * Returns the offering of this job, with its selected feature ids, or null.
	 */
	IOffering getOffering();
}
