/*
 * Read-only view of a workcase: its state, archive flag, lifecycle dates, the ids of its parent
 * task, process, initiator, responsible actor and role, and domain, and its priority. It also has
 * getters for attached data: the initiator and process snapshots, variables, comments, documents
 * and metrics.
 */
package eu.w4.bpm.service;

import eu.w4.bpm.BPMComment;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMIdentifiedEntity;
import eu.w4.bpm.BPMLabelledEntity;
import eu.w4.bpm.BPMState;
import eu.w4.bpm.BPMVariableMap;
import eu.w4.data.DMLocator;

import java.util.Date;
import java.util.List;

public interface BPMWorkcaseSnapshot extends BPMIdentifiedEntity, BPMLabelledEntity {
	
	public BPMState getState();
	public boolean isArchived();
	public Date getCreationDate();
	public Date getAlarmDate();
	public Date getOverdueDate();
	public Date getEndDate();
	public BPMId getParentTaskId();
	public BPMId getProcessId();
	public BPMId getInitiatorId();
	public BPMId getResponsibleId();
	public BPMId getResponsibleRoleId();
	public BPMId getDomainId();
	public int getPriority();
	
	/**
	 * Unlike the plain getters above, each attached-data getter declares
	 * BPMIncompleteSnapshotException, so callers must catch or propagate it.
	 */
	public BPMActorSnapshot getAttachedInitiatorSnapshot() throws BPMIncompleteSnapshotException;
	public BPMVariableMap getAttachedWorkcaseVariables() throws BPMIncompleteSnapshotException;
	public List<BPMComment> getAttachedWorkcaseComments() throws BPMIncompleteSnapshotException;
	public List<DMLocator> getAttachedWorkcaseDocuments() throws BPMIncompleteSnapshotException;
	public BPMWorkcaseMetrics getAttachedWorkcaseMetrics() throws BPMIncompleteSnapshotException;
	
	public BPMProcessSnapshot getAttachedProcessSnapshot() throws BPMIncompleteSnapshotException;
}
