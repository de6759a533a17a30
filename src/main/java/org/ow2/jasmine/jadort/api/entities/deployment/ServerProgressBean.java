package org.ow2.jasmine.jadort.api.entities.deployment;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;

import org.ow2.jasmine.jadort.api.entities.topology.ServerBean;

/**
 * Progress of a deployment operation on a server and its VM.
 */
@Entity
public class ServerProgressBean extends ProgressBean {
	/** Server worked on. */
	@ManyToOne
	private ServerBean			server;
	/** State reached. */
	@Enumerated(EnumType.STRING)
	private ServerProgressState	progressState;
	/** Item brought by the operation: an application or a VM. */
	private String				newDeploymentItem;
	/** Item that the new one replaces. */
	private String				oldDeploymentItem;

	public ServerBean getServer() {
		return server;
	}

	public void setServer(ServerBean server) {
		this.server = server;
	}

	@Override
	public ServerProgressState getProgressState() {
		return progressState;
	}

	@Override
	public void setProgressState(ProgressState progressState) {
		this.progressState = (ServerProgressState) progressState;
	}

	public String getNewDeploymentItem() {
		return newDeploymentItem;
	}

	public void setNewDeploymentItem(String newDeploymentItem) {
		this.newDeploymentItem = newDeploymentItem;
	}

	public String getOldDeploymentItem() {
		return oldDeploymentItem;
	}

	public void setOldDeploymentItem(String oldDeploymentItem) {
		this.oldDeploymentItem = oldDeploymentItem;
	}
}
