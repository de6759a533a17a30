/*
 * Checks that the sample topology survives a JAXB round trip. It unmarshals /topology.xml and
 * checks the expected values, then marshals the result to a string. It unmarshals that string and
 * runs the same checks again. Both passes go through one check helper, so they must agree on every
 * asserted value.
 */
package org.ow2.jasmine.jadort.service.topology.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;

import org.junit.Test;

/**
 * The topology file, read into Topology and written back out.
 */
public class TopologyTest {
	/** Reads the sample, writes it out and reads that again. */
	@Test
	public void readsAndWritesTheSample() throws Exception {
		// One context, built from ObjectFactory, serves both unmarshalling passes and the
		// marshaller.
		JAXBContext context = JAXBContext.newInstance(ObjectFactory.class);
		Topology topology = (Topology) context.createUnmarshaller().unmarshal(
				getClass().getResource("/topology.xml"));
		check(topology);
		StringWriter out = new StringWriter();
		// Writing into memory and reading it back shows whether anything that check asserts is
		// lost or altered on output.
		context.createMarshaller().marshal(topology, out);
		check((Topology) context.createUnmarshaller().unmarshal(
				new StringReader(out.toString())));
	}

	/** Checks what came back of the sample. */
	private static void check(Topology topology) {
		// Only the first VMM, worker and group are checked, and get(0) throws if the sample yields
		// an empty list.
		VMM vmm = topology.getVMM().get(0);
		assertEquals(VmmType.JASMINE_VMM, vmm.getType());
		assertEquals("service:jmx:rmi:///jndi/rmi://vmm.example:9999/vmm", vmm
				.getURLConnector().getUrl());
		Worker worker = topology.getWorker().get(0);
		assertEquals("worker1", worker.getName());
		assertEquals(WorkerType.MOD_JK, worker.getType());
		assertEquals("service:jmx:rmi:///jndi/rmi://balancer.example:9998/balancer",
				worker.getURLConnector().getUrl());
		Topology.Group group = topology.getGroup().get(0);
		assertTrue(group.isClustered());
		assertEquals(2, group.getServer().size());
		Server server = group.getServer().get(0);
		assertEquals(ServerType.JONAS, server.getType());
		assertEquals(Integer.valueOf(2), server.getCapacity());
		assertEquals("service:jmx:rmi:///jndi/rmi://node1.example:1099/server1",
				server.getURLConnector().getUrl());
		assertEquals("/pool/host/server1", server.getVM().getName());
		assertEquals("vmm1", server.getVM().getVmm());
		assertEquals("worker1", server.getBalancer().get(0).getWorker());
		assertEquals("service:jmx:rmi:///jndi/rmi://node1.example:1098/manager",
				server.getManager().getURLConnector().getUrl());
		assertEquals("service:jmx:rmi:///jndi/rmi://node1.example:1097/target1",
				server.getTarget().getURLConnector().getUrl());
		// The second server's VM is expected to come back as null, so a server without a VM
		// element must stay without one after the round trip.
		Server second = group.getServer().get(1);
		assertEquals("server2", second.getName());
		assertNull(second.getVM());
	}
}
