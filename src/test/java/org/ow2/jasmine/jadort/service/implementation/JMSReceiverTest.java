/*
 * Drives each JMSReceiver job through JadortServiceExample.run: a test stores a server or worker
 * progress, sends one action with a target percent, and checks the reloaded progress and the host
 * objects that the example started. One example, with its container and hosts, serves every test.
 * So each test registers its own server or worker name to keep host state apart. Runs are chained:
 * each run gets the progress returned by the previous one, since run hands back a fresh copy
 * loaded from the database.
 */
package org.ow2.jasmine.jadort.service.implementation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.ow2.jasmine.jadort.api.entities.deployment.ApplicationBean;
import org.ow2.jasmine.jadort.api.entities.deployment.OperationStateBean.ActionState;
import org.ow2.jasmine.jadort.api.entities.deployment.ProgressBean;
import org.ow2.jasmine.jadort.api.entities.deployment.ProgressState;
import org.ow2.jasmine.jadort.api.entities.deployment.ServerProgressBean;
import org.ow2.jasmine.jadort.api.entities.deployment.ServerProgressState;
import org.ow2.jasmine.jadort.api.entities.deployment.WorkerProgressBean;
import org.ow2.jasmine.jadort.api.entities.deployment.WorkerProgressState;
import org.ow2.jasmine.jadort.service.implementation.JMSReceiver.ActionType;
import org.ow2.jasmine.jadort.stubs.ApplicationServerStandIn.ManagedServer;
import org.ow2.jasmine.jadort.stubs.VmmStandIn.VirtualMachine;
import org.ow2.jasmine.vmm.api.VirtualMachineMXBean.PowerState;

/**
 * The jobs of JMSReceiver, each through messages on its queue, checked on the
 * stand-in hosts and on the progress.
 */
public class JMSReceiverTest {
	/** The service's part, with the stand-in hosts and the container. */
	private static JadortServiceExample	example;

	@BeforeClass
	public static void start() throws Exception {
		example = new JadortServiceExample();
	}

	@AfterClass
	public static void stop() {
		// Closing the container after the last test ends the JMS and persistence resources that
		// every test shared.
		example.container.close();
	}

	/** Asserts that the last action succeeded and reached the state. */
	private static void assertDone(ProgressBean progress, ProgressState state) {
		// The log is the failure message, so a wrong state shows what the action recorded.
		assertEquals(progress.getLog(), ActionState.WAITING,
				progress.getActionState());
		assertEquals(state, progress.getProgressState());
	}

	/** Asserts that the last action failed with the cause in the log. */
	private static void assertFailed(ProgressBean progress, String cause) {
		assertEquals(ActionState.FINISHED_ERROR, progress.getActionState());
		// The cause is looked for as part of the log, not as the whole of it, since the log may
		// hold earlier lines too.
		assertTrue(progress.getLog(), progress.getLog().contains(cause));
	}

	/** The stand-in server of the given name. */
	private static ManagedServer server(String name) {
		// Servers are keyed by the name given to serverProgress, for example "upload".
		return example.applicationServers.servers.get(name);
	}

	@Test
	public void uploadKeepsTheFileThatDeployDeploys() throws Exception {
		ServerProgressBean progress = example.serverProgress("upload");
		ApplicationBean application = new ApplicationBean();
		application.setName("app-1.0.war");
		application.setFile(new byte[] { 1, 2, 3 });
		// The application must be stored first: its id is generated on persist and is null before.
		example.store(application);
		// run returns the reloaded progress; the local one is stale after the message, so it is
		// replaced.
		progress = example.run(progress, ActionType.UPLOAD, 10,
				JMSReceiver.APPLICATION_ID, application.getId());
		assertDone(progress, ServerProgressState.UPLOAD_OK);
		// 10 is the percent sent with UPLOAD; a successful action leaves exactly that value.
		assertEquals(10, progress.getProgress());
		assertEquals("app-1.0.war", progress.getNewDeploymentItem());
		assertArrayEquals(application.getFile(), Files.readAllBytes(new File(
				server("upload").folder, "app-1.0.war").toPath()));
		// DEPLOY names the file by the name UPLOAD kept, not by the application id.
		progress = example.run(progress, ActionType.DEPLOY, 20,
				JMSReceiver.APPLICATION_NAME, "app-1.0.war");
		assertDone(progress, ServerProgressState.DEPLOY_OK);
		assertTrue(server("upload").deployed.contains("app-1.0.war"));
	}

