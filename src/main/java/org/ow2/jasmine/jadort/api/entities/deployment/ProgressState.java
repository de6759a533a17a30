package org.ow2.jasmine.jadort.api.entities.deployment;

/**
 * State that a progress has reached: {@link ServerProgressState} or
 * {@link WorkerProgressState}.
 */
public interface ProgressState {
}
