/*
 * Stand-in for the installer host (not the host itself): only what this project calls.
 */
package com.ibm.cic.agent.core.api;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Builds the host's statuses, which keep a code, resolution, severity and reference beside the
 * message.
 */
public enum IMStatuses {
	WARNING(IStatus.WARNING), ERROR(IStatus.ERROR);

	private final int kind;

	IMStatuses(int kind) {
		this.kind = kind;
	}

	public IStatus get(String code, String message, String resolution, int severity, String reference) {
		return new MStatus(kind, code, message, resolution, severity, reference);
	}

	/**
	 * A status of this kind with all that the check gave it.
	 */
	public static class MStatus extends Status {
		private final String statusCode;
		private final String resolution;
		private final int level;
		private final String reference;

		MStatus(int kind, String code, String message, String resolution, int severity, String reference) {
			super(kind, IMStatuses.class.getPackageName(), message);
			this.statusCode = code;
			this.resolution = resolution;
			this.level = severity;
			this.reference = reference;
		}

		public String getStatusCode() {
			return statusCode;
		}

		public String getResolution() {
			return resolution;
		}

		public int getLevel() {
			return level;
		}

		public String getReference() {
			return reference;
		}
	}
}
