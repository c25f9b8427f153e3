/*
 * Stand-in for the installer host (not the host itself): only what this project calls.
 */
package com.ibm.cic.common.core.model;

import org.eclipse.core.runtime.IStatus;

/**
 * A check that the host loads and evaluates.
 */
public interface ISelectionExpression {
	/**
	 * What the host hands to evaluate; it adapts to the agent, the job and the session data.
	 */
	interface EvaluationContext {
	}

	IStatus evaluate(EvaluationContext context);
}
