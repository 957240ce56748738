/*
 * Bridges a BPM task API onto a native workflow engine's task calls. Nearly every operation
 * follows the same sequence: resolve the session id to a native session, open a connection, and
 * convert BPM ids, variable maps and out values into native references and raw variables. It then
 * calls the native task operation, converts the result back into snapshots, states, metrics or
 * variable maps, turns native exceptions into BPMException, and closes the connection in a finally
 * block. Task searches go either to a SQL task search or to the native plain or full task search;
 * for the native full search, a where clause is built from nested OR filters. The only state
 * shared between calls is the session service, a configuration flag read once, and a field
 * descriptor factory.
 */
package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMInternalException;
import eu.w4.bpm.BPMNotYetImplementedException;
import eu.w4.bpm.BPMState;
import eu.w4.bpm.BPMVariable;
import eu.w4.bpm.BPMVariableMap;
import eu.w4.bpm.BPMVariables;
import eu.w4.bpm.dataset.TaskFieldDescriptor;
import eu.w4.bpm.dataset.implementation.FieldDescriptorFactoryImpl;
import eu.w4.bpm.search.BPMSortMode;
import eu.w4.bpm.search.BPMTaskAttachment;
import eu.w4.bpm.search.BPMTaskFilter;
import eu.w4.bpm.search.BPMTaskGroupField;
import eu.w4.bpm.search.BPMTaskSort;
import eu.w4.bpm.search.BPMTaskSortBy;
import eu.w4.bpm.search.implementation.BPMTaskGroupFieldImpl;
import eu.w4.bpm.search.implementation.BPMTaskSortImpl;
import eu.w4.bpm.service.BPMInvalidSessionException;
import eu.w4.bpm.service.BPMSessionId;
import eu.w4.bpm.service.BPMTaskService;
import eu.w4.bpm.service.BPMTaskSnapshot;
import eu.w4.bpm.w4suite.configuration.WFServerConfigurationKey;
import eu.w4.common.dataset.DataTable;
import eu.w4.common.dataset.FieldDescriptorFactory;
import eu.w4.common.internal.ConfigurationHelper;
import eu.w4.util.collection.CollectionHelper;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import fr.w4.TWFexception;
import fr.w4.basic.TWFTname;
import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFname;
import fr.w4.basic.TWFvector;
import fr.w4.buildtime.basic.TWFTactivityVariable;
import fr.w4.buildtime.basic.TWFTprocVariable;
import fr.w4.buildtime.basic.TWFdata;
import fr.w4.buildtime.basic.TWFsortMode;
import fr.w4.buildtime.ref.TWFactivityRef;
import fr.w4.buildtime.ref.TWFdomainRef;
import fr.w4.buildtime.ref.TWFprocedureRef;
import fr.w4.runtime.dynamic.TWFTfullTask;
import fr.w4.runtime.dynamic.TWFTrawVariable;
import fr.w4.runtime.dynamic.TWFTtask;
import fr.w4.runtime.dynamic.TWFfullTask;
import fr.w4.runtime.dynamic.TWFrawVariable;
import fr.w4.runtime.dynamic.TWFruntimeFactory;
import fr.w4.runtime.dynamic.TWFtask;
import fr.w4.runtime.dynamic.TWFtaskMetrics;
import fr.w4.runtime.ref.TWFTtaskRef;
import fr.w4.runtime.ref.TWFeventRef;
import fr.w4.runtime.ref.TWFfullTaskRef;
import fr.w4.runtime.ref.TWFtaskRef;
import fr.w4.search.TWFTfullTaskFieldName;
import fr.w4.search.TWFTfullTaskSort;
import fr.w4.search.TWFTtaskSelection;
import fr.w4.search.TWFtaskSortBy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements BPMTaskService on top of one WFSessionService. No per-call data is kept in fields.
 * Every method that talks to the engine brackets its native calls with openConnection and
 * closeConnection on the native session that it resolves from the given session id.
 */
public class WFTaskService implements BPMTaskService {

	public static final String ERROR_EVENT_NAME_PREFIX = "ErrorOnTask";

	public static final String ERROR_EVENT_TOPIC_PREFIX = "Error thrown by task #";

	public static final String ERROR_EVENT_TOPIC_INFIX = ". Cause: ";

	/**
	 * Value passed as the isDelegatedToAnActor or isReassignedToAnActor flag. False selects the
	 * role branch, which converts the id with toTWFroleRef and does not run the actor null check.
	 */
	private static final boolean DELEGATION_TO_A_ROLE = false;

	/**
	 * True selects the actor branch. That branch first calls checkActorIdIsNotNull and then
	 * converts the id with toTWFactorRef.
	 */
	private static final boolean DELEGATION_TO_AN_ACTOR = true;

	private static final Log _log = LogFactory.getLog(DefaultLogSection.BPMAPI);

	private final WFSessionService _sessionService;

	/**
	 * Read once in the constructor from the session service parameters. When true, addTaskHints
	 * adds hints to the task selection that the native full task search receives. The plain task
	 * search and the SQL search never see these hints.
	 */
	private final boolean _shouldTemporaryTablesBeUsed;

	/**
	 * Built once per service instance and returned as is by getTaskFieldDescriptorFactory. It is
	 * not used by any search in this class.
	 */
	private final FieldDescriptorFactory<TaskFieldDescriptor> _taskFieldDescriptorFactory = FieldDescriptorFactoryImpl
		.getFieldDescriptorFactory(TaskFieldDescriptor.class);

	/**
	 * Validates the session service before storing it, then reads the temporary-table hint from
	 * that service's parameters. Instances can only be created through getService.
	 */
	private WFTaskService(WFSessionService sessionService) {
		WFSessionService.checkService(sessionService);
		_sessionService = sessionService;
		_shouldTemporaryTablesBeUsed = ConfigurationHelper.getConfigurationBooleanValue(sessionService
				.getParameters(), WFServerConfigurationKey.W4_SUITE_DB_HINT_USE_TEMPORARY_TABLES);
	}

	/**
	 * Creates a new instance on every call; nothing is cached. Two calls with the same session
	 * service give two services that share that session service.
	 */
	public static WFTaskService getService(WFSessionService sessionService) {
		return new WFTaskService(sessionService);
	}

	/**
	 * Converts a native task array into snapshots, keeping the same order. Task variables,
	 * workcase variables and metrics can only be read from TWFfullTask items. If any of them is
	 * requested for a plain array, BPMInternalException is thrown before any item is converted.
	 * Variable definitions are fetched once per activity or process id and reused for later tasks
	 * with the same id.
	 */
	static final List<BPMTaskSnapshot> toBPMTaskSnapshotList(WFSessionService sessionService,
			TWFTtask tTasks, boolean isTaskVariableAttachmentRequested,
			boolean isWorkcaseVariableAttachmentRequested, boolean isMetricsAttachmentRequested,
			boolean isActorAttachmentRequested) throws BPMException, TWFexception {
		// The item count sets the list capacity, and the loop runs exactly that many times. An
		// empty array gives an empty list.
		int listSize = tTasks.getNbItems();
		List<BPMTaskSnapshot> taskList = new ArrayList<BPMTaskSnapshot>(listSize);
		// The cast to Object lets both the instanceof test and the later cast compile, whatever
		// the static relation between the two native array types. The test decides at runtime
		// which accessor (fullTaskAt or taskAt) reads each item.
		final boolean isAFullTaskArray = (Object) tTasks instanceof TWFTfullTask;
		TWFTfullTask tFullTasks;
		if (isAFullTaskArray) {
			tFullTasks = (TWFTfullTask) (Object) tTasks;
		} else {
			if (isTaskVariableAttachmentRequested || isWorkcaseVariableAttachmentRequested
					|| isMetricsAttachmentRequested) {
				throw new BPMInternalException(
						"Variable attachment is requested, but the array of tasks is not an array of full tasks: "
								+ tTasks);
			}
			// Stays null here. The loop reads tFullTasks only when isAFullTaskArray is true.
			tFullTasks = null;
		}
		// A small cache for variable defs of activities and processes:
		Map<Integer, TWFTactivityVariable> activityVariableDefinitionsCache = new HashMap<Integer, TWFTactivityVariable>();
		// Keyed by process id, following the same pattern as the activity cache. Both maps are
		// local to one call, so definitions are never reused between calls and always reflect the
		// engine at the time of that call.
		Map<Integer, TWFTprocVariable> processVariableDefinitionsCache = new HashMap<Integer, TWFTprocVariable>();
		for (int ii = 0; ii < listSize; ii++) {
			TWFfullTask fullTaskItem;
			TWFtask taskItem;
			// For a full array, the same element serves as both fullTaskItem and taskItem.
			// Otherwise fullTaskItem stays null and is never dereferenced, because all three
			// attachment flags were checked to be false above.
			if (isAFullTaskArray) {
				fullTaskItem = tFullTasks.fullTaskAt(ii);
				taskItem = fullTaskItem;
			} else {
				fullTaskItem = null;
				taskItem = tTasks.taskAt(ii);
			}
			BPMVariableMap taskVariables;
			TWFactivityRef activityRef;
			int activityId;
			if (isTaskVariableAttachmentRequested) {
				// Sub-process tasks get a new empty map instead of converted variables, so no
				// activity definition lookup happens for them.
				if (fullTaskItem.getType() != WFConverter.SUB_PROCESS_TYPE) {
					// Definitions are keyed by the activity sub-procedure id. For example, three
					// tasks of activity 12 cause one wfGetActVariables call followed by two cache
					// hits.
					activityRef = new TWFactivityRef(fullTaskItem.getActivitySubProcedure());
					activityId = activityRef.getId();
					TWFTactivityVariable activityVariableDefinitions = activityVariableDefinitionsCache
						.get(activityId);
					if (activityVariableDefinitions == null) {
						activityVariableDefinitions = activityRef.wfGetActVariables();
						activityVariableDefinitionsCache.put(activityId,
							activityVariableDefinitions);
					}
					taskVariables = WFConverter.toBPMVariableMap(sessionService, fullTaskItem
						.getTaskVariables(), activityVariableDefinitions);
				} else {
					taskVariables = BPMVariables.createVariableMap();
				}
			} else {
				// NO_TASK_VARIABLE marks that task variables were not requested. It is different
				// from the empty map used for sub-process tasks.
				taskVariables = WFConstants.NO_TASK_VARIABLE;
			}
			BPMVariableMap workcaseVariables;
			TWFprocedureRef procedureRef;
			int processId;
			if (isWorkcaseVariableAttachmentRequested) {
				// Process definitions come from the task's procedure reference and are cached by
				// procedure id, the same way activity definitions are.
				procedureRef = fullTaskItem.getProcedureRef();
				processId = procedureRef.getId();
				TWFTprocVariable processVariableDefinitions = processVariableDefinitionsCache
					.get(processId);
				if (processVariableDefinitions == null) {
					processVariableDefinitions = procedureRef.wfGetProcVariables();
					processVariableDefinitionsCache.put(processId, processVariableDefinitions);
				}
				// Workcase variables are typed with the definitions of the process the task
				// belongs to.
				workcaseVariables = WFConverter.toBPMVariableMap(sessionService, fullTaskItem
					.getCaseVariables(), processVariableDefinitions);
			} else {
				workcaseVariables = WFConstants.NO_WORKCASE_VARIABLE;
			}
			WFTaskMetrics taskMetrics;
			if (isMetricsAttachmentRequested) {
				// Metrics are read from the full task item itself, so no extra native call is made
				// per task.
				taskMetrics = WFConverter.toWFTaskMetrics(fullTaskItem.getTaskMetrics());
			} else {
				taskMetrics = WFConstants.NO_TASK_METRICS;
			}
			// The snapshot is built from taskItem, so plain arrays still work. The actor flag is
			// passed through even for plain arrays, because it is not part of the full-array check
			// above.
			taskList.add(WFConverter.toWFTaskSnapshot(taskItem, isTaskVariableAttachmentRequested,
				taskVariables, isWorkcaseVariableAttachmentRequested, workcaseVariables,
				taskMetrics, isActorAttachmentRequested));
		}
		return taskList;
	}

