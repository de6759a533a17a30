package org.ow2.jasmine.jadort.api.entities.deployment;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;

/**
 * Application to deploy: its file name and contents.
 */
@Entity
public class ApplicationBean {
	/** Identifier. */
	@Id
	@GeneratedValue
	private Integer	id;
	/** File name of the application. */
	private String	name;
	/** Contents of the application file. */
	@Lob
	private byte[]	file;

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public byte[] getFile() {
		return file;
	}

	public void setFile(byte[] file) {
		this.file = file;
	}
}
