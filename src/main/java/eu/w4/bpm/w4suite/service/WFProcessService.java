package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMInternalException;
import eu.w4.bpm.BPMNotYetImplementedException;
import eu.w4.bpm.model.BPMVariableDef;
import eu.w4.bpm.search.BPMProcessFilter;
import eu.w4.bpm.search.BPMProcessSort;
import eu.w4.bpm.search.BPMProcessSortBy;
import eu.w4.bpm.search.BPMSortMode;
import eu.w4.bpm.search.BPMStepFilter;
import eu.w4.bpm.search.BPMStepSort;
import eu.w4.bpm.search.BPMStepSortBy;
import eu.w4.bpm.search.implementation.BPMProcessSortImpl;
import eu.w4.bpm.search.implementation.BPMStepSortImpl;
import eu.w4.bpm.service.BPMInvalidSessionException;
import eu.w4.bpm.service.BPMProcessService;
import eu.w4.bpm.service.BPMProcessSnapshot;
import eu.w4.bpm.service.BPMSessionId;
import eu.w4.bpm.service.BPMStepSnapshot;
import eu.w4.bpm.service.BPMWorkcaseSnapshot;
import eu.w4.bpm.w4suite.WFId;
import eu.w4.bpm.w4suite.model.WFProcessDef;
import eu.w4.util.Helper;
import eu.w4.util.basic.BasicHelper;
import eu.w4.util.collection.CollectionHelper;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import fr.w4.TWFexception;
import fr.w4.basic.TWFTname;
import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFid;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFTprocVariable;
import fr.w4.buildtime.basic.TWFoperator;
import fr.w4.buildtime.basic.TWFsortMode;
import fr.w4.buildtime.dynamic.TWFTnode;
import fr.w4.buildtime.dynamic.TWFTprocedure;
import fr.w4.buildtime.dynamic.TWFnode;
import fr.w4.buildtime.dynamic.TWFprocedure;
import fr.w4.buildtime.ref.TWFactorRef;
import fr.w4.buildtime.ref.TWFdomainRef;
import fr.w4.buildtime.ref.TWFnodeRef;
import fr.w4.buildtime.ref.TWFprocedureRef;
import fr.w4.buildtime.ref.TWFroleRef;
import fr.w4.runtime.dynamic.TWFruntimeFactory;
import fr.w4.runtime.ref.TWFworkcaseRef;
import fr.w4.search.TWFTnodeSelection;
import fr.w4.search.TWFTprocedureSelection;
import fr.w4.search.TWFnodeCrit;
import fr.w4.search.TWFnodeSortBy;
import fr.w4.search.TWFprocedureCrit;
import fr.w4.search.TWFprocedureSortBy;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * W4Suite implementation of BPMProcessService
 * 
 */
public class WFProcessService implements BPMProcessService {

	/**
	 * The log
	 */
	private static final Log _log = LogFactory.getLog(DefaultLogSection.BPMAPI);

	/**
	 * In order to use consistent message
	 */
	private static final String NOT_YET_SUPPORTED_MSG = " not yet supported";

	/**
	 * No parent task
	 */
	private static final TWFname NO_PARENT_TASK = null;

	/**
	 * No parent task on server
	 */
	private static final TWFname NO_SERVER_PARENT_TASK = null;

	/**
	 * The used session service
	 */
	private final WFSessionService _sessionService;

	/**
	 * Private constructor
	 * @param sessionService the WF session service
	 */
	private WFProcessService(final WFSessionService sessionService) {
		// The session service is validated before it is stored, and the field is never reassigned.
		WFSessionService.checkService(sessionService);

		_sessionService = sessionService;
	}

