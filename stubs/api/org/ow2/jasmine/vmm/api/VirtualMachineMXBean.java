package org.ow2.jasmine.vmm.api;

/**
 * Stand-in for the JASMINe VMM API type of this name, which no registry
 * serves: the management interface of a virtual machine, registered by the
 * VMM under its path (/pool/host/name). Only what JaDOrT calls.
 */
public interface VirtualMachineMXBean {
	/** Power state of a virtual machine. */
	enum PowerState {
		/** The VM runs. */
		RUNNING,
		/** The VM is halted. */
		HALTED
	}

	/** Power state of the VM. */
	PowerState getState();

	/** Powers the VM on. */
	void start();

	/** Powers the VM off. */
	void stop();

	/** Removes the VM from its host. */
	void destroy();
}
