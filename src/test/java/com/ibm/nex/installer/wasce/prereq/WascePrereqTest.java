package com.ibm.nex.installer.wasce.prereq;

import static org.junit.Assert.assertEquals;

import com.ibm.cic.agent.core.api.IMStatuses;

import org.eclipse.core.runtime.IStatus;
import org.junit.Test;

import standin.HostStart;

/**
 * Runs the check on sessions built as the host's start builds them.
 */
public class WascePrereqTest {
	private static final String WASCE = "job:com.ibm.nex.was-ce=10.1"; //$NON-NLS-1$
	private static final String CONSOLE = "job:com.ibm.nex.console=10.1"; //$NON-NLS-1$

	private static IStatus evaluate(String... args) {
		return new WascePrereq().evaluate(HostStart.context(args));
	}

	/**
	 * Returns OK, or the severity and the code, as the start prints them.
	 */
	private static String check(String... args) {
		IStatus status = evaluate(args);
		if (status.isOK())
			return "OK"; //$NON-NLS-1$
		return (status.getSeverity() == IStatus.ERROR ? "ERROR " : "WARNING ") //$NON-NLS-1$ //$NON-NLS-2$
				+ ((IMStatuses.MStatus) status).getStatusCode();
	}

	@Test
	public void applicabilityCheckIsOk() {
		assertEquals("OK", check("install", "--no-prereq", WASCE)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	public void bypassVariableSkipsTheChecks() throws Exception {
		ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				System.getProperty("java.class.path"), HostStart.class.getName(), "install", WASCE); //$NON-NLS-1$ //$NON-NLS-2$
		builder.environment().put(WascePrereq.TOOLS_ENV_BYPASS, "t"); //$NON-NLS-1$
		builder.redirectError(ProcessBuilder.Redirect.DISCARD);
		Process process = builder.start();
		assertEquals("OK", new String(process.getInputStream().readAllBytes()).trim()); //$NON-NLS-1$
		assertEquals(0, process.waitFor());
	}

	@Test
	public void nothingToCheckIsOk() {
		assertEquals("OK", check("install", "--skip-install", WASCE)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals("OK", check("uninstall", WASCE)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("OK", check("modify", WASCE)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("OK", check("install", "job:other=10.1")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals("OK", check("install", WASCE + ":")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	public void updateAndRollbackWarnBeforeAnyVersionCheck() {
		IMStatuses.MStatus status = (IMStatuses.MStatus) evaluate("update", WASCE, "job:com.ibm.nex.console=10.2"); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(IStatus.WARNING, status.getSeverity());
		assertEquals("OIWASCEREQ0001W", status.getStatusCode()); //$NON-NLS-1$
		assertEquals("You selected to update WAS CE.", status.getMessage()); //$NON-NLS-1$
		assertEquals("After the update of WAS CE, deploy Web console again.", status.getResolution()); //$NON-NLS-1$
		assertEquals("You selected to update WAS CE.\n\nUpdating or rolling back WAS CE removes the DB pools," //$NON-NLS-1$
				+ " realms and WAR files that OCM Manager deployed to it.", status.getReference()); //$NON-NLS-1$
		assertEquals("WARNING OIWASCEREQ0002W", check("rollback", WASCE, CONSOLE)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void installWithoutConsoleIsError() {
		assertEquals("ERROR OIWASCEREQ0005E", check("install", WASCE)); //$NON-NLS-1$ //$NON-NLS-2$
		// A WAS CE feature that is installed but not selected still counts.
		assertEquals("ERROR OIWASCEREQ0005E", check("install", WASCE + ":", "installed:com.ibm.nex.was-ce=10.1")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	@Test
	public void consoleSelectedInAnotherJobOrInstalledCounts() {
		assertEquals("OK", check("install", WASCE, CONSOLE)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("OK", check("install", WASCE, "installed:com.ibm.nex.console=10.1")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	public void versionsCompareAsStringsIgnoringCase() {
		assertEquals("WARNING OIWASCEREQ0005W", check("install", WASCE, "job:com.ibm.nex.console=10.2")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals("OK", check("install", "job:com.ibm.nex.was-ce=10.1-RC", "installed:com.ibm.nex.console=10.1-rc")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertEquals("WARNING OIWASCEREQ0005W", check("install", WASCE, "job:com.ibm.nex.console=10.1.0")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	public void emptyVersionsWarn() {
		assertEquals("WARNING OIWASCEREQ0003W", check("install", "job:com.ibm.nex.was-ce=", CONSOLE)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals("WARNING OIWASCEREQ0004W", check("install", WASCE, "installed:com.ibm.nex.console=")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