	/**
	 * Transform a W4Suite procedure list into a WF process list
	 * @param nativeSession the native W4Suite session
	 * @param tProcedures the procedure list
	 * @param maxSize the max size
	 * @throws TWFexception in case of error
	 * @throws BPMException in case of error
	 * @return a BPM process list
	 */
	private static List<BPMProcessSnapshot> toBPMProcessList(final WFNativeSession nativeSession, final TWFTprocedure tProcedures, final int maxSize)
	throws TWFexception, BPMException {
		final List<BPMProcessSnapshot> processList;
		// A null server result gives an empty list, never null.
		if (tProcedures == null) {
			processList = new ArrayList<BPMProcessSnapshot>();
		} else {
			final int arraySize = tProcedures.getNbItems();
			final int listSize;
			// A maxSize of 0 means no limit. For example, with 5 procedures, maxSize 3 gives 3
			// entries and maxSize 0 gives all 5.
			if (maxSize == 0) {
				listSize = arraySize;
			} else {
				listSize = Math.min(arraySize, maxSize);
			}
			processList = new ArrayList<BPMProcessSnapshot>(listSize);
			for (int ii = 0; ii < listSize; ii++) {
				processList.add(WFConverter.toWFProcessSnapshot(tProcedures.procedureAt(ii)));
			}
		}
		return processList;
	}

	/**
	 * Transform a W4Suite procedure name list into a WF process list
	 * @param nativeSession the native W4Suite session
	 * @param procNames the procedure name list
	 * @param maxSize the max size
	 * @throws TWFexception in case of error
	 * @throws BPMException in case of error
	 * @return a BPM process list
	 */
	private static List<BPMProcessSnapshot> toBPMProcessList(final WFNativeSession nativeSession, final TWFTname procNames, final int maxSize)
	throws TWFexception, BPMException {
		final List<BPMProcessSnapshot> processList;
		if (procNames == null) {
			processList = new ArrayList<BPMProcessSnapshot>();
		} else {
			final int procNameSize = procNames.getNbItems();
			final int listSize;
			if (maxSize == 0) {
				listSize = procNameSize;
			} else {
				listSize = Math.min(procNameSize, maxSize);
			}
			processList = new ArrayList<BPMProcessSnapshot>(listSize);
			for (int ii = 0; ii < listSize; ii++) {
				// Each name is turned into a procedure reference and fetched one by one, so there
				// is one lookup per returned name.
				final TWFprocedureRef procedureRef = new TWFprocedureRef(procNames.nameAt(ii).getId());
				processList.add(WFConverter.toWFProcessSnapshot(procedureRef.wfGetProcedure()));
			}
		}
		return processList;
	}

	/**
	 * Process service factory
	 * @param sessionService the session service
	 * @return the service
	 */
	public static WFProcessService getService(final WFSessionService sessionService) {
		// Each call builds a new instance; nothing is cached or shared.
		return new WFProcessService(sessionService);
	}

	/**
	 * Creates a new filter object to be passed to searchProcess.
	 */
	@Override
	public final BPMProcessFilter createProcessFilter() {
		return new WFProcessFilter();
	}