	/**
	 * Single-task version of the list conversion. The caller passes in variable definitions it has
	 * already fetched, so no cache is involved. The same rule applies: variables or metrics can
	 * only be attached to a full task, and requesting them for a plain task throws
	 * BPMInternalException.
	 */
	private final WFTaskSnapshot toBPMTaskSnapshot(TWFtask task,
			boolean isTaskVariableAttachmentRequested,
			TWFTactivityVariable activityVariableDefinitions,
			boolean isWorkcaseVariableAttachmentRequested,
			TWFTprocVariable processVariableDefinitions, boolean isMetricsAttachmentRequested,
			boolean isActorAttachmentRequested) throws BPMException, TWFexception {
		final boolean isAFullTaskArray = task instanceof TWFfullTask;
		TWFfullTask fullTask;
		if (isAFullTaskArray) {
			fullTask = (TWFfullTask) task;
		} else {
			if (isTaskVariableAttachmentRequested || isWorkcaseVariableAttachmentRequested
					|| isMetricsAttachmentRequested) {
				throw new BPMInternalException(
						"Variable attachment is requested, but the task is not a full task: "
								+ task);
			}
			fullTask = null;
		}
		BPMVariableMap taskVariables;
		if (isTaskVariableAttachmentRequested) {
			// Sub-process tasks get an empty variable map, matching the list conversion.
			// activityVariableDefinitions is read only on the non-sub-process branch.
			if (fullTask.getType() != WFConverter.SUB_PROCESS_TYPE) {
				taskVariables = WFConverter.toBPMVariableMap(_sessionService, fullTask
					.getTaskVariables(), activityVariableDefinitions);
			} else {
				taskVariables = BPMVariables.createVariableMap();
			}
		} else {
			taskVariables = WFConstants.NO_TASK_VARIABLE;
		}
		BPMVariableMap workcaseVariables;
		if (isWorkcaseVariableAttachmentRequested) {
			// processVariableDefinitions is expected to be non-null whenever workcase variables
			// are requested. getTask fetches it under that same flag.
			workcaseVariables = WFConverter.toBPMVariableMap(_sessionService, fullTask
				.getCaseVariables(), processVariableDefinitions);
		} else {
			workcaseVariables = WFConstants.NO_WORKCASE_VARIABLE;
		}
		WFTaskMetrics taskMetrics;
		if (isMetricsAttachmentRequested) {
			taskMetrics = WFConverter.toWFTaskMetrics(fullTask.getTaskMetrics());
		} else {
			taskMetrics = WFConstants.NO_TASK_METRICS;
		}
		// fullTask is passed, not task. In the only caller, getTask, the argument is always the
		// TWFfullTask returned by wfGetFullTask.
		return WFConverter.toWFTaskSnapshot(fullTask, isTaskVariableAttachmentRequested,
			taskVariables, isWorkcaseVariableAttachmentRequested, workcaseVariables, taskMetrics,
			isActorAttachmentRequested);
	}

	/**
	 * Conversion with every attachment turned off. It is used for the arrays returned by submit,
	 * delegate and reassign, so those snapshots carry neither variables, metrics nor actor
	 * attachment.
	 */
	static final List<BPMTaskSnapshot> toBPMTaskSnapshotList(WFSessionService sessionService,
			TWFTtask tTasks) throws BPMException, TWFexception {
		return toBPMTaskSnapshotList(sessionService, tTasks, false, false, false, false);
	}

	/**
	 * Delegates with NO_FILTER, which the three-argument getTask treats as the shortcut that reads
	 * a plain task without any attachment.
	 */
	@Override
	public final BPMTaskSnapshot getTask(BPMSessionId sessionId, BPMId taskId) throws BPMException {
		// Perform business operation:
		if (_log.isDebugEnabled()) {
			_log.debug("Calling getTask(sessionId=" + sessionId + ", taskId=" + taskId + ")");
		}
		return getTask(sessionId, taskId, BPMTaskFilter.NO_FILTER);
	}

