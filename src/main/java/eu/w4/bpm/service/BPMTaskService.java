package eu.w4.bpm.service;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMState;
import eu.w4.bpm.BPMVariable;
import eu.w4.bpm.BPMVariableMap;
import eu.w4.bpm.dataset.TaskFieldDescriptor;
import eu.w4.bpm.search.BPMSortMode;
import eu.w4.bpm.search.BPMTaskAttachment;
import eu.w4.bpm.search.BPMTaskFilter;
import eu.w4.bpm.search.BPMTaskGroupField;
import eu.w4.bpm.search.BPMTaskSort;
import eu.w4.bpm.search.BPMTaskSortBy;
import eu.w4.common.dataset.DataTable;
import eu.w4.common.dataset.FieldDescriptorFactory;

import java.util.Date;
import java.util.List;

/**
 * BPM Task service.
 *
 */
public interface BPMTaskService
{
	/**
	 * Gets the {@link BPMTaskSnapshot} snapshot describing the task having the
	 * provided identifier.
	 * 
	 * @param sessionId
	 *            a valid session identifier
	 * @param taskId
	 *            task internal identifier
	 * @return the {@link BPMTaskSnapshot} snapshot describing the task having
	 *         the provided identifier
	 * @throws BPMException
	 */
	public BPMTaskSnapshot getTask(BPMSessionId sessionId, BPMId taskId)
			throws BPMException;

	/**
	 * Gets the {@link BPMTaskSnapshot} snapshot describing the task having the
	 * provided identifier.
	 * 
	 * @param sessionId a valid session identifier
	 * @param taskId task internal identifier
	 * @param attachements task's attachment configuration
	 * @return the {@link BPMTaskSnapshot} snapshot describing the task having
	 * the provided identifier
	 * @throws BPMException
	 */
	public BPMTaskSnapshot getTask(BPMSessionId sessionId, BPMId taskId,
			BPMTaskAttachment attachements) throws BPMException;
	
	/**
	 * Gets the {@link BPMTaskMetrics} describing the task having the
	 * provided identifier.
	 * 
	 * @param sessionId
	 *            a valid session identifier
	 * @param taskId
	 *            task internal identifier
	 * @return the {@link BPMTaskMetrics} describing the task having
	 *         the provided identifier
	 * @throws BPMException
	 */
	public BPMTaskMetrics getTaskMetrics(BPMSessionId sessionId, BPMId taskId)
			throws BPMException;

	/**
	 * Gets the {@link BPMState state} of the task having the provided
	 * identifier.
	 * 
	 * @param sessionId
	 *            a valid session identifier
	 * @param taskId
	 *            task internal identifier
	 * @return the {@link BPMState state} of the task having the provided
	 *         identifier
	 * @throws BPMException
	 */
	public BPMState getState(BPMSessionId sessionId, BPMId taskId)
			throws BPMException;

	/**
	 * Gets the {@link BPMVariable IN/OUT variables} of the task having the
	 * provided identifier.
	 * 
	 * @param sessionId
	 *            a valid session identifier
	 * @param taskId
	 *            task internal identifier
	 * @return the {@link BPMVariable IN/OUT variables} of the task having the
	 *         provided identifier
	 * @throws BPMException
	 */
	public BPMVariableMap getVariables(BPMSessionId sessionId, BPMId taskId)
			throws BPMException;

	/**
	 * Gets the value of one given {@link BPMVariable IN/OUT variable} for the
	 * task having the provided identifier.
	 * 
	 * @param sessionId
	 *            a valid session identifier
	 * @param taskId
	 *            task internal identifier
	 * @param name
	 *            name of the searched {@link BPMVariable} (exactly as given in
	 *            the process definition variable, starts with IN: or OUT:)
	 * @return the value of one given {@link BPMVariable variable} for the task
	 *         having the provided identifier
	 * @throws BPMException
	 */
	public BPMVariable getVariable(BPMSessionId sessionId, BPMId taskId,
			String name) throws BPMException;

	/**
	 * Locks the task having the provided identifier.
	 * 
	 * @param sessionId
	 *            a valid session identifier
	 * @param taskId
	 *            task internal identifier
	 * @throws BPMException
	 */
	public void lock(BPMSessionId sessionId, BPMId taskId) throws BPMException;

