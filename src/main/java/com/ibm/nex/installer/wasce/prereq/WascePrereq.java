/*
 * Decides whether the installer may go ahead with a WAS CE selection, working as an
 * `ISelectionExpression` that the agent evaluates. `evaluate` sends prerequisite runs to
 * `performPrerequisiteCheck` and all other runs to an applicability check that always passes. The
 * prerequisite check is a chain of early returns: an environment bypass, skipped installs, the job
 * type, then lookups of the WAS CE and console offerings through `CicUtils`. It returns an update
 * or rollback warning, a missing-console error, or a version-mismatch warning. All user-facing
 * text comes from `Messages.getString` keys filled in with `MessageFormat`.
 */
package com.ibm.nex.installer.wasce.prereq;

import com.ibm.cic.agent.core.api.IAgent;
import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.core.api.ILogger;
import com.ibm.cic.agent.core.api.IMLogger;
import com.ibm.cic.agent.core.api.IMStatuses;
import com.ibm.cic.agent.core.api.ISelectionExpressionData;
import com.ibm.cic.common.core.model.IOffering;
import com.ibm.cic.common.core.model.ISelectionExpression;
import com.ibm.nex.installer.web.common.CPValidationMessage;
import com.ibm.nex.installer.web.common.CommonConstants;
import com.ibm.nex.installer.web.common.utils.CicUtils;
import com.ibm.nex.installer.web.common.utils.CicUtilsException;

import java.text.MessageFormat;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Performs WAS CE Validation checks.
 */