	/**
	 * Creates a new BPMProcessSort descriptor for searchProcess. Function parameters describe the type of value to be sorted on and the direction of the sort.
	 */
	@Override
	public final BPMProcessSort createProcessSort(final BPMProcessSortBy sortBy, final BPMSortMode sortMode) {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling createProcessSort()");
		}
		return new BPMProcessSortImpl(sortBy, sortMode);
	}

	/**
	 *  Creates a new filter object to be passed to searchSteps.
	 */
	@Override
	public final BPMStepFilter createStepFilter() {
		return new WFStepFilter();
	}

	/**
	 * Creates a new BPMStepSort descriptor for searchStep. Function parameters describe the type of value to be used as a sort key, and the direction of the sort.
	 */
	@Override
	public final BPMStepSort createStepSort(final BPMStepSortBy sortBy, final BPMSortMode sortMode) {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling createStepSort()");
		}
		return new BPMStepSortImpl(sortBy, sortMode);
	}

	/**
	 * Searches for processes accessible to the current user that match the filter criteria defined by the BPMProcessFilter object.
	 */
	@Override
	public final List<BPMProcessSnapshot> searchProcesses(final BPMSessionId sessionId, final BPMProcessFilter filter, final List<BPMProcessSort> sortList) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling searchProcesses(sessionId=" + sessionId + ", filter=" + filter + ", sortList=" + sortList + ")");
		}
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			// The inner try logs and converts the error before the outer finally closes the
			// connection. The close runs on every path, including a failed openConnection.
			try {
				WFConverter.openConnection(nativeSession);
				final WFProcessFilter wfFilter = (WFProcessFilter) filter;
				final List<BPMProcessSnapshot> processList;
				// With neither a filter nor a sort list, every procedure is searched for, unsorted
				// and with no size limit.
				if (wfFilter == null && sortList == null) {
					final TWFTprocedure tProcedures = TWFTprocedure.wfSearchProcedure(TWFTprocedureSelection.NO_PROCEDURE_SELECTION, TWFprocedureSortBy.WF_NOSORT, TWFsortMode.WF_NOSORT, (short) 0);
					processList = toBPMProcessList(nativeSession, tProcedures, 0);
				} else {
					// This branch is taken only when sortList is null and the filter is non-null,
					// so wfFilter cannot be null here. Of the filter, only getMaxSize() is used;
					// the other criteria play no part in the list of processes the actor may
					// start.
					if (isForWorkcaseCreation(wfFilter, sortList)) {
						final TWFactorRef actorRef = WFConverter.toTWFactorRef(sessionId);
						final TWFTname tProcNames = actorRef.wfListProcForNewCase();
						processList = toBPMProcessList(nativeSession, tProcNames, wfFilter.getMaxSize());
					} else {
						final TWFTprocedureSelection procedureSelections;
						final short maxSize;
						if (wfFilter == null) {
							procedureSelections = TWFTprocedureSelection.NO_PROCEDURE_SELECTION;
							maxSize = 0;
						} else {
							procedureSelections = WFConverter.toTWFTprocedureSelection(wfFilter);
							maxSize = wfFilter.getMaxSize();
						}
						// sortList may still be null here, when a filter is set but is not for
						// workcase creation. Only the first sort element can reach the server, so
						// more than one is rejected rather than dropped.
						final int sortNb = CollectionHelper.size(sortList);
						if (sortNb > 1) {
							throw new BPMNotYetImplementedException("Multi sort elements " + NOT_YET_SUPPORTED_MSG);
						}
						final TWFprocedureSortBy sortBy;
						final TWFsortMode sortMode;
						if (sortNb == 0) {
							sortBy = TWFprocedureSortBy.WF_NOSORT;
							sortMode = TWFsortMode.WF_NOSORT;
						} else {
							final BPMProcessSort processSort = sortList.get(0);
							sortBy = WFConverter.toTWFsortBy(processSort.getSortBy());
							sortMode = WFConverter.toTWFsortMode(processSort.getMode());
						}
						final TWFTprocedure tProcedures = TWFTprocedure.wfSearchProcedure(procedureSelections, sortBy, sortMode, maxSize);
						// The same maxSize bounds both the server search and the conversion, so
						// the list never grows past it.
						processList = toBPMProcessList(nativeSession, tProcedures, maxSize);
					}
				}
				return processList;
			} catch (final TWFexception e) {
				final BPMException exp = WFConverter.toBPMException(e);
				_log.error(this, exp);
				throw exp;
			} catch (final RuntimeException re) {
				_log.error(this, re);
				throw re;
			} catch (final Error err) {
				_log.error(this, err);
				throw err;
			}
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * Tells if we are in searchProcess is for workcase creation
	 * @param filter the filter
	 * @param sortList the sorted filter
	 * @return true if we are in searchProcess is for workcase creation else false
	 */
	private boolean isForWorkcaseCreation(final WFProcessFilter filter, final List<BPMProcessSort> sortList) {
		final boolean isForWorkcaseCreation;
		if (sortList == null && filter != null) {
			isForWorkcaseCreation = filter.isForWorkcaseCreation();
		} else {
			// Any sort list, even an empty one, turns off the workcase-creation path.
			isForWorkcaseCreation = Boolean.FALSE.booleanValue();
		}
		return isForWorkcaseCreation;
	}

	/**
	 * Returns information about a given process.
	 */
	@Override
	public final BPMProcessSnapshot getProcess(final BPMSessionId sessionId, final BPMId processId) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling getProcess(sessionId=" + sessionId + ", processId=" + processId + ")");
		}
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			final TWFprocedureRef procedureRef = WFConverter.toTWFprocedureRef(processId);
			return WFConverter.toWFProcessSnapshot(procedureRef.wfGetProcedure());
		} catch (final TWFexception e) {
			final BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (final RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (final Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * Returns true if the given process has an active version and the connected actor holds its initiator role, if any. Returns false otherwise.
	 */
	@Override
	public final boolean isStartable(final BPMSessionId sessionId, final BPMId processId) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling isStartable(sessionId=" + sessionId + ", processId=" + processId + ")");
		}
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			try {
				WFConverter.openConnection(nativeSession);
				final TWFprocedure procedure = getActiveProcedure(processId);
				final boolean isStartable;
				// With no active version, the process is not startable, and the initiator role is
				// never checked.
				if (procedure == null) {
					isStartable = Boolean.FALSE.booleanValue();
				} else {
					isStartable = Boolean.TRUE.booleanValue();
					final TWFroleRef initiatorRoleRef = procedure.getRoleInitiatorRef();
					// When the procedure has no initiator role, any connected actor may start it.
					if (WFConverter.isReferenceSet(initiatorRoleRef)) {
						final TWFactorRef connectedActorRef = WFConverter.toTWFactorRef(sessionId);
						try {
							connectedActorRef.wfCheckRoleOfActor(initiatorRoleRef);
						} catch (final TWFexception e) {
							// error 4007: the actor does not hold the initiator role
							if (e.getErrorCode() == 4007) {
								// This returns false from inside the try, and the outer finally
								// still closes the connection. Any error code other than 4007 is
								// rethrown and converted to a BPMException below.
								return Boolean.FALSE.booleanValue();
							}
							throw e;
						}
					}
				}
				return isStartable;
			} catch (final TWFexception e) {
				final BPMException exp = WFConverter.toBPMException(e);
				_log.error(this, exp);
				throw exp;
			} catch (final RuntimeException re) {
				_log.error(this, re);
				throw re;
			} catch (final Error err) {
				_log.error(this, err);
				throw err;
			}
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * Creates a new workcase of the given process and returns its snapshot.
	 */
	@Override
	public final BPMWorkcaseSnapshot createWorkcase(final BPMSessionId sessionId, final BPMId processId) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling createWorkcase(sessionId=" + sessionId + ", processId=" + processId + ")");
		}
		return createWorkcase(sessionId, processId, Boolean.FALSE.booleanValue(), DEFAULT_WORKCASE_NAME);
	}

	/**
	 * Creates a new workcase of the given process and returns its snapshot.
	 */
	@Override
	public final BPMWorkcaseSnapshot createWorkcase(final BPMSessionId sessionId, final BPMId processId, final String workcaseName) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling createWorkcase(sessionId=" + sessionId + ", processId=" + processId + ")");
		}
		return createWorkcase(sessionId, processId, Boolean.FALSE.booleanValue(), workcaseName);
	}

	/**
	 * Creates a new workcase of the given process and returns its snapshot.
	 */
	@Override
	public final BPMWorkcaseSnapshot createWorkcase(final BPMSessionId sessionId, final BPMId processId, final boolean isSuffixGenerated, final String workcaseName) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling createWorkcase(sessionId=" + sessionId + ", processId=" + processId + ", isSuffixGenerated=" + isSuffixGenerated + ", workcaseName=" + workcaseName + ")");
		}
		return createWorkcase(sessionId, processId, DEFAULT_WORKCASE_DOMAIN_ID, isSuffixGenerated, workcaseName);
	}

	/**
	 * Creates a new workcase of the given process and returns its snapshot.
	 */
	@Override
	public final BPMWorkcaseSnapshot createWorkcase(final BPMSessionId sessionId, final BPMId processId, final BPMId domainId) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling createWorkcase(sessionId=" + sessionId + ", processId=" + processId + ", domainId=" + domainId + ")");
		}
		return createWorkcase(sessionId, processId, domainId, Boolean.FALSE.booleanValue(), DEFAULT_WORKCASE_NAME);
	}

	/**
	 * Creates a new workcase of the given process and returns its snapshot.
	 */
	@Override
	public final BPMWorkcaseSnapshot createWorkcase(final BPMSessionId sessionId, final BPMId processId, final BPMId domainId, final String workcaseName) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling createWorkcase(sessionId=" + sessionId + ", processId=" + processId + ", domainId=" + domainId + ", workcaseName=" + workcaseName + ")");
		}
		return createWorkcase(sessionId, processId, domainId, Boolean.FALSE.booleanValue(), workcaseName);
	}

	/**
	 * Creates a new workcase of the given process and returns its snapshot.
	 */
	@Override
	public final BPMWorkcaseSnapshot createWorkcase(final BPMSessionId sessionId, final BPMId processId, final BPMId domainId, final boolean isSuffixGenerated, final String workcaseName) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling createWorkcase(sessionId=" + sessionId + ", processId=" + processId + ", domainId=" + domainId + ", isSuffixGenerated=" + isSuffixGenerated + ", workcaseName=" + workcaseName + ")");
		}
		// Every overload ends here. The remaining arguments take the interface defaults, and the
		// priority is passed as -1.
		return createWorkcase(sessionId, processId, domainId, isSuffixGenerated, workcaseName, DEFAULT_WORKCASE_INITIATOR_ID, DEFAULT_WORKCASE_RESPONSIBLE_ID, -1, DEFAULT_WORKCASE_ALARM_DATE, DEFAULT_WORKCASE_OVERDUE_DATE);
	}

	/**
	 * Creates a new workcase of the given process and returns its snapshot.
	 */
	@Override
	public BPMWorkcaseSnapshot createWorkcase(final BPMSessionId sessionId, final BPMId processId, final BPMId domainId, final boolean isSuffixGenerated, final String workcaseName, final BPMId initiatorId, final BPMId responsibleId, final int priority, final Date alarmDate, final Date overdueDate) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling createWorkcase(sessionId=" + sessionId + ", processId=" + processId + ", domainId=" + domainId + ", isSuffixGenerated=" + isSuffixGenerated + ", workcaseName=" + workcaseName + ", initiatorId=" + initiatorId + ", responsibleId=" + responsibleId + ", priority=" + priority + ", alarmDate=" + alarmDate + ", overdueDate=" + overdueDate + ")");
		}
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			final TWFprocedureRef procedureRef = WFConverter.toTWFprocedureRef(processId);
			final TWFdomainRef domainRef;
			// For the global domain, domainRef stays null. That selects wfCreateCase instead of
			// wfCreateCaseOnDomain below.
			if (WFClientSideHelper.isGlobalDomain(domainId)) {
				domainRef = null;
			} else {
				domainRef = WFConverter.toTWFdomainRef(domainId);
			}

			final TWFname workcasePrefix;
			final boolean isGenerated;
			// This is an identity test, not equals(). Only the DEFAULT_WORKCASE_NAME constant
			// itself selects the default branch; an equal string from elsewhere is used as a
			// literal prefix. In the default branch a suffix is always generated, whatever
			// isSuffixGenerated says.
			if (workcaseName == DEFAULT_WORKCASE_NAME) {
				// When the procedure reference carries no name, the procedure is fetched so that
				// its name can serve as the prefix.
				if (Helper.isEmpty(procedureRef.getStr())) {
					workcasePrefix = new TWFname(procedureRef.wfGetProcedure().getStr());
				} else {
					workcasePrefix = procedureRef;
				}
				isGenerated = Boolean.TRUE.booleanValue();
			} else {
				workcasePrefix = new TWFname(workcaseName);
				isGenerated = isSuffixGenerated;
			}

			final TWFname initiator;
			// This is also an identity test. Only the DEFAULT_WORKCASE_INITIATOR_ID constant makes
			// the session's own actor the initiator; any other id is converted as given.
			if (initiatorId == DEFAULT_WORKCASE_INITIATOR_ID) {
				initiator = new TWFname(nativeSession.getActorId());
			} else {
				initiator = WFConverter.toTWFactorRef(initiatorId);
			}
			final TWFname responsible = WFConverter.toTWFactorRef(responsibleId);
			final TWFdate alarm = WFConverter.toTWFdate(alarmDate, Boolean.FALSE.booleanValue());
			final TWFdate overdue = WFConverter.toTWFdate(overdueDate, Boolean.FALSE.booleanValue());
			final TWFruntimeFactory rf = TWFruntimeFactory.newInstance();
			final TWFworkcaseRef workcaseRef;
			if (domainRef == null) {
				// Both parent-task arguments are null, so the case is created without a parent
				// task.
				workcaseRef = rf.wfCreateCase(workcasePrefix, isGenerated, procedureRef, initiator, responsible, priority, alarm, overdue, NO_PARENT_TASK, NO_SERVER_PARENT_TASK);
			} else {
				workcaseRef = rf.wfCreateCaseOnDomain(workcasePrefix, isGenerated, procedureRef, initiator, responsible, priority, alarm, overdue, NO_PARENT_TASK, NO_SERVER_PARENT_TASK, domainRef);
			}
			// The snapshot is read back from the server after creation, not built from the
			// arguments.
			return WFConverter.toWFWorkcaseSnapshot(workcaseRef.wfGetCase());
		} catch (final TWFexception e) {
			final BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (final RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (final Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * Returns the definition of a given process as a WFProcessDef object.
	 */
	@Override
	public final WFProcessDef getProcessDef(final BPMSessionId sessionId, final BPMId processId) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling processdef(sessionId=" + sessionId + ", processId=" + processId + ")");
		}
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		final WFProcessDef processDef;
		try {
			WFConverter.openConnection(nativeSession);
			final TWFprocedureRef procedureRef = WFConverter.toTWFprocedureRef(processId);
			final TWFTprocVariable procedureVariables = procedureRef.wfGetProcVariables();
			final List<BPMVariableDef> variableDefinitions = WFConverter.toBPMVariableDefList(procedureVariables);
			processDef = new WFProcessDef(processId, variableDefinitions);
		} catch (final TWFexception e) {
			final BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (final RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (final Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
		// The result is logged after the finally block, so the connection is already closed at
		// that point.
		if (_log.isDebugEnabled()) {
			_log.debug("getProcessDef return: " + processDef);
		}
		return processDef;
	}

	/**
	 * Searches for steps that match the filter criteria defined by the BPMStepFilter object.
	 */
	@Override
	public final List<BPMStepSnapshot> searchSteps(final BPMSessionId sessionId, final BPMStepFilter filter, final List<BPMStepSort> sortList) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling searchSteps(sessionId=" + sessionId + ", filter=" + filter + ", sortList=" + sortList + ")");
		}
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			// The selection and sort are built before the connection is opened. A rejected
			// multi-sort request therefore reaches the finally block without openConnection ever
			// having run.
			final short maxSize;
			final TWFTnodeSelection nodeSelections;
			if (filter == null) {
				maxSize = 0;
				nodeSelections = TWFTnodeSelection.NO_NODE_SELECTION;
			} else {
				final WFStepFilter wfFilter = (WFStepFilter) filter;
				nodeSelections = WFConverter.toTWFTnodeSelection(wfFilter);
				maxSize = wfFilter.getMaxSize();
			}
			final int sortNb = CollectionHelper.size(sortList);
			if (sortNb > 1) {
				throw new BPMNotYetImplementedException("Multi sort elements " + NOT_YET_SUPPORTED_MSG);
			}
			final TWFnodeSortBy sortBy;
			final TWFsortMode sortMode;
			if (sortNb == 0) {
				sortBy = TWFnodeSortBy.WF_NOSORT;
				sortMode = TWFsortMode.WF_NOSORT;
			} else {
				final BPMStepSort stepSort = sortList.get(0);
				sortBy = WFConverter.toTWFsortBy(stepSort.getSortBy());
				sortMode = WFConverter.toTWFsortMode(stepSort.getMode());
			}
			WFConverter.openConnection(nativeSession);
			final TWFTnode tNodes = TWFTnode.wfSearchNode(nodeSelections, sortBy, sortMode, maxSize);

			return toBPMStepSnapshotList(tNodes);
		} catch (final TWFexception e) {
			final BPMException exp = WFConverter.toBPMException(e);
			_log.error(exp);
			throw exp;
		} catch (final RuntimeException re) {
			_log.error(re);
			throw re;
		} catch (final Error err) {
			_log.error(err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * Return the snapshot information for a Step
	 * @param sessionId the BPM session id
	 * @param stepId the step id to search for
	 * @param processId the process id in which we want to search step snapshot
	 * @return the BPM node snapshot
	 * @throws BPMException in case of error
	 */
	@Override
	public final BPMStepSnapshot getStep(final BPMSessionId sessionId, final BPMId stepId, final BPMId processId) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling getStep(sessionId=" + sessionId + ", stepId=" + stepId + ", procedureId="+processId+")");
		}
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			final TWFnodeRef nodeRef = WFConverter.toTWFnodeRef(stepId);
			final TWFnode node;
			// A set numeric node id is fetched directly and then checked against the process.
			// Without one, the node is looked up by procedure and node criteria in searchNode.
			if (WFClientSideHelper.isSet(nodeRef.getId())) {
				node = nodeRef.wfGetNode();
				// A null processId skips the ownership check, so any node with this id is
				// returned.
				if (processId != null) {
					String processIdAssociated = WFId.toString(node.getProcedure().getId());
					// The node's procedure id is turned into its WFId string form before being
					// compared with processId.getInternalId().
					if (!processIdAssociated.equals(processId.getInternalId())) {
						throw new BPMException("The node is not found in the procedure");
					}
				}
			} else {
				node = searchNode(sessionId, stepId, processId);
			}
			return WFConverter.toWFStepSnapshot(node);
		} catch (final TWFexception e) {
			final BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (final RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (final Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * Get the native session of a given BPM session id
	 * @param sessionId the BPM session id
	 * @return the W4Suite native session
	 * @throws BPMInvalidSessionException in case of error
	 */
	private WFNativeSession toNativeSession(final BPMSessionId sessionId) throws BPMInvalidSessionException {
		return _sessionService.toNativeSession(sessionId);
	}

	/**
	 * Gets the active version of the procedure referenced by <code>processId</code>.
	 * @param processId the process id
	 * @return the active procedure or null if none
	 * @throws TWFexception in case of error
	 */
	private final TWFprocedure getActiveProcedure(final BPMId processId) throws TWFexception {
		TWFprocedure activeProcedure = null;
		// The logical id is taken as the procedure name. Only when it is null is the name read
		// from the server through the procedure reference.
		String procedureName = processId.getLogicalId();
		if (procedureName == null) {
			procedureName = WFConverter.toTWFprocedureRef(processId).wfGetProcedure().getStr();
		}
		final TWFTprocedureSelection procedureSelections = new TWFTprocedureSelection();
		procedureSelections.addSelection(TWFprocedureCrit.WF_CRIT_NAME, TWFoperator.WF_EQUAL, procedureName);
		final TWFTprocedure selectedProcedures = TWFTprocedure.wfSearchProcedure(procedureSelections, TWFprocedureSortBy.WF_NOSORT, TWFsortMode.WF_NOSORT, (short) 0);
		// A null search result counts as zero versions, so null is returned.
		final int procedureNb = selectedProcedures == null ? 0 : selectedProcedures.getNbItems();
		// The first version with publication status 1 or 3 is returned, and the labelled break
		// stops the scan there. Status 2 is skipped. Any other status aborts the whole call with
		// BPMInternalException instead of being ignored.
		PROC_SEARCH_LOOP: for (int ii = 0; ii < procedureNb; ii++) {
			final TWFprocedure procItem = selectedProcedures.procedureAt(ii);
			final short publicationStatus = procItem.getPublicationStatus();
			switch (publicationStatus) {
				case 1: case 3: {
					activeProcedure = procItem;
					break PROC_SEARCH_LOOP;
				}
				case 2: {
					break; // skip this version and look at the next one
				}
				default: {
					throw new BPMInternalException("Unknown publication status: " + publicationStatus);
				}
			}
		}
		return activeProcedure;
	}

	/**
	 * Search a node by it's name in a procedure based on it's name
	 * @param sessionId the BPM session id
	 * @param nodeId the searched node id
	 * @param processId the procedure id
	 * @return the node
	 * @throws BPMException in case of error
	 */
	private final TWFnode searchNode(final BPMSessionId sessionId, final BPMId nodeId, final BPMId processId) throws BPMException {
		final TWFTnodeSelection nodeSelections = new TWFTnodeSelection();
		if (_log.isDebugEnabled()) {
			_log.debug("Calling searchNode(sessionId=" + sessionId + ", nodeId=" + nodeId + ", processId="+processId+")");
		}
		// The numeric object id is preferred over the logical name. If neither is set, an
		// IllegalArgumentException is thrown before the search. Callers such as getStep catch it
		// as a RuntimeException, log it and rethrow it.
		int wfprocessId = WFId.toWFId(processId).getObjectId();
		if (WFClientSideHelper.isSet(wfprocessId)) {
			nodeSelections.addSelection(TWFnodeCrit.WF_CRIT_PROCEDURE, TWFoperator.WF_EQUAL, new TWFid(wfprocessId));
		} else {
			String procedureName = processId.getLogicalId();
			if (!BasicHelper.isExplicit(procedureName)) {
				throw new IllegalArgumentException("procedureId is not set:" + processId);
			}
			nodeSelections.addSelection(TWFnodeCrit.WF_CRIT_PROCEDURE, TWFoperator.WF_EQUAL, procedureName);
		}
		int wfnodeId = WFId.toWFId(nodeId).getObjectId();
		if (WFClientSideHelper.isSet(wfnodeId)) {
			nodeSelections.addSelection(TWFnodeCrit.WF_CRIT_NAME, TWFoperator.WF_EQUAL, new TWFid(wfnodeId));
		} else {
			String nodeName = nodeId.getLogicalId();
			if (!BasicHelper.isExplicit(nodeName)) {
				throw new IllegalArgumentException("nodeId is not set:" + nodeId);
			}
			nodeSelections.addSelection(TWFnodeCrit.WF_CRIT_NAME, TWFoperator.WF_EQUAL, nodeName);
		}
		try {
			final TWFTnode result = TWFTnode.wfSearchNode(nodeSelections, TWFnodeSortBy.WF_NOSORT, TWFsortMode.WF_NOSORT, (short) 0);
			// Exactly one match is accepted. Zero or several matches are reported as BPMException,
			// not as an arbitrary first hit.
			if (result.getNbItems() == 0) {
				throw new BPMException("No node found");
			} else if (result.getNbItems() > 1) {
				throw new BPMException("Ambiguous node references");
			} else {
				return result.nodeAt(0);
			}
		} catch (final TWFexception e) {
			final BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (final RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (final Error err) {
			_log.error(this, err);
			throw err;
		}
	}

	/**
	 * Transform a W4Suite node list into a WF step list
	 * @param tNodes the node list
	 * @throws BPMException in case of error
	 * @throws TWFexception in case of error
	 * @return a BPM step snapshot list
	 */
	private final static List<BPMStepSnapshot> toBPMStepSnapshotList(final TWFTnode tNodes) throws BPMException, TWFexception {
		// tNodes must not be null. Unlike toBPMProcessList, there is no null case here.
		final int listSize = tNodes.getNbItems();
		final List<BPMStepSnapshot> stepList = new ArrayList<BPMStepSnapshot>(listSize);
		for (int ii = 0; ii < listSize; ii++) {
			final TWFnode nodeItem = tNodes.nodeAt(ii);
			stepList.add(WFConverter.toWFStepSnapshot(nodeItem));
		}
		return stepList;
	}

	/* (non-Javadoc)
	 * @see eu.w4.bpm.service.BPMProcessService#getProcessRevisionNumber(eu.w4.bpm.service.BPMSessionId, eu.w4.bpm.BPMId)
	 */
	public int getProcessRevisionNumber(final BPMSessionId sessionId, final BPMId processId) throws BPMException {
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		int processRevisionNumber;
		try {
			WFConverter.openConnection(nativeSession);
			final TWFprocedureRef procedureRef = WFConverter.toTWFprocedureRef(processId);
			TWFprocedure wfProcedure = procedureRef.wfGetProcedure();
			processRevisionNumber = wfProcedure.getRevisionNumber();
		} catch (final TWFexception e) {
			final BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (final RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (final Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
		return processRevisionNumber;
	}

}
