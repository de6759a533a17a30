package org.ow2.jasmine.jadort.stubs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.management.ObjectName;

/**
 * Stand-in for the load balancer (mod_jk or mod_proxy_balancer) whose workers
 * JaDOrT switches on and off, which these machines lack: a JMX agent on the
 * loopback address whose MBean jadort:type=Balancer keeps each worker's
 * activation and refuses a worker that it does not know.
 */
public class BalancerStandIn extends LoopbackAgent {
	/** Management interface of the balancer. */
	public interface BalancerMXBean {
		/** Switches a known worker on or off. */
		void activate(String worker, boolean on);
	}

	/** Activation of each known worker, by name. */
	public final Map<String, Boolean>	workers	= new ConcurrentHashMap<>();

	/** Starts the agent, knowing the given workers, switched off. */
	public BalancerStandIn(String... workerNames) throws Exception {
		for (String worker : workerNames) {
			workers.put(worker, false);
		}
		mbeanServer.registerMBean((BalancerMXBean) this::activate, new ObjectName("jadort:type=Balancer"));
	}

	/** Switches a known worker on or off. */
	public void activate(String worker, boolean on) {
		if (workers.replace(worker, on) == null) {
			throw new IllegalArgumentException("Unknown worker " + worker);
		}
	}
}
