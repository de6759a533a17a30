package org.ow2.jasmine.jadort.service.implementation;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

import javax.annotation.Resource;
import javax.ejb.ActivationConfigProperty;
import javax.ejb.EJBContext;
import javax.ejb.MessageDriven;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.transaction.UserTransaction;

import org.ow2.jasmine.jadort.api.JadortServiceException;
import org.ow2.jasmine.jadort.api.entities.deployment.ApplicationBean;
import org.ow2.jasmine.jadort.api.entities.deployment.OperationStateBean;
import org.ow2.jasmine.jadort.api.entities.deployment.ProgressBean;
import org.ow2.jasmine.jadort.api.entities.deployment.ProgressState;
import org.ow2.jasmine.jadort.api.entities.deployment.ServerProgressBean;
import org.ow2.jasmine.jadort.api.entities.deployment.ServerProgressState;
import org.ow2.jasmine.jadort.api.entities.deployment.WorkerProgressBean;
import org.ow2.jasmine.jadort.api.entities.deployment.WorkerProgressState;
import org.ow2.jasmine.jadort.api.entities.topology.VMBean;
import org.ow2.jasmine.jadort.service.action.AbstractAction;
import org.ow2.jasmine.jadort.service.action.ServerAction;
import org.ow2.jasmine.jadort.service.action.VMMAction;
import org.ow2.jasmine.jadort.service.action.WorkerAction;
import org.ow2.jasmine.vmm.api.VirtualMachineMXBean.PowerState;

// ---------------------------------------------------------------------
// Serves as a container for JMS messages sent by the service EJB to trigger
// asynchronous operations.
// ---------------------------------------------------------------------
@MessageDriven(activationConfig = {
		@ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Queue"),
		@ActivationConfigProperty(propertyName = "destination", propertyValue = JMSReceiver.QUEUE_NAME)
})
@TransactionManagement(value=TransactionManagementType.BEAN)
public class JMSReceiver implements MessageListener {
	/** JMS Queue name. */
	static final String		QUEUE_NAME				= "queue/JadortServiceJMSQueue";
	/** Identifier of the ServerProgressBean to work on. */
	static final String		SERVER_PROGRESS_ID		= "serverProgressId";
	/** Identifier of the WorkerProgressBean to work on. */
	static final String		WORKER_PROGRESS_ID		= "workerProgressId";
	/**
	 * Progress of the operation as computed by the process that left the JMS
	 * message.
	 */
	static final String		AIMED_PROGRESS_PERCENT	= "aimedProgressPercent";
	/** Expected state after a successful action. */
	static final String		AIMED_STATE				= "aimedState";
	/** Uploaded item identifier. */
	static final String		APPLICATION_ID			= "applicationId";
	/** Identifier of the Virtual Machine image to launch. */
	static final String		VM_IMAGE_UUID			= "vmImageUUID";
	/**
	 * Identifier of the action to perform; should be something in
	 * {@link ActionType}.
	 */
	static final String		ACTION_TYPE				= "actionType";
	/** Application name when handling an application action. */
	static final String		APPLICATION_NAME		= "applicationName";
	/** Virtual Machine name when handling a VM action. */
	static final String		VM_NAME					= "vmName";
	/** Check if host is halted before destroying it. */
	static final String		CHECK_IF_HOST_HALTED	= "checkIfHostHalted";
	/** Operation type. */
	static final String		OPERATION_TYPE			= "operationType";
	/** Types of actions to perform. */
	enum ActionType {
		/** Copying something on a Jasmine server. */
		UPLOAD,
		/** Deploying an application. */
		DEPLOY,
		/** Setting an application as default. */
		SET_DEFAULT,
		/** Undeploying an application. */
		UNDEPLOY,
		/** Erasing an application. */
		ERASE,
		/** Starting a Jasmine server. */
		START_SERVER,
		/** Stopping a Jasmine server. */
		STOP_SERVER,
		/** Starting a worker. */
		START_WORKER,
		/** Stopping a worker. */
		STOP_WORKER,
		/** Disabling all the applications on a Jasmine server. */
		DISABLE_APPLICATIONS,
		/** Enabling all the applications on a Jasmine server. */
		ENABLE_APPLICATIONS,
		/** Starting a Virtual Machine. */
		START_VM,
		/** Creating a Virtual Machine. */
		CREATE_VM,
		/** Destroying a Virtual Machine. */
		DESTROY_VM,
		/** Stopping a Virtual Machine. */
		STOP_VM,
	}
	/** Format to use for naming the VM images. */
	private static final SimpleDateFormat			dateFormat		= new SimpleDateFormat(
																			"yyyyMMddHHmm");

