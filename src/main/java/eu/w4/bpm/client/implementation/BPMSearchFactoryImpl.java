/*
 * Hands out the filter, sort, attachment and task-grouping objects used to build searches, and
 * delegates each request to the matching sub-service of a single BPMService. Processes and steps
 * go to the process service; actors, events, tasks, workcases, roles and domains each go to their
 * own service. The factory keeps only the service reference and caches nothing, so each call
 * fetches the sub-service again and returns whatever that sub-service creates. Instances come only
 * from the static getSearchFactory method because the constructor is private, and any BPMException
 * raised while getting a sub-service or creating an object is passed on unchanged.
 */
package eu.w4.bpm.client.implementation;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.dataset.TaskFieldDescriptor;
import eu.w4.bpm.search.BPMActorFilter;
import eu.w4.bpm.search.BPMActorSort;
import eu.w4.bpm.search.BPMActorSortBy;
import eu.w4.bpm.search.BPMDomainFilter;
import eu.w4.bpm.search.BPMDomainSort;
import eu.w4.bpm.search.BPMDomainSortBy;
import eu.w4.bpm.search.BPMEventFilter;
import eu.w4.bpm.search.BPMEventSort;
import eu.w4.bpm.search.BPMEventSortBy;
import eu.w4.bpm.search.BPMProcessFilter;
import eu.w4.bpm.search.BPMProcessSort;
import eu.w4.bpm.search.BPMProcessSortBy;
import eu.w4.bpm.search.BPMRoleFilter;
import eu.w4.bpm.search.BPMRoleSort;
import eu.w4.bpm.search.BPMRoleSortBy;
import eu.w4.bpm.search.BPMSearchFactory;
import eu.w4.bpm.search.BPMSortMode;
import eu.w4.bpm.search.BPMStepFilter;
import eu.w4.bpm.search.BPMStepSort;
import eu.w4.bpm.search.BPMStepSortBy;
import eu.w4.bpm.search.BPMTaskAttachment;
import eu.w4.bpm.search.BPMTaskFilter;
import eu.w4.bpm.search.BPMTaskGroupField;
import eu.w4.bpm.search.BPMTaskSort;
import eu.w4.bpm.search.BPMTaskSortBy;
import eu.w4.bpm.search.BPMWorkcaseAttachment;
import eu.w4.bpm.search.BPMWorkcaseFilter;
import eu.w4.bpm.search.BPMWorkcaseSort;
import eu.w4.bpm.search.BPMWorkcaseSortBy;
import eu.w4.bpm.service.BPMService;
import eu.w4.common.dataset.FieldDescriptorFactory;

/**
 * Implementation of {@link BPMSearchFactory}.
 * 
 * @see BPMService
 */
public final class BPMSearchFactoryImpl implements BPMSearchFactory {

	/**
	 * Returns a new BPMSearchFactory.
	 * 
	 * @param bpmService
	 *            the service.
	 * @return the search factory.
	 */
	public static BPMSearchFactory getSearchFactory(BPMService bpmService) {
		// Each call wraps the given service in a new factory, so two factories for the same
		// service behave identically.
		return new BPMSearchFactoryImpl(bpmService);
	}

	/** The current service. */
	private final BPMService _bpmService;

	/**
	 * Creates a new BPMSearchFactory.
	 * 
	 * @param bpmService
	 *            the service.
	 */
	private BPMSearchFactoryImpl(BPMService bpmService) {
		// The service is stored as given with no null check, so a null service fails only later,
		// when a create method calls through it.
		_bpmService = bpmService;
	}

	public BPMProcessFilter createProcessFilter() throws BPMException {
		return _bpmService.getProcessService().createProcessFilter();
	}

	public BPMProcessSort createProcessSort(BPMProcessSortBy sortBy, BPMSortMode sortMode) throws BPMException {
		return _bpmService.getProcessService().createProcessSort(sortBy, sortMode);
	}

	/**
	 * Step filters and step sorts come from the process service, not from a separate step service.
	 */
	public BPMStepFilter createStepFilter() throws BPMException {
		return _bpmService.getProcessService().createStepFilter();
	}

