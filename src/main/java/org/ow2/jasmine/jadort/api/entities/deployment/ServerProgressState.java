package org.ow2.jasmine.jadort.api.entities.deployment;

/**
 * State that a server progress has reached after each action on its server or
 * VM.
 */
public enum ServerProgressState implements ProgressState {
	/** The application is uploaded. */
	UPLOAD_OK,
	/** The application is deployed. */
	DEPLOY_OK,
	/** The application is the default version. */
	SET_DEFAULT_OK,
	/** The application is undeployed. */
	UNDEPLOY_OK,
	/** The application is erased. */
	ERASE_OK,
	/** The server is started. */
	START_SERVER_OK,
	/** The server is stopped. */
	STOP_SERVER_OK,
	/** The applications are disabled. */
	DISABLE_APPLICATIONS_OK,
	/** The applications are enabled. */
	ENABLE_APPLICATIONS_OK,
	/** The VM is started. */
	START_VM_OK,
	/** The VM is created. */
	CREATE_VM_OK,
	/** The VM is destroyed. */
	DESTROY_VM_OK,
	/** The VM is stopped. */
	STOP_VM_OK
}
