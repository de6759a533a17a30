/*
 * Persists one load-balancer worker's progress in a deployment operation, adding the worker link
 * and a worker-specific state to the percent, action state and log kept by the base class.
 */
package org.ow2.jasmine.jadort.api.entities.deployment;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;

import org.ow2.jasmine.jadort.api.entities.topology.WorkerBean;

/**
 * Progress of a deployment operation on a load-balancer worker.
 */
@Entity
public class WorkerProgressBean extends ProgressBean {
	/** Worker worked on. */
	@ManyToOne
	private WorkerBean			worker;
	/** State reached. */
	@Enumerated(EnumType.STRING)
	private WorkerProgressState	progressState;

	public WorkerBean getWorker() {
		return worker;
	}

	public void setWorker(WorkerBean worker) {
		this.worker = worker;
	}

	@Override
	public WorkerProgressState getProgressState() {
		// The covariant return type gives callers a WorkerProgressState without a cast.
		return progressState;
	}

	@Override
	public void setProgressState(ProgressState progressState) {
		// Only a WorkerProgressState or null fits here; any other ProgressState throws
		// ClassCastException.
		this.progressState = (WorkerProgressState) progressState;
	}
}
