package org.ow2.jasmine.jadort.stubs;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.RMIServerSocketFactory;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;

/**
 * Base of the stand-in hosts: a JMX agent of its own, listening on the
 * loopback address only.
 */
public class LoopbackAgent {
	/** MBean server of the agent. */
	protected final MBeanServer			mbeanServer	= MBeanServerFactory
															.newMBeanServer();
	/** Connector server that the product reaches. */
	private final JMXConnectorServer	connectorServer;

	/** Starts the agent, its RMI registry on a free port. */
	public LoopbackAgent() throws IOException {
		String loopback = InetAddress.getLoopbackAddress().getHostAddress();
		System.setProperty("java.rmi.server.hostname", loopback);
		RMIServerSocketFactory sockets = port -> new ServerSocket(port, 0,
				InetAddress.getLoopbackAddress());
		int port;
		try (ServerSocket probe = sockets.createServerSocket(0)) {
			port = probe.getLocalPort();
		}
		LocateRegistry.createRegistry(port, null, sockets);
		connectorServer = JMXConnectorServerFactory.newJMXConnectorServer(
				new JMXServiceURL("service:jmx:rmi:///jndi/rmi://" + loopback
						+ ':' + port + "/jmxrmi"), Map.of(
						RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE,
						sockets), mbeanServer);
		connectorServer.start();
	}

	/** JMX service URL of the agent: a connector of the topology. */
	public String getUrl() {
		return connectorServer.getAddress().toString();
	}
}
