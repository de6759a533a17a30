package org.ow2.jasmine.jadort.service.action;

import java.io.IOException;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import org.ow2.jasmine.jadort.api.entities.deployment.ApplicationBean;
import org.ow2.jasmine.jadort.api.entities.topology.ServerBean;

/**
 * Action on an application server, through the management MBean of the
 * server (jadort:type=Server,name=...) at its server connector.
 */
public class ServerAction extends AbstractAction {
	/** Signature of an operation on one file name. */
	private static final String[]	FILE_SIGNATURE	= { String.class.getName() };
	/** Management MBean of the server. */
	private final ObjectName		server;

	/**
	 * @param serverBean server to act on.
	 */
	private ServerAction(ServerBean serverBean)
			throws MalformedObjectNameException {
		super(serverBean.getServerConnector());
		server = new ObjectName("jadort:type=Server,name="
				+ serverBean.getName());
	}

	/** Gives the action for the given server. */
	public static ServerAction getServerAction(ServerBean serverBean)
			throws MalformedObjectNameException {
		return new ServerAction(serverBean);
	}

	/** Calls an operation of the server's MBean. */
	private Object invoke(String operation, Object[] params, String[] signature)
			throws Exception {
		return getConnection().invoke(server, operation, params, signature);
	}

	/** Fails when the server cannot be reached. */
	public void checkJMXConnection() throws IOException {
		try {
			getConnection().getMBeanCount();
		} catch (IOException e) {
			disconnectJMX();
			throw e;
		}
	}

	/**
	 * Sends the application's file to the server.
	 * 
	 * @return the name under which the server keeps it.
	 */
	public String upload(ApplicationBean application) throws Exception {
		appendToLog("Uploading " + application.getName());
		String name = (String) invoke("upload", new Object[] {
				application.getName(), application.getFile() }, new String[] {
				String.class.getName(), byte[].class.getName() });
		appendToLog("Uploaded as " + name);
		return name;
	}

	/** Deploys an uploaded application. */
	public void deploy(String name) throws Exception {
		appendToLog("Deploying " + name);
		invoke("deploy", new Object[] { name }, FILE_SIGNATURE);
	}

	/** Undeploys an application. */
	public void undeploy(String name) throws Exception {
		appendToLog("Undeploying " + name);
		invoke("undeploy", new Object[] { name }, FILE_SIGNATURE);
	}

	/** Removes an uploaded application file. */
	public void erase(String name) throws Exception {
		appendToLog("Erasing " + name);
		invoke("erase", new Object[] { name }, FILE_SIGNATURE);
	}

	/**
	 * Makes an application the default version.
	 * 
	 * @return the previous default, maybe a full path, or null.
	 */
	public String setDefault(String name) throws Exception {
		appendToLog("Setting " + name + " as default");
		String previous = (String) invoke("setDefault", new Object[] { name },
				FILE_SIGNATURE);
		appendToLog("Previous default: " + previous);
		return previous;
	}

	/** Starts the server. */
	public void start() throws Exception {
		appendToLog("Starting server");
		invoke("start", null, null);
	}

	/** Stops the server. */
	public void stop() throws Exception {
		appendToLog("Stopping server");
		invoke("stop", null, null);
	}

	/** Whether the server is started; false while it cannot be reached. */
	public boolean isStarted() {
		try {
			return (Boolean) getConnection().getAttribute(server, "Started");
		} catch (Exception e) {
			disconnectJMX();
			return false;
		}
	}

	/** Enables or disables all the applications; false when refused. */
	public boolean enableOrDisableApplications(boolean enable)
			throws Exception {
		String what = (enable ? "enable" : "disable") + " the applications";
		boolean done = (Boolean) invoke("switchApplications",
				new Object[] { enable }, new String[] { boolean.class.getName() });
		appendToLog((done ? "Did " : "The server refused to ") + what);
		return done;
	}
}
