package eu.w4.bpm.service;

import eu.w4.bpm.BPMComment;
import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMState;
import eu.w4.bpm.BPMVariable;
import eu.w4.bpm.BPMVariableMap;
import eu.w4.bpm.search.BPMSortMode;
import eu.w4.bpm.search.BPMWorkcaseAttachment;
import eu.w4.bpm.search.BPMWorkcaseFilter;
import eu.w4.bpm.search.BPMWorkcaseSort;
import eu.w4.bpm.search.BPMWorkcaseSortBy;
import eu.w4.data.DMLocator;
import eu.w4.util.calendar.Duration;

import java.util.Date;
import java.util.List;

/**
 * BPM workcase service.
 *
 */
public interface BPMWorkcaseService
{
	
	/**
	 * Returns the workcases matching the filter, ordered by the given sorts.
	 */
	public List<BPMWorkcaseSnapshot> searchWorkcases(BPMSessionId sessionId, 
			BPMWorkcaseFilter filter, List<BPMWorkcaseSort> sorts) throws BPMException;
	
	/**
	 * Creates an empty filter for searchWorkcases.
	 */
	public BPMWorkcaseFilter createWorkcaseFilter() throws BPMException;
	
	/**
	 * Creates an attachment configuration for getWorkcase.
	 */
	public BPMWorkcaseAttachment createWorkcaseAttachment() throws BPMException;
	
	/**
	 * Returns the workcase snapshot associated with this identifier without 
	 * any aggregated information.
	 * @param sessionId {@link BPMSessionId} the session identifier
	 * @param workcaseId {@link BPMId} the workcase identifier
	 * @return {@link BPMWorkcaseSnapshot} the workcase snapshot
	 * @throws BPMException
	 */
	public BPMWorkcaseSnapshot getWorkcase(BPMSessionId sessionId, 
			BPMId workcaseId) throws BPMException;
	
	/**
	 * Returns the workcase snapshot associated with this identifier with
	 * some optional aggregated information.
	 * @param sessionId {@link BPMSessionId} the session identifier
	 * @param workcaseId {@link BPMId} the workcase identifier
	 * @param attachments {@link BPMWorkcaseAttachment} information required 
	 * attached to the workcase
	 * @return {@link BPMWorkcaseSnapshot} the workcase snapshot
	 * @throws BPMException
	 */
	public BPMWorkcaseSnapshot getWorkcase(BPMSessionId sessionId, 
			BPMId workcaseId, BPMWorkcaseAttachment attachments) throws BPMException;

	/**
	 * Returns the workcase state associated with this identifier without 
	 * any aggregated information.
	 * @param sessionId {@link BPMSessionId} the session identifier
	 * @param workcaseId {@link BPMId} the workcase identifier
	 * @return {@link BPMState} the workcase state
	 * @throws BPMException
	 */
	public BPMState getState(BPMSessionId sessionId, 
			BPMId workcaseId) throws BPMException;

	/**
	 * Get workcase variables.
	 * @param sessionId
	 * @param workcaseId
	 * @return workcase variables
	 * @throws BPMException
	 */
	public BPMVariableMap getVariables(BPMSessionId sessionId, 
			BPMId workcaseId) throws BPMException;
	
	/**
	 * Get workcase variable.
	 * @param sessionId
	 * @param workcaseId
	 * @param variableName
	 * @return workcase variable
	 * @throws BPMException
	 */
	public BPMVariable getVariable(BPMSessionId sessionId, 
			BPMId workcaseId, String variableName) throws BPMException;
	
	
	/**
	 * Initialize a new workcase instance.
	 * @param sessionId
	 * @param workcaseId
	 * @param variableMap input values of the workcase.
	 * @throws BPMException
	 */
	public void start(BPMSessionId sessionId, BPMId workcaseId, 
			BPMVariableMap variableMap) throws BPMException;

	/**
	 * Starts the workcase like start and returns the tasks created by starting it.
	 */
	public List<BPMTaskSnapshot>
			startGetNew(BPMSessionId sessionId, BPMId workcaseId,
					BPMVariableMap variableMap) throws BPMException;

	/**
	 * Cancel a workcase instance.
	 * @param sessionId
	 * @param workcaseIds
	 * @throws BPMException
	 */
	public void cancel(BPMSessionId sessionId, BPMId... workcaseIds) 
			throws BPMException;
	
	/**
	 * Deletes the given workcases. The method accepts several identifiers in one call.
	 */
	public void delete(BPMSessionId sessionId, BPMId... workcaseIds) 
			throws BPMException;
	
	/**
	 * Sets the alarm date of the workcase.
	 */
	public void setAlarmDate(BPMSessionId sessionId, BPMId workcaseId, 
			Date alarmDate) throws BPMException;
	
	/**
	 * Sets the overdue date of the workcase.
	 */
	public void setOverdueDate(BPMSessionId sessionId, BPMId workcaseId, 
			Date overdueDate) throws BPMException;
	
