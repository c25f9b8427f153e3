/*
 * Stand-in for the installer host (not the host itself): only what this project calls.
 */
package com.ibm.cic.agent.core.api;

/**
 * The data of the install session.
 */
public interface ISelectionExpressionData {
	IAgentJob[] getAllJobs();
}
