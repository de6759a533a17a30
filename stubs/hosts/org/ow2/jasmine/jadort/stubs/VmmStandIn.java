package org.ow2.jasmine.jadort.stubs;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.management.JMException;
import javax.management.ObjectName;

import org.ow2.jasmine.vmm.api.HostMXBean;
import org.ow2.jasmine.vmm.api.VirtualMachineMXBean;
import org.ow2.jasmine.vmm.api.VirtualMachineMXBean.PowerState;

/**
 * Stand-in for the JASMINe VMM, a server that commands virtual machines, which
 * these machines lack: a JMX agent on the loopback address that holds virtual
 * machines named by path (/pool/host/name), as
 * jasmine.vmm:type=VirtualMachine,name=path, with their power state, their
 * hosts as jasmine.vmm:type=Host,name=/pool/host, and the images (by UUID)
 * that a new VM can be made from.
 */
public class VmmStandIn extends LoopbackAgent {
	/** UUIDs of the images. */
	private final Set<String>					images;
	/** The VMs, by path. */
	public final Map<String, VirtualMachine>	vms	= new ConcurrentHashMap<>();

	/** Starts the agent, with the given images and no VM. */
	public VmmStandIn(String... imageUUIDs) throws IOException {
		images = Set.of(imageUUIDs);
	}

	/** Registers an MBean under its type and path, or unregisters it. */
	private void register(Object mbean, String type, String path) {
		try {
			ObjectName name = new ObjectName("jasmine.vmm:type=" + type
					+ ",name=" + path);
			if (mbean == null) {
				mbeanServer.unregisterMBean(name);
			} else if (!mbeanServer.isRegistered(name)) {
				mbeanServer.registerMBean(mbean, name);
			}
		} catch (JMException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Adds a VM, and its host when new. */
	public VirtualMachine addVM(String path, PowerState state) {
		String host = path.substring(0, path.lastIndexOf('/'));
		register(new Host(host), "Host", host);
		VirtualMachine vm = new VirtualMachine(path, state);
		if (vms.putIfAbsent(path, vm) != null) {
			throw new IllegalStateException(path + " exists");
		}
		register(vm, "VirtualMachine", path);
		return vm;
	}

	/** A host of VMs. */
	public class Host implements HostMXBean {
		/** Path of the host. */
		private final String	path;

		/**
		 * @param path path of the host.
		 */
		Host(String path) {
			this.path = path;
		}

		@Override
		public void createVM(String name, String imageUUID) {
			if (!images.contains(imageUUID)) {
				throw new IllegalArgumentException("Unknown image " + imageUUID);
			}
			addVM(path + '/' + name, PowerState.HALTED).image = imageUUID;
		}
	}

	/** A VM. */
	public class VirtualMachine implements VirtualMachineMXBean {
		/** Path of the VM. */
		private final String		path;
		/** Power state. */
		public volatile PowerState	state;
		/** UUID of the image the VM was made from, if any. */
		public volatile String		image;

		/**
		 * @param path path of the VM.
		 * @param state power state.
		 */
		VirtualMachine(String path, PowerState state) {
			this.path = path;
			this.state = state;
		}

		@Override
		public PowerState getState() {
			return state;
		}

		@Override
		public void start() {
			state = PowerState.RUNNING;
		}

		@Override
		public void stop() {
			state = PowerState.HALTED;
		}

		@Override
		public void destroy() {
			vms.remove(path);
			register(null, "VirtualMachine", path);
		}
	}
}
