package org.ow2.jasmine.jadort.service.action;

import javax.management.ObjectName;

import org.ow2.jasmine.jadort.api.entities.topology.WorkerBean;

/**
 * Action on a load-balancer worker, through the MBean of the load balancer
 * (jadort:type=Balancer) at the worker's connector.
 */
public class WorkerAction extends AbstractAction {
	/** Name of the worker on the load balancer. */
	private final String	name;

	/**
	 * @param worker worker to act on.
	 */
	private WorkerAction(WorkerBean worker) {
		super(worker.getConnector());
		name = worker.getName();
	}

	/** Gives the action for the given worker. */
	public static WorkerAction getWorkerAction(WorkerBean worker) {
		return new WorkerAction(worker);
	}

	/** Switches the worker on. */
	public void enable() throws Exception {
		activate(true);
	}

	/** Switches the worker off. */
	public void disable() throws Exception {
		activate(false);
	}

	/** Switches the worker on or off on the load balancer. */
	private void activate(boolean on) throws Exception {
		String state = on ? "enabled" : "disabled";
		appendToLog("Worker " + name + " to be " + state);
		getConnection().invoke(new ObjectName("jadort:type=Balancer"),
				"activate", new Object[] { name, on },
				new String[] { String.class.getName(), boolean.class.getName() });
		appendToLog("Worker " + name + " is " + state);
	}
}