	/**
	 * Unlocks the task having the provided identifier.
	 * 
	 * @param sessionId
	 *            a valid session identifier
	 * @param taskId
	 *            task internal identifier
	 * @throws BPMException
	 */
	public void unlock(BPMSessionId sessionId, BPMId taskId)
			throws BPMException;

	/**
	 * Saves right {@link BPMVariable IN/OUT variables} to the task having the
	 * provided identifier.
	 * 
	 * @param sessionId
	 *            a valid session identifier
	 * @param taskId
	 *            task internal identifier
	 * @param variables
	 *            variables that must be saved with the task
	 * @throws BPMException
	 */
	public void save(BPMSessionId sessionId, BPMId taskId,
			BPMVariableMap variables) throws BPMException;

	/**
	 * Sets the task having the provided identifier in pending state and then
	 * saves right {@link BPMVariable IN/OUT variables} to the task.
	 * 
	 * @param sessionId
	 *            a valid session identifier
	 * @param taskId
	 *            task internal identifier
	 * @param variables
	 *            variables that must be saved with the task
	 * @throws BPMException
	 */
	public void suspend(BPMSessionId sessionId, BPMId taskId,
			BPMVariableMap variables) throws BPMException;

	/**
	 * Sets the task having the provided identifier in pending state until the
	 * event having the provided identifier occurs, and saves right
	 * {@link BPMVariable IN/OUT variables} to the task.
	 * 
	 * @param sessionId
	 *            a valid session identifier
	 * @param taskId
	 *            task internal identifier
	 * @param variables
	 *            variables that must be saved with the task
	 * @param eventId
	 *            id of the event the task waits for
	 * @throws BPMException
	 */
	public void suspend(BPMSessionId sessionId, BPMId taskId,
			BPMVariableMap variables, BPMId eventId) throws BPMException;

	/**
	 * Submits the task having the provided identifier and saves right
	 * {@link BPMVariable IN/OUT variables} to the task with an {@link Object}
	 * parameter for {@link BPMBusinessGateway}.
	 * 
	 * @param sessionId
	 *            a valid session identifier
	 * @param taskId
	 *            task internal identifier
	 * @param variables
	 *            variables that must be saved with the task
	 * @param parameter
	 *            parameter for {@link BPMBusinessGateway}
	 * @throws BPMException
	 */
	public void submit(BPMSessionId sessionId, BPMId taskId,
			BPMVariableMap variables, Object parameter) throws BPMException;

	/**
	 * Submits the task having the provided identifier and saves right
	 * {@link BPMVariable IN/OUT variables} to the task with an {@link Object}
	 * parameter for {@link BPMBusinessGateway} and returns the list of new
	 * tasks. Opposed to the regular submit method, this method does not throw
	 * an exception for the case where the new activity is reached by several
	 * tasks belonging to the same workcase if a generic task is passed as
	 * parameter. This method is used for debug and should not be used in normal
	 * use cases.
	 * 
	 * @param sessionId
	 *            a valid session identifier
	 * @param taskId
	 *            task internal identifier
	 * @param variables
	 *            variables that must be saved with the task
	 * @param parameter
	 *            parameter for {@link BPMBusinessGateway}
	 * @throws BPMException
	 */
	public List<BPMTaskSnapshot> submitGetNew(BPMSessionId sessionId, BPMId taskId,
			BPMVariableMap variables, Object parameter) throws BPMException;
	
	/**
	 * Submits the task having the provided identifier and saves right
	 * {@link BPMVariable IN/OUT variables} to the task and returns the
	 * new tasks.
	 * 
	 * @param sessionId
	 *            a valid session identifier
	 * @param taskId
	 *            task internal identifier
	 * @param variables
	 *            variables that must be saved with the task
	 * @throws BPMException
	 */
	public List<BPMTaskSnapshot> submitGetNew(BPMSessionId sessionId, BPMId taskId,
			BPMVariableMap variables) throws BPMException;

	/**
	 * Submits the task having the provided identifier and saves right
	 * {@link BPMVariable IN/OUT variables} to the task with an {@link Object}
	 * parameter for {@link BPMBusinessGateway} and returns the next new task so
	 * actor can work with it.
	 * 
	 * @param sessionId
	 *            a valid session identifier
	 * @param taskId
	 *            task internal identifier
	 * @param variables
	 *            variables that must be saved with the task
	 * @param parameter
	 *            parameter for {@link BPMBusinessGateway}
	 * @return the next task that actor can work with or null if no task
	 *         available
	 * @throws BPMException
	 */
	public BPMTaskSnapshot submitGetNext(BPMSessionId sessionId, BPMId taskId,
			BPMVariableMap variables, Object parameter) throws BPMException;

