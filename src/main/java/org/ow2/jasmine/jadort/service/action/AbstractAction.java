package org.ow2.jasmine.jadort.service.action;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import javax.management.MBeanServerConnection;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

/**
 * Base of the actions on a host reached over JMX: records what the action did
 * and holds the connection to the host.
 */
public abstract class AbstractAction {
	/**
	 * JMX client setting without a heartbeat thread, so that a connection that
	 * is not closed does not outlive its action.
	 */
	private static final Map<String, ?>	JMX_ENVIRONMENT	= Collections.singletonMap(
			"jmx.remote.x.client.connection.check.period", 0L);
	/** JMX service URL of the host. */
	private final String				url;
	/** Lines recorded since the last flush. */
	private final StringBuilder			log				= new StringBuilder();
	/** Connection to the host, opened on first use. */
	private JMXConnector				connector;

	/**
	 * @param url JMX service URL of the host.
	 */
	protected AbstractAction(String url) {
		this.url = url;
	}

	/** Records a line of what the action did. */
	public void appendToLog(String line) {
		if (log.length() > 0) {
			log.append('\n');
		}
		log.append(line);
	}

	/** Returns what was recorded since the last flush, and empties it. */
	public String flushLog() {
		String lines = log.toString();
		log.setLength(0);
		return lines;
	}

	/** Connection to the host's MBean server, opened when there is none. */
	protected MBeanServerConnection getConnection() throws IOException {
		if (connector == null) {
			connector = JMXConnectorFactory.connect(new JMXServiceURL(url),
					JMX_ENVIRONMENT);
		}
		return connector.getMBeanServerConnection();
	}

	/** Closes the connection to the host, if one is open. */
	public void disconnectJMX() {
		if (connector != null) {
			try {
				connector.close();
			} catch (IOException e) {
				// The host is gone already.
			}
			connector = null;
		}
	}
}
