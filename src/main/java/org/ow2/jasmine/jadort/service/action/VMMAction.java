package org.ow2.jasmine.jadort.service.action;

import javax.management.JMX;
import javax.management.ObjectName;

import org.ow2.jasmine.jadort.api.JadortServiceException;
import org.ow2.jasmine.jadort.api.entities.topology.VMBean;
import org.ow2.jasmine.vmm.api.HostMXBean;
import org.ow2.jasmine.vmm.api.VirtualMachineMXBean;
import org.ow2.jasmine.vmm.api.VirtualMachineMXBean.PowerState;

/**
 * Action on the virtual machines of a JASMINe VMM, at the VM's connector. A
 * VM is named by its path, /pool/host/name.
 */
public class VMMAction extends AbstractAction {
	/**
	 * @param vm VM whose connector leads to the VMM.
	 */
	private VMMAction(VMBean vm) {
		super(vm.getConnector());
	}

	/** Gives the action for the VMM of the given VM. */
	public static VMMAction getVMMAction(VMBean vm) {
		return new VMMAction(vm);
	}

	/** Proxy of the VMM's MBean of the given type and path. */
	private <T> T proxy(String type, String path, Class<T> mxbean)
			throws Exception {
		return JMX.newMXBeanProxy(getConnection(), new ObjectName(
				"jasmine.vmm:type=" + type + ",name=" + path), mxbean);
	}

	/** Proxy of the named VM. */
	private VirtualMachineMXBean vm(String vmName) throws Exception {
		return proxy("VirtualMachine", vmName, VirtualMachineMXBean.class);
	}

	/** Power state of the named VM. */
	public PowerState getVMState(String vmName) throws Exception {
		PowerState state = vm(vmName).getState();
		appendToLog("VM " + vmName + " is " + state);
		return state;
	}

	/** Powers the named VM on. */
	public void startVM(String vmName) throws Exception {
		appendToLog("Starting VM " + vmName);
		vm(vmName).start();
	}

	/** Powers the named VM off. */
	public void stopVM(String vmName) throws Exception {
		appendToLog("Stopping VM " + vmName);
		vm(vmName).stop();
	}

	/** Waits until the named VM is in the given state, or fails. */
	public void waitForVMState(String vmName, PowerState state,
			int timeoutSeconds) throws Exception {
		appendToLog("Waiting for VM " + vmName + " to be " + state);
		long stopTime = System.currentTimeMillis() + (timeoutSeconds * 1000L);
		PowerState current;
		while (!state.equals(current = vm(vmName).getState())) {
			if (System.currentTimeMillis() >= stopTime) {
				throw new JadortServiceException("VM " + vmName + " is "
						+ current + ", not " + state + ", after "
						+ timeoutSeconds + " seconds", null);
			}
			Thread.sleep(1000);
		}
		appendToLog("VM " + vmName + " is " + state);
	}

	/** Makes a new VM, from an image, on the host of the named VM. */
	public void deployImageOnVM(String vmName, String newVmName,
			String imageUUID) throws Exception {
		appendToLog("Creating VM " + newVmName + " from image " + imageUUID);
		proxy("Host", vmName.substring(0, vmName.lastIndexOf('/')),
				HostMXBean.class).createVM(
				newVmName.substring(newVmName.lastIndexOf('/') + 1), imageUUID);
	}

	/** Removes the named VM. */
	public void destroyVM(String vmName) throws Exception {
		appendToLog("Destroying VM " + vmName);
		vm(vmName).destroy();
	}
}
