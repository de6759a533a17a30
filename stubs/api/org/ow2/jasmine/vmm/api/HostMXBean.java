package org.ow2.jasmine.vmm.api;

/**
 * Stand-in for the JASMINe VMM API type of this name, which no registry
 * serves: the management interface of a host of virtual machines, registered
 * by the VMM under its path (/pool/host). Only what JaDOrT calls.
 */
public interface HostMXBean {
	/** Makes a new VM of the given name on this host from an image. */
	void createVM(String name, String imageUUID);
}