	@Test
	public void setDefaultKeepsTheFirstPreviousDefaultAsOldItem()
			throws Exception {
		ServerProgressBean progress = example.serverProgress("default");
		ManagedServer server = server("default");
		// The three files are uploaded and deployed on the host object directly, with no messages,
		// and v1 is made the default.
		for (String name : new String[] { "v1.war", "v2.war", "v3.war" }) {
			server.upload(name, new byte[0]);
			server.deploy(name);
		}
		server.setDefault("v1.war");
		progress = example.run(progress, ActionType.SET_DEFAULT, 30,
				JMSReceiver.APPLICATION_NAME, "v2.war");
		assertDone(progress, ServerProgressState.SET_DEFAULT_OK);
		assertEquals("v2.war", server.defaultApplication);
		String v1 = new File(server.folder, "v1.war").getPath();
		// The old item is the previous default as a full path in the server's folder, not the bare
		// name.
		assertEquals(v1, progress.getOldDeploymentItem());
		// Here the previous default is v2.war, yet the old item stays the v1 path: only the first
		// previous default is kept.
		progress = example.run(progress, ActionType.SET_DEFAULT, 40,
				JMSReceiver.APPLICATION_NAME, "v3.war");
		assertEquals("v3.war", server.defaultApplication);
		assertEquals(v1, progress.getOldDeploymentItem());
	}

	@Test
	public void undeployThenEraseTheNewAndTheOldItems() throws Exception {
		ServerProgressBean progress = example.serverProgress("erase");
		ManagedServer server = server("erase");
		server.upload("old.war", new byte[0]);
		server.upload("new.war", new byte[0]);
		server.deploy("new.war");
		String old = new File(server.folder, "old.war").getPath();
		// These items are set on the local progress; run merges it before sending, so JMSReceiver
		// sees them.
		progress.setNewDeploymentItem("new.war");
		progress.setOldDeploymentItem(old);
		progress = example.run(progress, ActionType.UNDEPLOY, 50,
				JMSReceiver.APPLICATION_NAME, "new.war");
		assertDone(progress, ServerProgressState.UNDEPLOY_OK);
		assertTrue(server.deployed.isEmpty());
		progress = example.run(progress, ActionType.ERASE, 60,
				JMSReceiver.APPLICATION_NAME, "new.war");
		assertDone(progress, ServerProgressState.ERASE_OK);
		// Erasing the new item clears only the new item; the old one is kept for the next erase.
		assertNull(progress.getNewDeploymentItem());
		assertEquals(old, progress.getOldDeploymentItem());
		progress = example.run(progress, ActionType.ERASE, 70,
				JMSReceiver.APPLICATION_NAME, old);
		assertDone(progress, ServerProgressState.ERASE_OK);
		assertNull(progress.getOldDeploymentItem());
		// The folder is empty: both uploaded files were erased.
		assertEquals(0, server.folder.list().length);
	}

	@Test
	public void startAndStopServer() throws Exception {
		ServerProgressBean progress = example.serverProgress("start");
		// Starting and stopping need no extra properties; the server comes from the progress.
		progress = example.run(progress, ActionType.START_SERVER, 50);
		assertDone(progress, ServerProgressState.START_SERVER_OK);
		assertTrue(server("start").started);
		progress = example.run(progress, ActionType.STOP_SERVER, 100);
		assertDone(progress, ServerProgressState.STOP_SERVER_OK);
		assertFalse(server("start").started);
	}

	@Test
	public void applicationsAreSwitchedOnlyOnAStartedServer() throws Exception {
		ServerProgressBean progress = example.serverProgress("switch");
		// The server is not started yet, so the host refuses the switch and the action ends in
		// error.
		progress = example.run(progress, ActionType.DISABLE_APPLICATIONS, 10);
		assertFailed(progress, "The server refused to disable the applications");
		assertTrue(server("switch").applicationsEnabled);
		// Started on the host object directly, so the next switch is accepted.
		server("switch").started = true;
		progress = example.run(progress, ActionType.DISABLE_APPLICATIONS, 20);
		assertDone(progress, ServerProgressState.DISABLE_APPLICATIONS_OK);
		assertFalse(server("switch").applicationsEnabled);
		progress = example.run(progress, ActionType.ENABLE_APPLICATIONS, 30);
		assertDone(progress, ServerProgressState.ENABLE_APPLICATIONS_OK);
		assertTrue(server("switch").applicationsEnabled);
	}

	@Test
	public void actionThatTheHostRefusesEndsInErrorWithItsCause()
			throws Exception {
		ServerProgressBean progress = example.serverProgress("refuse");
		// never.war was never uploaded, so the host refuses the deploy.
		progress = example.run(progress, ActionType.DEPLOY, 40,
				JMSReceiver.APPLICATION_NAME, "never.war");
		assertFailed(progress, "never.war was never uploaded");
		// The percent of a failed action is still recorded, and the state stays null as nothing
		// succeeded on this progress.
		assertEquals(40, progress.getProgress());
		assertNull(progress.getProgressState());
	}

