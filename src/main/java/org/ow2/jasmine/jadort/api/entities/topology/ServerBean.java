package org.ow2.jasmine.jadort.api.entities.topology;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToOne;

/**
 * Application server of the topology; a connector is the JMX service URL of
 * the server or of its manager.
 */
@Entity
public class ServerBean {
	/** Identifier. */
	@Id
	@GeneratedValue
	private Integer	id;
	/** Name of the server. */
	private String	name;
	/** Connector of the server. */
	private String	serverConnector;
	/** Connector of the manager that starts the server, if any. */
	private String	managerConnector;
	/** VM that hosts the server, if any. */
	@OneToOne(cascade = CascadeType.ALL)
	private VMBean	vm;

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getServerConnector() {
		return serverConnector;
	}

	public void setServerConnector(String serverConnector) {
		this.serverConnector = serverConnector;
	}

	public String getManagerConnector() {
		return managerConnector;
	}

	public void setManagerConnector(String managerConnector) {
		this.managerConnector = managerConnector;
	}

	public VMBean getVm() {
		return vm;
	}

	public void setVm(VMBean vm) {
		this.vm = vm;
	}
}
