package com.ibm.nex.installer.web.common.utils;

import com.ibm.cic.agent.core.api.IAgent;
import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.common.core.model.IOffering;

import java.util.Arrays;

/**
 * Looks up offerings, features and versions in the install session and the installed
 * packages.
 */
public class CicUtils {

	/**
	 * Returns the offering with the given id carried by one of the jobs, or null.
	 * 
	 * @param jobs
	 * @param offeringId
	 * @return IOffering
	 */
	public static IOffering findOffering(IAgentJob[] jobs, String offeringId) {
		for (IAgentJob job : jobs) {
			if (isOffering(job.getOffering(), offeringId))
				return job.getOffering();
		}
		return null;
	}

	/**
	 * Tells whether the feature of the offering is selected in this install session or already
	 * installed. The offering comes from the session's jobs, so a feature selected in any job
	 * counts, not only in the job being evaluated.
	 * 
	 * @param agent
	 * @param job
	 * @param offering
	 * @param featureId
	 * @return boolean
	 */
	public static boolean isFeatureSelected(IAgent agent, IAgentJob job, IOffering offering, String featureId) {
		return hasFeature(offering, featureId) || isFeatureInstalled(agent, offering.getIdentifier(), featureId);
	}

	/**
	 * Tells whether the feature of the offering is installed.
	 * 
	 * @param agent
	 * @param offeringId
	 * @param featureId
	 * @return boolean
	 */
	public static boolean isFeatureInstalled(IAgent agent, String offeringId, String featureId) {
		return hasFeature(findInstalledOffering(agent, offeringId), featureId);
	}

	/**
	 * Returns the version of the offering carried by the jobs.
	 * 
	 * @param offeringId
	 * @param jobs
	 * @return String
	 * @throws CicUtilsException when no job carries the offering
	 */
	public static String getOfferingVersion(String offeringId, IAgentJob[] jobs) throws CicUtilsException {
		return getVersion(findOffering(jobs, offeringId), offeringId);
	}

	/**
	 * Returns the version of the installed offering.
	 * 
	 * @param offeringId
	 * @param agent
	 * @return String
	 * @throws CicUtilsException when the offering is not installed
	 */
	public static String getOfferingVersion(String offeringId, IAgent agent) throws CicUtilsException {
		return getVersion(findInstalledOffering(agent, offeringId), offeringId);
	}

	private static IOffering findInstalledOffering(IAgent agent, String offeringId) {
		for (IOffering offering : agent.getInstalledOfferings()) {
			if (isOffering(offering, offeringId))
				return offering;
		}
		return null;
	}

	private static boolean isOffering(IOffering offering, String offeringId) {
		return (offering != null) && offering.getIdentifier().equals(offeringId);
	}

	private static boolean hasFeature(IOffering offering, String featureId) {
		return (offering != null) && Arrays.asList(offering.getFeatureIds()).contains(featureId);
	}

	private static String getVersion(IOffering offering, String offeringId) throws CicUtilsException {
		if (offering == null)
			throw new CicUtilsException("Offering not found: " + offeringId); //$NON-NLS-1$
		return offering.getVersion();
	}

	private CicUtils() {
	}
}
