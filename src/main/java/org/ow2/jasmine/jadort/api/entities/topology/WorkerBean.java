package org.ow2.jasmine.jadort.api.entities.topology;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/**
 * Load-balancer worker of the topology; its connector is the JMX service URL
 * of the load balancer.
 */
@Entity
public class WorkerBean {
	/** Identifier. */
	@Id
	@GeneratedValue
	private Integer	id;
	/** Name of the worker on the load balancer. */
	private String	name;
	/** Connector of the load balancer. */
	private String	connector;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getConnector() {
		return connector;
	}

	public void setConnector(String connector) {
		this.connector = connector;
	}
}