public class WascePrereq
	implements ISelectionExpression, CommonConstants
{
  public static final String COPYRIGHT = "(c) Copyright IBM Corp. 2008, 2014";
  /**
   * Name of an environment variable that, when set to Y or T in any case, makes the prerequisite
   * check return OK before any job or offering is inspected.
   */
  public static final String TOOLS_ENV_BYPASS = "COM_IBM_INSTALLER_TOOLS_BYPASS";
  public static final String TOOLS_ENV_WEB = "COM_IBM_INSTALLER_TOOLS_DISPLAY_WEB";
  private ILogger logger = IMLogger.getLogger(getClass().getName());
  /**
   * Level passed to every `logger.log` call in this class.
   */
  private int logLevel      = 1;

	@Override
	public IStatus evaluate(EvaluationContext context) {
		// The agent, the job and the selection data are all obtained as adapters, so the context
		// must also be an `IAdaptable`.
		IAdaptable adaptable = (IAdaptable) context;
		IAgent agent = adaptable.getAdapter(IAgent.class);
		
		// The same expression serves two agent phases, and `isCheckingPrerequisites` selects which
		// one runs.
		if (agent.isCheckingPrerequisites()) 
			return performPrerequisiteCheck(adaptable, agent);
				
		return performApplicabilityCheck(adaptable, agent);
	}
	
	/**
	 * Applicability check; always succeeds.
	 * 
	 * @param adaptable
	 * @param agent
	 * @return IStatus
	 */
	private IStatus performApplicabilityCheck(IAdaptable adaptable, IAgent agent) {
		// Returns OK without looking at its arguments, so this expression never rules the offering
		// out during applicability evaluation.
		return Status.OK_STATUS;
	}
	
	/**
	 * Performs Prerequisite checks.
	 * 
	 * <ol>
	 * <li>Warns that an update or rollback of WAS CE affects the deployed
	 *     configuration.</li>
	 * <li>Requires the Web Application when WAS CE is installed.</li>
	 * <li>Validates the Web Application version against the WAS CE version.</li>
	 * </ol>
	 *		
	 * @param adaptable
	 * @param agent
	 * @return IStatus
	 */
	private IStatus performPrerequisiteCheck(IAdaptable adaptable, IAgent agent) {
		IAgentJob job = adaptable.getAdapter(IAgentJob.class);
		ISelectionExpressionData sed = adaptable.getAdapter(ISelectionExpressionData.class);
		
		// Only "Y" or "T", ignoring case, bypass the checks. An unset variable or a value such as
		// "yes" continues to the checks.
		String ev = System.getenv(TOOLS_ENV_BYPASS);
		if ((ev != null) && (ev.equalsIgnoreCase("Y") || ev.equalsIgnoreCase("T")))  {//$NON-NLS-1$ //$NON-NLS-2$
			logger.log(logLevel, "Found:" + TOOLS_ENV_BYPASS + " checking bypassed."); //$NON-NLS-1$ //$NON-NLS-2$
			return Status.OK_STATUS;
		}
		logger.log(logLevel, "Not Found:" + TOOLS_ENV_BYPASS + " continuing process...."); //$NON-NLS-1$ //$NON-NLS-2$
		
		// When the agent skips installation there is nothing to validate.
		if (agent.isSkipInstall()) 
			return Status.OK_STATUS;

		
		/*
		 * Evaluate if processing is necessary.
		 */
		if (job.isUpdate()) {
			// The job type is tested in the order update, rollback, install. A job that is none of
			// these returns OK at the final else.
			logger.log(logLevel, "Job is Update"); //$NON-NLS-1$
		}
		else if (job.isRollback()) {
			logger.log(logLevel, "Job is Rollback"); //$NON-NLS-1$
		}
		else if (job.isInstall()) {
			logger.log(logLevel, "Job is Install"); //$NON-NLS-1$
		}
		else {
			return Status.OK_STATUS;
		}
		
		logger.log(logLevel, "Running performPrerequisiteCheck()"); //$NON-NLS-1$		
				
		/*
		 * Find the Offering
		 */
		IOffering wasceOffering = CicUtils.findOffering(sed.getAllJobs(), "com.ibm.nex.was-ce"); //$NON-NLS-1$
		// With no WAS CE offering in any job of this selection there is nothing to check.
		if (wasceOffering == null) {
			return Status.OK_STATUS;
		}
			
		/*
		 * is the feature to be selected or already selected
		 */
		boolean wasceSelected = CicUtils.isFeatureSelected(agent, job, wasceOffering, "com.ibm.nex.was-ce"); //$NON-NLS-1$
		
		// The remaining checks apply only when the WAS CE feature is selected, as decided by
		// `CicUtils.isFeatureSelected` for this agent and job.
		if (!wasceSelected)
			return Status.OK_STATUS;
		
		/*
		 * Check WEB.
		 */
		IOffering webOffering = CicUtils.findOffering(sed.getAllJobs(), "com.ibm.nex.console"); //$NON-NLS-1$
		// `webApplicationSelected` stays false when no job carries the console offering.
		// `webApplicationInstalled` is asked of the agent either way, so a console that is already
		// installed also counts.
		boolean webApplicationSelected = false;
		boolean webApplicationInstalled;
		if (webOffering != null)
			webApplicationSelected = CicUtils.isFeatureSelected(agent, job, webOffering, "com.ibm.nex.console"); //$NON-NLS-1$
		webApplicationInstalled = CicUtils.isFeatureInstalled(agent, "com.ibm.nex.console", "com.ibm.nex.console"); //$NON-NLS-1$ //$NON-NLS-2$
		
		/*
		 * Warning that Update/RollBack of WAS-CE will remove DB Pools, Realms, WAR files.
		 */
		if (wasceSelected) {
			// Status choice: an update gives 0001W, a rollback gives 0002W, and an install or
			// modify with the console neither selected nor installed gives error 0005E. Any other
			// case falls through to the version comparison. Each `longMessage` is the headline
			// text, a blank line, then a longer warning, and it is passed as the status reference.
			logger.log(logLevel, ">>>>Warning that Update/RollBack will remove DB pools, realms and WAR files. <<<<"); //$NON-NLS-1$
			String longMessage = ""; //$NON-NLS-1$
			if (job.isUpdate()) {
				longMessage = MessageFormat.format(Messages.getString("WascePrereq.ComponentSelectionUpdate"), Messages.getString("WascePrereq.Wasce")); //$NON-NLS-1$ //$NON-NLS-2$
				longMessage += "\n\n" +  //$NON-NLS-1$
						MessageFormat.format(Messages.getString("WascePrereq.ComponentSelectionWarning"), Messages.getString("WascePrereq.Wasce"), Messages.getString("WascePrereq.OCM"), Messages.getString("WascePrereq.Manager")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

				// Arguments are the code (the `OIWASCEREQ` prefix plus a suffix), message,
				// resolution, severity and reference, as the inline markers show.
				return IMStatuses.WARNING.get(
						/* code		  */ CPValidationMessage.OIWASCEREQ.toString()+"0001W", //$NON-NLS-1$
						/* message	  */ MessageFormat.format(Messages.getString("WascePrereq.ComponentSelectionUpdate"), Messages.getString("WascePrereq.Wasce")), //$NON-NLS-1$ //$NON-NLS-2$  
						/* resolution */ MessageFormat.format(Messages.getString("WascePrereq.ComponentActionUpdate"), Messages.getString("WascePrereq.Wasce"), Messages.getString("WascePrereq.WEB")), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
						/* severity   */ 1,
						/* reference  */ longMessage
						);
			}
			else if (job.isRollback()) {
				longMessage = MessageFormat.format(Messages.getString("WascePrereq.ComponentSelectionRollBack"), Messages.getString("WascePrereq.Wasce")); //$NON-NLS-1$ //$NON-NLS-2$
				longMessage += "\n\n" +  //$NON-NLS-1$
						MessageFormat.format(Messages.getString("WascePrereq.ComponentSelectionWarning"), Messages.getString("WascePrereq.Wasce"), Messages.getString("WascePrereq.OCM"), Messages.getString("WascePrereq.Manager")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

				return IMStatuses.WARNING.get(
						/* code		  */ CPValidationMessage.OIWASCEREQ.toString()+"0002W", //$NON-NLS-1$
						/* message	  */ MessageFormat.format(Messages.getString("WascePrereq.ComponentSelectionRollBack"), Messages.getString("WascePrereq.Wasce")), //$NON-NLS-1$ //$NON-NLS-2$  
						/* resolution */ MessageFormat.format(Messages.getString("WascePrereq.ComponentActionRollBack"), Messages.getString("WascePrereq.Wasce"), Messages.getString("WascePrereq.WEB")), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						/* severity   */ 1,
						/* reference  */ longMessage
						);
			}
			else if ((job.isInstall() || job.isModify()) && (webApplicationSelected==false) && (webApplicationInstalled==false)) {
				longMessage = MessageFormat.format(Messages.getString("WascePrereq.ComponentSelectionInstall"), Messages.getString("WascePrereq.Wasce"), Messages.getString("WascePrereq.WEB")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				longMessage += "\n\n" +  //$NON-NLS-1$
						MessageFormat.format(Messages.getString("WascePrereq.ComponentInstallWarning"), Messages.getString("WascePrereq.Wasce"), Messages.getString("WascePrereq.WEB"), Messages.getString("WascePrereq.Manager"), Messages.getString("WascePrereq.OCM")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

				return IMStatuses.ERROR.get(
						/* code		  */ CPValidationMessage.OIWASCEREQ.toString()+"0005E", //$NON-NLS-1$
						/* message	  */ MessageFormat.format(Messages.getString("WascePrereq.ComponentSelectionInstall"), Messages.getString("WascePrereq.Wasce"), Messages.getString("WascePrereq.WEB")), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
						/* resolution */ MessageFormat.format(Messages.getString("WascePrereq.ComponentActionInstall"), Messages.getString("WascePrereq.WEB")), //$NON-NLS-1$ //$NON-NLS-2$ 
						/* severity   */ 1,
						/* reference  */ longMessage
						);
			}
		}

		// Reached only when WAS CE is selected and no update, rollback or missing-console status
		// was returned. Both versions start empty so that a failed lookup shows up as an empty
		// string.
		IAgentJob[] allJobs = sed.getAllJobs();
		String wasceVersion = "";//$NON-NLS-1$ 
		String webVersion = "";//$NON-NLS-1$
		String wasceExceptionMessage = Messages.getString("WascePrereq.MissingFeature"); //$NON-NLS-1$
		
		/*
		 * Version mismatch
		 */
		try {
			// On `CicUtilsException`, `wasceVersion` stays "" and the exception text replaces the
			// default `MissingFeature` text, so the 0003W reference explains the failure.
			wasceVersion = CicUtils.getOfferingVersion("com.ibm.nex.was-ce", allJobs); //$NON-NLS-1$
		} catch (CicUtilsException e) {
			e.printStackTrace();
			wasceExceptionMessage = e.getLocalizedMessage();
			logger.log(logLevel, ">>>>Unexpected error encountered. <<<<"); //$NON-NLS-1$
			logger.log(logLevel, "Message =" + wasceExceptionMessage); //$NON-NLS-1$
		}
		
		// A null or empty WAS CE version yields warning 0003W with severity 2 instead of comparing
		// against an unknown value.
		if ((wasceVersion == null) || (wasceVersion.isEmpty())) { 
			String longMessage = MessageFormat.format(Messages.getString("WascePrereq.InternalError"), Messages.getString("WascePrereq.Wasce")); //$NON-NLS-1$ //$NON-NLS-2$
			longMessage += "\n\n" + wasceExceptionMessage; //$NON-NLS-1$

			return IMStatuses.WARNING.get(
					/* code		  */ CPValidationMessage.OIWASCEREQ.toString()+"0003W", //$NON-NLS-1$
					/* message	  */ MessageFormat.format(Messages.getString("WascePrereq.InternalError"), Messages.getString("WascePrereq.Wasce")), //$NON-NLS-1$ //$NON-NLS-2$  
					/* resolution */ Messages.getString("WascePrereq.InternalError"), //$NON-NLS-1$ 
					/* severity   */ 2,
					/* reference  */ longMessage
					);			
		}	
		String webExceptionMessage = Messages.getString("WascePrereq.MissingFeature"); //$NON-NLS-1$
		try {
			// The console version is read from the pending jobs when the console is being
			// selected, and from the agent when it is only installed. If it is neither, there is
			// nothing to compare and the result is OK.
			if (webApplicationSelected) {
				webVersion = CicUtils.getOfferingVersion("com.ibm.nex.console", allJobs); //$NON-NLS-1$
			}
			else if (webApplicationInstalled) {
				webVersion = CicUtils.getOfferingVersion("com.ibm.nex.console", agent); //$NON-NLS-1$
			}
			else {
				return Status.OK_STATUS;
			}
		} catch (CicUtilsException e) {
			e.printStackTrace();
			// As with WAS CE, a failed lookup leaves `webVersion` empty and carries the exception
			// text into the 0004W reference.
			webExceptionMessage = e.getLocalizedMessage();
			logger.log(logLevel, ">>>>Unexpected error encountered. <<<<"); //$NON-NLS-1$
			logger.log(logLevel, "Message =" + webExceptionMessage); //$NON-NLS-1$
		}
		
		// A null or empty console version yields warning 0004W with severity 4.
		if ((webVersion == null) || (webVersion.isEmpty())) { 
			String longMessage = MessageFormat.format(Messages.getString("WascePrereq.InternalError"), Messages.getString("WascePrereq.WEB"));  //$NON-NLS-1$ //$NON-NLS-2$
			longMessage += "\n\n" + webExceptionMessage; //$NON-NLS-1$

			return IMStatuses.WARNING.get(
					/* code		  */ CPValidationMessage.OIWASCEREQ.toString()+"0004W", //$NON-NLS-1$
					/* message	  */ MessageFormat.format(Messages.getString("WascePrereq.InternalError"), Messages.getString("WascePrereq.WEB")),  //$NON-NLS-1$ //$NON-NLS-2$
					/* resolution */ Messages.getString("WascePrereq.InternalError"), //$NON-NLS-1$ 
					/* severity   */ 4,
					/* reference  */ longMessage
					);			
		}	
		

		if (wasceVersion.compareToIgnoreCase(webVersion) != 0) {
			logger.log(logLevel, ">>>>WAS-CE and Web version mismatch. <<<<"); //$NON-NLS-1$
			String longMessage = MessageFormat.format(Messages.getString("WascePrereq.VersionMismatchRequired"), wasceVersion, Messages.getString("WascePrereq.Wasce"), webVersion, Messages.getString("WascePrereq.WEB")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			longMessage += "\n\n" +  //$NON-NLS-1$
					MessageFormat.format(Messages.getString("WascePrereq.VersionMismatchWarning"),  //$NON-NLS-1$ 
							Messages.getString("WascePrereq.Wasce"),  //$NON-NLS-1$ 
							Messages.getString("WascePrereq.WEB")); //$NON-NLS-1$				

			return IMStatuses.WARNING.get(
					/* code		  */ CPValidationMessage.OIWASCEREQ.toString()+"0005W", //$NON-NLS-1$
					/* message	  */ MessageFormat.format(Messages.getString("WascePrereq.VersionMismatchRequired"), wasceVersion, Messages.getString("WascePrereq.Wasce"), webVersion, Messages.getString("WascePrereq.WEB")),  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					/* resolution */ Messages.getString("WascePrereq.VersionMismatchAction"),  //$NON-NLS-1$
					/* severity   */ 5,
					/* reference  */ longMessage
					);
		}
		
		// Reached only when both versions were found and match.
		return Status.OK_STATUS;
	}
}
