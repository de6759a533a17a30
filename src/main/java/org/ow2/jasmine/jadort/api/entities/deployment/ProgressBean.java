package org.ow2.jasmine.jadort.api.entities.deployment;

import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.MappedSuperclass;

import org.ow2.jasmine.jadort.api.entities.deployment.OperationStateBean.ActionState;

/**
 * Progress of a deployment operation on one server or worker.
 */
@MappedSuperclass
public abstract class ProgressBean {
	/** Identifier. */
	@Id
	@GeneratedValue
	private Integer		id;
	/** Progress, in percent. */
	private int			progress;
	/** State of the current action. */
	@Enumerated(EnumType.STRING)
	private ActionState	actionState;
	/** Lines logged by the actions. */
	@Lob
	private String		log;

	public Integer getId() {
		return id;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public ActionState getActionState() {
		return actionState;
	}

	public void setActionState(ActionState actionState) {
		this.actionState = actionState;
	}

	public String getLog() {
		return log;
	}

	public abstract ProgressState getProgressState();

	public abstract void setProgressState(ProgressState progressState);

	/** Adds lines at the end of the log; an empty text adds none. */
	public void appendToLog(String lines) {
		if (lines.length() > 0) {
			log = (log == null ? "" : log) + lines + '\n';
		}
	}
}