	/**
	 * Submits the task having the provided identifier and saves right
	 * {@link BPMVariable IN/OUT variables} to the task and returns the next new
	 * task so actor can work with it.
	 * 
	 * @param sessionId
	 *            a valid session identifier
	 * @param taskId
	 *            task internal identifier
	 * @param variables
	 *            variables that must be saved with the task
	 * @return the next task that actor can work with or null if no task
	 *         available
	 * @throws BPMException
	 */
	public BPMTaskSnapshot submitGetNext(BPMSessionId sessionId, BPMId taskId,
			BPMVariableMap variables) throws BPMException;

	/**
	 * Cancels the task having the provided identifier.
	 * 
	 * @param sessionId
	 *            a valid session identifier
	 * @param taskIds
	 *            tasks internal identifiers
	 * @throws BPMException
	 */
	public void cancel(BPMSessionId sessionId, BPMId... taskIds)
			throws BPMException;

	/**
	 * Sets the task having the provided identifier in pending state and sets its
	 * alarm date.
	 * 
	 * @param sessionId
	 *            a valid session identifier
	 * @param taskId
	 *            task internal identifier
	 * @param date
	 *            alarm date
	 * @throws BPMException
	 */
	public void setAlarmDate(BPMSessionId sessionId, BPMId taskId, Date date)
			throws BPMException;

	/**
	 * Sets the task having the provided identifier in pending state and sets its
	 * overdue date.
	 * 
	 * @param sessionId
	 *            a valid session identifier
	 * @param taskId
	 *            task internal identifier
	 * @param date
	 *            overdue date
	 * @throws BPMException
	 */
	public void setOverdueDate(BPMSessionId sessionId, BPMId taskId, Date date)
			throws BPMException;

	/**
	 * Submit the task having the provided identifier and saves right
	 * {@link BPMVariable IN/OUT variables} to the task.
	 * 
	 * @param sessionId
	 *            a valid session identifier
	 * @param taskId
	 *            task internal identifier
	 * @param variables
	 *            variables that must be saved with the task
	 * @throws BPMException
	 */
	public void submit(BPMSessionId sessionId, BPMId taskId,
			BPMVariableMap variables) throws BPMException;

	/**
	 * Raises an error event with the given code and message on the task, saving the given
	 * variables.
	 */
	public void throwErrorEvent(BPMSessionId sessionId, BPMId taskId, 
			String errorCode, String errorMessage,
			BPMVariableMap variables) throws BPMException;

	/**
	 * Delegates the task to an actor. When cancelPreviousTasks is true, previous tasks of the same
	 * step are cancelled.
	 */
	public void delegateToActor(BPMSessionId sessionId, BPMId taskId,
			BPMId actorId, boolean cancelPreviousTasks) throws BPMException;

	/**
	 * Delegates the task to a role. When cancelPreviousTasks is true, previous tasks of the same
	 * step are cancelled.
	 */
	public void delegateToRole(BPMSessionId sessionId, BPMId taskId, BPMId roleId,
			boolean cancelPreviousTasks) throws BPMException;

	/**
	 * Delegate a task to an actor and returns the delegated tasks.
	 * 
	 * @param sessionId
	 *            a valid session identifier
	 * @param taskId
	 *            task internal identifier
	 * @param actorId
	 *            internal identifier of the actor to whom the task must be
	 *            delegated
	 * @param cancelPreviousTasks
	 *            true to cancel previous tasks of the same step
	 * @throws BPMException
	 */
	public List<BPMTaskSnapshot> delegateToActorGetNew(BPMSessionId sessionId,
			BPMId taskId, BPMId actorId, boolean cancelPreviousTasks)
			throws BPMException;

