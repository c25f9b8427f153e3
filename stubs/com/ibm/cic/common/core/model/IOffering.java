/*
 * Stand-in for the installer host (not the host itself): only what this project calls.
 */
package com.ibm.cic.common.core.model;

/**
 * An offering: in a job with its selected features, or installed with its installed ones.
 */
public interface IOffering {
	String getIdentifier();

	String getVersion();

	String[] getFeatureIds();
}
