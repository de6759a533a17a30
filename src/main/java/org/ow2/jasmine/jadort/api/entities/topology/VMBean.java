package org.ow2.jasmine.jadort.api.entities.topology;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/**
 * Virtual machine of the topology; its connector is the JMX service URL of
 * its VMM.
 */
@Entity
public class VMBean {
	/** Identifier. */
	@Id
	@GeneratedValue
	private Integer	id;
	/** Connector of the VMM. */
	private String	connector;

	public String getConnector() {
		return connector;
	}

	public void setConnector(String connector) {
		this.connector = connector;
	}
}