	public BPMStepSort createStepSort(BPMStepSortBy sortBy, BPMSortMode sortMode) throws BPMException {
		return _bpmService.getProcessService().createStepSort(sortBy, sortMode);
	}

	public BPMActorFilter createActorFilter() throws BPMException {
		return _bpmService.getActorService().createActorFilter();
	}

	public BPMActorSort createActorSort(BPMActorSortBy sortBy, BPMSortMode sortMode) throws BPMException {
		return _bpmService.getActorService().createActorSort(sortBy, sortMode);
	}

	public BPMEventFilter createEventFilter() throws BPMException {
		return _bpmService.getEventService().createEventFilter();
	}

	public BPMEventSort createEventSort(BPMEventSortBy sortBy, BPMSortMode sortMode) throws BPMException {
		return _bpmService.getEventService().createEventSort(sortBy, sortMode);
	}

	public BPMTaskFilter createTaskFilter() throws BPMException {
		return _bpmService.getTaskService().createTaskFilter();
	}

	public BPMTaskAttachment createTaskAttachment() throws BPMException {
		return _bpmService.getTaskService().createTaskAttachment();
	}

	public BPMTaskSort createTaskSort(BPMTaskSortBy sortBy, BPMSortMode sortMode) throws BPMException {
		return _bpmService.getTaskService().createTaskSort(sortBy, sortMode);
	}

	public BPMTaskSort createTaskSort(BPMTaskSortBy sortBy, BPMSortMode sortMode, String sortElement)
			throws BPMException {
		// The extra sortElement is forwarded as is. The two-argument overload above calls the
		// service's overload that takes no element.
		return _bpmService.getTaskService().createTaskSort(sortBy, sortMode, sortElement);
	}

	public BPMTaskGroupField createTaskGroupField(TaskFieldDescriptor taskField, BPMSortMode sortMode, int sortIndex,
			boolean isSelected) throws BPMException {
		// The sort mode, sort index and selection flag are passed through unchanged, so this
		// method adds no ordering or range checks on sortIndex.
		return _bpmService.getTaskService().createTaskGroupField(taskField, sortMode, sortIndex, isSelected);
	}

	public FieldDescriptorFactory<TaskFieldDescriptor> getTaskFieldDescriptorFactory() throws BPMException {
		// This returns the task service's descriptor factory, which makes the TaskFieldDescriptor
		// values that createTaskGroupField expects.
		return _bpmService.getTaskService().getTaskFieldDescriptorFactory();
	}

	public BPMWorkcaseFilter createWorkcaseFilter() throws BPMException {
		return _bpmService.getWorkcaseService().createWorkcaseFilter();
	}

	public BPMWorkcaseAttachment createWorkcaseAttachment() throws BPMException {
		return _bpmService.getWorkcaseService().createWorkcaseAttachment();
	}

	public BPMWorkcaseSort createWorkcaseSort(BPMWorkcaseSortBy sortBy, BPMSortMode sortMode) throws BPMException {
		return _bpmService.getWorkcaseService().createWorkcaseSort(sortBy, sortMode);
	}

	public BPMWorkcaseSort createWorkcaseSort(BPMWorkcaseSortBy sortBy, BPMSortMode sortMode, String sortElement)
			throws BPMException {
		// This mirrors the task sort overload: sortElement is passed through to the workcase
		// service unchanged.
		return _bpmService.getWorkcaseService().createWorkcaseSort(sortBy, sortMode, sortElement);
	}

	public BPMRoleFilter createRoleFilter() throws BPMException {
		return _bpmService.getRoleService().createRoleFilter();
	}

	public BPMRoleSort createRoleSort(BPMRoleSortBy sortBy, BPMSortMode sortMode) throws BPMException {
		// Role sorts come from the role service, paired with the role filter above.
		return _bpmService.getRoleService().createRoleSort(sortBy, sortMode);
	}

	public BPMDomainFilter createDomainFilter() throws BPMException {
		return _bpmService.getDomainService().createDomainFilter();
	}

	public BPMDomainSort createDomainSort(BPMDomainSortBy sortBy, BPMSortMode sortMode) throws BPMException {
		// Domain filters and domain sorts both go through the domain service, the last sub-service
		// this factory uses.
		return _bpmService.getDomainService().createDomainSort(sortBy, sortMode);
	}
}
