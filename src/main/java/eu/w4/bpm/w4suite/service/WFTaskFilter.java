package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMNotYetImplementedException;
import eu.w4.bpm.BPMState;
import eu.w4.bpm.BPMStepType;
import eu.w4.bpm.search.BPMFilterOperator;
import eu.w4.bpm.search.BPMTaskFilter;
import eu.w4.bpm.w4suite.WFId;
import eu.w4.util.basic.BasicHelper;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class WFTaskFilter implements BPMTaskFilter, Serializable
{
	private static final long serialVersionUID = -3646139694048803583L;
	/**
	 * The log instance.
	 */
	private static final Log _log = LogFactory.getLog(DefaultLogSection.BPMAPI);
	
	/**
	 * Constant to state the inspected filter is nested, not at the top level.
	 */
	private static final boolean IS_NOT_TOP_LEVEL = false;
	
	/**
	 * Constant to state the inspected filter is at the top level.
	 */
	private static final boolean IS_TOP_LEVEL = true;
	/**
	 * Constant to display in the task filter to string when the {@link WFClientSideHelper#USE_JDBC} hint is used.
	 */
	private static final String USE_JDBC_DETAIL = WFClientSideHelper.USE_JDBC + " hint";
	/**
	 * Constant to display in the task filter to string when a step type criterion is used.
	 */
	private static final String USE_STEP_TYPE_DETAIL = WFTaskCriterion.STEP_TYPE.name().toLowerCase().replace('_', ' ') + " filter";

	private static final String OR_OPERATOR_STR = "OR";

	/**
	 * Null Criterion as an explicit variable -> no assert when calling equals method.
	 */
	private static final WFTaskCriterion CRITERION_NULL = null;
	
	private static final WFTaskFilter FILTER_TYPE_MANUAL;
	private static final WFTaskFilter FILTER_TYPE_AUTOMATED;
	private static final WFTaskFilter FILTER_TYPE_HTTP;
	private static final WFTaskFilter FILTER_TYPE_CONNECTOR;
	private static final WFTaskFilter FILTER_TYPE_AUTOMATED_ALARM;
	private static final WFTaskFilter FILTER_TYPE_MANUAL_ALARM;
	private static final WFTaskFilter FILTER_TYPE_AUTOMATED_OVERDUE;
	private static final WFTaskFilter FILTER_TYPE_MANUAL_OVERDUE;
	private static final WFTaskFilter FILTER_TYPE_HTTP_ALARM;
	private static final WFTaskFilter FILTER_TYPE_HTTP_OVERDUE;
	private static final WFTaskFilter FILTER_TYPE_CONNECTOR_ALARM;
	private static final WFTaskFilter FILTER_TYPE_CONNECTOR_OVERDUE;
	
	private static final WFTaskFilter[] FILTERS_TYPE_HUMAN;
	private static final WFTaskFilter[] FILTERS_TYPE_SERVICE;
	
	private static final boolean INCLUDING_POOL_TASKS = true;
	
	static
	{
		FILTER_TYPE_MANUAL = new WFTaskFilter();
		FILTER_TYPE_MANUAL.stepTypeIs(BPMFilterOperator.EQUAL, BPMStepType.MANUAL);
		FILTER_TYPE_AUTOMATED = new WFTaskFilter();
		FILTER_TYPE_AUTOMATED.stepTypeIs(BPMFilterOperator.EQUAL, BPMStepType.AUTOMATED);
		FILTER_TYPE_HTTP = new WFTaskFilter();
		FILTER_TYPE_HTTP.stepTypeIs(BPMFilterOperator.EQUAL, BPMStepType.HTTP);
		FILTER_TYPE_CONNECTOR = new WFTaskFilter();
		FILTER_TYPE_CONNECTOR.stepTypeIs(BPMFilterOperator.EQUAL, BPMStepType.CONNECTOR);
		FILTER_TYPE_AUTOMATED_ALARM = new WFTaskFilter();
		FILTER_TYPE_AUTOMATED_ALARM.stepTypeIs(BPMFilterOperator.EQUAL, BPMStepType.AUTOMATED_ALARM);
		FILTER_TYPE_MANUAL_ALARM = new WFTaskFilter();
		FILTER_TYPE_MANUAL_ALARM.stepTypeIs(BPMFilterOperator.EQUAL, BPMStepType.MANUAL_ALARM);
		FILTER_TYPE_AUTOMATED_OVERDUE = new WFTaskFilter();
		FILTER_TYPE_AUTOMATED_OVERDUE.stepTypeIs(BPMFilterOperator.EQUAL, BPMStepType.AUTOMATED_OVERDUE);
		FILTER_TYPE_MANUAL_OVERDUE = new WFTaskFilter();
		FILTER_TYPE_MANUAL_OVERDUE.stepTypeIs(BPMFilterOperator.EQUAL, BPMStepType.MANUAL_OVERDUE);
		FILTER_TYPE_HTTP_ALARM = new WFTaskFilter();
		FILTER_TYPE_HTTP_ALARM.stepTypeIs(BPMFilterOperator.EQUAL, BPMStepType.HTTP_ALARM);
		FILTER_TYPE_HTTP_OVERDUE = new WFTaskFilter();
		FILTER_TYPE_HTTP_OVERDUE.stepTypeIs(BPMFilterOperator.EQUAL, BPMStepType.HTTP_OVERDUE);
		FILTER_TYPE_CONNECTOR_ALARM = new WFTaskFilter();
		FILTER_TYPE_CONNECTOR_ALARM.stepTypeIs(BPMFilterOperator.EQUAL, BPMStepType.CONNECTOR_ALARM);
		FILTER_TYPE_CONNECTOR_OVERDUE = new WFTaskFilter();
		FILTER_TYPE_CONNECTOR_OVERDUE.stepTypeIs(BPMFilterOperator.EQUAL, BPMStepType.CONNECTOR_OVERDUE);
		FILTERS_TYPE_HUMAN = new WFTaskFilter[] {FILTER_TYPE_MANUAL, FILTER_TYPE_MANUAL_ALARM, FILTER_TYPE_MANUAL_OVERDUE};
		FILTERS_TYPE_SERVICE = new WFTaskFilter[] {FILTER_TYPE_AUTOMATED, FILTER_TYPE_HTTP, FILTER_TYPE_CONNECTOR
									, FILTER_TYPE_AUTOMATED_ALARM, FILTER_TYPE_AUTOMATED_OVERDUE, FILTER_TYPE_HTTP_ALARM
									, FILTER_TYPE_HTTP_OVERDUE, FILTER_TYPE_CONNECTOR_ALARM, FILTER_TYPE_CONNECTOR_OVERDUE};
	}

	/**
	 * Whether no criterion has been set on this task filter yet.
	 */
	private boolean _isEmpty = true;

	/**
	 * The maximum size required for the task search.
	 */
	private short _maxSize;

	/**
	 * A boolean state that a search task query must attach all the task variable/value pairs.
	 */
	private boolean _isTaskVariableAttachmentRequested;

	/**
	 * A boolean state that a search task query must attach all the workcase variable/value pairs.
	 */
	private boolean _isWorkcaseVariableAttachmentRequested;

	/**
	 * A boolean state that a search task query must attach all the task metrics.
	 */
	private boolean _isMetricsAttachmentRequested;

	/**
	 * The attachments requested for the task search.
	 */
	private final List<WFTaskAttachment> _attachments;

	/**
	 * The task variables to attach the search wants to find.
	 */
	private final List<String> _taskVariableNames;

	/**
	 * The workcase variables to attach the search wants to find.
	 */
	private final List<String> _workcaseVariableNames;

	/**
	 * The selection criteria for the task search.
	 */
	private final List<WFTaskSelection> _selections;
	
	/**
	 * The where clause for the task filter.
	 */
	private StringBuilder _whereClause;
	
	/**
	 * The displayable String forms of the criteria set in this task filter.
	 */
	private final StringBuilder _toString;

	/**
	 * The list of the OR task filters.
	 */
	private final List<WFTaskFilter> _orTaskFilters;
	
	/**
	 * The list of the groups of OR task filters.
	 */
	private List<BPMTaskFilter[]> _orFilterGroups;

	/**
	 * Boolean set to true if the task filter search is on archived tasks,
	 * set to false if the task filter search is only on tasks not archived,
	 * set to null otherwise.
	 */
	private Boolean /* tri-state with null */ _isSearchOnArchivedTasks = null /* default state */;

	/**
	 * The default constructor.
	 */
	public WFTaskFilter()
	{
		_attachments = new ArrayList<WFTaskAttachment>();
		_taskVariableNames = new ArrayList<String>();
		_workcaseVariableNames = new ArrayList<String>();
		_selections = new ArrayList<WFTaskSelection>();
		_toString = new StringBuilder();

		_orTaskFilters = new ArrayList<WFTaskFilter>();
		_orFilterGroups = new ArrayList<BPMTaskFilter[]>();
	}

	private void setNotEmpty()
	{
		_isEmpty = false;
	}

	boolean isEmpty()
	{
		return _isEmpty;
	}

	public final void assigneeIs(BPMId actorId)
	{
		assigneeIs(actorId, INCLUDING_POOL_TASKS);
	}
	
	public final void assigneeIs(BPMId actorId, boolean includingTasksInPool)
	{
		if (actorId == null)
		{
			throw new NullPointerException("actorId == null");
		}

		// the actorId may identifies the actor by its id or its name
		final int wfactorId = WFId.toWFId(actorId).getObjectId();

		if (WFClientSideHelper.isSet(wfactorId))
		{
			if (includingTasksInPool)
			{
				final WFTaskSelection selection = new WFTaskSelection(WFTaskCriterion.ACTOR_POOL, BPMFilterOperator.EQUAL, actorId);
				_selections.add(selection);
			}
			else
			{
				final WFTaskSelection selection = new WFTaskSelection(WFTaskCriterion.ACTOR, BPMFilterOperator.EQUAL, actorId);
				_selections.add(selection);
			}
			// update the toString
			getToString("ASSIGNED TO [" + Integer.toString(wfactorId) + "]");
		}
		else
		{
			final String actorName = actorId.getLogicalId();
			if (BasicHelper.isExplicit(actorName))
			{
				if (includingTasksInPool)
				{
					final WFTaskSelection selection = new WFTaskSelection(WFTaskCriterion.ACTOR_POOL, BPMFilterOperator.EQUAL, actorName);
					_selections.add(selection);
				}
				else
				{
					final WFTaskSelection selection = new WFTaskSelection(WFTaskCriterion.ACTOR, BPMFilterOperator.EQUAL, actorName);
					_selections.add(selection);
				}
			}
			else
			{
				throw new IllegalArgumentException("actorId is not set:" + actorId);
			}
			// update the toString
			getToString("ASSIGNED TO [" + actorName + "]");
		}
		setNotEmpty();
	}

	public final void roleIs(BPMId roleId)
	{
		if (roleId == null)
		{
			throw new NullPointerException("roleId == null");
		}

		// the roleId may identifies the role by its id or its name
		final int wfRoleId = WFId.toWFId(roleId).getObjectId();

		final WFTaskSelection selection;
		if (WFClientSideHelper.isSet(wfRoleId))
		{
			selection = new WFTaskSelection(WFTaskCriterion.ROLE, BPMFilterOperator.EQUAL, roleId);
			// update the toString
			getToString("ASSIGNED TO [" + wfRoleId + "]");
		}
		else
		{
			final String roleName = roleId.getLogicalId();
			if (BasicHelper.isExplicit(roleName))
			{
				selection = new WFTaskSelection(WFTaskCriterion.ROLE, BPMFilterOperator.EQUAL, roleName);
			}
			else
			{
				throw new IllegalArgumentException("roleId is not set:" + roleId);
			}
			// update the toString
			getToString("ASSIGNED TO [" + roleName + "]");
		}
		_selections.add(selection);
		setNotEmpty();
	}

	public final void inPoolOfActor(BPMId actorId)
	{
		if (actorId == null)
		{
			throw new NullPointerException("actorId == null");
		}

		// the actorId may identifies the actor by its id or its name
		final int wfactorId = WFId.toWFId(actorId).getObjectId();

		if (WFClientSideHelper.isSet(wfactorId))
		{
			final WFTaskSelection selection = new WFTaskSelection(WFTaskCriterion.POOL, BPMFilterOperator.EQUAL, actorId);
			_selections.add(selection);
			// update the toString
			getToString("ASSIGNED TO [" + Integer.toString(wfactorId) + "]");
		}
		else
		{
			final String actorName = actorId.getLogicalId();
			if (BasicHelper.isExplicit(actorName))
			{
				final WFTaskSelection selection = new WFTaskSelection(WFTaskCriterion.POOL, BPMFilterOperator.EQUAL, actorName);
				_selections.add(selection);
			}
			else
			{
				throw new IllegalArgumentException("actorId is not set:" + actorId);
			}
			// update the toString
			getToString("ASSIGNED TO [" + actorName + "]");
		}
		setNotEmpty();
	}

	public final void coordinatorIs(BPMId actorId)
	{
		if (actorId == null)
		{
			throw new NullPointerException("actorId == null");
		}

		// the actorId may identifies the actor by its id or its name
		final int wfactorId = WFId.toWFId(actorId).getObjectId();

		if (WFClientSideHelper.isSet(wfactorId))
		{
			final WFTaskSelection selection = new WFTaskSelection(WFTaskCriterion.COORDINATOR, BPMFilterOperator.EQUAL, actorId);
			_selections.add(selection);
			// update the toString
			getToString("COORDINATOR IS [" + Integer.toString(wfactorId) + "]");
		}
		else
		{
			final String actorName = actorId.getLogicalId();
			if (BasicHelper.isExplicit(actorName))
			{
				final WFTaskSelection selection = new WFTaskSelection(WFTaskCriterion.COORDINATOR, BPMFilterOperator.EQUAL, actorName);
				_selections.add(selection);
			}
			else
			{
				throw new IllegalArgumentException("actorId is not set:" + actorId);
			}
			// update the toString
			getToString("COORDINATOR IS [" + actorName + "]");
		}
		setNotEmpty();
	}

	public final void workcaseIs(BPMId workcaseId)
	{
		if (workcaseId == null)
		{
			throw new NullPointerException("workcaseId == null");
		}

		// the workcaseId may identifies the workcase by its id or its name
		final int wfWorkcaseId = WFId.toWFId(workcaseId).getObjectId();

		if (WFClientSideHelper.isSet(wfWorkcaseId))
		{
			final WFTaskSelection selection = new WFTaskSelection(WFTaskCriterion.WORKCASE, BPMFilterOperator.EQUAL, workcaseId);
			_selections.add(selection);
			// update the toString
			getToString("WORKCASE IS [" + Integer.toString(wfWorkcaseId) + "]");
		}
		else
		{
			final String workcaseName = workcaseId.getLogicalId();
			if (BasicHelper.isExplicit(workcaseName))
			{
				final WFTaskSelection selection = new WFTaskSelection(WFTaskCriterion.WORKCASE, BPMFilterOperator.EQUAL, workcaseName);
				_selections.add(selection);
			}
			else
			{
				throw new IllegalArgumentException("workcaseId is not set:" + workcaseId);
			}
			// update the toString
			getToString("WORKCASE IS [" + workcaseName + "]");
		}
		setNotEmpty();
	}

	public final void processIn(String... processNames)
	{
		if (processNames != null && processNames.length != 0)
		{
			// the process may identify the process definition by its name
			String processName = null;
			if (processNames.length > 1)
			{
				// several processes allowed, build or accumulate where clause
				buildWhereClause(processNames);
			}
			else
			{
				// only one process allowed
				processName = processNames[0];
			}

			if (processName != null)
			{
				final WFTaskSelection selection = new WFTaskSelection(WFTaskCriterion.PROCEDURE, BPMFilterOperator.EQUAL, processName);
				_selections.add(selection);
			}
			// update the toString
			getToString("PROCESS IN " + Arrays.asList(processNames));
			setNotEmpty();
		}
	}

	public final void stateIsActive()
	{
		stateIs(BPMFilterOperator.LOWER_THAN, BPMState.SUSPENDED);
	}

	public final void stateIsAlive()
	{
		stateIs(BPMFilterOperator.LOWER_THAN, BPMState.DONE);
	}

	public final void stateIsArchived(boolean isArchived)
	{
		// When isArchived is "false", the search is done on all tasks except the archived ones.

		final Log log = _log;
		if (log.isDebugEnabled())
		{
			log.debug("stateIsArchived: in:");
			log.debug("stateIsArchived: isArchived=" + isArchived);
		}

		if (_isSearchOnArchivedTasks == null)
		{
			if (isArchived)
			{
				getToString("IS ARCHIVED");
			}
			else
			{
				getToString("IS NOT ARCHIVED");
			}

			_isSearchOnArchivedTasks = isArchived;
			setNotEmpty();

			if (log.isDebugEnabled())
			{
				log.debug("stateIsArchived: return");
			}
		}
		else
		{
			final IllegalArgumentException iae = new IllegalArgumentException("There is already an Archive criterion in the task filter");
			if (log.isTraceEnabled())
			{
				log.trace("stateIsArchived", iae);
			}
			throw iae;
		}
	}

	public final void stateIs(BPMState state)
	{
		stateIs(BPMFilterOperator.EQUAL, state);
	}

	public final void stateIs(BPMFilterOperator op, BPMState state)
	{
		_selections.add(new WFTaskSelection(WFTaskCriterion.STATE, op, state));
		// update the toString
		getToString("STATE IS " + op + " [" + state + "]");
		setNotEmpty();
	}

	private void addStepSelection(BPMId stepId, BPMFilterOperator operator, String not)
	{
		if (stepId == null)
		{
			throw new NullPointerException("stepId == null");
		}

		// the stepId may identifies the step by its id or its name
		final int wfstepId = WFId.toWFId(stepId).getObjectId();
		if (WFClientSideHelper.isSet(wfstepId))
		{
			final WFTaskSelection taskSelection = new WFTaskSelection(WFTaskCriterion.STEP, operator, stepId);
			_selections.add(taskSelection);
			// update the toString
			getToString("STEP " + not + "IS [" + Integer.toString(wfstepId) + "]");
		}
		else
		{	
			final String stepName = stepId.getLogicalId();
			if (BasicHelper.isExplicit(stepName))
			{
				final WFTaskSelection taskSelection = new WFTaskSelection(WFTaskCriterion.STEP, operator, stepName);
				_selections.add(taskSelection);
			}
			else
			{
				throw new IllegalArgumentException("stepId is not set:" + stepId);
			}

			// update the toString
			getToString("STEP " + not + "IS [" + stepName + "]");
		}
		setNotEmpty();
	}

	public final void onStep(BPMId stepId)
	{
		addStepSelection(stepId, BPMFilterOperator.EQUAL, "");
	}

	public final void notOnStep(BPMId stepId)
	{
		addStepSelection(stepId, BPMFilterOperator.DIFFERENT, "NOT ");
	}

	public final void stepTypeIs(BPMFilterOperator op, BPMStepType stepType)
	{
		_selections.add(new WFTaskSelection(WFTaskCriterion.STEP_TYPE, op, WFClientSideHelper.toTWFnodeType(stepType)));
		// update the toString
		getToString("STEP_TYPE IS " + op + " [" + stepType + "]");
		setNotEmpty();
	}

	public final void stepTypeIsHuman()
	{
		or(FILTERS_TYPE_HUMAN);
	}
	
	public final void stepTypeIsService()
	{
		or(FILTERS_TYPE_SERVICE);
	}

	public void activityIs(BPMId activityId)
	{
		if (activityId == null)
		{
			throw new NullPointerException("Given activity id cannot be null");
		}

		// the activityId may identifies the activity by its id or its name
		final int wfActivityId = WFId.toWFId(activityId).getObjectId();

		final WFTaskSelection selection;
		if (WFClientSideHelper.isSet(wfActivityId))
		{
			selection = new WFTaskSelection(WFTaskCriterion.ACTIVITY, BPMFilterOperator.EQUAL, activityId);
			// update the toString
			getToString("ACTIVITY IS [" + Integer.toString(wfActivityId) + "]");
		}
		else
		{
			final String activityName = activityId.getLogicalId();
			if (BasicHelper.isExplicit(activityName))
			{
				selection = new WFTaskSelection(WFTaskCriterion.ACTIVITY, BPMFilterOperator.EQUAL, activityName);
			}
			else
			{
				throw new IllegalArgumentException("activityId is not set:" + activityId);
			}
			// update the toString
			getToString("ACTIVITY IS [" + activityName + "]");
		}
		_selections.add(selection);
		setNotEmpty();
	}

	public void activityNameLike(String activityNamePattern)
	{
		final WFTaskSelection selection = new WFTaskSelection(WFTaskCriterion.ACTIVITY, BPMFilterOperator.EQUAL
																				, activityNamePattern);
		_selections.add(selection);
		// update the toString
		getToString("ACTIVITY NAME LIKE [" + activityNamePattern + "]");
		setNotEmpty();
	}

	public final void maxSizeIs(int maxSize) throws IllegalArgumentException
	{
		final Log log = _log;
		if (log.isDebugEnabled())
		{
			log.debug("maxSizeIs: in:");
			log.debug("maxSizeIs:   maxSize=" + maxSize);
		}

		_maxSize = WFClientSideHelper.checkMaxSize(maxSize);

		if (log.isDebugEnabled())
		{
			log.debug("maxSizeIs: return");
		}
	}

	public final void attachWorkcaseSnapshot()
	{
		_attachments.add(WFTaskAttachment.WORKCASE);
	}

	public final void attachAllTaskVariables()
	{
		_isTaskVariableAttachmentRequested = true;
		_attachments.add(WFTaskAttachment.TASK_VARIABLES);
	}

	public final void attachAllWorkcaseVariables()
	{
		_isWorkcaseVariableAttachmentRequested = true;
		_attachments.add(WFTaskAttachment.WORKCASE_VARIABLES);
	}

	public final void attachMetrics()
	{
		_isMetricsAttachmentRequested = true;
		_attachments.add(WFTaskAttachment.TASK_METRICS);
	}

	public final void attachActorSnapshot()
	{
		_attachments.add(WFTaskAttachment.ACTOR);
	}

	public final void attachTaskVariable(String variableName)
	{
		_isTaskVariableAttachmentRequested = true;
		if (!_taskVariableNames.contains(variableName))
		{
			_taskVariableNames.add(variableName);
		}
	}

	public final void attachWorkcaseVariable(String variableName)
	{
		_isWorkcaseVariableAttachmentRequested = true;
		if (!_workcaseVariableNames.contains(variableName))
		{
			_workcaseVariableNames.add(variableName);
		}
	}

	final short getMaxSize()
	{
		return _maxSize;
	}

	public final List<WFTaskAttachment> getAttachments()
	{
		return _attachments;
	}

	final List<WFTaskFilter> getNotWorkingOrTaskFilters()
	{
		return _orTaskFilters;
	}

	public final List<BPMTaskFilter[]> getOrFilterGroups()
	{
		return _orFilterGroups;
	}

	final List<String> getTaskVariableNames()
	{
		return _taskVariableNames;
	}

	public final boolean isTaskVariableAttachmentRequested()
	{
		return _isTaskVariableAttachmentRequested;
	}

	public final List<String> getWorkcaseVariableNames()
	{
		return _workcaseVariableNames;
	}

	public final boolean isWorkcaseVariableAttachmentRequested()
	{
		return _isWorkcaseVariableAttachmentRequested;
	}

	public final boolean isMetricsAttachmentRequested()
	{
		return _isMetricsAttachmentRequested;
	}

	public final List<WFTaskSelection> getSelections()
	{
		return _selections;
	}

	public final String getWhereClause()
	{
		if (_whereClause == null)
		{
			return null;
		}
		else
		{
			return _whereClause.toString();
		}
	}

	@Override
	public final String toString()
	{
		return _toString.toString();
	}

	private void buildWhereClause(String[] processNames)
	{
		if (processNames == null || processNames.length < 2)
		{
			// we need at least two process names to build a clause
			throw new IllegalArgumentException("No need to build where clause for 0 or 1 process");
		}

		final int processCount = processNames.length;
		final StringBuilder clause = new StringBuilder("(");
		for (int i = 0; i < processCount; i++)
		{
			final String procName = processNames[i];
			clause.append("(WF_CRIT_PROCEDURE='" + procName.replace("'", "''") + "')" + OR_OPERATOR_STR);
		}
		// remove last or
		clause.delete(clause.length() - OR_OPERATOR_STR.length(), clause.length());
		clause.append(")");

		final String clauseStr = clause.toString();
		if (_log.isDebugEnabled())
		{
			_log.debug("buildWhereClause: clause built '" + clauseStr + "'.");
		}

		if (_whereClause == null)
		{
			// first where clause
			_whereClause = clause;
		}
		else
		{
			// where clause already requested
			// we concat this clause to the previous one.
			_whereClause.append(OR_OPERATOR_STR).append(clause);
		}
	}

	private StringBuilder getToString(String criterion)
	{
		if (_toString.length() > 0)
		{
			_toString.append(" AND ");
		}

		_toString.append(criterion);

		return _toString;
	}

	@Override
	public final boolean equals(Object object)
	{
		if (object == null)
		{
			return false;
		}

		if (!(object instanceof WFTaskFilter))
		{
			return false;
		}

		final WFTaskFilter wfTaskFilter = (WFTaskFilter)object;
		final boolean isEqual = BasicHelper.areEqual(_maxSize,  wfTaskFilter._maxSize)
							 && BasicHelper.areEqual(_isTaskVariableAttachmentRequested, wfTaskFilter._isTaskVariableAttachmentRequested)
							 && BasicHelper.areEqual(_isWorkcaseVariableAttachmentRequested, wfTaskFilter._isWorkcaseVariableAttachmentRequested)
							 && BasicHelper.areEqual(_isMetricsAttachmentRequested, wfTaskFilter._isMetricsAttachmentRequested)
							 && BasicHelper.areEqual(_attachments, wfTaskFilter._attachments)
							 && BasicHelper.areEqual(_taskVariableNames, wfTaskFilter._taskVariableNames)
							 && BasicHelper.areEqual(_workcaseVariableNames, wfTaskFilter._workcaseVariableNames)
							 && BasicHelper.areEqual(_selections, wfTaskFilter._selections)
							 && BasicHelper.areEqual(_whereClause, wfTaskFilter._whereClause);

		return isEqual;
	}

	@Override
	public final int hashCode()
	{
		return (_selections == null ? 0 : _selections.hashCode());
	}

	public final void containsVariable(String variableName)
	{
		final Log log = _log;
		if (log.isDebugEnabled())
		{
			log.debug("containsVariable: in:");
			log.debug("containsVariable:   variableName=" + variableName);
		}

		_selections.add(new WFTaskSelection(WFTaskCriterion.VARIABLE_NAME, BPMFilterOperator.EQUAL, variableName));
		// update the toString
		getToString("CONTAINS VARIABLE [" + variableName + "]");
		setNotEmpty();

		if (log.isDebugEnabled())
		{
			log.debug("containsVariable: return");
		}
	}

	public final void containsVariable(String variableName, BPMFilterOperator filterOperator, Object referenceValue)
	{
		final Log log = _log;
		if (log.isDebugEnabled())
		{
			log.debug("containsVariable: in:");
			log.debug("containsVariable:   variableName=" + variableName);
			log.debug("containsVariable:   filterOperator=" + filterOperator);
			log.debug("containsVariable:   referenceValue=" + referenceValue);
		}

		containsVariable(variableName);
	
		final WFTaskSelection selection;
		if (referenceValue instanceof Date)
		{
			selection = new WFTaskSelection(WFTaskCriterion.VARIABLE_VALUE, filterOperator, (Date)referenceValue);
		}
		else if (referenceValue instanceof Integer)
		{
			selection = new WFTaskSelection(WFTaskCriterion.VARIABLE_VALUE, filterOperator, ((Integer)referenceValue).intValue());
		}
		else if (referenceValue == null || referenceValue instanceof String)
		{
			selection = new WFTaskSelection(WFTaskCriterion.VARIABLE_VALUE, filterOperator, (String)referenceValue);
		}
		else
		{
			throw new BPMNotYetImplementedException("Reference value not supported yet: " + referenceValue);
		}

		_selections.add(selection);

		// update the toString
		getToString("CONTAINS VARIABLE [" + variableName + "] WITH VALUE [" + referenceValue + "]");

		if (log.isDebugEnabled())
		{
			log.debug("containsVariable: return");
		}
	}

	private final void addDateCriterion(BPMFilterOperator dateOperator, Date dateValue)
	{
		final Log log = _log;
		if (log.isDebugEnabled())
		{
			log.debug("addDateCriterion: in:");
			log.debug("addDateCriterion:   dateOperator=" + dateOperator);
			log.debug("addDateCriterion:   dateValue=" + dateValue);
		}

		if (dateValue != null)
		{
			final WFTaskSelection selection = new WFTaskSelection(WFTaskCriterion.CREATION_DATE, dateOperator, dateValue);
			_selections.add(selection);
		}

		if (log.isDebugEnabled())
		{
			log.debug("addDateCriterion: return");
		}
	}
	
	private final void addEndDateCriterion(BPMFilterOperator dateOperator, Date dateValue)
	{
		if (dateValue != null)
		{
			final WFTaskSelection selection = new WFTaskSelection(WFTaskCriterion.END_DATE, dateOperator, dateValue);
			_selections.add(selection);
		}
	}

	private final void addAlarmDateCriterion(BPMFilterOperator dateOperator, Date dateValue)
	{
		final Log log = _log;
		if (log.isDebugEnabled())
		{
			log.debug("addAlarmDateCriterion: in:");
			log.debug("addAlarmDateCriterion:   dateOperator=" + dateOperator);
			log.debug("addAlarmDateCriterion:   dateValue=" + dateValue);
		}

		if (dateValue != null)
		{
			final WFTaskSelection selection = new WFTaskSelection(WFTaskCriterion.ALARM_DATE, dateOperator, dateValue);
			_selections.add(selection);
		}

		if (log.isDebugEnabled())
		{
			log.debug("addAlarmDateCriterion: return");
		}
	}

	private final void addOverdueDateCriterion(BPMFilterOperator dateOperator, Date dateValue)
	{
		final Log log = _log;
		if (log.isDebugEnabled())
		{
			log.debug("addOverdueDateCriterion: in:");
			log.debug("addOverdueDateCriterion:   dateOperator=" + dateOperator);
			log.debug("addOverdueDateCriterion:   dateValue=" + dateValue);
		}

		if (dateValue != null)
		{
			final WFTaskSelection selection = new WFTaskSelection(WFTaskCriterion.OVERDUE_DATE, dateOperator, dateValue);
			_selections.add(selection);
		}

		if (log.isDebugEnabled())
		{
			log.debug("addOverdueDateCriterion: return");
		}
	}

	public final void createdBetween(Date firstDate, Date lastDate)
	{
		final Log log = _log;
		if (log.isDebugEnabled())
		{
			log.debug("createdBetween: in:");
			log.debug("createdBetween:   firstDate=" + firstDate);
			log.debug("createdBetween:   lastDate=" + lastDate);
		}
		
		
		if (firstDate != null && lastDate != null && firstDate.after(lastDate))
		{
			final IllegalArgumentException iae = new IllegalArgumentException("Last date is older than first date: firstDate=" + firstDate + ", lastDate=" + lastDate);
			if (log.isTraceEnabled())
			{
				log.trace("createdBetween", iae);
			}
			throw iae;
		}

		addDateCriterion(BPMFilterOperator.GREATER_EQUAL, firstDate);
		addDateCriterion(BPMFilterOperator.LOWER_EQUAL, lastDate);

		// update the toString
		getToString("CREATION DATE BETWEEN [" + firstDate + "] AND [" + lastDate + "]");
		setNotEmpty();

		if (log.isDebugEnabled())
		{
			log.debug("createdBetween: return");
		}
	}
	
	public final void endedBetween(Date firstDate, Date lastDate)
	{
		final Log log = _log;
		if (log.isDebugEnabled())
		{
			log.debug("endedBetween: in:");
			log.debug("endedBetween:   firstDate=" + firstDate);
			log.debug("endedBetween:   lastDate=" + lastDate);
		}
		
		
		if (firstDate != null && lastDate != null && firstDate.after(lastDate))
		{
			final IllegalArgumentException iae = new IllegalArgumentException("Last date is older than first date: firstDate=" + firstDate + ", lastDate=" + lastDate);
			if (log.isTraceEnabled())
			{
				log.trace("endedBetween", iae);
			}
			throw iae;
		}

		addEndDateCriterion(BPMFilterOperator.GREATER_EQUAL, firstDate);
		addEndDateCriterion(BPMFilterOperator.LOWER_EQUAL, lastDate);

		// update the toString
		getToString("ENDED DATE BETWEEN [" + firstDate + "] AND [" + lastDate + "]");
		setNotEmpty();

		if (log.isDebugEnabled())
		{
			log.debug("endedBetween: return");
		}
	}

	public final void alarmDateBetween(Date firstDate, Date lastDate)
	{
		final Log log = _log;
		if (log.isDebugEnabled())
		{
			log.debug("alarmDateBetween: in:");
			log.debug("alarmDateBetween:   firstDate=" + firstDate);
			log.debug("alarmDateBetween:   lastDate=" + lastDate);
		}
		
		
		if (firstDate != null && lastDate != null && firstDate.after(lastDate))
		{
			final IllegalArgumentException iae = new IllegalArgumentException("Last date is older than first date: firstDate=" + firstDate + ", lastDate=" + lastDate);
			if (log.isTraceEnabled())
			{
				log.trace("alarmDateBetween", iae);
			}
			throw iae;
		}

		addAlarmDateCriterion(BPMFilterOperator.GREATER_EQUAL, firstDate);
		addAlarmDateCriterion(BPMFilterOperator.LOWER_EQUAL, lastDate);

		// update the toString
		getToString("ALARM DATE BETWEEN [" + firstDate + "] AND [" + lastDate + "]");
		setNotEmpty();

		if (log.isDebugEnabled())
		{
			log.debug("alarmDateBetween: return");
		}
	}

	public final void overdueDateBetween(Date firstDate, Date lastDate)
	{
		final Log log = _log;
		if (log.isDebugEnabled())
		{
			log.debug("overdueDateBetween: in:");
			log.debug("overdueDateBetween:   firstDate=" + firstDate);
			log.debug("overdueDateBetween:   lastDate=" + lastDate);
		}
		
		
		if (firstDate != null && lastDate != null && firstDate.after(lastDate))
		{
			final IllegalArgumentException iae = new IllegalArgumentException("Last date is older than first date: firstDate=" + firstDate + ", lastDate=" + lastDate);
			if (log.isTraceEnabled())
			{
				log.trace("overdueDateBetween", iae);
			}
			throw iae;
		}

		addOverdueDateCriterion(BPMFilterOperator.GREATER_EQUAL, firstDate);
		addOverdueDateCriterion(BPMFilterOperator.LOWER_EQUAL, lastDate);

		// update the toString
		getToString("OVERDUE DATE BETWEEN [" + firstDate + "] AND [" + lastDate + "]");
		setNotEmpty();

		if (log.isDebugEnabled())
		{
			log.debug("overdueDateBetween: return");
		}
	}

	public final void or(BPMTaskFilter... taskFilters)
	{
		int taskFiltersCount;
		if (taskFilters == null || (taskFiltersCount = taskFilters.length) < 2)
		{
			// we need at least two task filters to then build a clause
			throw new IllegalArgumentException("No need to build OR task filters for 0 or 1 task filter");
		}

		// Note that this method simply register the task filters but will be used
		// only when asking for task find.
		for (int i = 0; i < taskFiltersCount; i++)
		{
			_orTaskFilters.add((WFTaskFilter)taskFilters[i]);
		}

		if (_orFilterGroups == null)
		{
			_orFilterGroups = new ArrayList<BPMTaskFilter[]>();
		}
		_orFilterGroups.add(taskFilters);
		setNotEmpty();

		if (_log.isDebugEnabled())
		{
			_log.debug("or: return");
		}
	}

	public final void workcaseNameLike(String workcaseNamePattern)
	{
		final Log log = _log;
		if (log.isDebugEnabled())
		{
			log.debug("workcaseNameLike: in:");
			log.debug("workcaseNameLike: workcaseNamePattern=" + workcaseNamePattern);
		}

		final WFTaskSelection selection = new WFTaskSelection(WFTaskCriterion.WORKCASE, BPMFilterOperator.EQUAL
				, workcaseNamePattern);
		_selections.add(selection);

		// update the toString
		getToString("WORKCASE NAME LIKE [" + workcaseNamePattern + "]");
		setNotEmpty();

		if (log.isDebugEnabled())
		{
			log.debug("workcaseNameLike: return");
		}
	}

	public final void domainNameLike(String domainNamePattern)
	{
		final Log log = _log;
		if (log.isDebugEnabled())
		{
			log.debug("domainNameLike: in:");
			log.debug("domainNameLike: domainNamePattern=" + domainNamePattern);
		}

		final WFTaskSelection selection = new WFTaskSelection(WFTaskCriterion.DOMAIN, BPMFilterOperator.EQUAL
				, domainNamePattern);
		_selections.add(selection);

		// update the toString
		getToString("DOMAIN NAME LIKE [" + domainNamePattern + "]");
		setNotEmpty();

		if (log.isDebugEnabled())
		{
			log.debug("domainNameLike: return");
		}
		
	}

	public final void domainIs(BPMId domainId)
	{
		WFClientSideHelper.checkDomainIdIsNotNull(domainId);
		// the domainId may identifies the domain by its id or its name
		final int wfDomainId = WFId.toWFId(domainId).getObjectId();

		if (WFClientSideHelper.isSet(wfDomainId))
		{
			final WFTaskSelection selection = new WFTaskSelection(WFTaskCriterion.DOMAIN, BPMFilterOperator.EQUAL, domainId);
			_selections.add(selection);
			// update the toString
			getToString("DOMAIN IS [" + Integer.toString(wfDomainId) + "]");
		}
		else
		{
			final String domainName = domainId.getLogicalId();
			if (BasicHelper.isExplicit(domainName))
			{
				final WFTaskSelection selection = new WFTaskSelection(WFTaskCriterion.DOMAIN, BPMFilterOperator.EQUAL, domainName);
				_selections.add(selection);
			}
			else
			{
				throw new IllegalArgumentException("domainId is not set:" + domainId);
			}
			// update the toString
			getToString("DOMAIN IS [" + domainName + "]");
		}
		setNotEmpty();
	}

	public void hint(BPMFilterOperator filterOperator, String hintName)
	{
		// the hint selection is explicitly created without any criterion

		final Log log = _log;
		if (log.isDebugEnabled())
		{
			log.debug("hint: in:");
			log.debug("hint:   filterOperator=" + filterOperator);
			log.debug("hint:   hintName=" + hintName);
		}

		_selections.add(new WFTaskSelection(CRITERION_NULL, filterOperator, hintName));

		if (log.isDebugEnabled())
		{
			log.debug("hint: return");
		}
	}

	/**
	 * Returns the first textual criterion that forces SQL in the referenced filter, that is
	 * - either the {@link WFClientSideHelper#USE_JDBC} hint with the operator = at the top level ;<BR>
	 * - either a step type criterion.<BR>
	 * If no such criterion can be found, null is returned.
	 * @param wfFilter a task filter
	 * @param isTopLevel whether the filter is at the top level, where the {@link WFClientSideHelper#USE_JDBC} hint is considered
	 * @return {@link #USE_JDBC_DETAIL}, {@link #USE_STEP_TYPE_DETAIL} or null
	 */
	private static String getFirstSQLOnlyCriterion(WFTaskFilter wfFilter, boolean isTopLevel)
	{
		final String firstSQLOnlyCriterion;
		if (wfFilter == NO_FILTER)
		{
			firstSQLOnlyCriterion = null;
		}
		else
		{
			firstSQLOnlyCriterion = wfFilter.getFirstSQLOnlyCriterion(isTopLevel);
		}
		return firstSQLOnlyCriterion;
	}

	/**
	 * Delegation implementation
	 * @see #getFirstSQLOnlyCriterion(WFTaskFilter, boolean)
	 */
	static String getFirstSQLOnlyCriterion(WFTaskFilter wfFilter)
	{
		return getFirstSQLOnlyCriterion(wfFilter, IS_TOP_LEVEL);
	}

	/**
	 * Returns the first textual criterion that forces SQL in this filter or its OR sub-filters, that is
	 * - either the {@link WFClientSideHelper#USE_JDBC} hint with the operator = at the top level ;<BR>
	 * - either a step type criterion.<BR>
	 * If no such criterion can be found, null is returned.
	 * @param isTopLevel whether this filter is at the top level, where the {@link WFClientSideHelper#USE_JDBC} hint is considered
	 * @return {@link #USE_JDBC_DETAIL}, {@link #USE_STEP_TYPE_DETAIL} or null
	 */
	private String getFirstSQLOnlyCriterion(boolean isTopLevel)
	{
		String firstSQLOnlyCriterion = null;
		WFTaskCriterion taskCriterion;
		for (final WFTaskSelection taskSelection : _selections)
		{
			taskCriterion = taskSelection.getCriterion();
			if (taskCriterion == CRITERION_NULL)
			{
				// USE JDBC
				if (isTopLevel && BPMFilterOperator.EQUAL.equals(taskSelection.getOperator()) && WFClientSideHelper.USE_JDBC.equals(taskSelection.getStringValue()))
				{
					// the hint is only taken into account at the top level
					firstSQLOnlyCriterion = USE_JDBC_DETAIL;
					break;
				}
			}
			else if (WFTaskCriterion.STEP_TYPE.equals(taskCriterion))
			{
				firstSQLOnlyCriterion = USE_STEP_TYPE_DETAIL;
				break;
			}
		}
		if (firstSQLOnlyCriterion == null)
		{
			for (final WFTaskFilter subTaskFilter : _orTaskFilters)
			{
				// recursive call
				firstSQLOnlyCriterion = getFirstSQLOnlyCriterion(subTaskFilter, IS_NOT_TOP_LEVEL);
				if (firstSQLOnlyCriterion != null)
				{
					break;
				}
			}
		}
		return firstSQLOnlyCriterion;
	}

	Boolean getSearchOnArchivedTasks()
	{
		return _isSearchOnArchivedTasks;
	}
	
	boolean isSearchOnArchivedTasks()
	{
		return (_isSearchOnArchivedTasks != null && _isSearchOnArchivedTasks);
	}
}
