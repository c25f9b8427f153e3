/*
 * Checks the CicUtils look-ups for an offering that is in neither the session nor the installed
 * list. The session built by HostStart holds one WAS CE job and an installed WAS CE but no
 * console. In that case findOffering returns null, and both getOfferingVersion overloads throw
 * CicUtilsException with the missing id in its message.
 */
package com.ibm.nex.installer.web.common.utils;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ibm.cic.agent.core.api.IAgent;
import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.core.api.ISelectionExpressionData;

import org.junit.Test;

import standin.HostStart;

/**
 * Checks the look-ups of an offering that is absent.
 */
public class CicUtilsTest {

	@Test
	public void absentOfferingIsNullOrNamedInException() {
		HostStart.Context context = HostStart.context("install", "job:com.ibm.nex.was-ce=10.1", //$NON-NLS-1$ //$NON-NLS-2$
				"installed:com.ibm.nex.was-ce=10.0"); //$NON-NLS-1$
		// getAdapter returns the first of agent, job and session data that is an instance of the
		// requested type.
		IAgentJob[] jobs = context.getAdapter(ISelectionExpressionData.class).getAllJobs();
		IAgent agent = context.getAdapter(IAgent.class);
		assertNull(CicUtils.findOffering(jobs, "com.ibm.nex.console")); //$NON-NLS-1$
		assertTrue(assertThrows(CicUtilsException.class, () -> CicUtils.getOfferingVersion("com.ibm.nex.console", jobs)) //$NON-NLS-1$
				.getMessage().contains("com.ibm.nex.console")); //$NON-NLS-1$
		// This overload searches the installed offerings, which hold only was-ce 10.0.
		assertTrue(assertThrows(CicUtilsException.class, () -> CicUtils.getOfferingVersion("com.ibm.nex.console", agent)) //$NON-NLS-1$
				.getMessage().contains("com.ibm.nex.console")); //$NON-NLS-1$
	}
}