	@Test
	public void startAndStopWorker() throws Exception {
		WorkerProgressBean progress = example.workerProgress("worker1");
		progress = example.run(progress, ActionType.START_WORKER, 50);
		assertDone(progress, WorkerProgressState.START_WORKER_OK);
		// The balancer keeps each worker's switch as a Boolean under its name.
		assertTrue(example.balancer.workers.get("worker1"));
		progress = example.run(progress, ActionType.STOP_WORKER, 100);
		assertDone(progress, WorkerProgressState.STOP_WORKER_OK);
		assertFalse(example.balancer.workers.get("worker1"));
	}

	@Test
	public void workerUnknownToTheBalancerEndsInError() throws Exception {
		// The balancer was made knowing worker1 only, so "ghost" is refused.
		WorkerProgressBean progress = example.workerProgress("ghost");
		progress = example.run(progress, ActionType.START_WORKER, 50);
		assertFailed(progress, "Unknown worker ghost");
	}

	@Test
	public void startVMThenStartsTheServer() throws Exception {
		ServerProgressBean progress = example.serverProgress("startvm");
		// This path is the VM that serverProgress added, halted, for this server.
		String vm = JadortServiceExample.VM_HOST + "/startvm";
		progress = example.run(progress, ActionType.START_VM, 50,
				JMSReceiver.VM_NAME, vm);
		assertDone(progress, ServerProgressState.START_VM_OK);
		assertEquals(PowerState.RUNNING, example.vmm.vms.get(vm).state);
		// START_VM also leaves the server started.
		assertTrue(server("startvm").started);
	}

	@Test
	public void stopVMStopsTheServerFirst() throws Exception {
		ServerProgressBean progress = example.serverProgress("stopvm");
		String vm = JadortServiceExample.VM_HOST + "/stopvm";
		// Both the VM and the server are running before the stop.
		example.vmm.vms.get(vm).state = PowerState.RUNNING;
		server("stopvm").started = true;
		progress = example.run(progress, ActionType.STOP_VM, 50,
				JMSReceiver.VM_NAME, vm);
		assertDone(progress, ServerProgressState.STOP_VM_OK);
		assertEquals(PowerState.HALTED, example.vmm.vms.get(vm).state);
		assertFalse(server("stopvm").started);
		// The server's stop line must come before the VM's, so the server is stopped first.
		assertTrue(progress.getLog(), progress.getLog().indexOf("Server is stopped") < progress.getLog().indexOf("Stopping VM"));
	}

	@Test
	public void createVMFromAnImageBecomesTheNewItem() throws Exception {
		ServerProgressBean progress = example.serverProgress("create");
		progress = example.run(progress, ActionType.CREATE_VM, 50,
				JMSReceiver.VM_NAME, JadortServiceExample.VM_HOST + "/create",
				JMSReceiver.VM_IMAGE_UUID, JadortServiceExample.IMAGE_UUID);
		assertDone(progress, ServerProgressState.CREATE_VM_OK);
		String created = progress.getNewDeploymentItem();
		// The new VM's name is the given one followed by an underscore and twelve digits, under
		// /pool/host.
		assertTrue(created, created.matches("/pool/host/create_\\d{12}"));
		assertEquals(JadortServiceExample.IMAGE_UUID,
				example.vmm.vms.get(created).image);
	}

	@Test
	public void destroyVMRefusesARunningHostThenClearsTheItem()
			throws Exception {
		ServerProgressBean progress = example.serverProgress("destroy");
		String vm = JadortServiceExample.VM_HOST + "/destroy";
		VirtualMachine machine = example.vmm.vms.get(vm);
		machine.state = PowerState.RUNNING;
		// The VM is the old item, so a successful destroy must clear it.
		progress.setOldDeploymentItem(vm);
		// With CHECK_IF_HOST_HALTED, a running VM is refused and left in place, as the same
		// object.
		progress = example.run(progress, ActionType.DESTROY_VM, 50,
				JMSReceiver.VM_NAME, vm, JMSReceiver.CHECK_IF_HOST_HALTED, true);
		assertFailed(progress, "is currently RUNNING");
		assertEquals(machine, example.vmm.vms.get(vm));
		// Once halted, the same request destroys the VM.
		machine.state = PowerState.HALTED;
		progress = example.run(progress, ActionType.DESTROY_VM, 100,
				JMSReceiver.VM_NAME, vm, JMSReceiver.CHECK_IF_HOST_HALTED, true);
		assertDone(progress, ServerProgressState.DESTROY_VM_OK);
		assertNull(example.vmm.vms.get(vm));
		assertNull(progress.getOldDeploymentItem());
	}
}
