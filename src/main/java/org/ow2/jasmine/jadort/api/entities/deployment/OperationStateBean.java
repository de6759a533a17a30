package org.ow2.jasmine.jadort.api.entities.deployment;

/**
 * State of a deployment operation; its progresses hold an {@link ActionState}.
 */
public class OperationStateBean {
	/** State of the action on a server, a worker or a VM. */
	public enum ActionState {
		/** The action is running. */
		RUNNING,
		/** The last action succeeded; waiting for the next one. */
		WAITING,
		/** The last action failed. */
		FINISHED_ERROR
	}
}