	/** Persistence context. */
	@PersistenceContext
	protected EntityManager		em;
	/** Context to retrieve transactions. */
	@Resource
	protected EJBContext		context;

	private static final int START_TIMEOUT = 90;
	private static final int STOP_TIMEOUT = 45;

	// Runs with bean-managed transactions, so the actions below run outside any transaction and
	// only the final merge is wrapped in one. Every exception ends here or in the outer catch and
	// is only printed; it is never rethrown to the container.
	@Override
	@TransactionAttribute(value = TransactionAttributeType.SUPPORTS)
	public void onMessage(Message message) {
        try {
			AbstractAction action = null;
			ProgressBean progressBean = null;
			OutputStream stackTrace = null;
			ProgressState aimedState = null;
			// This read and the ActionType parse sit outside the inner try, so a missing or bad
			// value goes straight to the outer catch and the progress bean is never updated.
			Integer aimedProgressPercent = message
					.getIntProperty(AIMED_PROGRESS_PERCENT);
			
			ActionType actionType = ActionType.valueOf(message
					.getStringProperty(ACTION_TYPE));
			// Fetching the Worker or Deployment object to report Errors.
			try {
			// The first server or worker id property found decides the target, and the loop then
			// stops. With neither present, progressBean stays null and nothing is recorded.
			for (Enumeration<?> en = message.getPropertyNames(); en
					.hasMoreElements();) {
				String propertyName = en.nextElement().toString();
				if (SERVER_PROGRESS_ID.equals(propertyName)) {
					// AIMED_STATE is parsed before the bean is looked up, so a bad state leaves
					// progressBean null and the error is only printed.
					aimedState = ServerProgressState.valueOf(message
							.getStringProperty(AIMED_STATE));
					Integer serverProgressId = message
							.getIntProperty(SERVER_PROGRESS_ID);
					ServerProgressBean serverProgressBean = em.find(
							ServerProgressBean.class, serverProgressId);
					progressBean = serverProgressBean;
					if (ActionType.START_VM.equals(actionType)
							|| ActionType.STOP_VM.equals(actionType)
							|| ActionType.CREATE_VM.equals(actionType)
							|| ActionType.DESTROY_VM.equals(actionType)) {
						// The server is stopped before its VM. Its log is flushed now because
						// action is reassigned to the VMM action below.
						if (ActionType.STOP_VM.equals(actionType)) {
							// Stopping server before we go.
							ServerAction serverAction = ServerAction
									.getServerAction(serverProgressBean
											.getServer());
							action = serverAction;
							handleServerAction(serverProgressBean,
									serverAction, ActionType.STOP_SERVER,
									message);
							progressBean.appendToLog(action.flushLog());
						}
						
						// Getting the name of the item from the property map.
						String vmName = message
								.getStringProperty(VM_NAME);
						// Creating the VMMAction from the connector retrieved
						// from a dummy VM element.
						VMBean vm = new VMBean();
						// The throwaway VMBean only carries the connector of the server's VM,
						// which is all VMMAction needs.
						vm.setConnector(serverProgressBean.getServer().getVm()
								.getConnector());
						VMMAction vmmAction = VMMAction.getVMMAction(vm);
						action = vmmAction;
						// Non-server action, using the dedicated handler.
						handleVMMAction(serverProgressBean, vmmAction, vmName,
								actionType, message);

						// Need to have a fresh new ServerAction object here,
						// as the variable has been reassigned.
						if (ActionType.START_VM.equals(actionType)) {
							// The server start is chained only when the server is not already up,
							// so a retried START_VM does not start it twice.
							ServerAction serverAction = ServerAction.getServerAction(serverProgressBean.getServer());
							if (!serverAction.isStarted()) {
								// Appending VM operation logs before chaining with
								// server start.
								progressBean.appendToLog(action.flushLog());
								action = serverAction;
								handleServerAction(serverProgressBean, serverAction, ActionType.START_SERVER, message);
							}
						}
					} else {
						// Using a stub to retrieve the JMX connector name and
						// initialize the connection.
						ServerAction serverAction = ServerAction
								.getServerAction(serverProgressBean.getServer());
						action = serverAction;
						handleServerAction(serverProgressBean, serverAction,
								actionType, message);
					}
					break;
				} else if (WORKER_PROGRESS_ID.equals(propertyName)) {
					aimedState = WorkerProgressState.valueOf(message
							.getStringProperty(AIMED_STATE));
					Integer workerProgressId = message
							.getIntProperty(WORKER_PROGRESS_ID);
					WorkerProgressBean workerProgressBean = em.find(
							WorkerProgressBean.class, workerProgressId);
					progressBean = workerProgressBean;
					// Using a stub to retrieve the JMX connector name and
					// initialize the connection.
					WorkerAction workerAction = WorkerAction
							.getWorkerAction(workerProgressBean.getWorker());
					action = workerAction;
					handleWorkerAction(workerProgressBean, workerAction,
							actionType, message);
					break;
				}
			}
			} catch (Exception e) {
				stackTrace = new ByteArrayOutputStream();
				PrintStream ps = new PrintStream(stackTrace);
				e.printStackTrace(ps);
			}

			if (progressBean != null) {
				// Only the last assigned action is flushed here; logs of earlier chained actions
				// were already appended.
				if (action != null) {
					progressBean.appendToLog(action.flushLog());
				}
				if (stackTrace != null) {
					BufferedReader br = new BufferedReader(new StringReader(
							stackTrace.toString()));
					String line;
					while ((line = br.readLine()) != null) {
						if (line.length() > 0) {
							progressBean.appendToLog(line);
						}
					}
				}
                // The aimed percent is stored on failure as well as on success.
                progressBean.setProgress(aimedProgressPercent);
                // Only a bean still RUNNING with no exception moves to WAITING and the aimed
                // state. A handler that set FINISHED_ERROR itself, as DISABLE/ENABLE_APPLICATIONS
                // do, keeps the error state even though nothing was thrown.
                if (stackTrace == null && OperationStateBean.ActionState.RUNNING.equals(progressBean.getActionState())) {
                    progressBean.setActionState(OperationStateBean.ActionState.WAITING);
                    progressBean.setProgressState(aimedState);
                } else {
                    progressBean.setActionState(OperationStateBean.ActionState.FINISHED_ERROR);
                }
                // If begin, merge or commit throws, the outer catch only prints it; no rollback is
                // called here.
                UserTransaction ut = context.getUserTransaction();
                ut.begin();
                em.merge(progressBean);
                em.flush();
                ut.commit();
			}
		} catch (Exception e) {
			System.out.println("Failed processing JMS message '" + message + "': "
					+ e.getMessage());
			e.printStackTrace();
		}
	}

