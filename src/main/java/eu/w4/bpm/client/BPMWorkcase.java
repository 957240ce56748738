package eu.w4.bpm.client;

import eu.w4.bpm.BPMComment;
import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMVariable;
import eu.w4.bpm.BPMVariableMap;
import eu.w4.bpm.service.BPMWorkcaseSnapshot;
import eu.w4.data.DMLocator;
import eu.w4.util.calendar.Duration;

import java.util.Date;
import java.util.List;

/** represents a workcase
 * @see BPMWorkcaseSnapshot
 */

public interface BPMWorkcase extends BPMWorkcaseSnapshot, BPMObject
{
	public BPMVariableMap getVariables() throws BPMException;

	public BPMVariable getVariable(String name) throws BPMException;

	public BPMActor getInitiator() throws BPMException;

	public BPMProcess getProcess() throws BPMException;

	/**
	 * start only starts the workcase, while startGetNew also returns the tasks created by starting
	 * it.
	 */
	public void start(BPMVariableMap parameters) throws BPMException;

	public List<BPMTask> startGetNew(BPMVariableMap parameters) throws BPMException;

	public void cancel() throws BPMException;

	public void delete() throws BPMException;

	public void setAlarmDate(Date alarmDate) throws BPMException;

	public void setOverdueDate(Date overdueDate) throws BPMException;

	public List<BPMComment> getComments() throws BPMException;

	public List<DMLocator> getDocuments() throws BPMException;

	/**
	 * One overload attaches a comment, the other a document locator; getComments and getDocuments
	 * read each kind back.
	 */
	public void attach(BPMComment comment) throws BPMException;

	public void attach(DMLocator document) throws BPMException;

	public void save(BPMVariableMap parameters) throws BPMException;

	/**
	 * @param activityId The id of the activity we want to associate the new task to.
	 * @return The id of the new task
	 */
	public BPMId createTask(BPMId activityId) throws BPMException;

	/**
	 * @param activityId The id of the activity we want to associate the new task to.
	 * @param actorId The id of the actor for the new task.
	 * @return The id of the new task
	 */
	public BPMId createTask(BPMId activityId, BPMId actorId) throws BPMException;

	public void setName(String newName) throws BPMException;

	/**
	 * @param priority The new priority of this workcase.
	 */
	public void setPriority(int priority) throws BPMException;

	/**
	 * @param actorId The new responsible id of this workcase.
	 */
	public void setResponsibleId(BPMId actorId) throws BPMException;

	/**
	 * @param roleId The new responsible role id of this workcase.
	 */
	public void setResponsibleRoleId(BPMId roleId) throws BPMException;

	public void setDomainId(BPMId domainId) throws BPMException;

	/**
	 * Each of these durations is computed from a workcase state and returned as a Duration.
	 */
	public Duration getInactiveDuration() throws BPMException;

	public Duration getActiveDuration() throws BPMException;

	/**
	 * Deprecated; kept so that existing callers still compile.
	 */
	@Deprecated
	public Duration getOnHoldDuration() throws BPMException;

	public Duration getSavedDuration() throws BPMException;

	public Duration getSuspendedDuration() throws BPMException;

	/**
	 * Retrieves a graphical follow-up data in xml.
	 *
	 * @param snapshotValue
	 *            Define the level of details provided by the follow up.
	 * @return An xml String containing the follow up information.
	 */
	public String getGraphicalFollowUpXml(int snapshotValue) throws BPMException;

	/**
	 * archive and reopen change whether the workcase is archived; both go through the service.
	 */
	public void archive() throws BPMException;

	public void reopen() throws BPMException;

	/**
	 * @return The id of this workcase, the same value as getId().
	 */
	public BPMId getWorkcaseId();
}