	/**
	 * Creates a sort on a workcase attribute in the given direction.
	 */
	public BPMWorkcaseSort createWorkcaseSort(BPMWorkcaseSortBy sortBy, BPMSortMode sortMode) throws BPMException;
	
	/**
	 * Creates a sort in the given direction, on a sort element.
	 */
	public BPMWorkcaseSort createWorkcaseSort(BPMWorkcaseSortBy sortBy, BPMSortMode sortMode, String sortElement) throws BPMException;
	
	/**
	 * Returns the comments attached to the workcase.
	 */
	public List<BPMComment> getComments(BPMSessionId sessionId, BPMId workcaseId) throws BPMException;
	
	/**
	 * Returns the locators of the documents attached to the workcase.
	 */
	public List<DMLocator> getDocuments(BPMSessionId sessionId, BPMId workcaseId) throws BPMException;
	
	/**
	 * Attaches a comment to the workcase.
	 */
	public void attach(BPMSessionId sessionId, BPMId workcaseId, BPMComment comment) throws BPMException;
	
	/**
	 * Attaches a document to the workcase.
	 */
	public void attach(BPMSessionId sessionId, BPMId workcaseId, DMLocator documentId) throws BPMException;
	
	/**
	 * Detaches the document from the workcase.
	 */
	public void detach(BPMSessionId sessionId, BPMId workcaseId, DMLocator documentId) throws BPMException;
	
	/**
	 * Saves variables into the workcase.
	 */
	public void save(BPMSessionId sessionId, BPMId workcaseId, BPMVariableMap variables) throws BPMException;
	
	/**
	 * Creates a task on the given step of the workcase and returns its identifier.
	 */
	public BPMId createTask(BPMSessionId sessionId, BPMId workcaseId, BPMId stepId) throws BPMException;
	
	/**
	 * Creates a task on the given step for the given actor and returns its identifier.
	 */
	public BPMId createTask(BPMSessionId sessionId, BPMId workcaseId, BPMId stepId, BPMId actorId) throws BPMException;
	
	/**
	 * Renames the workcase.
	 */
	public void setName(BPMSessionId sessionId, BPMId workcaseId, String name) 
			throws BPMException;
	
	/**
	 * Sets the workcase priority.
	 */
	public void setPriority(BPMSessionId sessionId, BPMId workcaseId, int priority) 
			throws BPMException;
	
	/**
	 * Sets the actor responsible for the workcase.
	 */
	public void setResponsibleId(BPMSessionId sessionId, BPMId workcaseId, BPMId responsibleId) 
			throws BPMException;
	
	/**
	 * Sets the role responsible for the workcase.
	 */
	public void setResponsibleRoleId(BPMSessionId sessionId, BPMId workcaseId, BPMId responsibleRoleId) 
			throws BPMException;
	
	/**
	 * Moves the workcase to the given domain.
	 */
	public void setDomainId(BPMSessionId sessionId, BPMId workcaseId, BPMId domainId) 
			throws BPMException;
	
	/**
	 * Returns all workcase durations in a single object.
	 */
	public BPMWorkcaseMetrics getWorkcaseMetrics(BPMSessionId sessionId, 
			BPMId workcaseId) throws BPMException;
	
	/**
	 * Returns the inactive duration of the workcase.
	 */
	public Duration getInactiveDuration(BPMSessionId sessionId, 
			BPMId workcaseId) throws BPMException;
	
	/**
	 * Returns the active duration of the workcase.
	 */
	public Duration getActiveDuration(BPMSessionId sessionId, 
			BPMId workcaseId) throws BPMException;
	
	/**
	 * Deprecated, matching BPMWorkcaseMetrics.getOnHoldDuration.
	 */
	@Deprecated
	public Duration getOnHoldDuration(BPMSessionId sessionId, 
			BPMId workcaseId) throws BPMException;
	
	/**
	 * Returns the saved duration of the workcase.
	 */
	public Duration getSavedDuration(BPMSessionId sessionId, 
			BPMId workcaseId) throws BPMException;
	
	/**
	 * Returns the suspended duration of the workcase.
	 */
	public Duration getSuspendedDuration(BPMSessionId sessionId, 
			BPMId workcaseId) throws BPMException;
	
	/**
	 * Returns the graphical follow-up XML for the workcase, selected by graphicalFollowUpID.
	 */
	public String getGraphicalFollowUpXml(BPMSessionId sessionId, BPMId workcaseId, 
			int graphicalFollowUpID) throws BPMException;
	
	/**
	 * Archives the given workcases. The method accepts several identifiers in one call.
	 */
	public void archive(BPMSessionId sessionId, BPMId... workcaseId) throws BPMException;
	
	/**
	 * Reopens the workcase.
	 */
	public void reopen(BPMSessionId sessionId, BPMId workcaseId) throws BPMException;
}
