/*
 * Stand-in for the installer host (not the host itself): builds a session from its arguments,
 * evaluates the check on it as the host does and prints the answer.
 */
package standin;

import com.ibm.cic.agent.core.api.IAgent;
import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.core.api.IMStatuses;
import com.ibm.cic.agent.core.api.ISelectionExpressionData;
import com.ibm.cic.common.core.model.IOffering;
import com.ibm.cic.common.core.model.ISelectionExpression.EvaluationContext;
import com.ibm.nex.installer.wasce.prereq.Messages;
import com.ibm.nex.installer.wasce.prereq.MessagesException;
import com.ibm.nex.installer.wasce.prereq.WascePrereq;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;

/**
 * Starts the check the way the installer host does.
 */
public class HostStart {
	private static final String USAGE = "usage: KIND [--no-prereq] [--skip-install] [--locale CODE]" //$NON-NLS-1$
			+ " [job:OFFERING=VERSION[:FEATURES]]... [installed:OFFERING=VERSION[:FEATURES]]..."; //$NON-NLS-1$

	record Offering(String getIdentifier, String getVersion, String[] getFeatureIds) implements IOffering {
	}

	record Job(String kind, IOffering getOffering) implements IAgentJob {
		public boolean isInstall() {
			return kind.equals("install"); //$NON-NLS-1$
		}

		public boolean isUpdate() {
			return kind.equals("update"); //$NON-NLS-1$
		}

		public boolean isRollback() {
			return kind.equals("rollback"); //$NON-NLS-1$
		}

		public boolean isModify() {
			return kind.equals("modify"); //$NON-NLS-1$
		}
	}

	record Agent(boolean isCheckingPrerequisites, boolean isSkipInstall, IOffering[] getInstalledOfferings)
			implements IAgent {
	}

	record Session(IAgentJob[] getAllJobs) implements ISelectionExpressionData {
	}

	/**
	 * Hands out the agent, the job being evaluated and the session data.
	 */
	public record Context(IAgent agent, IAgentJob job, ISelectionExpressionData data) implements EvaluationContext, IAdaptable {
		public <T> T getAdapter(Class<T> adapter) {
			for (Object adapted : new Object[] { agent, job, data }) {
				if (adapter.isInstance(adapted))
					return adapter.cast(adapted);
			}
			return null;
		}
	}

	public static void main(String[] args) {
		EvaluationContext context;
		try {
			context = context(args);
		} catch (IllegalArgumentException e) {
			System.err.println(USAGE);
			System.exit(2);
			return;
		}
		IStatus status = new WascePrereq().evaluate(context);
		if (status instanceof IMStatuses.MStatus answer) {
			System.out.println((status.getSeverity() == IStatus.ERROR ? "ERROR " : "WARNING ") + answer.getStatusCode()); //$NON-NLS-1$ //$NON-NLS-2$
			System.out.println(answer.getMessage());
			System.out.println(answer.getResolution());
			System.out.println(answer.getReference());
		} else {
			System.out.println("OK"); //$NON-NLS-1$
		}
	}

	/**
	 * Builds the context from the arguments, setting the installer language on the way.
	 * 
	 * @throws IllegalArgumentException for wrong arguments
	 */
	public static Context context(String... args) {
		if (args.length == 0)
			throw new IllegalArgumentException();
		boolean checking = true;
		boolean skip = false;
		List<IAgentJob> jobs = new ArrayList<>();
		List<IOffering> installed = new ArrayList<>();
		for (int i = 1; i < args.length; i++) {
			String arg = args[i];
			if (arg.equals("--no-prereq")) //$NON-NLS-1$
				checking = false;
			else if (arg.equals("--skip-install")) //$NON-NLS-1$
				skip = true;
			else if (arg.equals("--locale") && (i + 1 < args.length)) //$NON-NLS-1$
				setLocale(args[++i]);
			else if (arg.startsWith("job:")) //$NON-NLS-1$
				jobs.add(new Job(args[0], offering(arg.substring(4))));
			else if (arg.startsWith("installed:")) //$NON-NLS-1$
				installed.add(offering(arg.substring(10)));
			else
				throw new IllegalArgumentException(arg);
		}
		if (jobs.isEmpty())
			jobs.add(new Job(args[0], null));
		return new Context(new Agent(checking, skip, installed.toArray(new IOffering[0])), jobs.get(0),
				new Session(jobs.toArray(new IAgentJob[0])));
	}

	/**
	 * Reads OFFERING=VERSION[:FEATURES]; without FEATURES the feature named like the offering.
	 */
	private static Offering offering(String spec) {
		int equals = spec.indexOf('=');
		if (equals < 0)
			throw new IllegalArgumentException(spec);
		String id = spec.substring(0, equals);
		String version = spec.substring(equals + 1);
		int colon = version.indexOf(':');
		if (colon < 0)
			return new Offering(id, version, new String[] { id });
		return new Offering(id, version.substring(0, colon), version.substring(colon + 1).split(",")); //$NON-NLS-1$
	}

	private static void setLocale(String code) {
		try {
			Messages.setInstallerLanguage(code);
			Messages.setInstallerLocale(code);
		} catch (MessagesException e) {
			System.out.println("MessagesException: " + e.getMessage()); //$NON-NLS-1$
		}
	}
}
