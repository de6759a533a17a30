package org.ow2.jasmine.jadort.stubs;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.management.JMException;
import javax.management.ObjectName;

/**
 * Stand-in for the application servers that JaDOrT deploys on (JOnAS and the
 * like), which these machines lack: a JMX agent on the loopback address with a
 * management MBean for each server, jadort:type=Server,name=... Each server
 * keeps its uploaded files in a folder of its own, which of them are deployed,
 * the default one, whether applications are enabled and whether it is
 * started, and refuses what cannot be done.
 */
public class ApplicationServerStandIn extends LoopbackAgent {
	/** The servers, by name. */
	public final Map<String, ManagedServer>	servers	= new ConcurrentHashMap<>();

	/** Starts the agent, with no server. */
	public ApplicationServerStandIn() throws IOException {
		super();
	}

	/** Adds a stopped server with no application. */
	public ManagedServer addServer(String name) throws IOException, JMException {
		ManagedServer server = new ManagedServer(Files.createTempDirectory(name)
				.toFile());
		mbeanServer.registerMBean(server, new ObjectName(
				"jadort:type=Server,name=" + name));
		servers.put(name, server);
		return server;
	}

	/** Management interface of a server. */
	public interface ServerMXBean {
		/** Keeps a file; returns the name it is kept under. */
		String upload(String name, byte[] contents) throws IOException;

		/** Deploys an uploaded file. */
		void deploy(String name);

		/** Undeploys a deployed file. */
		void undeploy(String name);

		/** Removes an uploaded file that is not deployed. */
		void erase(String name);

		/** Makes a deployed file the default; returns the previous one's path. */
		String setDefault(String name);

		/** Whether the server is started. */
		boolean isStarted();

		/** Starts the server. */
		void start();

		/** Stops the server. */
		void stop();

		/** Enables or disables the applications; false when stopped. */
		boolean switchApplications(boolean enabled);
	}

	/** A server; a file is named by its name or by its path. */
	public static class ManagedServer implements ServerMXBean {
		/** Folder of the uploaded files. */
		public final File			folder;
		/** Names of the deployed files. */
		public final Set<String>	deployed			= ConcurrentHashMap.newKeySet();
		/** Name of the default file, if any. */
		public volatile String		defaultApplication;
		/** Whether the applications are enabled. */
		public volatile boolean		applicationsEnabled	= true;
		/** Whether the server is started. */
		public volatile boolean		started;

		/**
		 * @param folder folder of the uploaded files.
		 */
		ManagedServer(File folder) {
			this.folder = folder;
		}

		/** The file of that name or path in the folder, refused when absent. */
		private File uploaded(String name) {
			File file = new File(folder, new File(name).getName());
			if (!file.exists()) {
				throw new IllegalStateException(name + " was never uploaded");
			}
			return file;
		}

		@Override
		public String upload(String name, byte[] contents) throws IOException {
			File file = new File(folder, new File(name).getName());
			Files.write(file.toPath(), contents);
			return file.getName();
		}

		@Override
		public void deploy(String name) {
			deployed.add(uploaded(name).getName());
		}

		@Override
		public void undeploy(String name) {
			if (!deployed.remove(uploaded(name).getName())) {
				throw new IllegalStateException(name + " is not deployed");
			}
		}

		@Override
		public void erase(String name) {
			File file = uploaded(name);
			if (deployed.contains(file.getName())) {
				throw new IllegalStateException(name + " is deployed");
			}
			file.delete();
		}

		@Override
		public String setDefault(String name) {
			String file = uploaded(name).getName();
			if (!deployed.contains(file)) {
				throw new IllegalStateException(name + " is not deployed");
			}
			String previous = defaultApplication;
			defaultApplication = file;
			return previous == null ? null : new File(folder, previous).getPath();
		}

		@Override
		public boolean isStarted() {
			return started;
		}

		@Override
		public void start() {
			started = true;
		}

		@Override
		public void stop() {
			started = false;
		}

		@Override
		public boolean switchApplications(boolean enabled) {
			if (started) {
				applicationsEnabled = enabled;
			}
			return started;
		}
	}
}
