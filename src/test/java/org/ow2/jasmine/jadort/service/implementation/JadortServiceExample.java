package org.ow2.jasmine.jadort.service.implementation;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import javax.annotation.Resource;
import javax.ejb.embeddable.EJBContainer;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Message;
import javax.jms.Session;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.transaction.UserTransaction;

import org.ow2.jasmine.jadort.api.entities.deployment.ApplicationBean;
import org.ow2.jasmine.jadort.api.entities.deployment.OperationStateBean.ActionState;
import org.ow2.jasmine.jadort.api.entities.deployment.ProgressBean;
import org.ow2.jasmine.jadort.api.entities.deployment.ServerProgressBean;
import org.ow2.jasmine.jadort.api.entities.deployment.WorkerProgressBean;
import org.ow2.jasmine.jadort.api.entities.topology.ServerBean;
import org.ow2.jasmine.jadort.api.entities.topology.VMBean;
import org.ow2.jasmine.jadort.api.entities.topology.WorkerBean;
import org.ow2.jasmine.jadort.service.implementation.JMSReceiver.ActionType;
import org.ow2.jasmine.jadort.stubs.ApplicationServerStandIn;
import org.ow2.jasmine.jadort.stubs.BalancerStandIn;
import org.ow2.jasmine.jadort.stubs.VmmStandIn;
import org.ow2.jasmine.vmm.api.VirtualMachineMXBean.PowerState;

/**
 * The JaDOrT service's part, and no more: starts the stand-in hosts and the
 * container holding JMSReceiver, stores a server with its VM, a worker and an
 * application, then has JMSReceiver carry out each action named on the
 * command line and prints what came of it.
 */
public class JadortServiceExample {
	/** Hosts of the VMs on the stand-in VMM. */
	static final String			VM_HOST		= "/pool/host";
	/** Image that CREATE_VM makes a VM from. */
	static final String			IMAGE_UUID	= "5e1f3b2a-0c4d-4e8f-9a6b-7c2d1e0f3a4b";
	/** Longest wait for an action to be handled, in milliseconds. */
	private static final long	HANDLING_TIMEOUT	= 200000L;
	/** Stand-in application servers. */
	final ApplicationServerStandIn	applicationServers	= new ApplicationServerStandIn();
	/** Stand-in load balancer, knowing worker1. */
	final BalancerStandIn		balancer	= new BalancerStandIn("worker1");
	/** Stand-in VMM. */
	final VmmStandIn			vmm			= new VmmStandIn(IMAGE_UUID);
	/** Container holding JMSReceiver. */
	final EJBContainer			container;
	/** Persistence context of the container. */
	@PersistenceContext
	EntityManager				em;
	/** Transactions of the container. */
	@Resource
	UserTransaction				ut;
	/** JMS connections of the container. */
	@Resource
	ConnectionFactory			connectionFactory;

	/** Starts the stand-in hosts and the container. */
	JadortServiceExample() throws Exception {
		Properties properties = new Properties();
		// An in-memory broker, reached in the same JVM only.
		properties.put("Default JMS Resource Adapter.BrokerXmlConfig",
				"broker:(vm://localhost)?useJmx=false&persistent=false");
		container = EJBContainer.createEJBContainer(properties);
		// Binding this under "inject" fills em, ut and connectionFactory from the container. They
		// are null until then, so this must come before any store or run.
		container.getContext().bind("inject", this);
	}

	/** Stores entities in one transaction. */
	void store(Object... entities) throws Exception {
		ut.begin();
		for (Object entity : entities) {
			em.persist(entity);
		}
		ut.commit();
	}

	/** Stores a new server of the stand-in, its halted VM and a progress. */
	ServerProgressBean serverProgress(String name) throws Exception {
		// A name already taken fails here, since its MBean name is already registered.
		applicationServers.addServer(name);
		// The VM path is VM_HOST/name, the same path that the tests and main pass as VM_NAME.
		vmm.addVM(VM_HOST + '/' + name, PowerState.HALTED);
		ServerBean server = new ServerBean();
		server.setName(name);
		// All servers share the one agent's URL, and their MBeans differ only by name.
		server.setServerConnector(applicationServers.getUrl());
		server.setVm(new VMBean());
		server.getVm().setConnector(vmm.getUrl());
		ServerProgressBean progress = new ServerProgressBean();
		progress.setServer(server);
		store(server, progress);
		return progress;
	}

	/** Stores a worker on the stand-in balancer and a progress. */
	WorkerProgressBean workerProgress(String name) throws Exception {
		WorkerBean worker = new WorkerBean();
		worker.setName(name);
		worker.setConnector(balancer.getUrl());
		WorkerProgressBean progress = new WorkerProgressBean();
		progress.setWorker(worker);
		store(worker, progress);
		return progress;
	}