	@Override
	public final BPMTaskSnapshot getTask(BPMSessionId sessionId, BPMId taskId,
			BPMTaskAttachment taskAttachment) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling getTask(sessionId=" + sessionId + ", taskId=" + taskId
					+ ", taskAttachment=" + taskAttachment + ")");
		}
		// Resolved before the try, so an invalid session throws BPMInvalidSessionException without
		// closeConnection being called. The same ordering is repeated in every method below.
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			// The connection is opened inside the try. Any failure from here on still reaches
			// closeConnection in the finally block.
			WFConverter.openConnection(nativeSession);
			WFTaskSnapshot taskSnapshot;
			// Compared by reference with the NO_FILTER constant. Any other attachment object must
			// be a WFTaskFilter, because the cast below throws ClassCastException otherwise; that
			// exception is logged and rethrown by the RuntimeException handler.
			if (taskAttachment == BPMTaskFilter.NO_FILTER) {
				TWFtaskRef taskRef = WFConverter.toTWFtaskRef(taskId);
				taskSnapshot = WFConverter.toWFTaskSnapshot(taskRef.wfGetTask());
			} else {
				WFTaskFilter wfAttachment = (WFTaskFilter) taskAttachment;
				// The attachment is translated into the field list and the two variable name
				// lists. These limit what wfGetFullTask loads for the task.
				TWFTfullTaskFieldName taskFields = WFConverter
					.toTWFTfullTaskFieldName(wfAttachment);
				TWFTname taskVariableNames = WFConverter.toTWFTname(wfAttachment
					.getTaskVariableNames());
				TWFTname workcaseVariableNames = WFConverter.toTWFTname(wfAttachment
					.getWorkcaseVariableNames());
				final boolean isTaskVariableAttachmentRequested = wfAttachment
					.isTaskVariableAttachmentRequested();
				final boolean isWorkcaseVariableAttachmentRequested = wfAttachment
					.isWorkcaseVariableAttachmentRequested();
				final boolean isMetricsAttachmentRequested = wfAttachment
					.isMetricsAttachmentRequested();
				// The actor attachment is not a flag on the filter. It is true only when the
				// attachment set contains WFTaskAttachment.ACTOR.
				final boolean isActorSnapshotAttachmentRequested = wfAttachment.getAttachments()
					.contains(WFTaskAttachment.ACTOR);
				TWFfullTaskRef fullTaskRef = WFConverter.toTWFfullTaskRef(taskId);
				// Fetches the task through a full task reference, loading only the requested
				// fields and variables. Definitions are fetched afterwards because they depend on
				// the task's activity and process.
				TWFfullTask fullTask = fullTaskRef.wfGetFullTask(taskFields, taskVariableNames,
					workcaseVariableNames);
				// Stays null unless task variables are requested and the task is not a
				// sub-process. toBPMTaskSnapshot reads it only under those same conditions.
				TWFTactivityVariable activityVariableDefinitions = null;
				if (isTaskVariableAttachmentRequested
						&& fullTask.getType() != WFConverter.SUB_PROCESS_TYPE) {
					TWFactivityRef activityRef = new TWFactivityRef(fullTask
						.getActivitySubProcedure());
					activityVariableDefinitions = activityRef.wfGetActVariables();
				}
				TWFTprocVariable processVariableDefinitions = null;
				if (isWorkcaseVariableAttachmentRequested) {
					// The process definitions are taken from the fetched task's procedure
					// reference, so they match the workcase variables loaded with it.
					processVariableDefinitions = fullTask.getProcedureRef().wfGetProcVariables();
				}
				taskSnapshot = toBPMTaskSnapshot(fullTask, isTaskVariableAttachmentRequested,
					activityVariableDefinitions, isWorkcaseVariableAttachmentRequested,
					processVariableDefinitions, isMetricsAttachmentRequested,
					isActorSnapshotAttachmentRequested);
			}
			return taskSnapshot;
		} catch (TWFexception e) {
			// Native errors become BPMException through WFConverter and are logged before being
			// rethrown. Runtime exceptions and errors are logged and rethrown unchanged, so
			// callers see exactly three kinds of failure.
			BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			// Runs on every exit path, whether the method returns or throws, so the connection
			// opened above is always released.
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * One native metrics call on the task reference, converted into WFTaskMetrics. No attachment
	 * or filter is involved.
	 */
	@Override
	public final WFTaskMetrics getTaskMetrics(BPMSessionId sessionId, BPMId taskId)
			throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling getTaskMetrics(sessionId=" + sessionId + ", taskId=" + taskId + ")");
		}
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			TWFtaskRef taskRef = WFConverter.toTWFtaskRef(taskId);
			return WFConverter.toWFTaskMetrics(taskRef.wfGetTaskMetrics());
		} catch (TWFexception e) {
			BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * Reads the native task state and maps it to BPMState through WFClientSideHelper.
	 */
	@Override
	public final BPMState getState(BPMSessionId sessionId, BPMId taskId) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling getState(sessionId=" + sessionId + ", taskId=" + taskId + ")");
		}
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			TWFtaskRef taskRef = WFConverter.toTWFtaskRef(taskId);
			return WFClientSideHelper.toBPMState(taskRef.wfGetTaskState());
		} catch (TWFexception e) {
			BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * Makes three native calls on one connection: it reads all task variables, then the task
	 * itself to find its activity, then that activity's variable definitions, which are used to
	 * convert the raw values.
	 */
	@Override
	@SuppressWarnings("deprecation")
	public final BPMVariableMap getVariables(BPMSessionId sessionId, BPMId taskId)
			throws BPMException {
		// Perform business operation:
		if (_log.isDebugEnabled()) {
			_log.debug("Calling getVariables(sessionId=" + sessionId + ", taskId=" + taskId + ")");
		}
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			TWFtaskRef taskRef = WFConverter.toTWFtaskRef(taskId);
			// Task variables:
			TWFTrawVariable tRawVariables = taskRef.wfGetTaskVariables(true);
			// The task is needed only for its activity sub-procedure. The activity's variable
			// definitions give each raw variable its BPM type.
			TWFtask task = taskRef.wfGetTask();
			TWFactivityRef activityRef = new TWFactivityRef(task.getActivitySubProcedure());
			TWFTactivityVariable activityVariables = activityRef.wfGetActVariables();
			return WFConverter.toBPMVariableMap(_sessionService, tRawVariables, activityVariables);
		} catch (TWFexception e) {
			BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * Same lookups as getVariables, but for a single name. The task and its activity definitions
	 * are fetched again on every call, with nothing cached between calls.
	 */
	@Override
	public final BPMVariable getVariable(BPMSessionId sessionId, BPMId taskId, String variableName)
			throws BPMException {
		// Perform business operation:
		if (_log.isDebugEnabled()) {
			_log.debug("Calling getVariable(sessionId=" + sessionId + ", taskId=" + taskId
					+ ", variableName=" + variableName + ")");
		}
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			TWFtaskRef taskRef = WFConverter.toTWFtaskRef(taskId);
			return WFConverter.toBPMVariable(_sessionService, taskRef.wfGetTaskVariable(
				variableName, true), new TWFactivityRef(taskRef.wfGetTask()
					.getActivitySubProcedure()).wfGetActVariables());
		} catch (TWFexception e) {
			BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * Shared by setAlarmDate and setOverdueDate. isAlarmModified chooses which date of the task is
	 * overwritten; the other date is left as read. A null date is written as
	 * WFConverter.NO_DEADLINE instead of being converted.
	 */
	private final void setDeadline(BPMSessionId sessionId, BPMId taskId, Date deadline,
			boolean isAlarmModified) throws BPMException {
		// Perform technical on session and handle exceptions:
		if (_log.isDebugEnabled()) {
			_log.debug("Calling setDeadline(sessionId=" + sessionId + ", taskId=" + taskId
					+ ", deadline=" + deadline + ", isAlarmModified=" + isAlarmModified + ")");
		}
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			// Business treatments:
			TWFdate wfDeadline;
			// Converting the date before openConnection keeps the native session idle while the
			// input is prepared.
			if (deadline == null) {
				wfDeadline = WFConverter.NO_DEADLINE;
			} else {
				wfDeadline = WFConverter.toTWFdate(deadline);
			}
			WFConverter.openConnection(nativeSession);
			// Read-modify-write: the whole task is read, one date is set on the local object, and
			// wfModifyTask sends the change. Without that last call the new date never reaches the
			// engine.
			TWFtask task = WFConverter.toTWFtaskRef(taskId).wfGetTask();
			if (isAlarmModified) {
				task.setAlarmDate(wfDeadline);
			} else {
				task.setOverdueDate(wfDeadline);
			}
			task.wfModifyTask();
		} catch (TWFexception e) {
			BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
		if (_log.isDebugEnabled()) {
			_log.debug("setDeadline return");
		}
	}

	/**
	 * Takes the task through wfProcessTask. unlock calls wfPushTaskBack on the same kind of
	 * reference.
	 */
	@Override
	public final void lock(BPMSessionId sessionId, BPMId taskId) throws BPMException {
		// Perform business operation:
		if (_log.isDebugEnabled()) {
			_log.debug("Calling lock(sessionId=" + sessionId + ", taskId=" + taskId + ")");
		}
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			TWFtaskRef taskRef = WFConverter.toTWFtaskRef(taskId);
			taskRef.wfProcessTask();
		} catch (TWFexception e) {
			BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * Releases the task through wfPushTaskBack. No variables are sent, so unsaved values are not
	 * written by this call.
	 */
	@Override
	public final void unlock(BPMSessionId sessionId, BPMId taskId) throws BPMException {
		// Perform business operation:
		if (_log.isDebugEnabled()) {
			_log.debug("Calling unlock(sessionId=" + sessionId + ", taskId=" + taskId + ")");
		}
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			TWFtaskRef taskRef = WFConverter.toTWFtaskRef(taskId);
			taskRef.wfPushTaskBack();
		} catch (TWFexception e) {
			BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * Converts the map to raw variables and sends them with wfOnHoldTask. suspend sends the same
	 * arguments to wfSuspendTask instead.
	 */
	@Override
	public final void save(BPMSessionId sessionId, BPMId taskId, BPMVariableMap taskVariables)
			throws BPMException {
		// Perform business operation:
		if (_log.isDebugEnabled()) {
			_log.debug("Calling save(sessionId=" + sessionId + ", taskId=" + taskId
					+ ", taskVariables=" + taskVariables + ")");
		}
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			TWFtaskRef taskRef = WFConverter.toTWFtaskRef(taskId);
			// The whole map is converted before the native call, so a conversion failure stops the
			// method before anything is sent.
			TWFTrawVariable tRawVariables = WFConverter.toTWFTrawVariable(taskVariables);
			taskRef.wfOnHoldTask(tRawVariables, true);
		} catch (TWFexception e) {
			BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * Same structure as save, but calls wfSuspendTask.
	 */
	@Override
	public final void suspend(BPMSessionId sessionId, BPMId taskId, BPMVariableMap taskVariables)
			throws BPMException {
		// Perform business operation:
		if (_log.isDebugEnabled()) {
			_log.debug("Calling suspend(sessionId=" + sessionId + ", taskId=" + taskId
					+ ", taskVariables=" + taskVariables + ")");
		}
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			TWFtaskRef taskRef = WFConverter.toTWFtaskRef(taskId);
			TWFTrawVariable tRawVariables = WFConverter.toTWFTrawVariable(taskVariables);
			taskRef.wfSuspendTask(tRawVariables, true);
		} catch (TWFexception e) {
			BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * The task waits on the given event. The call is made on the event reference, with the task
	 * reference and the converted variables as arguments.
	 */
	@Override
	public final void suspend(BPMSessionId sessionId, BPMId taskId, BPMVariableMap taskVariables,
			BPMId eventId) throws BPMException {
		// Perform business operation:
		if (_log.isDebugEnabled()) {
			_log.debug("Calling suspend(sessionId=" + sessionId + ", taskId=" + taskId
					+ ", taskVariables=" + taskVariables + ", eventId=" + eventId + ")");
		}
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			TWFtaskRef taskRef = WFConverter.toTWFtaskRef(taskId);
			TWFTrawVariable tRawVariables = WFConverter.toTWFTrawVariable(taskVariables);
			TWFeventRef eventRef = WFConverter.toTWFeventRef(eventId);
			eventRef.wfWaitForEvent(taskRef, tRawVariables, true);
		} catch (TWFexception e) {
			BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * Creates a new event through a new runtime factory and makes the task wait for it. The
	 * caller's label and topic are passed unchanged, and the task variables are converted first.
	 */
	@Override
	final public void throwErrorEvent(BPMSessionId sessionId, BPMId taskId, String eventLabel,
			String eventTopic, BPMVariableMap taskVariables) throws BPMException {
		// Perform business operation:
		if (_log.isDebugEnabled()) {
			_log.debug("Calling throwErrorEvent(sessionId=" + sessionId + ", taskId=" + taskId
					+ ", eventLabel =" + eventLabel + ", eventTopic=" + eventTopic
					+ ", taskVariables=" + taskVariables + ")");
		}
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			TWFtaskRef taskRef = WFConverter.toTWFtaskRef(taskId);
			TWFTrawVariable tRawVariables = WFConverter.toTWFTrawVariable(taskVariables);
			TWFruntimeFactory rf = TWFruntimeFactory.newInstance();
			rf.wfCreateEventWaitFor(eventLabel, (short) 5, eventTopic, null, null,
				taskRef, tRawVariables, true);
		} catch (TWFexception e) {
			BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * Builds a one-element task reference array and a one-element assignee vector, then calls the
	 * batch delegation on that array. Actor ids are checked for null before conversion; role ids
	 * go straight to toTWFroleRef.
	 */
	private void delegateToAssignee(BPMSessionId sessionId, BPMId taskId, BPMId assigneeId,
			boolean areVariablesTransmitted, boolean isDelegatedToAnActor) throws BPMException {
		// Perform business operation:
		if (_log.isDebugEnabled()) {
			_log.debug("Calling delegateToAssignee(sessionId=" + sessionId + ", taskId=" + taskId
					+ ", assigneeId=" + assigneeId + ", areVariablesTransmitted="
					+ areVariablesTransmitted + ", isDelegatedToAnActor=" + isDelegatedToAnActor
					+ ")");
		}

		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			TWFTtaskRef taskRefs = new TWFTtaskRef();
			taskRefs.add(WFConverter.toTWFtaskRef(taskId));
			final TWFname assigneeRef;
			// The flag selects between two converters that both yield a TWFname, so the vector
			// holds a single entry of one kind.
			if (isDelegatedToAnActor) {
				WFClientSideHelper.checkActorIdIsNotNull(assigneeId);
				assigneeRef = WFConverter.toTWFactorRef(assigneeId);
			} else {
				assigneeRef = WFConverter.toTWFroleRef(assigneeId);
			}
			TWFvector delegations = new TWFvector();
			delegations.add(assigneeRef);
			taskRefs.wfDelegateTtask(delegations, areVariablesTransmitted);
		} catch (TWFexception e) {
			BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * Thin entry point that fixes the assignee kind to actor.
	 */
	@Override
	public void delegateToActor(BPMSessionId sessionId, BPMId taskId, BPMId actorId,
			boolean areVariablesTransmitted) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling delegateToActor(sessionId=" + sessionId + ", taskId=" + taskId
					+ ", actorId=" + actorId + ", areVariablesTransmitted="
					+ areVariablesTransmitted + ")");
		}
		delegateToAssignee(sessionId, taskId, actorId, areVariablesTransmitted,
			DELEGATION_TO_AN_ACTOR);
	}

	/**
	 * Thin entry point that fixes the assignee kind to role.
	 */
	@Override
	public void delegateToRole(BPMSessionId sessionId, BPMId taskId, BPMId roleId,
			boolean areVariablesTransmitted) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling delegateToRole(sessionId=" + sessionId + ", taskId=" + taskId
					+ ", roleId=" + roleId + ", areVariablesTransmitted=" + areVariablesTransmitted
					+ ")");
		}
		delegateToAssignee(sessionId, taskId, roleId, areVariablesTransmitted, DELEGATION_TO_A_ROLE);
	}

	/**
	 * Same steps as delegateToAssignee, but uses the native variant that returns the created
	 * tasks. These are converted with every attachment off.
	 */
	private List<BPMTaskSnapshot> delegateToAssigneeGetNew(BPMSessionId sessionId, BPMId taskId,
			BPMId assigneeId, boolean areVariablesTransmitted, boolean isDelegatedToAnActor)
			throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling delegateToAssigneeGetNew(sessionId=" + sessionId + ", taskId="
					+ taskId + ", assigneeId=" + assigneeId + ", areVariablesTransmitted="
					+ areVariablesTransmitted + ", isDelegatedToAnActor=" + isDelegatedToAnActor
					+ ")");
		}

		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			TWFTtaskRef taskRefs = new TWFTtaskRef();
			taskRefs.add(WFConverter.toTWFtaskRef(taskId));
			final TWFname assigneeRef;
			if (isDelegatedToAnActor) {
				WFClientSideHelper.checkActorIdIsNotNull(assigneeId);
				assigneeRef = WFConverter.toTWFactorRef(assigneeId);
			} else {
				assigneeRef = WFConverter.toTWFroleRef(assigneeId);
			}
			TWFvector delegations = new TWFvector();
			delegations.add(assigneeRef);
			// The returned array holds only the tasks created by the delegation, and the snapshot
			// list keeps their order.
			TWFTtask wfTtasks = taskRefs.wfDelegateTtaskGetNewTasks(delegations,
				areVariablesTransmitted);
			return toBPMTaskSnapshotList(_sessionService, wfTtasks);
		} catch (TWFexception e) {
			BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * Actor variant that returns the tasks created by the delegation.
	 */
	@Override
	public List<BPMTaskSnapshot> delegateToActorGetNew(BPMSessionId sessionId, BPMId taskId,
			BPMId actorId, boolean areVariablesTransmitted) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling delegateToActorGetNew(sessionId=" + sessionId + ", taskId="
					+ taskId + ", actorId=" + actorId + ", areVariablesTransmitted="
					+ areVariablesTransmitted + ")");
		}
		return delegateToAssigneeGetNew(sessionId, taskId, actorId, areVariablesTransmitted,
			DELEGATION_TO_AN_ACTOR);
	}

	/**
	 * Role variant that returns the tasks created by the delegation.
	 */
	@Override
	public List<BPMTaskSnapshot> delegateToRoleGetNew(BPMSessionId sessionId, BPMId taskId,
			BPMId roleId, boolean areVariablesTransmitted) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling delegateToRoleGetNew(sessionId=" + sessionId + ", taskId=" + taskId
					+ ", roleId=" + roleId + ", areVariablesTransmitted=" + areVariablesTransmitted
					+ ")");
		}
		return delegateToAssigneeGetNew(sessionId, taskId, roleId, areVariablesTransmitted,
			DELEGATION_TO_A_ROLE);
	}

	/**
	 * Ends the task through the private submitGetNew with areNewTasksRequested set to false and
	 * discards the returned list.
	 */
	@Override
	public final void submit(BPMSessionId sessionId, BPMId taskId, BPMVariableMap taskVariables,
			Object outValue) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling submit(sessionId=" + sessionId + ", taskId=" + taskId
					+ ", taskVariables=" + taskVariables + ", outValue=" + outValue + ")");
		}
		submitGetNew(sessionId, taskId, taskVariables, outValue, false);
		if (_log.isDebugEnabled()) {
			_log.debug("submit return");
		}
	}

	/**
	 * Like the four-argument submit, but with NO_OUT_VALUE, which toNameOutValue turns into a null
	 * out value.
	 */
	@Override
	public final void submit(BPMSessionId sessionId, BPMId taskId, BPMVariableMap taskVariables)
			throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling submit(sessionId=" + sessionId + ", taskId=" + taskId
					+ ", taskVariables=" + taskVariables + ")");
		}
		submitGetNew(sessionId, taskId, taskVariables, WFConstants.NO_OUT_VALUE, false);
		if (_log.isDebugEnabled()) {
			_log.debug("submit return");
		}
	}

	/**
	 * Maps the out value to the native argument. The NO_OUT_VALUE sentinel, compared by reference,
	 * becomes null. A String becomes a TWFname, so "approved" is sent as a TWFname. Any other
	 * type, such as Integer 1, throws BPMNotYetImplementedException.
	 */
	private final TWFname toNameOutValue(Object outValue) throws BPMNotYetImplementedException {
		final TWFname wfOutValue;
		if (outValue == WFConstants.NO_OUT_VALUE) {
			wfOutValue = null;
		} else {
			if (outValue instanceof String) {
				wfOutValue = new TWFname((String) outValue);
			} else {
				throw new BPMNotYetImplementedException("only String out values are supported");
			}
		}
		return wfOutValue;
	}

	/**
	 * Public form that asks the engine to return the tasks created when this task ends.
	 */
	@Override
	public final List<BPMTaskSnapshot> submitGetNew(BPMSessionId sessionId, BPMId taskId,
			BPMVariableMap taskVariables, Object outValue) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling submitGetNew(sessionId=" + sessionId + ", taskId=" + taskId
					+ ", taskVariables=" + taskVariables + ", outValue=" + outValue + ")");
		}
		return submitGetNew(sessionId, taskId, taskVariables, outValue, true);
	}

	/**
	 * Same as the public submitGetNew, with NO_OUT_VALUE as the out value.
	 */
	@Override
	public final List<BPMTaskSnapshot> submitGetNew(BPMSessionId sessionId, BPMId taskId,
			BPMVariableMap taskVariables) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling submitGetNew(sessionId=" + sessionId + ", taskId=" + taskId
					+ ", taskVariables=" + taskVariables + ")");
		}
		return submitGetNew(sessionId, taskId, taskVariables, WFConstants.NO_OUT_VALUE, true);
	}

	/**
	 * Core of every submit variant. The out value and the converted variables go to
	 * wfEndTaskSelective, whose last argument asks the engine to return the tasks created by
	 * ending this one. The returned array is converted with no attachments.
	 */
	private final List<BPMTaskSnapshot> submitGetNew(BPMSessionId sessionId, BPMId taskId,
			BPMVariableMap taskVariables, Object outValue, boolean areNewTasksRequested)
			throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling submitGetNew(sessionId=" + sessionId + ", taskId=" + taskId
					+ ", taskVariables=" + taskVariables + ", outValue=" + outValue
					+ ", areNewTasksRequested=" + areNewTasksRequested + ")");
		}
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			TWFtaskRef taskRef = WFConverter.toTWFtaskRef(taskId);
			TWFTrawVariable tRawVariables = WFConverter.toTWFTrawVariable(taskVariables);
			// toNameOutValue is evaluated before the native call, so an unsupported out value type
			// fails before the task is ended.
			TWFTtask newTasks = taskRef.wfEndTaskSelective(toNameOutValue(outValue),
				tRawVariables, areNewTasksRequested);
			List<BPMTaskSnapshot> newTaskSnapshots = toBPMTaskSnapshotList(_sessionService,
				newTasks);
			if (_log.isDebugEnabled()) {
				_log.debug("submitGetNew return: " + newTaskSnapshots);
			}
			return newTaskSnapshots;
		} catch (TWFexception e) {
			BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * Submits with new tasks requested, then returns the first new task whose actor logical id
	 * equals the session's user name, or null if none matches. For example, with new tasks for
	 * actors "bob" and "alice" in a session of "alice", the second task is returned.
	 */
	@Override
	public final BPMTaskSnapshot submitGetNext(BPMSessionId sessionId, BPMId taskId,
			BPMVariableMap taskVariables, Object outValue) throws BPMException {
		BPMTaskSnapshot nextTaskSnapshot = null;
		if (_log.isDebugEnabled()) {
			_log.debug("Calling submitGetNext(sessionId=" + sessionId + ", taskId=" + taskId
					+ ", taskVariables=" + taskVariables + ", outValue=" + outValue + ")");
		}
		List<BPMTaskSnapshot> newTasks = submitGetNew(sessionId, taskId, taskVariables, outValue,
			true);
		String sessionActorName = sessionId.getUserName();
		for (BPMTaskSnapshot ts : newTasks) {
			BPMId taskActorId = ts.getActorId();
			// Tasks without an actor id are skipped. The loop stops at the first match, so the
			// engine's order decides between several matches.
			if (taskActorId != null && taskActorId.getLogicalId().equals(sessionActorName)) {
				nextTaskSnapshot = ts;
				break;
			}
		}
		if (_log.isDebugEnabled()) {
			_log.debug("submitGetNext return; " + nextTaskSnapshot);
		}
		return nextTaskSnapshot;
	}

	/**
	 * Same as the four-argument submitGetNext, with NO_OUT_VALUE as the out value.
	 */
	@Override
	public final BPMTaskSnapshot submitGetNext(BPMSessionId sessionId, BPMId taskId,
			BPMVariableMap taskVariables) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling submitGetNext(sessionId=" + sessionId + ", taskId=" + taskId
					+ ", taskVariables=" + taskVariables + ")");
		}
		return submitGetNext(sessionId, taskId, taskVariables, WFConstants.NO_OUT_VALUE);
	}

	/**
	 * All ids go into one reference array and are cancelled with a single wfCancelTtask call. An
	 * empty varargs array still reaches that call with an empty array.
	 */
	@Override
	public final void cancel(BPMSessionId sessionId, BPMId... taskIds) throws BPMException {
		// Perform technical on session and handle exceptions:
		if (_log.isDebugEnabled()) {
			_log.debug("Calling cancel(sessionId=" + sessionId + ", taskIds=" + taskIds + ")");
		}
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			TWFTtaskRef taskTrefs = new TWFTtaskRef();
			for (int i = 0; i < taskIds.length; i++) {
				taskTrefs.add(WFConverter.toTWFtaskRef(taskIds[i]));
			}
			taskTrefs.wfCancelTtask();
		} catch (TWFexception e) {
			BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
		if (_log.isDebugEnabled()) {
			_log.debug("cancel return");
		}
	}

	/**
	 * Writes the alarm date through setDeadline. A null date is sent as NO_DEADLINE.
	 */
	@Override
	public final void setAlarmDate(BPMSessionId sessionId, BPMId taskId, Date alarmDate)
			throws BPMException {
		// Perform business operation:
		if (_log.isDebugEnabled()) {
			_log.debug("Calling setAlarmDate(sessionId=" + sessionId + ", taskId=" + taskId
					+ ", alarmDate=" + alarmDate + ")");
		}
		setDeadline(sessionId, taskId, alarmDate, true);
		if (_log.isDebugEnabled()) {
			_log.debug("setAlarmDate return");
		}
	}

	/**
	 * Writes the overdue date through setDeadline, using the same null handling.
	 */
	@Override
	public final void setOverdueDate(BPMSessionId sessionId, BPMId taskId, Date overdueDate)
			throws BPMException {
		// Perform business operation:
		if (_log.isDebugEnabled()) {
			_log.debug("Calling setOverdueDate(sessionId=" + sessionId + ", taskId=" + taskId
					+ ", overdueDate=" + overdueDate + ")");
		}
		setDeadline(sessionId, taskId, overdueDate, false);
		if (_log.isDebugEnabled()) {
			_log.debug("setOverdueDate return");
		}
	}

	/**
	 * Chooses one of three back ends: the SQL task search, the native plain task search, or the
	 * native full task search. The filter must be a WFTaskFilter, or the cast below throws
	 * ClassCastException before any connection is opened.
	 */
	@Override
	public final List<BPMTaskSnapshot> searchTasks(BPMSessionId sessionId, BPMTaskFilter filter,
			List<BPMTaskSort> sortList) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling searchTasks(sessionId=" + sessionId + ", filter=" + filter
					+ ", sortList=" + sortList + ")");
		}
		WFTaskFilter wfFilter = (WFTaskFilter) filter;
		// The SQL search is used when SQL searches are enabled and the session is in auto-commit,
		// or when the filter contains a criterion only SQL can handle. Because of short-circuit
		// evaluation, isSQLSearchRequired, which also checks that criterion with the session
		// service, runs only when the first condition is false.
		if ((_sessionService.getUseSqlSearches() && _sessionService.isAutoCommit(sessionId))
				|| isSQLSearchRequired(wfFilter)) {
			return getTaskSearch(sessionId).searchTasks(
				WFConverter.toWFTaskFilter(wfFilter, sortList,
					TWFTfullTaskSort.NO_FULLTASK_SORT), sortList);
		}
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			final int sortNb = CollectionHelper.size(sortList);
			BPMTaskSort singleSortItem;
			BPMTaskSortBy singleSortBy;
			boolean isSingleSort;
			// isSingleSort means the plain search can express the ordering: either no sort, or one
			// sort that is not on a variable. Two or more sorts, or one sort on TASK_VARIABLE or
			// WORKCASE_VARIABLE, force the full task search.
			if (sortNb <= 0) {
				singleSortItem = null;
				singleSortBy = null;
				isSingleSort = true;
			} else if (sortNb == 1) {
				singleSortItem = sortList.get(0);
				singleSortBy = singleSortItem.getSortBy();
				switch (singleSortBy) {
					case TASK_VARIABLE:
					case WORKCASE_VARIABLE:
						isSingleSort = false;
						break;
					default:
						isSingleSort = true;
				}
			} else {
				singleSortItem = null;
				singleSortBy = null;
				isSingleSort = false;
			}
			final TWFTfullTaskSort fullTaskSort;
			// With at least one sort, the filter is rebuilt by toWFTaskFilter together with a
			// native sort array sized to the sort count. Without sorts, the NO_FULLTASK_SORT
			// constant is used.
			if (sortNb <= 0) {
				fullTaskSort = TWFTfullTaskSort.NO_FULLTASK_SORT;
			} else {
				fullTaskSort = new TWFTfullTaskSort(sortNb);
				wfFilter = WFConverter.toWFTaskFilter(wfFilter, sortList, fullTaskSort);
			}
			TWFTfullTaskFieldName taskFields;
			TWFTname taskVariableNames;
			TWFTname workcaseVariableNames;
			TWFname whereClause;
			TWFTtaskSelection taskSelections;
			short maxSize;
			boolean isTaskVariableAttachmentRequested;
			boolean isWorkcaseVariableAttachmentRequested;
			boolean isMetricsAttachmentRequested;
			boolean isActorSnapshotAttachmentRequested;
			// NO_FILTER, compared by reference, leaves all field lists, names and the where clause
			// null and maxSize at 0, so the plain search is chosen when the sort allows it.
			if (wfFilter == BPMTaskFilter.NO_FILTER) {
				taskFields = null;
				taskVariableNames = null;
				workcaseVariableNames = null;
				whereClause = null;
				taskSelections = TWFTtaskSelection.NO_TASK_SELECTION;
				maxSize = 0;
				isTaskVariableAttachmentRequested = false;
				isWorkcaseVariableAttachmentRequested = false;
				isMetricsAttachmentRequested = false;
				isActorSnapshotAttachmentRequested = false;
			} else {
				taskFields = WFConverter.toTWFTfullTaskFieldName(wfFilter);
				taskVariableNames = WFConverter.toTWFTname(wfFilter.getTaskVariableNames());
				workcaseVariableNames = WFConverter.toTWFTname(wfFilter
					.getWorkcaseVariableNames());
				// The where clause combines the filter's OR groups, its own where clause and its
				// not-working OR filters, as decided in getWhereClause.
				whereClause = getWhereClause(wfFilter);
				taskSelections = WFConverter.toTWFTtaskSelection(wfFilter);
				maxSize = wfFilter.getMaxSize();
				isTaskVariableAttachmentRequested = wfFilter.isTaskVariableAttachmentRequested();
				isWorkcaseVariableAttachmentRequested = wfFilter
					.isWorkcaseVariableAttachmentRequested();
				isMetricsAttachmentRequested = wfFilter.isMetricsAttachmentRequested();
				isActorSnapshotAttachmentRequested = wfFilter.getAttachments().contains(
					WFTaskAttachment.ACTOR);
			}
			final Object foundTasks;
			// The plain search is used only when no field list, no variable names and no where
			// clause were produced and the sort fits. Otherwise the full search gets the sort
			// array, the lists, the clause and the hinted selections.
			if (taskFields == null && taskVariableNames == null
					&& workcaseVariableNames == null && whereClause == null && isSingleSort) {
				TWFtaskSortBy sortBy;
				TWFsortMode sortMode;
				// On this path sortNb is 0 or 1, so the else branch always has singleSortItem and
				// singleSortBy set.
				if (sortNb == 0) {
					sortBy = TWFtaskSortBy.WF_NOSORT;
					sortMode = TWFsortMode.WF_NOSORT;
				} else {
					sortBy = WFConverter.toTWFsortBy(singleSortBy);
					sortMode = WFConverter.toTWFsortMode(singleSortItem.getMode());
				}
				foundTasks = TWFTtask.wfSearchTask(taskSelections, sortBy, sortMode, maxSize);
			} else {
				foundTasks = TWFTfullTask.wfSearchFullTask(fullTaskSort, taskFields,
					taskVariableNames, workcaseVariableNames, whereClause, addTaskHints(taskSelections),
					maxSize);
			}
			// foundTasks is either a plain or a full array. toBPMTaskSnapshotList checks at
			// runtime which one it is before reading attachments, so attachment flags on a plain
			// result throw BPMInternalException.
			return toBPMTaskSnapshotList(_sessionService, (TWFTtask) foundTasks,
				isTaskVariableAttachmentRequested, isWorkcaseVariableAttachmentRequested,
				isMetricsAttachmentRequested, isActorSnapshotAttachmentRequested);
		} catch (TWFexception e) {
			BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * Acts only when the temporary-table option is on. A null selection is then replaced with a
	 * new empty one so there is something to hold the hints, and the hints are added to that same
	 * object. With the option off, the selection is returned untouched, null included.
	 */
	private TWFTtaskSelection addTaskHints(TWFTtaskSelection taskSelections) {
		TWFTtaskSelection hintedSelections;
		if (_shouldTemporaryTablesBeUsed) {
			if (taskSelections == null) {
				hintedSelections = new TWFTtaskSelection();
			} else {
				hintedSelections = taskSelections;
			}
			WFConverter.addHints(hintedSelections);
		} else {
			hintedSelections = taskSelections;
		}
		return hintedSelections;
	}

	/**
	 * Counting always goes through the SQL task search, whatever the session's auto-commit state.
	 * No native connection is opened here.
	 */
	@Override
	public final DataTable countTasks(BPMSessionId sessionId, BPMTaskFilter filter,
			List<BPMTaskGroupField> groupList) throws BPMException {
		// Perform business operation:
		if (_log.isDebugEnabled()) {
			_log.debug("Calling countTasks(sessionId=" + sessionId + ", filter=" + filter
					+ ", groupList=" + groupList + ")");
		}
		return getTaskSearch(sessionId).countTasks(filter, groupList);
	}

	/**
	 * Asks the filter for its first criterion that only SQL can handle. A non-null criterion is
	 * also checked with the session service, which can throw before any search starts.
	 */
	private boolean isSQLSearchRequired(WFTaskFilter wfFilter) throws BPMException {
		String searchCriterion = WFTaskFilter.getFirstSQLOnlyCriterion(wfFilter);
		boolean isSQLSearchRequired = searchCriterion != null;
		if (isSQLSearchRequired) {
			_sessionService.checkSqlSearch(searchCriterion);
		}
		return isSQLSearchRequired;
	}

	/**
	 * Checks the session id before returning the SQL task search. Unlike the native paths, it
	 * neither resolves a native session nor opens a connection.
	 */
	private WFSqlTaskSearch getTaskSearch(BPMSessionId sessionId) throws BPMException {
		_sessionService.checkSessionId(sessionId);
		return _sessionService.getSqlSearch().getTaskSearch();
	}

	/**
	 * Sub-filters combined by OR may carry only selection criteria. A nonzero max size, or any
	 * metrics, task variable or workcase variable attachment, throws BPMInternalException; the
	 * checks run in that order, so the first one that fails decides the message.
	 */
	private void checkFilterHasNoAttachments(WFTaskFilter filterToControl) {
		// if these methods are throwing exception probably creation of wfFilter
		// is not correct
		if (filterToControl.getMaxSize() != 0) {
			throw new BPMInternalException(
					"One of the sub task filters involved in the OR task filter has max size filled.");
		}

		if (filterToControl.isMetricsAttachmentRequested()) {
			throw new BPMInternalException(
					"One of the sub task filters involved in the OR task filter has metrics attachment requested.");
		}
		if (filterToControl.isTaskVariableAttachmentRequested()) {
			throw new BPMInternalException(
					"One of the sub task filters involved in the OR task filter has task variables attachment requested.");
		}
		if (filterToControl.isWorkcaseVariableAttachmentRequested()) {
			throw new BPMInternalException(
					"One of the sub task filters involved in the OR task filter hasworkcase variables attachment requested.");
		}
	}

	/**
	 * Builds a where clause from the filter's OR groups. Groups are joined with AND, the filters
	 * inside a group with OR, and each term is wrapped in parentheses. A sub-filter that has OR
	 * groups of its own is handled recursively and ANDed with its own selections. parentFilters is
	 * the chain of filters above this one.
	 */
	private void appendWhereClause(List<WFTaskFilter> parentFilters, StringBuilder whereClause,
			WFTaskFilter filter) throws BPMException, TWFexception {
		// Identity check against every ancestor. A filter that contains itself or one of its
		// ancestors throws BPMException instead of recursing forever.
		for (WFTaskFilter parentFilter : parentFilters) {
			if (filter == parentFilter) {
				throw new BPMException(
						"Cannot have a filter including a parent filter or itself on OR criterion");
			}
		}
		// The separators have no surrounding spaces, so the parentheses keep the terms apart.
		// Example: groups [[A,B],[C]] with selections a, b and c give (a)OR(b)OR, trimmed to
		// (a)OR(b), then ((a)OR(b))AND((c))AND, trimmed to ((a)OR(b))AND((c)).
		final String and = "AND", or = "OR";
		// andFilters -> are in AND
		for (BPMTaskFilter[] orFilters : filter.getOrFilterGroups()) {
			// Each group gets its own copy of the parent chain with this filter appended, so
			// sibling filters never count as each other's parents.
			List<WFTaskFilter> parents = new ArrayList<WFTaskFilter>(parentFilters);
			parents.add(filter);
			StringBuilder andClause = new StringBuilder();
			// orFilters -> are in OR
			for (BPMTaskFilter orFilter : orFilters) {

				// A null entry in a group is rejected with NullPointerException rather than being
				// skipped.
				if (orFilter == null) {
					throw new NullPointerException("Cannot have a null filter");
				}
				// Only WFTaskFilter instances can be turned into a clause. Any other BPMTaskFilter
				// implementation throws BPMException that names both classes.
				if (!(orFilter instanceof WFTaskFilter)) {
					throw new BPMException("Cannot treat filter, expecting instance of class ["
							+ WFTaskFilter.class + "] but was [" + orFilter.getClass() + "]");
				}
				StringBuilder orClause = new StringBuilder();
				WFTaskFilter wfOrFilter = (WFTaskFilter) orFilter;
				checkFilterHasNoAttachments(wfOrFilter);
				// A null result means the sub-filter has no selection criteria. It can still
				// contribute through its own OR groups below.
				String result = WFConverter.toWhereClauseFromWFTaskFilterSelections(wfOrFilter);
				if (result != null) {
					orClause.append(result);
				}
				// we have an OR group so we need to recursively build the where
				// clause
				if (wfOrFilter.getOrFilterGroups() != null
						&& wfOrFilter.getOrFilterGroups().size() > 0) {
					StringBuilder tmp = new StringBuilder();
					appendWhereClause(parents, tmp, wfOrFilter);
					// AND is inserted only when both the sub-filter's selections and its nested
					// clause are non-empty, so no separator is left dangling.
					if (tmp.length() > 0) {
						if (result != null) {
							orClause.append(and);
						}
						orClause.append(tmp);
					}
				}
				// Sub-filters that produce nothing are left out, so no empty parentheses appear in
				// the clause.
				if (orClause.length() > 0) {
					andClause.append("(");
					andClause.append(orClause);
					andClause.append(")");
					andClause.append(or);
				}
			}
			if (andClause.length() > 0) {
				// remove last OR
				andClause.setLength(andClause.length() - or.length());
				whereClause.append("(");
				whereClause.append(andClause);
				whereClause.append(")");
				whereClause.append(and);
			}
		}
		// Removes the last AND of this level. The builder is empty on entry, both from
		// getWhereClause and from the recursive call, so only text added here is trimmed.
		if (whereClause.length() > 0) {
			whereClause.setLength(whereClause.length() - and.length());
		}
	}

	/**
	 * OR groups, when present, take precedence: the clause built from them is used, and the
	 * filter's own where clause and not-working OR filters are not read. Otherwise
	 * manageWhereClause combines those two. A null string gives a null TWFname.
	 */
	private TWFname getWhereClause(WFTaskFilter filter) throws BPMException, TWFexception {
		String whereClauseString;
		List<BPMTaskFilter[]> orFilterGroups = filter.getOrFilterGroups();
		if (orFilterGroups != null && orFilterGroups.size() > 0) {
			StringBuilder whereClauseBuilder = new StringBuilder();
			appendWhereClause(new ArrayList<WFTaskFilter>(), whereClauseBuilder, filter);
			whereClauseString = whereClauseBuilder.toString();
		} else {
			// build the relation between not working OR task filters and the 'where
			// clause'
			whereClauseString = manageWhereClause(filter);

		}
		TWFname whereClause;
		if (whereClauseString == null) {
			whereClause = null;
		} else {
			whereClause = new TWFname(whereClauseString);
		}
		return whereClause;
	}

	/**
	 * The method manages the 'not task filter not working' and the 'where clause'
	 * fields, generating and returning the correct where clause.
	 * 
	 * @param filter
	 * @return where clause or null if no where clause is present
	 * @throws BPMException
	 * @throws TWFexception
	 */
	private String manageWhereClause(WFTaskFilter filter) throws BPMException, TWFexception {
		// Example: a where clause X and a generated clause (a) give (X)AND((a)). A where clause
		// that is blank after trimming is dropped and only the generated clause is used. If
		// nothing is generated, the filter's where clause is returned as is, even when blank.
		String whereClauseFromOrFilters = generateWhereClauseFromOrFilters(filter);
		if (whereClauseFromOrFilters == null) {
			return filter.getWhereClause();
		} else {
			if (filter.getWhereClause() != null && !filter.getWhereClause().trim().equals("")) {
				StringBuffer whereClauseStgBuf = new StringBuffer("(");
				whereClauseStgBuf.append(filter.getWhereClause());
				whereClauseStgBuf.append(")AND(");
				whereClauseStgBuf.append(whereClauseFromOrFilters);
				whereClauseStgBuf.append(")");
				return whereClauseStgBuf.toString();
			} else {
				return whereClauseFromOrFilters;
			}
		}
	}

	/**
	 * The method generates the where clause from the list of OrTaskFiltersNoWorking
	 * elements contained in the given filter
	 * 
	 * @param filter
	 *            the main filter
	 * @return the generated where clause or null if there aren't any or task
	 *         filters not working
	 * @throws BPMException
	 * @throws TWFexception
	 */
	private String generateWhereClauseFromOrFilters(WFTaskFilter filter) throws BPMException,
			TWFexception {
		// At least two not-working OR filters are needed. With zero or one, this returns null and
		// manageWhereClause uses the filter's own where clause alone.
		if (filter.getNotWorkingOrTaskFilters() != null
				&& filter.getNotWorkingOrTaskFilters().size() >= 2) {
			// Validation runs over the whole tree before any text is built, so a cycle or a
			// disallowed attachment fails without producing a partial clause.
			controlRecursivelyOrFilters(new ArrayList<WFTaskFilter>(), filter, true);
			StringBuffer generatedWhereClause = new StringBuffer(buildRecursivelyWhereClause(
					filter, true));
			// Each fragment from buildRecursivelyWhereClause ends with OR, so the last OR is cut
			// and the rest is wrapped in parentheses. For example, sub-filter selections a and b
			// give aORbOR, then (aORb). Output shorter than OR means no sub-filter had selections.
			if (generatedWhereClause.length() >= OR.length()) {
				// deletes the last 'OR' generated from the iteration
				generatedWhereClause.delete(generatedWhereClause.length() - OR.length(),
					generatedWhereClause.length());
				StringBuffer result = new StringBuffer("(");
				result.append(generatedWhereClause);
				result.append(")");
				return result.toString();
			} else
				return null;
		} else {// no filters
			return null;
		}
	}

	/**
	 * Separator for the not-working OR filter clauses. appendWhereClause uses its own local string
	 * with the same text.
	 */
	private static final String OR = "OR";

	/**
	 * Generates recursively where clause from: filter's field where clause and the
	 * list of OrTaskFilters. If the filter provided has no where clause boolean
	 * topLevel will be used by methods for recognise it returning only the List of
	 * OrTaskFilter not working generated where clause;.
	 * 
	 * @param filter
	 * @param topLevel
	 * @return the generated where clause if generated
	 * @throws TWFexception
	 */
	private String buildRecursivelyWhereClause(WFTaskFilter filter, boolean topLevel)
			throws TWFexception {
		StringBuffer whereClause = new StringBuffer();
		// The top filter's own selections are skipped. Each nested filter adds its selections
		// followed by OR, then its children depth-first. A filter without selections adds only
		// what its children produce.
		if (!topLevel) {
			String result = WFConverter.toWhereClauseFromWFTaskFilterSelections(filter);
			if (result != null) {
				whereClause.append(result);
				whereClause.append(OR);
			}
		}
		// The recursion stops at a filter whose not-working OR list is empty.
		int nbOrTaskFilters = filter.getNotWorkingOrTaskFilters().size();
		if (nbOrTaskFilters == 0) {
			return whereClause.toString();
		} else {
			for (int i = 0; i < nbOrTaskFilters; i++) {
				whereClause.append(buildRecursivelyWhereClause(filter.getNotWorkingOrTaskFilters()
					.get(i), false));
			}
		}
		return whereClause.toString();
	}

	/**
	 * Controls recursively if in the tree of lists of OrFilters, the filter we
	 * are controlling is already present.
	 * 
	 * @param parentFilters
	 * @param filterToControl
	 * @param topLevel
	 * @throws BPMException
	 */
	private void controlRecursivelyOrFilters(List<WFTaskFilter> parentFilters,
			WFTaskFilter filterToControl, boolean topLevel) throws BPMException {
		for (WFTaskFilter parentFilter : parentFilters) {
			if (parentFilter == filterToControl) {
				throw new BPMException(
						"Cannot have a filter including a parent filter or itself on OR criterion");
			}
		}
		// Only nested filters are checked for attachments. The top filter is the search filter
		// itself and may request variables, metrics or a max size.
		if (!topLevel) {
			checkFilterHasNoAttachments(filterToControl);
		}
		if (filterToControl.getNotWorkingOrTaskFilters() != null) {
			for (WFTaskFilter taskFilter : filterToControl.getNotWorkingOrTaskFilters()) {
				// A fresh parent list per child, with this filter appended, keeps the ancestor
				// chain exact for each branch of the tree.
				List<WFTaskFilter> parents = new ArrayList<WFTaskFilter>(parentFilters);
				parents.add(filterToControl);
				controlRecursivelyOrFilters(parents, taskFilter, false);
			}
		}
	}

	/**
	 * <p>
	 * Creates an empty task filter. Instances are not concurrent.
	 * </p>
	 * 
	 * @return The empty task filter.
	 * @category Task Management
	 */
	@Override
	public final BPMTaskFilter createTaskFilter() {
		// Create the object without checking input (see Javadoc):
		if (_log.isDebugEnabled()) {
			_log.debug("Calling createTaskFilter()");
		}
		// Returns the same concrete class as createTaskAttachment, which lets getTask and
		// searchTasks cast either object to WFTaskFilter.
		return new WFTaskFilter();
	}

	/**
	 * <p>
	 * Creates an empty task attachment. Instances are not concurrent.
	 * </p>
	 * 
	 * @return The empty task attachment.
	 * @category Task Management
	 */
	@Override
	public final BPMTaskAttachment createTaskAttachment() {
		// Create the object without checking input (see Javadoc):
		if (_log.isDebugEnabled()) {
			_log.debug("Calling createTaskAttachment()");
		}
		// A WFTaskFilter is returned here too, so an attachment created this way can also be
		// passed where a filter is expected.
		return new WFTaskFilter();
	}

	/**
	 * <p>
	 * Creates a search sort for tasks. Instances are not concurrent.
	 * </p>
	 * 
	 * @param sortBy
	 *            The sort criterion: must not be <code>null</code>
	 *            (doesn't check).
	 * @param sortMode
	 *            The sort mode: must not be <code>null</code> (not checked).
	 * @return The new task sort.
	 * @category Task Management
	 */
	@Override
	public final BPMTaskSort createTaskSort(BPMTaskSortBy sortBy, BPMSortMode sortMode) {
		// Delegates with a null sort element.
		return createTaskSort(sortBy, sortMode, null);
	}

	/**
	 * <p>
	 * Creates a search sort for tasks. Instances are not concurrent.
	 * </p>
	 * 
	 * @param sortBy
	 *            The sort criterion: must not be <code>null</code>
	 *            (doesn't check).
	 * @param sortMode
	 *            The sort mode: must not be <code>null</code> (not checked).
	 * @param sortElement
	 *            The variable name or item label, or <code>null</code>
	 *            (doesn't check).
	 * @return The new task sort.
	 * @category Task Management
	 */
	@Override
	public final BPMTaskSort createTaskSort(BPMTaskSortBy sortBy, BPMSortMode sortMode,
			String sortElement) {
		// Create an instance without any side effect as per Javadoc:
		if (_log.isDebugEnabled()) {
			_log.debug("Calling createTaskSort()");
		}
		// Stores the arguments without checking them. Null values surface later, when searchTasks
		// reads getSortBy and switches on it.
		return new BPMTaskSortImpl(sortBy, sortMode, sortElement);
	}

	/**
	 * Builds a group field without checking its arguments. sortIndex and isSelected are stored as
	 * given.
	 */
	public BPMTaskGroupField createTaskGroupField(TaskFieldDescriptor taskField,
			BPMSortMode sortMode, int sortIndex, boolean isSelected) {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling createTaskGroupField()");
		}
		return new BPMTaskGroupFieldImpl(taskField, sortMode, sortIndex, isSelected);
	}

	/**
	 * Returns the same factory instance on every call, the one built when this service was
	 * created.
	 */
	public FieldDescriptorFactory<TaskFieldDescriptor> getTaskFieldDescriptorFactory() {
		return _taskFieldDescriptorFactory;
	}

	/**
	 * The end date comes from the task metrics, so this costs the same native call as
	 * getTaskMetrics and converts only one value.
	 */
	@Override
	public final Date getEndDate(BPMSessionId sessionId, BPMId taskId) throws BPMException {
		// Perform business operation:
		if (_log.isDebugEnabled()) {
			_log.debug("Calling getEndDate(sessionId=" + sessionId + ", taskId=" + taskId + ")");
		}
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			TWFtaskRef taskRef = WFConverter.toTWFtaskRef(taskId);
			TWFtaskMetrics taskMetrics = taskRef.wfGetTaskMetrics();
			return WFConverter.toDate(taskMetrics.getEndDate());
		} catch (TWFexception e) {
			BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * All session resolution goes through the session service, which throws
	 * BPMInvalidSessionException for an unknown session.
	 */
	private WFNativeSession toNativeSession(BPMSessionId sessionId) throws BPMInvalidSessionException {
		return _sessionService.toNativeSession(sessionId);
	}

	/**
	 * Unlike delegation, works on a single task reference rather than an array. The assignee goes
	 * into one of two positional slots, actor first and role second, with null in the unused slot.
	 */
	private void reassignToAssignee(BPMSessionId sessionId, BPMId taskId, BPMId assigneeId,
			boolean areVariablesTransmitted, boolean isReassignedToAnActor) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling reassignToAssignee(sessionId=" + sessionId + ", taskId=" + taskId
					+ ", assigneeId=" + assigneeId + ", areVariablesTransmitted="
					+ areVariablesTransmitted + ", isDelegatedToAnActor=" + isReassignedToAnActor
					+ ")");
		}
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			TWFtaskRef taskRef = WFConverter.toTWFtaskRef(taskId);
			if (isReassignedToAnActor) {
				WFClientSideHelper.checkActorIdIsNotNull(assigneeId);
				TWFname assigneeRef =  WFConverter.toTWFactorRef(assigneeId);
				// Actor reassignment: the actor reference goes in the first slot and null in the
				// role slot.
				taskRef.wfReassignTask(assigneeRef, null, areVariablesTransmitted);
			} else {
				TWFname assigneeRef = WFConverter.toTWFroleRef(assigneeId);
				// Role reassignment: null in the actor slot and the role reference in the second
				// slot.
				taskRef.wfReassignTask(null, assigneeRef, areVariablesTransmitted);
			}
		} catch (TWFexception e) {
			BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}
	
	/**
	 * Fixes the assignee kind to actor, using the same flag constant as delegation.
	 */
	@Override
	public void reassignToActor(BPMSessionId sessionId, BPMId taskId, BPMId actorId,
			boolean areVariablesTransmitted) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling reassignToActor(sessionId=" + sessionId + ", taskId=" + taskId
					+ ", actorId=" + actorId + ", areVariablesTransmitted="
					+ areVariablesTransmitted + ")");
		}
		reassignToAssignee(sessionId, taskId, actorId, areVariablesTransmitted,	DELEGATION_TO_AN_ACTOR);
	}
	
	/**
	 * Fixes the assignee kind to role, using the same flag constant as delegation.
	 */
	@Override
	public void reassignToRole(BPMSessionId sessionId, BPMId taskId, BPMId roleId,
			boolean areVariablesTransmitted) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling reassignToRole(sessionId=" + sessionId + ", taskId=" + taskId
					+ ", roleId=" + roleId + ", areVariablesTransmitted=" + areVariablesTransmitted
					+ ")");
		}
		reassignToAssignee(sessionId, taskId, roleId, areVariablesTransmitted, DELEGATION_TO_A_ROLE);
	}
	
	/**
	 * Same slot rule as reassignToAssignee, but uses the native variant that returns the new
	 * tasks. These are converted with every attachment off.
	 */
	private List<BPMTaskSnapshot> reassignToAssigneeGetNew(BPMSessionId sessionId, BPMId taskId,
			BPMId assigneeId, boolean areVariablesTransmitted, boolean isReassignedToAnActor)
			throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling reassignGetNewToAssignee(sessionId=" + sessionId + ", taskId="
					+ taskId + ", assigneeId=" + assigneeId + ", areVariablesTransmitted="
					+ areVariablesTransmitted + ", isDelegatedToAnActor=" + isReassignedToAnActor
					+ ")");
		}
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			TWFTtask reassignedTasks = null;
			WFConverter.openConnection(nativeSession);
			TWFtaskRef taskRef = WFConverter.toTWFtaskRef(taskId);
			if (isReassignedToAnActor) {
				WFClientSideHelper.checkActorIdIsNotNull(assigneeId);
				TWFname assigneeRef = WFConverter.toTWFactorRef(assigneeId);
				reassignedTasks = taskRef.wfReassignTaskGetNewTasks(assigneeRef, null,
					areVariablesTransmitted);
			} else {
				TWFname assigneeRef = WFConverter.toTWFroleRef(assigneeId);
				reassignedTasks = taskRef.wfReassignTaskGetNewTasks(null, assigneeRef,
					areVariablesTransmitted);
			}
			return toBPMTaskSnapshotList(_sessionService, reassignedTasks);
		} catch (TWFexception e) {
			BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}
	
	/**
	 * Actor variant that returns the tasks created by the reassignment.
	 */
	@Override
	public List<BPMTaskSnapshot> reassignToActorGetNew(BPMSessionId sessionId, BPMId taskId,
			BPMId actorId, boolean areVariablesTransmitted) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling reassignGetNewToActor(sessionId=" + sessionId + ", taskId="
					+ taskId + ", actorId=" + actorId + ", areVariablesTransmitted="
					+ areVariablesTransmitted + ")");
		}
		return reassignToAssigneeGetNew(sessionId, taskId, actorId, areVariablesTransmitted,
			DELEGATION_TO_AN_ACTOR);
	}
	
	/**
	 * Role variant that returns the tasks created by the reassignment.
	 */
	@Override
	public List<BPMTaskSnapshot> reassignToRoleGetNew(BPMSessionId sessionId, BPMId taskId,
			BPMId roleId, boolean areVariablesTransmitted) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling reassignGetNewToRole(sessionId=" + sessionId + ", taskId=" + taskId
					+ ", roleId=" + roleId + ", areVariablesTransmitted=" + areVariablesTransmitted
					+ ")");
		}
		return reassignToAssigneeGetNew(sessionId, taskId, roleId, areVariablesTransmitted, DELEGATION_TO_A_ROLE);
	}

	/**
	 * Read-modify-write on the task, like setDeadline. The change is sent only by wfModifyTask.
	 */
	@Override
	public final void setPriority(BPMSessionId sessionId, BPMId taskId, int priority)
			throws BPMException {
		// Perform business operation:
		if (_log.isDebugEnabled()) {
			_log.debug("Calling setPriority(sessionId=" + sessionId + ", taskId=" + taskId
					+ ", priority=" + priority + ")");
		}
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			TWFtaskRef taskRef = WFConverter.toTWFtaskRef(taskId);
			TWFtask task = taskRef.wfGetTask();
			// The int is narrowed to short by the cast, so values outside -32768 to 32767 wrap
			// around; for example, 40000 becomes -25536.
			task.setPriority((short) priority);
			task.wfModifyTask();
		} catch (TWFexception e) {
			BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
		if (_log.isDebugEnabled()) {
			_log.debug("setPriority return");
		}
	}

	/**
	 * Converts the domain id to a native reference, sets it on the fetched task and sends the
	 * change with wfModifyTask.
	 */
	@Override
	public final void setDomainId(BPMSessionId sessionId, BPMId taskId, BPMId domainId)
			throws BPMException {
		// Perform business operation:
		if (_log.isDebugEnabled()) {
			_log.debug("Calling setDomainId(sessionId=" + sessionId + ", taskId=" + taskId
					+ ", domainId=" + domainId + ")");
		}
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			TWFtaskRef taskRef = WFConverter.toTWFtaskRef(taskId);
			TWFtask task = taskRef.wfGetTask();
			TWFdomainRef domainRef = WFConverter.toTWFdomainRef(domainId);
			task.setDomainRef(domainRef);
			task.wfModifyTask();

		} catch (TWFexception e) {
			BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
		if (_log.isDebugEnabled()) {
			_log.debug("setDomainId return");
		}
	}

	/**
	 * Reads every variable of the task and keeps only those whose names are in variableNames.
	 * Requested names the task lacks are simply absent from the result, and duplicate names have
	 * no effect. The map is returned after the finally block, once the connection is closed.
	 */
	@SuppressWarnings("deprecation")
	public BPMVariableMap getVariables(BPMSessionId sessionId, BPMId taskId,
			Collection<String> variableNames) throws BPMException {
		BPMVariableMap variables = BPMVariables.createVariableMap();
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			TWFtaskRef taskRef = WFConverter.toTWFtaskRef(taskId);
			TWFtask task = taskRef.wfGetTask();
			TWFactivityRef activityRef = new TWFactivityRef(task.getActivitySubProcedure());
			TWFTactivityVariable activityVariables = activityRef.wfGetActVariables();
			// Variables are read from the task object fetched above, not from the reference, but
			// on the same connection.
			TWFTrawVariable rawVariables = task.wfGetTaskVariables(true);
			for (Enumeration<?> e = rawVariables.getRawNames(); e.hasMoreElements();) {
				String variableName = (String) e.nextElement();
				if (variableNames.contains(variableName)) {
					// Each kept variable is rebuilt as a single raw variable from its name and
					// values, then typed with the activity definitions.
					TWFrawVariable rawVariable = new TWFrawVariable(variableName, rawVariables
						.getValues(variableName));
					BPMVariable variable = WFConverter.toBPMVariable(_sessionService, rawVariable,
						activityVariables);
					variables.put(variable);
				}
			}
		} catch (TWFexception e) {
			BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
		return variables;
	}

	/**
	 * Converts the variable's declared type into a native data type code, converts the value using
	 * that code, and writes the one variable under its identifier.
	 */
	public void setVariable(BPMSessionId sessionId, BPMId taskId, BPMVariable variable)
			throws BPMException {
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			TWFtaskRef taskRef = WFConverter.toTWFtaskRef(taskId);
			short type = WFConverter.toWFTdataType(variable.getType());
			taskRef.wfSetTaskVariable(variable.getIdentifier(), WFConverter.toWFdata(type, variable
				.getValue()));
		} catch (TWFexception e) {
			BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * Converts the whole map first and then writes each variable with its own native call. If one
	 * write fails, the earlier calls have already been made and the later ones are not attempted.
	 */
	public final void setVariables(BPMSessionId sessionId, BPMId taskId,
			BPMVariableMap taskVariables) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling setVariables(sessionId=" + sessionId + ", taskId=" + taskId
					+ ", taskVariables=" + taskVariables + ")");
		}

		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			TWFtaskRef taskRef = WFConverter.toTWFtaskRef(taskId);
			TWFTrawVariable tRawVariables = WFConverter.toTWFTrawVariable(taskVariables);
			// Variables are set one by one:
			for (Enumeration<?> e = tRawVariables.getRawNames(); e.hasMoreElements();) {
				String varName = (String) e.nextElement();
				// Each value is read by name from the converted raw variables, so the order of the
				// writes follows getRawNames.
				TWFdata data = tRawVariables.getValue(varName);
				taskRef.wfSetTaskVariable(varName, data);
			}
		} catch (TWFexception e) {
			BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}
}