	private void handleServerAction(ServerProgressBean serverProgressBean,
			ServerAction serverAction, ActionType actionType, Message message)
			throws Exception {

		// Performing the action.
		switch (actionType) {
		case UPLOAD:
			Integer applicationId = message
					.getIntProperty(APPLICATION_ID);
			ApplicationBean application = em.find(
					ApplicationBean.class, applicationId);
			String newApplication = serverAction.upload(application);
			serverProgressBean.setNewDeploymentItem(newApplication);
			break;
		case DEPLOY:
			// Getting the name of the item from the property map.
			String applicationName = message.getStringProperty(APPLICATION_NAME);

			// Making the call.
			serverAction.deploy(applicationName);
			break;
		case SET_DEFAULT:
			// Getting the name of the item from the property map.
			applicationName = message.getStringProperty(APPLICATION_NAME);

			// Making the call.
			String previousDefault = serverAction.setDefault(applicationName);
			// The previous default may be a full path, so only its ending
			// is compared with the application name.
			if (previousDefault != null && !previousDefault.endsWith(applicationName)) {
				// Only the first previous default is kept, so later SET_DEFAULT calls never
				// overwrite the recorded old item.
				if (serverProgressBean.getOldDeploymentItem() == null) {
					serverProgressBean.setOldDeploymentItem(previousDefault);
				}
			}
			break;
		case UNDEPLOY:
			// Getting the name of the item from the property map.
			applicationName = message.getStringProperty(APPLICATION_NAME);

			// Making the call.
			serverAction.undeploy(applicationName);
			break;
		case ERASE:
			// Getting the name of the item from the property map.
			applicationName = message.getStringProperty(APPLICATION_NAME);

			// Making the call.
			serverAction.erase(applicationName);

			// The application could hold both old and new application levels.
			if (applicationName.equals(serverProgressBean
					.getNewDeploymentItem())) {
				// The new item is checked first; only one of the two fields is ever cleared.
				serverProgressBean.setNewDeploymentItem(null);
			} else if (applicationName.equals(serverProgressBean
					.getOldDeploymentItem())) {
				serverProgressBean.setOldDeploymentItem(null);
			}
			break;
		case START_SERVER:
			// A failing start() is not thrown at once. It becomes the cause if the server never
			// reaches the started state.
			Exception startException = null;
			try {
				serverAction.start();
			} catch (Exception e) {
				startException = e;
			}
			try {
				serverAction.checkJMXConnection();
			} catch (Exception e) {
				// Only waiting for the server core when the server has no
				// manager connector.
				if (serverProgressBean.getServer().getManagerConnector() == null) {
					startException = null;
					serverAction.appendToLog("Waiting for server core to start");
					boolean started = false;
					// START_TIMEOUT is in seconds: 90 * 1000L = 90000 ms of one-second polls.
					long stopTime = System.currentTimeMillis()
							+ (START_TIMEOUT * 1000L);
					while (!started && System.currentTimeMillis() < stopTime) {
						Thread.sleep(1000);
						try {
							serverAction.checkJMXConnection();
							// No error means everything went well.
							started = true;
						} catch (Exception e2) {
							// Nothing to do, that's a retry, we can fail
							// retrying.
						}
					}
					if (!started) {
						throw new JadortServiceException(
								"Server core did not start after "
										+ START_TIMEOUT + " seconds! Try retrying manually using the \"Retry server\" button...",
								startException);
					}
					serverAction.appendToLog("Server core is online");
				}
			}
			waitForServerState(serverAction, true, startException);
			break;
		case STOP_SERVER:
			Exception stopException = null;
			try {
				serverAction.stop();
			} catch (Exception e) {
				stopException = e;
			}
			// JMX is disconnected only after the server is seen stopped; on timeout the exception
			// skips the disconnect.
			waitForServerState(serverAction, false, stopException);
			serverAction.disconnectJMX();
			break;
        case DISABLE_APPLICATIONS:
            // A false result marks the bean FINISHED_ERROR without throwing, which onMessage then
            // keeps.
            if (!serverAction.enableOrDisableApplications(false)) {
                serverProgressBean.setActionState(OperationStateBean.ActionState.FINISHED_ERROR);
            }
            break;
        case ENABLE_APPLICATIONS:
            if (!serverAction.enableOrDisableApplications(true)) {
                serverProgressBean.setActionState(OperationStateBean.ActionState.FINISHED_ERROR);
            }
			break;
		default:
			throw new IllegalStateException(
					"Unknown ActionType for a server: " + actionType);
		}
	}