	/**
	 * Sets the progress RUNNING, sends the message of the action with the
	 * given name and value pairs, and waits until it is handled.
	 * 
	 * @return the progress as JMSReceiver left it.
	 */
	@SuppressWarnings("unchecked")
	<P extends ProgressBean> P run(P progress, ActionType action, int percent,
			Object... properties) throws Exception {
		// RUNNING is stored before the message is sent. Otherwise the wait below could end at once
		// on the state the previous action left.
		progress.setActionState(ActionState.RUNNING);
		ut.begin();
		em.merge(progress);
		ut.commit();
		try (Connection connection = connectionFactory.createConnection()) {
			Session session = connection.createSession(false,
					Session.AUTO_ACKNOWLEDGE);
			Message message = session.createMessage();
			// The progress id goes under the server key or the worker key, by the progress's type.
			message.setIntProperty(
					progress instanceof ServerProgressBean ? JMSReceiver.SERVER_PROGRESS_ID
							: JMSReceiver.WORKER_PROGRESS_ID, progress.getId());
			message.setStringProperty(JMSReceiver.ACTION_TYPE, action.name());
			// The aimed state is the action's name with _OK, e.g. START_VM gives START_VM_OK, the
			// name of the matching progress state constant.
			message.setStringProperty(JMSReceiver.AIMED_STATE, action + "_OK");
			message.setIntProperty(JMSReceiver.AIMED_PROGRESS_PERCENT, percent);
			// The extra arguments are name, value pairs. An odd count throws
			// ArrayIndexOutOfBoundsException, a name that is not a String throws
			// ClassCastException, and for setObjectProperty a value must be a boxed primitive or a
			// String.
			for (int i = 0; i < properties.length; i += 2) {
				message.setObjectProperty((String) properties[i],
						properties[i + 1]);
			}
			session.createProducer(session.createQueue(JMSReceiver.QUEUE_NAME))
					.send(message);
		}
		// Polls every 100 ms for up to 200000 ms (200 s), re-reading the progress until the
		// receiver moves it off RUNNING.
		long stopTime = System.currentTimeMillis() + HANDLING_TIMEOUT;
		do {
			if (System.currentTimeMillis() > stopTime) {
				throw new IllegalStateException(action + " was not handled");
			}
			Thread.sleep(100);
			progress = (P) em.find(progress.getClass(), progress.getId());
		} while (ActionState.RUNNING.equals(progress.getActionState()));
		return progress;
	}

	/**
	 * Runs the example.
	 * 
	 * @param args the application file, then the actions.
	 */
	public static void main(String[] args) {
		// The stand-in hosts keep the JVM alive: it ends here, failed or not.
		int status = 0;
		try {
			JadortServiceExample example = new JadortServiceExample();
			ApplicationBean application = new ApplicationBean();
			// With no argument this throws, which ends in the stack trace and status 1.
			application.setName(new File(args[0]).getName());
			application.setFile(Files.readAllBytes(new File(args[0]).toPath()));
			example.store(application);
			ServerProgressBean server = example.serverProgress("server1");
			WorkerProgressBean worker = example.workerProgress("worker1");
			String vm = VM_HOST + "/server1";
			for (int i = 1; i < args.length; i++) {
				ActionType action;
				try {
					action = ActionType.valueOf(args[i]);
				} catch (IllegalArgumentException e) {
					System.out.println("Unknown action: " + args[i]);
					continue;
				}
				// Each action's integer share of the actions given: three actions give 33, 66 and
				// 100. An unknown action still takes its share.
				int percent = 100 * i / (args.length - 1);
				// This is the name UPLOAD kept, once there is one. Before that, and after ERASE
				// clears it, it is the application file's name.
				String item = server.getNewDeploymentItem() != null ? server
						.getNewDeploymentItem() : application.getName();
				ProgressBean progress = switch (action) {
				// Each case keeps the returned progress, so the next action starts from what the
				// receiver left, and the switch yields it for printing.
				case START_WORKER, STOP_WORKER -> worker = example.run(worker, action, percent);
				case UPLOAD -> server = example.run(server, action, percent,
						JMSReceiver.APPLICATION_ID, application.getId());
				case DEPLOY, SET_DEFAULT, UNDEPLOY, ERASE -> server = example.run(
						server, action, percent, JMSReceiver.APPLICATION_NAME, item);
				case CREATE_VM -> server = example.run(server, action, percent,
						JMSReceiver.VM_NAME, vm, JMSReceiver.VM_IMAGE_UUID, IMAGE_UUID);
				case START_VM, STOP_VM -> server = example.run(server, action,
						percent, JMSReceiver.VM_NAME, vm);
				case DESTROY_VM -> server = example.run(server, action, percent,
						JMSReceiver.VM_NAME, vm, JMSReceiver.CHECK_IF_HOST_HALTED, true);
				// Any other action runs on the server progress with no extra property.
				default -> server = example.run(server, action, percent);
				};
				System.out.println(action + ": " + progress.getProgress() + "% "
						+ progress.getProgressState() + " "
						+ progress.getActionState() + "\n" + progress.getLog());
			}
			example.container.close();
		} catch (Exception e) {
			e.printStackTrace();
			status = 1;
		}
		System.exit(status);
	}
}
