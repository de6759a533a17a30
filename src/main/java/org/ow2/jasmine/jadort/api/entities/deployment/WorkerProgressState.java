package org.ow2.jasmine.jadort.api.entities.deployment;

/**
 * State that a worker progress has reached after each action on its worker.
 */
public enum WorkerProgressState implements ProgressState {
	/** The worker is started. */
	START_WORKER_OK,
	/** The worker is stopped. */
	STOP_WORKER_OK
}