	/**
	 * Delegate a task to a role and returns the delegated tasks.
	 * 
	 * @param sessionId
	 *            a valid session identifier
	 * @param taskId
	 *            task internal identifier
	 * @param roleId
	 *            internal identifier of the role to whom the task must be
	 *            delegated
	 * @param cancelPreviousTasks
	 *            true to cancel previous tasks of the same step
	 * @throws BPMException
	 */
	public List<BPMTaskSnapshot> delegateToRoleGetNew(BPMSessionId sessionId,
			BPMId taskId, BPMId roleId, boolean cancelPreviousTasks)
			throws BPMException;

	/**
	 * Reassigns a task to an actor.
	 * 
	 * @param sessionId
	 *            a valid session identifier
	 * @param taskId
	 *            task internal identifier
	 * @param actorId
	 *            internal identifier of the actor to whom the task must be
	 *            reassigned
	 * @param cancelPreviousTasks
	 *            true to cancel previous tasks of the same step
	 * @throws BPMException
	 */
	public void reassignToActor(BPMSessionId sessionId, BPMId taskId, BPMId actorId,
			boolean cancelPreviousTasks) throws BPMException;

	/**
	 * 
	 * Reassigns a task to a role.
	 * 
	 * @param sessionId
	 *            a valid session identifier
	 * @param taskId
	 *            task internal identifier
	 * @param roleId
	 *            internal identifier of the role to whom the task must be
	 *            reassigned
	 * @param cancelPreviousTasks
	 *            true to cancel previous tasks of the same step
	 * @throws BPMException
	 */
	public void reassignToRole(BPMSessionId sessionId, BPMId taskId, BPMId roleId,
			boolean cancelPreviousTasks) throws BPMException;

	/**
	 * Reassigns the task to an actor and returns the newly created tasks.
	 */
	public List<BPMTaskSnapshot> reassignToActorGetNew(BPMSessionId sessionId,
			BPMId taskId, BPMId actorId, boolean cancelPreviousTasks)
			throws BPMException;

	/**
	 * Reassigns the task to a role and returns the newly created tasks.
	 */
	public List<BPMTaskSnapshot> reassignToRoleGetNew(BPMSessionId sessionId,
			BPMId taskId, BPMId roleId, boolean cancelPreviousTasks)
			throws BPMException;

	/**
	 * Returns the tasks matching the filter, ordered by the given sorts.
	 */
	public List<BPMTaskSnapshot> searchTasks(BPMSessionId sessionId,
			BPMTaskFilter filter, List<BPMTaskSort> sorts) throws BPMException;

	/**
	 * Counts the tasks matching the filter, grouped by the given fields, and returns the result as
	 * a table.
	 */
	public DataTable countTasks(BPMSessionId sessionId, BPMTaskFilter filter,
			List<BPMTaskGroupField> fields) throws BPMException;

	/**
	 * Creates an empty filter to be used with searchTasks and countTasks.
	 */
	public BPMTaskFilter createTaskFilter() throws BPMException;

	/**
	 * Creates an attachment configuration that selects which extra data getTask attaches to a
	 * snapshot.
	 */
	public BPMTaskAttachment createTaskAttachment() throws BPMException;

	/**
	 * Creates a sort on a task attribute in the given direction.
	 */
	public BPMTaskSort createTaskSort(BPMTaskSortBy sortBy, BPMSortMode sortMode)
			throws BPMException;

	/**
	 * Creates a sort in the given direction, on a sort element.
	 */
	public BPMTaskSort createTaskSort(BPMTaskSortBy sortBy, BPMSortMode sortMode,
			String sortElement) throws BPMException;

	/**
	 * Creates a grouping field for countTasks, with its sort direction, its sort index and
	 * whether it is selected.
	 */
	public BPMTaskGroupField createTaskGroupField(TaskFieldDescriptor field,
			BPMSortMode sortMode, int sortIndex, boolean isSelected)
			throws BPMException;

	/**
	 * Gives access to the field descriptors used to build grouping fields.
	 */
	public FieldDescriptorFactory<TaskFieldDescriptor> getTaskFieldDescriptorFactory();

	/**
	 * Returns the date the task ended.
	 */
	public Date getEndDate(BPMSessionId sessionId, BPMId taskId) throws BPMException;

	/**
	 * Sets the task priority.
	 */
	public void setPriority(BPMSessionId sessionId, BPMId taskId, int priority)
			throws BPMException;
	
	/**
	 * Moves the task to the given domain.
	 */
	public void setDomainId(BPMSessionId sessionId, BPMId taskId, BPMId domainId)
			throws BPMException;
}