	// The message is not read for worker actions.
	@SuppressWarnings("unused")
	private void handleWorkerAction(WorkerProgressBean workerProgressBean,
			WorkerAction workerAction, ActionType actionType, Message message)
			throws Exception {
		// Performing the action.
		switch (actionType) {
		case START_WORKER:
			workerAction.enable();
			break;
		case STOP_WORKER:
			workerAction.disable();
			break;
		default:
			throw new IllegalStateException(
					"Unknown ActionType for a worker: " + actionType);
		}
	}

	private void handleVMMAction(ServerProgressBean serverProgressBean, VMMAction vmmAction,
			String vmName, ActionType actionType, Message message)
			throws Exception {
		// Performing the action.
		switch (actionType) {
		case START_VM:
			// The start is skipped when the VM already runs, but the wait always happens, so a
			// retry is harmless. STOP_VM follows the same pattern.
			if (!PowerState.RUNNING.equals(vmmAction.getVMState(vmName))) {
				vmmAction.startVM(vmName);
			}
			vmmAction.waitForVMState(vmName, PowerState.RUNNING, START_TIMEOUT);
			break;
		case STOP_VM:
			if (!PowerState.HALTED.equals(vmmAction.getVMState(vmName))) {
				vmmAction.stopVM(vmName);
			}
			vmmAction.waitForVMState(vmName, PowerState.HALTED, STOP_TIMEOUT);
			break;
		case CREATE_VM:
			// Building a new VM name from the label of the current one
			// and a timestamp.
			String vmImageUUID = message.getStringProperty(VM_IMAGE_UUID);
			// vmName must contain '/'. Otherwise lastIndexOf gives -1 and substring(0, -1) throws.
			// For example, "pool/web_1" gives path "pool" and label "web_1".
			String vmPath = vmName.substring(0, vmName.lastIndexOf('/'));
			String vmNameLabel = vmName.substring(vmName.lastIndexOf('/') + 1);
			// The label is cut at its first '_' only when that is not the first character. "web_1"
			// becomes "web", while "_web" stays as is.
			if (vmNameLabel.indexOf('_') > 0) {
				vmNameLabel = vmNameLabel
						.substring(0, vmNameLabel.indexOf('_'));
			}
			// The timestamp has minute precision, like "pool/web_" followed by 12 digits, so two
			// creations from the same label within one minute produce the same name.
			String newVmName = vmPath + '/' + vmNameLabel + '_'
					+ dateFormat.format(new Date());
			vmmAction.deployImageOnVM(vmName, newVmName, vmImageUUID);
			serverProgressBean.setNewDeploymentItem(newVmName);
			break;
		case DESTROY_VM:
			// Under JMS conversion rules an absent boolean property reads as false, so the halted
			// check is skipped by default.
			boolean checkIfHostHalted = message.getBooleanProperty(CHECK_IF_HOST_HALTED);
			if (checkIfHostHalted) {
				PowerState currentState = vmmAction.getVMState(vmName);
				if (!PowerState.HALTED.equals(currentState)) {
					throw new IllegalStateException("The state of the VM host \"" + vmName + "\" is currently " + currentState + ", it is expected to be " + PowerState.HALTED);
				}
			}
			vmmAction.destroyVM(vmName);
			// The VM could be either the old or the new deployment item.
			if (vmName.equals(serverProgressBean
					.getNewDeploymentItem())) {
				serverProgressBean.setNewDeploymentItem(null);
			} else if (vmName.equals(serverProgressBean
					.getOldDeploymentItem())) {
				serverProgressBean.setOldDeploymentItem(null);
			}
			break;
		default:
			throw new IllegalStateException(
					"Unknown ActionType for a VM: " + actionType);
		}
	}

	// Polls isStarted once per second until it equals state or the timeout runs out: 90 s for
	// start, 45 s for stop. The first check comes only after a one-second sleep. An exception from
	// isStarted propagates unchanged.
	private void waitForServerState(ServerAction serverAction, boolean state, Exception potentialCause)
			throws Exception {
		serverAction.appendToLog("Waiting for server to " + (state ? "start" : "stop"));
		long timeout;
		if (state) {
			timeout = START_TIMEOUT;
		} else {
			timeout = STOP_TIMEOUT;
		}
		// Starting from the opposite value makes the loop run at least once.
		boolean currentState = !state;
		long stopTime = System.currentTimeMillis() + (timeout * 1000L);
		while (currentState != state && System.currentTimeMillis() < stopTime) {
			Thread.sleep(1000);
			currentState = serverAction.isStarted();
		}
		if (currentState == state) {
			serverAction.appendToLog("Server is " + (state ? "started" : "stopped"));
		} else {
			// potentialCause is attached so an earlier start or stop error is not lost behind the
			// timeout message.
			throw new JadortServiceException("Server did not " + (state ? "start" : "stop") + " after " + timeout + " seconds! Try retrying manually using the \"Retry server\" button...", potentialCause);
		}			
	}
}
