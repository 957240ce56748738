package eu.w4.bpm.search;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.dataset.TaskFieldDescriptor;
import eu.w4.common.dataset.FieldDescriptorFactory;

/**
 * Factory to create search filters and sorts.
 *
 */
public interface BPMSearchFactory
{
	/**
	 * Creates a process filter.
	 * @return new filter for processes.
	 * @throws BPMException if factory not ready.
	 */
	public BPMProcessFilter createProcessFilter()
		throws BPMException;

	/**
	 * Creates a process sort.
	 * @param field field used to sort.
	 * @param mode sort mode.
	 * @return new sort for processes.
	 * @throws BPMException if factory not ready.
	 */
	public BPMProcessSort createProcessSort( BPMProcessSortBy field, BPMSortMode mode )
		throws BPMException;

	/**
	 * Creates a step filter.
	 * @return new filter for steps.
	 * @throws BPMException if factory not ready.
	 */
	public BPMStepFilter createStepFilter()
		throws BPMException;

	/**
	 * Creates a step sort.
	 * @param field field used to sort.
	 * @param mode sort mode.
	 * @return new sort for steps.
	 * @throws BPMException if factory not ready.
	 */
	public BPMStepSort createStepSort( BPMStepSortBy field, BPMSortMode mode )
		throws BPMException;

	/**
	 * Creates a task filter.
	 * @return new filter for tasks.
	 * @throws BPMException if factory not ready.
	 */
	public BPMTaskFilter createTaskFilter()
		throws BPMException;

	/**
	 * Creates a task attachment.
	 * @return new attachment for tasks.
	 * @throws BPMException if factory not ready.
	 */
	public BPMTaskAttachment createTaskAttachment()
		throws BPMException;

	/**
	 * Creates a task sort.
	 * @param field field used to sort.
	 * @param mode sort mode.
	 * @return new sort for tasks.
	 * @throws BPMException if factory not ready.
	 */
	public BPMTaskSort createTaskSort( BPMTaskSortBy field, BPMSortMode mode )
		throws BPMException;
	
	/**
	 * Creates a task sort by particular field.
	 * @param field field used to sort.
	 * @param mode sort mode.
	 * @param sortElement execution varName to sort by.
	 * @return new sort for tasks.
	 * @throws BPMException if factory not ready.
	 */
	public BPMTaskSort createTaskSort( BPMTaskSortBy field, BPMSortMode mode, String sortElement )
		throws BPMException;
	
	/**
	 * Creates task group field
	 * @param field wrapped field
	 * @param sortMode sorting mode
	 * @param sortIndex sorting priority. Index starts from 0. <br>
	 * If the value is NO_SORT_INDEX then the field is not sorted
	 * @param selected specifies whether the task field is selected
	 * @return task field
	 * @throws BPMException if factory not ready
	 */
	public BPMTaskGroupField createTaskGroupField( TaskFieldDescriptor field, 
			BPMSortMode sortMode, int sortIndex, boolean selected )
		throws BPMException;

	 /**
     * Returns the TaskFieldDescriptor factory (Commons implementation).
     * @return the factory
     * @throws BPMException
     *         if factory is not in a good state
     */
    public FieldDescriptorFactory<TaskFieldDescriptor> getTaskFieldDescriptorFactory()
    	throws BPMException;
	
	/**
	 * Creates a workcase filter.
	 * @return new filter for cases.
	 * @throws BPMException if factory not ready.
	 */
	public BPMWorkcaseFilter createWorkcaseFilter()
		throws BPMException;

	/**
	 * Creates a workcase attachment.
	 * @return new attachment for cases.
	 * @throws BPMException if factory not ready.
	 */
	public BPMWorkcaseAttachment createWorkcaseAttachment()
		throws BPMException;

	/**
	 * Creates a workcase sort.
	 * @param field field used to sort.
	 * @param mode sort mode.
	 * @return new sort for cases.
	 * @throws BPMException if factory not ready.
	 */
	public BPMWorkcaseSort createWorkcaseSort( BPMWorkcaseSortBy field, BPMSortMode mode )
		throws BPMException;
	
	/**
	 * Creates a workcase sort by particular field
	 * @param field field used to sort
	 * @param mode sort mode
	 * @param element execution var name
	 * @return new sort for cases
	 * @throws BPMException if factory not ready
	 */
	public BPMWorkcaseSort createWorkcaseSort( BPMWorkcaseSortBy field, BPMSortMode mode, String element )
		throws BPMException;

	/**
	 * Create an actor filter.
	 * @return new filter for actors.
	 * @throws BPMException if factory not ready.
	 */
	public BPMActorFilter createActorFilter()
		throws BPMException;

	/**
	 * Create an actor sort
	 * @param field field used to sort.
	 * @param mode sort mode.
	 * @return new sort for actors.
	 * @throws BPMException if factory not ready.
	 */
	public BPMActorSort createActorSort( BPMActorSortBy field, BPMSortMode mode )
		throws BPMException;

	/**
	 * Create a role filter
	 * @return new filter for roles.
	 * @throws BPMException if factory not ready.
	 */
	public BPMRoleFilter createRoleFilter()
		throws BPMException;

	/**
	 * Create a role sort.
	 * @param field field used to sort.
	 * @param mode sort mode.
	 * @return new sort for roles.
	 * @throws BPMException if factory not ready.
	 */
	public BPMRoleSort createRoleSort( BPMRoleSortBy field, BPMSortMode mode )
		throws BPMException;

	/**
	 * Create a domain filter.
	 * @return new filter for domains.
	 * @throws BPMException if factory not ready.
	 */
	public BPMDomainFilter createDomainFilter()
		throws BPMException;

	/**
	 * Create a domain sort.
	 * @param field field used to sort.
	 * @param mode sort mode.
	 * @return new sort for domains.
	 * @throws BPMException if factory not ready.
	 */
	public BPMDomainSort createDomainSort( BPMDomainSortBy field, BPMSortMode mode )
		throws BPMException;
	
	/**
	 * Create an event step item filter.
	 * @return new filter for event step items.
	 * @throws BPMException if factory not ready.
	 */
	public BPMEventFilter createEventFilter()
		throws BPMException;

	/**
	 * Create an event step item sort.
	 * @param field field used to sort.
	 * @param mode sort mode.
	 * @return new sort for event step items.
	 * @throws BPMException if factory not ready.
	 */
	public BPMEventSort createEventSort( BPMEventSortBy field, BPMSortMode mode )
		throws BPMException;
}
