/*
 * Translates between the BPM API objects and the engine library objects through static methods on
 * a class that is never instantiated. Requests go one way: BPM ids become engine references,
 * filters become engine selections, and sort lists become engine sorts. For selections, each
 * criterion and operator is mapped and each value is typed as an id, integer, date or string.
 * Results go the other way: engine objects become snapshots, variable maps, comments and document
 * locators. Some of these builders read further data through engine references, so openConnection
 * and closeConnection bracket such work on a native session. Enum values the engine cannot handle
 * end in BPMNotYetImplementedException, and engine failures arrive as TWFexception, which
 * toBPMException maps.
 */
package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMDataType;
import eu.w4.bpm.BPMDeadlineType;
import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMIOMode;
import eu.w4.bpm.BPMLinkType;
import eu.w4.bpm.BPMNotYetImplementedException;
import eu.w4.bpm.BPMOsType;
import eu.w4.bpm.BPMParameter;
import eu.w4.bpm.BPMState;
import eu.w4.bpm.BPMStepAlgo;
import eu.w4.bpm.BPMVariable;
import eu.w4.bpm.model.BPMVariableDef;
import eu.w4.bpm.BPMVariableMap;
import eu.w4.bpm.BPMVariables;
import eu.w4.bpm.BPMComments;
import eu.w4.bpm.search.BPMActorSortBy;
import eu.w4.bpm.search.BPMDomainSortBy;
import eu.w4.bpm.search.BPMEventSortBy;
import eu.w4.bpm.search.BPMFilterOperator;
import eu.w4.bpm.search.BPMProcessSortBy;
import eu.w4.bpm.search.BPMRoleSortBy;
import eu.w4.bpm.search.BPMSortMode;
import eu.w4.bpm.search.BPMStepSortBy;
import eu.w4.bpm.search.BPMTaskSort;
import eu.w4.bpm.search.BPMTaskSortBy;
import eu.w4.bpm.search.BPMWorkcaseSortBy;
import eu.w4.bpm.BPMComment;
import eu.w4.bpm.service.BPMEventClass;
import eu.w4.bpm.service.BPMSessionId;
import eu.w4.bpm.w4suite.WFId;
import eu.w4.bpm.w4suite.WFLocator;
import eu.w4.bpm.w4suite.WFParameter;
import eu.w4.bpm.w4suite.model.WFVariableDef;
import eu.w4.data.DMLocator;
import eu.w4.data.server.implementation.DMDataManager;
import eu.w4.util.basic.BasicHelper;
import eu.w4.util.calendar.Duration;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import fr.w4.TWFexception;
import fr.w4.basic.TWFTname;
import fr.w4.basic.TWFblob;
import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFenum;
import fr.w4.basic.TWFid;
import fr.w4.basic.TWFname;
import fr.w4.basic.TWFvector;
import fr.w4.buildtime.basic.TWFTactivityVariable;
import fr.w4.buildtime.basic.TWFTprocVariable;
import fr.w4.buildtime.basic.TWFarc;
import fr.w4.buildtime.basic.TWFdata;
import fr.w4.buildtime.basic.TWFoperator;
import fr.w4.buildtime.basic.TWFsort;
import fr.w4.buildtime.basic.TWFsortMode;
import fr.w4.buildtime.basic.TWFvariable;
import fr.w4.buildtime.dynamic.TWFactivity;
import fr.w4.buildtime.dynamic.TWFactor;
import fr.w4.buildtime.dynamic.TWFnode;
import fr.w4.buildtime.dynamic.TWFprocedure;
import fr.w4.buildtime.ref.TWFactivityRef;
import fr.w4.buildtime.ref.TWFactorRef;
import fr.w4.buildtime.ref.TWFdomainRef;
import fr.w4.buildtime.ref.TWFnodeRef;
import fr.w4.buildtime.ref.TWFprocedureRef;
import fr.w4.buildtime.ref.TWFroleRef;
import fr.w4.runtime.dynamic.TWFTcomment;
import fr.w4.runtime.dynamic.TWFTdocument;
import fr.w4.runtime.dynamic.TWFTrawVariable;
import fr.w4.runtime.dynamic.TWFcaseMetrics;
import fr.w4.runtime.dynamic.TWFcomment;
import fr.w4.runtime.dynamic.TWFdocument;
import fr.w4.runtime.dynamic.TWFevent;
import fr.w4.runtime.dynamic.TWFfullWorkcase;
import fr.w4.runtime.dynamic.TWFrawVariable;
import fr.w4.runtime.dynamic.TWFtask;
import fr.w4.runtime.dynamic.TWFtaskMetrics;
import fr.w4.runtime.dynamic.TWFworkcase;
import fr.w4.runtime.ref.TWFeventRef;
import fr.w4.runtime.ref.TWFfullTaskRef;
import fr.w4.runtime.ref.TWFfullWorkcaseRef;
import fr.w4.runtime.ref.TWFdocumentRef;
import fr.w4.runtime.ref.TWFtaskRef;
import fr.w4.search.TWFTactorSelection;
import fr.w4.search.TWFTdomainSelection;
import fr.w4.search.TWFTeventSelection;
import fr.w4.search.TWFTfullTaskFieldName;
import fr.w4.search.TWFTfullTaskSort;
import fr.w4.search.TWFTfullWorkcaseFieldName;
import fr.w4.search.TWFTnodeSelection;
import fr.w4.search.TWFTprocedureSelection;
import fr.w4.search.TWFTroleSelection;
import fr.w4.search.TWFTselection;
import fr.w4.search.TWFTtaskSelection;
import fr.w4.search.TWFTworkcaseSelection;
import fr.w4.search.TWFactorCrit;
import fr.w4.search.TWFactorSortBy;
import fr.w4.search.TWFdomainCrit;
import fr.w4.search.TWFdomainSortBy;
import fr.w4.search.TWFeventCrit;
import fr.w4.search.TWFeventSortBy;
import fr.w4.search.TWFfullTaskSort;
import fr.w4.search.TWFnodeCrit;
import fr.w4.search.TWFnodeSortBy;
import fr.w4.search.TWFprocedureCrit;
import fr.w4.search.TWFprocedureSortBy;
import fr.w4.search.TWFroleCrit;
import fr.w4.search.TWFroleSortBy;
import fr.w4.search.TWFselection;
import fr.w4.search.TWFtaskCrit;
import fr.w4.search.TWFtaskSortBy;
import fr.w4.search.TWFworkcaseCrit;
import fr.w4.search.TWFworkcaseSortBy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Static conversions between the BPM objects of the API and the objects of the engine library, and
 * the bracketing of the native connection. The snapshots are filled the way the <code>WFSql*</code>
 * searches fill them from the engine database.
 */
final class WFConverter
{
	/**
	 * Log for this class.
	 */
	private static final Log _log = LogFactory.getLog(DefaultLogSection.BPMAPI);

	/**
	 * The unset engine date, which clears an alarm or overdue date.
	 */
	static final TWFdate NO_DEADLINE = new TWFdate();

	/**
	 * Type code of a sub-process step or task.
	 */
	static final short SUB_PROCESS_TYPE = 10;

	/**
	 * Presence codes of an actor: absent, present, disabled.
	 */
	private static final int ABSENT = 0;
	/**
	 * PRESENT doubles as the enabled code: toDisable(false) writes it, so enabling an actor also
	 * makes it present.
	 */
	private static final int PRESENT = 1;
	private static final int DISABLED = 2;

	/**
	 * Arc types: a conditional arc (chosen by the out value) and a synchronization arc.
	 */
	private static final short CONDITIONAL_ARC = 1;
	/**
	 * getBPMLinkType reports a synchronization arc as NORMAL; only isSynchronizationLink tells it
	 * apart.
	 */
	private static final short SYNCHRONIZATION_ARC = 2;

	/**
	 * Step algorithms by engine code; codes 1, 6, 10, 12 and 14 reference a variable, 2, 7 and 9
	 * another step, 8, 11 and 13 a variable and a role.
	 */
	private static final BPMStepAlgo[] STEP_ALGOS = { BPMStepAlgo.NULL, BPMStepAlgo.EXTERNAL,
			BPMStepAlgo.SAME_FIRST_ACTOR, BPMStepAlgo.INITIATOR, BPMStepAlgo.RESPONSIBLE, BPMStepAlgo.LOAD,
			BPMStepAlgo.DISTRIBUTION, BPMStepAlgo.SAME_LAST_ACTOR, BPMStepAlgo.POOL, BPMStepAlgo.PREVIOUS_ACTOR,
			BPMStepAlgo.EXTERNAL, BPMStepAlgo.ACTOR_POOL, BPMStepAlgo.DISTRIBUTION, BPMStepAlgo.XOR,
			BPMStepAlgo.LOAD };

	/**
	 * Not instantiable: every field and method of the class is static.
	 */
	private WFConverter()
	{
	}

	// ------------------------------------------------------------------------------------------
	// Connection and exceptions
	// ------------------------------------------------------------------------------------------

	/**
	 * Opens the connection of the native session and binds it to the current thread.
	 */
	static void openConnection(final WFNativeSession nativeSession) throws TWFexception
	{
		// Pair this with closeConnection in a finally block, so the connection is released even
		// when the bracketed call fails.
		nativeSession.openConnection();
	}

	/**
	 * Closes the connection of the native session; a failure is logged, not thrown, so that it
	 * does not hide the exception of the call it brackets.
	 */
	static void closeConnection(final WFNativeSession nativeSession)
	{
		// A null session is accepted so that a finally block can call this even when no session
		// was obtained; nothing happens then.
		if (nativeSession != null)
		{
			try
			{
				nativeSession.closeConnection();
			}
			catch (final TWFexception e)
			{
				// The engine failure is converted only to give the log a BPM exception, with the
				// session as context. It is then swallowed, so the bracketed call's own result or
				// exception goes on.
				_log.error(nativeSession, toBPMException(e));
			}
		}
	}

	/**
	 * Converts an engine exception into the matching BPM exception.
	 */
	static BPMException toBPMException(final TWFexception exception)
	{
		// The mapping from engine error to BPM exception is done by WFtoBPMExceptionConverter. A
		// caller whose argument has the static type TWFexception gets this overload rather than
		// the Exception one.
		return WFtoBPMExceptionConverter.convert(exception);
	}

	/**
	 * Converts any exception into a BPM exception.
	 */
	static BPMException toBPMException(final Exception exception)
	{
		final BPMException bpmException;
		// The tests run in this order. An engine exception is mapped as in the overload above, and
		// a BPMException is returned unchanged. Anything else is wrapped with its message and kept
		// as the cause; for example, an IllegalStateException with message m becomes new
		// BPMException(m, thatException).
		if (exception instanceof TWFexception)
		{
			bpmException = WFtoBPMExceptionConverter.convert((TWFexception) exception);
		}
		else if (exception instanceof BPMException)
		{
			bpmException = (BPMException) exception;
		}
		else
		{
			bpmException = new BPMException(exception.getMessage(), exception);
		}
		return bpmException;
	}

	// ------------------------------------------------------------------------------------------
	// Ids and references
	// ------------------------------------------------------------------------------------------

	static TWFactorRef toTWFactorRef(final BPMId actorId)
	{
		// A null id gives a null reference rather than an exception; every BPMId-based reference
		// builder below follows this pattern.
		if (actorId == null)
		{
			return null;
		}
		// WFId.toWFId splits the id into its object id and its logical id, and both are handed to
		// the engine reference.
		final WFId id = WFId.toWFId(actorId);
		return new TWFactorRef(id.getObjectId(), id.getLogicalId());
	}

	/**
	 * @return the actor of the session
	 */
	static TWFactorRef toTWFactorRef(final BPMSessionId sessionId)
	{
		// The session id already carries the actor's id and name, so the reference is built
		// without reading the actor from the engine.
		final WFSessionId wfSessionId = WFSessionId.getWFSessionId(sessionId);
		return new TWFactorRef(wfSessionId.getActorId(), wfSessionId.getName());
	}

	static TWFroleRef toTWFroleRef(final BPMId roleId)
	{
		if (roleId == null)
		{
			return null;
		}
		final WFId id = WFId.toWFId(roleId);
		return new TWFroleRef(id.getObjectId(), id.getLogicalId());
	}

	static TWFdomainRef toTWFdomainRef(final BPMId domainId)
	{
		if (domainId == null)
		{
			return null;
		}
		final WFId id = WFId.toWFId(domainId);
		return new TWFdomainRef(id.getObjectId(), id.getLogicalId());
	}

	static TWFprocedureRef toTWFprocedureRef(final BPMId processId)
	{
		if (processId == null)
		{
			return null;
		}
		final WFId id = WFId.toWFId(processId);
		return new TWFprocedureRef(id.getObjectId(), id.getLogicalId());
	}

	static TWFnodeRef toTWFnodeRef(final BPMId stepId)
	{
		if (stepId == null)
		{
			return null;
		}
		final WFId id = WFId.toWFId(stepId);
		return new TWFnodeRef(id.getObjectId(), id.getLogicalId());
	}

	static TWFactivityRef toTWFactivityRef(final BPMId activityId)
	{
		if (activityId == null)
		{
			return null;
		}
		final WFId id = WFId.toWFId(activityId);
		return new TWFactivityRef(id.getObjectId(), id.getLogicalId());
	}

	static TWFtaskRef toTWFtaskRef(final BPMId taskId)
	{
		if (taskId == null)
		{
			return null;
		}
		final WFId id = WFId.toWFId(taskId);
		return new TWFtaskRef(id.getObjectId(), id.getLogicalId());
	}

	/**
	 * Built from the same two halves as toTWFtaskRef; only the reference class differs.
	 */
	static TWFfullTaskRef toTWFfullTaskRef(final BPMId taskId)
	{
		if (taskId == null)
		{
			return null;
		}
		final WFId id = WFId.toWFId(taskId);
		return new TWFfullTaskRef(id.getObjectId(), id.getLogicalId());
	}

	/**
	 * Returns a full-workcase reference, built from the same two halves of the id.
	 */
	static TWFfullWorkcaseRef toTWFworkcaseRef(final BPMId workcaseId)
	{
		if (workcaseId == null)
		{
			return null;
		}
		final WFId id = WFId.toWFId(workcaseId);
		return new TWFfullWorkcaseRef(id.getObjectId(), id.getLogicalId());
	}

	static TWFeventRef toTWFeventRef(final BPMId eventId)
	{
		if (eventId == null)
		{
			return null;
		}
		final WFId id = WFId.toWFId(eventId);
		return new TWFeventRef(id.getObjectId(), id.getLogicalId());
	}

	/**
	 * @return the BPM id of an engine reference, null when the reference is null or unset
	 */
	static BPMId toBPMId(final TWFname name)
	{
		// An unset reference maps to null, so a snapshot shows a missing manager, substitute or
		// actor as null rather than as an empty id. Example: a name with neither an id nor an
		// explicit string gives null.
		if (!isReferenceSet(name))
		{
			return null;
		}
		return new WFId(name.getId(), name.getStr());
	}

	/**
	 * @return whether the reference names an object, by id or by name
	 */
	static boolean isReferenceSet(final TWFname reference)
	{
		// Either half is enough: a reference known only by a name that BasicHelper.isExplicit
		// accepts counts as set, and so does one with a set id but no usable name.
		return reference != null
				&& (WFClientSideHelper.isSet(reference.getId()) || BasicHelper.isExplicit(reference.getStr()));
	}

	// ------------------------------------------------------------------------------------------
	// Sorts
	// ------------------------------------------------------------------------------------------

	static TWFsortMode toTWFsortMode(final BPMSortMode sortMode)
	{
		final TWFsortMode mode;
		// Null means no sort was requested and maps to WF_NOSORT. DESC maps to descending, and
		// every other mode to ascending.
		if (sortMode == null)
		{
			mode = TWFsortMode.WF_NOSORT;
		}
		else if (sortMode == BPMSortMode.DESC)
		{
			mode = TWFsortMode.WF_DESCENDING;
		}
		else
		{
			mode = TWFsortMode.WF_ASCENDING;
		}
		return mode;
	}

	@SuppressWarnings("deprecation")
	static TWFactorSortBy toTWFsortBy(final BPMActorSortBy sortBy)
	{
		// Each sort key and its deprecated counterpart map to the same engine sort; the annotation
		// only silences the deprecation warnings. sortBy must not be null, since switching on a
		// null enum throws NullPointerException. Any other key throws
		// BPMNotYetImplementedException naming the key.
		switch (sortBy)
		{
		case AUTHENTICATION_NAME:
		case BY_NAME:
			return TWFactorSortBy.WF_SORT_NAME;
		case FIRST_NAME:
		case BY_FIRST_NAME:
			return TWFactorSortBy.WF_SORT_FIRST_NAME;
		case LAST_NAME:
		case BY_LAST_NAME:
			return TWFactorSortBy.WF_SORT_LAST_NAME;
		default:
			throw notYetImplemented(sortBy);
		}
	}

	static TWFdomainSortBy toTWFsortBy(final BPMDomainSortBy sortBy)
	{
		// Domains can be sorted only by name; any other key throws.
		if (sortBy == BPMDomainSortBy.NAME)
		{
			return TWFdomainSortBy.WF_SORT_NAME;
		}
		throw notYetImplemented(sortBy);
	}

	@SuppressWarnings("deprecation")
	static TWFeventSortBy toTWFsortBy(final BPMEventSortBy sortBy)
	{
		// Only STATE has a deprecated counterpart here; the other six keys map one to one.
		switch (sortBy)
		{
		case STATE:
		case BY_STATE:
			return TWFeventSortBy.WF_SORT_STATE;
		case NAME:
			return TWFeventSortBy.WF_SORT_NAME;
		case CLASS:
			return TWFeventSortBy.WF_SORT_CLASS;
		case CREATOR:
			return TWFeventSortBy.WF_SORT_CREATOR;
		case CREATION_DATE:
			return TWFeventSortBy.WF_SORT_CREATION_DATE;
		case LAST_CHANGE_DATE:
			return TWFeventSortBy.WF_SORT_LAST_CHANGE_DATE;
		case OVERDUE_DATE:
			return TWFeventSortBy.WF_SORT_OVERDUE_DATE;
		default:
			throw notYetImplemented(sortBy);
		}
	}

	@SuppressWarnings("deprecation")
	static TWFprocedureSortBy toTWFsortBy(final BPMProcessSortBy sortBy)
	{
		// Processes sort only by name; NAME and BY_NAME are the same request.
		switch (sortBy)
		{
		case NAME:
		case BY_NAME:
			return TWFprocedureSortBy.WF_SORT_NAME;
		default:
			throw notYetImplemented(sortBy);
		}
	}

	@SuppressWarnings("deprecation")
	static TWFnodeSortBy toTWFsortBy(final BPMStepSortBy sortBy)
	{
		// A step sorts by its name or by its process; each has a deprecated counterpart mapping to
		// the same engine sort.
		switch (sortBy)
		{
		case NAME:
		case BY_NAME:
			return TWFnodeSortBy.WF_SORT_NAME;
		case PROCESS:
		case BY_PROCEDURE:
			return TWFnodeSortBy.WF_SORT_PROCEDURE;
		default:
			throw notYetImplemented(sortBy);
		}
	}

	/**
	 * Roles can be sorted only by name; any other key throws.
	 */
	static TWFroleSortBy toTWFsortBy(final BPMRoleSortBy sortBy)
	{
		if (sortBy == BPMRoleSortBy.NAME)
		{
			return TWFroleSortBy.WF_SORT_NAME;
		}
		throw notYetImplemented(sortBy);
	}

	@SuppressWarnings("deprecation")
	static TWFtaskSortBy toTWFsortBy(final BPMTaskSortBy sortBy)
	{
		// Ten of the engine sorts are reachable through a current key and its deprecated
		// counterpart, and DOMAIN through one key alone. TASK_VARIABLE and WORKCASE_VARIABLE are
		// not handled here: toWFTaskFilter turns them into variable sorts before this method is
		// reached, and any other path throws for them.
		switch (sortBy)
		{
		case STATE:
		case BY_STATE:
			return TWFtaskSortBy.WF_SORT_STATE;
		case ACTOR:
		case BY_ACTOR:
			return TWFtaskSortBy.WF_SORT_ACTOR;
		case ROLE:
		case BY_ROLE:
			return TWFtaskSortBy.WF_SORT_ROLE;
		case WORKCASE:
		case BY_CASE:
			return TWFtaskSortBy.WF_SORT_CASE;
		case STEP:
		case BY_NODE:
			return TWFtaskSortBy.WF_SORT_NODE;
		case PROCESS:
		case BY_PROCEDURE:
			return TWFtaskSortBy.WF_SORT_PROCEDURE;
		case CREATION_DATE:
		case BY_CREATION_DATE:
			return TWFtaskSortBy.WF_SORT_CREATION_DATE;
		case ALARM_DATE:
		case BY_ALARM_DATE:
			return TWFtaskSortBy.WF_SORT_ALARM_DATE;
		case OVERDUE_DATE:
		case BY_OVERDUE_DATE:
			return TWFtaskSortBy.WF_SORT_OVERDUE_DATE;
		case PRIORITY:
		case BY_PRIORITY:
			return TWFtaskSortBy.WF_SORT_PRIORITY;
		case DOMAIN:
			return TWFtaskSortBy.WF_SORT_DOMAIN;
		default:
			throw notYetImplemented(sortBy);
		}
	}

	static TWFworkcaseSortBy toTWFsortBy(final BPMWorkcaseSortBy sortBy)
	{
		// Workcase keys have no deprecated counterparts. PROCESS maps to the procedure sort, and
		// RESPONSIBLE_ACTOR to the plain responsible sort.
		switch (sortBy)
		{
		case ALARM_DATE:
			return TWFworkcaseSortBy.WF_SORT_ALARM_DATE;
		case CREATION_DATE:
			return TWFworkcaseSortBy.WF_SORT_CREATION_DATE;
		case END_DATE:
			return TWFworkcaseSortBy.WF_SORT_END_DATE;
		case INITIATOR:
			return TWFworkcaseSortBy.WF_SORT_INITIATOR;
		case NAME:
			return TWFworkcaseSortBy.WF_SORT_NAME;
		case OVERDUE_DATE:
			return TWFworkcaseSortBy.WF_SORT_OVERDUE_DATE;
		case PRIORITY:
			return TWFworkcaseSortBy.WF_SORT_PRIORITY;
		case PROCESS:
			return TWFworkcaseSortBy.WF_SORT_PROCEDURE;
		case RESPONSIBLE_ROLE:
			return TWFworkcaseSortBy.WF_SORT_RESPONSIBLE_ROLE;
		case RESPONSIBLE_ACTOR:
			return TWFworkcaseSortBy.WF_SORT_RESPONSIBLE;
		case STATE:
			return TWFworkcaseSortBy.WF_SORT_STATE;
		case DOMAIN:
			return TWFworkcaseSortBy.WF_SORT_DOMAIN;
		default:
			throw notYetImplemented(sortBy);
		}
	}

	// ------------------------------------------------------------------------------------------
	// Filters
	// ------------------------------------------------------------------------------------------

	static TWFTactorSelection toTWFTactorSelection(final WFActorFilter filter)
	{
		// Each actor selection becomes one engine selection. Its criterion picks the engine
		// criterion, toTWFoperator maps its operator, and toSelectionValue types its value.
		// Selections are added in filter order, and an empty filter gives an empty selection list.
		final TWFTactorSelection selections = new TWFTactorSelection();
		for (final WFActorSelection selection : filter.getActorSelections())
		{
			final TWFactorCrit crit;
			switch (selection.getCriterion())
			{
			case ACTOR: crit = TWFactorCrit.WF_CRIT_ACTOR; break;
			case NAME: crit = TWFactorCrit.WF_CRIT_NAME; break;
			case ROLE: crit = TWFactorCrit.WF_CRIT_ROLE; break;
			case DOMAIN: crit = TWFactorCrit.WF_CRIT_DOMAIN; break;
			case MANAGER: crit = TWFactorCrit.WF_CRIT_MANAGER; break;
			case FIRST_NAME: crit = TWFactorCrit.WF_CRIT_FIRST_NAME; break;
			case LAST_NAME: crit = TWFactorCrit.WF_CRIT_LAST_NAME; break;
			case ABSENCE: crit = TWFactorCrit.WF_CRIT_ABSENCE; break;
			case PRESENCE: crit = TWFactorCrit.WF_CRIT_PRESENCE; break;
			case ADDRESS_L1: crit = TWFactorCrit.WF_CRIT_ADDRESS_L1; break;
			case ADDRESS_L2: crit = TWFactorCrit.WF_CRIT_ADDRESS_L2; break;
			case ADDRESS_L3: crit = TWFactorCrit.WF_CRIT_ADDRESS_L3; break;
			case ADDRESS_L4: crit = TWFactorCrit.WF_CRIT_ADDRESS_L4; break;
			case BUILDING: crit = TWFactorCrit.WF_CRIT_BUILDING; break;
			case COUNTRY: crit = TWFactorCrit.WF_CRIT_COUNTRY; break;
			case EMAIL: crit = TWFactorCrit.WF_CRIT_EMAIL; break;
			case POSTAL_CODE: crit = TWFactorCrit.WF_CRIT_POSTAL_CODE; break;
			case ROOM: crit = TWFactorCrit.WF_CRIT_ROOM; break;
			case FAX_NUMBER: crit = TWFactorCrit.WF_CRIT_FAX_NUMBER; break;
			case PHONE_NUMBER: crit = TWFactorCrit.WF_CRIT_PHONE_NUMBER; break;
			case TELEX_NUMBER: crit = TWFactorCrit.WF_CRIT_TELEX_NUMBER; break;
			case DESCRIPTION: crit = TWFactorCrit.WF_CRIT_DESCRIPTION; break;
			case LANGUAGE: crit = TWFactorCrit.WF_CRIT_LANGUAGE; break;
			case SUBSTITUTE: crit = TWFactorCrit.WF_CRIT_SUBSTITUTE; break;
			case NO_ROLE: crit = TWFactorCrit.WF_CRIT_NO_ROLE; break;
			case SERVER: crit = TWFactorCrit.WF_CRIT_SERVER; break;
			case LOCAL_SERVER: crit = TWFactorCrit.WF_CRIT_LOCAL_SERVER; break;
			case WORKCASE: crit = TWFactorCrit.WF_CRIT_WORKCASE; break;
			default: throw notYetImplemented(selection.getCriterion());
			}
			// Actor selections carry no state or date, so those arguments are null. An ID
			// selection becomes a TWFid or a name, and an INTEGER one becomes an Integer.
			addSelection(selections, crit, selection.getOperator(), toSelectionValue(selection.getValueType(),
					selection.getStringValue(), selection.getIdValue(), selection.getIntegerValue(), null, null));
		}
		return selections;
	}

	static TWFTroleSelection toTWFTroleSelection(final WFRoleFilter filter)
	{
		final TWFTroleSelection selections = new TWFTroleSelection();
		// Same shape as the actor conversion, over the five role criteria; any other criterion
		// throws.
		for (final WFRoleSelection selection : filter.getRoleSelections())
		{
			final TWFroleCrit crit;
			switch (selection.getCriterion())
			{
			case NAME: crit = TWFroleCrit.WF_CRIT_NAME; break;
			case ACTOR: crit = TWFroleCrit.WF_CRIT_ACTOR; break;
			case DOMAIN: crit = TWFroleCrit.WF_CRIT_DOMAIN; break;
			case DESCRIPTION: crit = TWFroleCrit.WF_CRIT_DESCRIPTION; break;
			case NO_USER: crit = TWFroleCrit.WF_CRIT_NO_USER; break;
			default: throw notYetImplemented(selection.getCriterion());
			}
			addSelection(selections, crit, selection.getOperator(), toSelectionValue(selection.getValueType(),
					selection.getStringValue(), selection.getIdValue(), selection.getIntegerValue(), null, null));
		}
		return selections;
	}

	static TWFTdomainSelection toTWFTdomainSelection(final WFDomainFilter filter)
	{
		final TWFTdomainSelection selections = new TWFTdomainSelection();
		// Same shape as the actor conversion, over the five domain criteria; any other criterion
		// throws.
		for (final WFDomainSelection selection : filter.getDomainSelections())
		{
			final TWFdomainCrit crit;
			switch (selection.getCriterion())
			{
			case NAME: crit = TWFdomainCrit.WF_CRIT_NAME; break;
			case ACTOR: crit = TWFdomainCrit.WF_CRIT_ACTOR; break;
			case ROLE: crit = TWFdomainCrit.WF_CRIT_ROLE; break;
			case DOMAIN_OPERATOR: crit = TWFdomainCrit.WF_CRIT_DOMAIN_OPERATOR; break;
			case UPPER_DOMAIN: crit = TWFdomainCrit.WF_CRIT_UPPER_DOMAIN; break;
			default: throw notYetImplemented(selection.getCriterion());
			}
			addSelection(selections, crit, selection.getOperator(), toSelectionValue(selection.getValueType(),
					selection.getStringValue(), selection.getIdValue(), selection.getIntegerValue(), null, null));
		}
		return selections;
	}

	static TWFTeventSelection toTWFTeventSelection(final WFEventFilter filter)
	{
		final TWFTeventSelection selections = new TWFTeventSelection();
		// Same shape as the actor conversion, but event values may also be a state, a date or an
		// event class.
		for (final WFEventSelection selection : filter.getEventSelections())
		{
			final TWFeventCrit crit;
			switch (selection.getCriterion())
			{
			case TOPIC: crit = TWFeventCrit.WF_CRIT_TOPIC; break;
			case EVENT: crit = TWFeventCrit.WF_CRIT_EVENT; break;
			case ACTOR: crit = TWFeventCrit.WF_CRIT_ACTOR; break;
			case STATE: crit = TWFeventCrit.WF_CRIT_STATE; break;
			case CLASS: crit = TWFeventCrit.WF_CRIT_CLASS; break;
			case CREATION_DATE: crit = TWFeventCrit.WF_CRIT_CREATION_DATE; break;
			case END_DATE: crit = TWFeventCrit.WF_CRIT_END_DATE; break;
			case OVERDUE_DATE: crit = TWFeventCrit.WF_CRIT_OVERDUE_DATE; break;
			case TASK: crit = TWFeventCrit.WF_CRIT_TASK; break;
			case WORKCASE: crit = TWFeventCrit.WF_CRIT_WORKCASE; break;
			case TASK_TERMINATION: crit = TWFeventCrit.WF_CRIT_TASK_TERMINATION; break;
			case WORKCASE_TERMINATION: crit = TWFeventCrit.WF_CRIT_WORKCASE_TERMINATION; break;
			case DOCUMENT: crit = TWFeventCrit.WF_CRIT_DOCUMENT; break;
			default: throw notYetImplemented(selection.getCriterion());
			}
			final Object value;
			// toSelectionValue has no event-class type, so the class is converted here to its
			// engine code and boxed. Being an Integer, it then goes to the integer overload of
			// addSelection.
			if (selection.getValueType() == WFSelectionValueType.EVENT_CLASS)
			{
				value = Integer.valueOf(toTWFeventClass(selection.getEventClassValue()));
			}
			else
			{
				// State and date values are passed for the state and date criteria; no integer
				// value is passed for events.
				value = toSelectionValue(selection.getValueType(), selection.getStringValue(), selection.getIdValue(),
						null, selection.getStateValue(), selection.getDateValue());
			}
			addSelection(selections, crit, selection.getOperator(), value);
		}
		return selections;
	}

	static TWFTprocedureSelection toTWFTprocedureSelection(final WFProcessFilter filter)
	{
		final TWFTprocedureSelection selections = new TWFTprocedureSelection();
		// Every process selection is applied with the name criterion, whatever it holds; only its
		// operator and value vary.
		for (final WFProcessSelection selection : filter.getProcessSelections())
		{
			addSelection(selections, TWFprocedureCrit.WF_CRIT_NAME, selection.getOperator(), toSelectionValue(
					selection.getValueType(), selection.getStringValue(), selection.getIdValue(), null, null, null));
		}
		return selections;
	}

	static TWFTnodeSelection toTWFTnodeSelection(final WFStepFilter filter)
	{
		final TWFTnodeSelection selections = new TWFTnodeSelection();
		for (final WFStepSelection selection : filter.getStepSelections())
		{
			final TWFnodeCrit crit;
			switch (selection.getCriterion())
			{
			case NAME: crit = TWFnodeCrit.WF_CRIT_NAME; break;
			case PROCEDURE: crit = TWFnodeCrit.WF_CRIT_PROCEDURE; break;
			case TYPE: crit = TWFnodeCrit.WF_CRIT_TYPE; break;
			default: throw notYetImplemented(selection.getCriterion());
			}
			final Object value;
			// A step type is converted by WFClientSideHelper.toTWFnodeType and boxed, so it goes
			// to the integer overload of addSelection.
			if (selection.getValueType() == WFSelectionValueType.STEP_TYPE)
			{
				value = Integer.valueOf(WFClientSideHelper.toTWFnodeType(selection.getStepTypeValue()));
			}
			else
			{
				value = toSelectionValue(selection.getValueType(), selection.getStringValue(), selection.getIdValue(),
						null, null, null);
			}
			addSelection(selections, crit, selection.getOperator(), value);
		}
		return selections;
	}

	static TWFTtaskSelection toTWFTtaskSelection(final WFTaskFilter filter)
	{
		final TWFTtaskSelection selections = new TWFTtaskSelection();
		for (final WFTaskSelection selection : filter.getSelections())
		{
			// A selection without a criterion carries a database hint in its string value. It is
			// added as a hint, not as a criterion, and toWhereClause leaves it out.
			if (selection.getCriterion() == null)
			{
				selections.addHint(selection.getStringValue());
			}
			else
			{
				// The int value is always boxed, so an INTEGER selection always reaches the
				// integer overload of addSelection.
				addSelection(selections, toTWFtaskCrit(selection.getCriterion()), selection.getOperator(),
						toSelectionValue(selection.getValueType(), selection.getStringValue(), selection.getIdValue(),
								Integer.valueOf(selection.getIntValue()), selection.getStateValue(),
								selection.getDateValue()));
			}
		}
		final Boolean isArchived = filter.getSearchOnArchivedTasks();
		// With null, archived and live tasks are both searched. true adds the criterion archived =
		// 1, and false adds archived = 0.
		if (isArchived != null)
		{
			selections.addSelection(TWFtaskCrit.WF_CRIT_ARCHIVED, TWFoperator.WF_EQUAL, isArchived ? 1 : 0);
		}
		return selections;
	}

	static TWFTworkcaseSelection toTWFTworkcaseSelection(final WFWorkcaseFilter filter)
	{
		final TWFTworkcaseSelection selections = new TWFTworkcaseSelection();
		for (final WFWorkcaseSelection selection : filter.getSelections())
		{
			if (selection.getCriterion() == null)
			{
				selections.addHint(selection.getStringValue());
			}
			else
			{
				addSelection(selections, toTWFworkcaseCrit(selection.getCriterion()), selection.getOperator(),
						toSelectionValue(selection.getValueType(), selection.getStringValue(), selection.getIdValue(),
								Integer.valueOf(selection.getIntValue()), selection.getStateValue(),
								selection.getDateValue()));
			}
		}
		// Same rule as for tasks: null adds nothing, true adds archived = 1, false adds archived =
		// 0.
		final Boolean isArchived = filter.isSearchOnArchivedWorkcases();
		if (isArchived != null)
		{
			selections.addSelection(TWFworkcaseCrit.WF_CRIT_ARCHIVED, TWFoperator.WF_EQUAL, isArchived ? 1 : 0);
		}
		return selections;
	}

	/**
	 * Adds the temporary-table database hint.
	 */
	static void addHints(final TWFTtaskSelection selections)
	{
		// The hint is added after any hints from the filter. Where-clause builders skip hints, so
		// it acts only on the native search.
		selections.addHint(WFClientSideHelper.USE_TEMP_TABLE);
	}

	/**
	 * Adds the temporary-table database hint.
	 */
	static void addHints(final TWFTworkcaseSelection selections)
	{
		selections.addHint(WFClientSideHelper.USE_TEMP_TABLE);
	}

	/**
	 * @return the selections of the filter as a where clause, such as
	 *         <code>(WF_CRIT_ACTOR = #12)AND(WF_CRIT_STATE &lt; 501)</code>, or null when it has none
	 */
	static String toWhereClauseFromWFTaskFilterSelections(final WFTaskFilter filter) throws TWFexception
	{
		// The filter is converted afresh, so the clause reflects exactly its criteria and archive
		// flag, and its hints do not appear.
		return toWhereClause(toTWFTtaskSelection(filter));
	}

	/**
	 * @return the selections of the filter as a where clause, or null when it has none
	 */
	static String toWhereClauseFromWFWorkcaseFilterSelections(final WFWorkcaseFilter filter) throws TWFexception
	{
		// Built the same way as the task clause: workcase criteria and archive flag joined by AND,
		// hints left out.
		return toWhereClause(toTWFTworkcaseSelection(filter));
	}

	/**
	 * Returns a copy of the filter that attaches the variables sorted on, and adds the sorts to the
	 * native sort list unless it is {@link TWFTfullTaskSort#NO_FULLTASK_SORT}.
	 */
	static WFTaskFilter toWFTaskFilter(final WFTaskFilter filter, final List<BPMTaskSort> sortList,
			final TWFTfullTaskSort fullTaskSort)
	{
		// A null filter starts from an empty one. Otherwise the filter is deep-copied, so
		// attaching sorted variables never changes the caller's object.
		final WFTaskFilter convertedFilter = filter == null ? new WFTaskFilter() : copy(filter);
		if (sortList != null)
		{
			for (final BPMTaskSort sort : sortList)
			{
				final TWFsort sortItem;
				// For a variable sort, the sort element is the variable name. The variable is
				// attached to the copied filter, and the sort item pairs that name with the engine
				// code of the mode. Example: TASK_VARIABLE on amount with DESC attaches amount and
				// sorts it with the descending code.
				if (sort.getSortBy() == BPMTaskSortBy.TASK_VARIABLE)
				{
					convertedFilter.attachTaskVariable(sort.getSortElement());
					sortItem = new TWFsort(sort.getSortElement(), toTWFsortMode(sort.getMode()).getCritValue());
				}
				else if (sort.getSortBy() == BPMTaskSortBy.WORKCASE_VARIABLE)
				{
					convertedFilter.attachWorkcaseVariable(sort.getSortElement());
					sortItem = new TWFsort(sort.getSortElement(), toTWFsortMode(sort.getMode()).getCritValue());
				}
				else
				{
					// Any other key goes through toTWFsortBy, which throws for keys the engine
					// cannot sort by.
					sortItem = new TWFfullTaskSort(toTWFsortBy(sort.getSortBy()), toTWFsortMode(sort.getMode()));
				}
				// Compared by identity: passing the NO_FULLTASK_SORT constant still attaches the
				// sorted variables but adds no sort item. Any other list receives the items in the
				// order of sortList.
				if (fullTaskSort != TWFTfullTaskSort.NO_FULLTASK_SORT)
				{
					fullTaskSort.add(sortItem);
				}
			}
		}
		return convertedFilter;
	}

	/**
	 * @return the fields of the full tasks the filter attaches, null when it attaches none
	 */
	static TWFTfullTaskFieldName toTWFTfullTaskFieldName(final WFTaskFilter filter)
	{
		// The field names are the names of the attachment enum constants, added in a fixed order:
		// task variables, workcase variables, metrics.
		final TWFTfullTaskFieldName fields = new TWFTfullTaskFieldName();
		if (filter.isTaskVariableAttachmentRequested())
		{
			fields.add(WFTaskAttachment.TASK_VARIABLES.name());
		}
		if (filter.isWorkcaseVariableAttachmentRequested())
		{
			fields.add(WFTaskAttachment.WORKCASE_VARIABLES.name());
		}
		if (filter.isMetricsAttachmentRequested())
		{
			fields.add(WFTaskAttachment.TASK_METRICS.name());
		}
		return fields.isEmpty() ? null : fields;
	}

	/**
	 * @return the fields of the full workcases the filter attaches, null when it attaches none
	 */
	static TWFTfullWorkcaseFieldName toTWFTfullWorkcaseFieldName(final WFWorkcaseFilter filter)
	{
		// The field names are the names of the attachment enum constants, in the order variables
		// then metrics.
		final TWFTfullWorkcaseFieldName fields = new TWFTfullWorkcaseFieldName();
		if (filter.isWorkcaseVariableAttachmentRequested())
		{
			fields.add(WFWorkcaseAttachment.VARIABLES.name());
		}
		if (filter.isWorkcaseMetricsAttachmentRequested())
		{
			fields.add(WFWorkcaseAttachment.METRICS.name());
		}
		return fields.isEmpty() ? null : fields;
	}

	/**
	 * @return the names as engine references, null when there is none
	 */
	static TWFTname toTWFTname(final List<String> names)
	{
		if (names == null || names.isEmpty())
		{
			return null;
		}
		// Each name becomes a reference known by name only, without an object id.
		final TWFTname tNames = new TWFTname();
		for (final String name : names)
		{
			tNames.add(new TWFname(name));
		}
		return tNames;
	}

	// ------------------------------------------------------------------------------------------
	// Snapshots
	// ------------------------------------------------------------------------------------------

	/**
	 * @return the snapshot of the actor; a bare reference is read from the engine
	 */
	static WFActorSnapshot toWFActorSnapshot(final TWFactorRef actorRef) throws BPMException, TWFexception
	{
		// A TWFactor already holds the actor's fields and is used as it is. A bare reference is
		// first read through wfGetActor, an engine call; actorRef must not be null.
		final TWFactor actor = actorRef instanceof TWFactor ? (TWFactor) actorRef : actorRef.wfGetActor();
		final BPMId actorId = toBPMId(actor);
		final BPMId managerId = toBPMId(actor.getManagerRef());
		final BPMId substituteId = toBPMId(actor.getSubstituteRef());
		// Both flags come from the one presence code. PRESENT gives present and enabled, DISABLED
		// gives absent and disabled, and ABSENT or any other code gives absent and enabled.
		final boolean isPresent = isPresent(actor.getPresence());
		final boolean isDisable = isDisable(actor.getPresence());
		// The map repeats the typed fields under fixed keys. It also holds address, phone,
		// building and room fields that have no typed constructor argument; authenticationName is
		// the actor's reference name.
		final Map<String, Object> attributes = new HashMap<String, Object>();
		attributes.put("addressLine1", actor.getAddressLine1());
		attributes.put("addressLine2", actor.getAddressLine2());
		attributes.put("addressLine3", actor.getAddressLine3());
		attributes.put("addressLine4", actor.getAddressLine4());
		attributes.put("authenticationName", actor.getStr());
		attributes.put("building", actor.getBuilding());
		attributes.put("country", actor.getCountry());
		attributes.put("description", actor.getDescription());
		attributes.put("email", actor.getEmail());
		attributes.put("faxNumber", actor.getFaxNumber());
		attributes.put("firstName", actor.getFirstName());
		attributes.put("language", actor.getLanguage());
		attributes.put("lastName", actor.getLastName());
		attributes.put("managerId", managerId);
		attributes.put("phoneNumber", actor.getPhoneNumber());
		attributes.put("postalCode", actor.getPostalCode());
		attributes.put("present", isPresent);
		attributes.put("room", actor.getRoom());
		attributes.put("substituteId", substituteId);
		attributes.put("telexNumber", actor.getTelexNumber());
		attributes.put("disable", isDisable);
		// The locale is parsed from the language field; the actor name only labels the warning
		// logged when the language cannot be read.
		return new WFActorSnapshot(actorId, actor.getStr(), actor.getFirstName(), actor.getLastName(),
				actor.getEmail(), languageCountryToLocale(actor.getLanguage(), actor.getStr()), managerId,
				isPresent, isDisable, substituteId, attributes);
	}

	static WFTaskSnapshot toWFTaskSnapshot(final TWFtask task) throws BPMException, TWFexception
	{
		// Attaches nothing: no variables, no metrics and no actor snapshot, using the WFConstants
		// placeholders.
		return toWFTaskSnapshot(task, false, WFConstants.NO_TASK_VARIABLE, false, WFConstants.NO_WORKCASE_VARIABLE,
				WFConstants.NO_TASK_METRICS, false);
	}

	static WFTaskSnapshot toWFTaskSnapshot(final TWFtask task, final boolean isTaskVariableAttachmentRequested,
			final BPMVariableMap taskVariables, final boolean isWorkcaseVariableAttachmentRequested,
			final BPMVariableMap workcaseVariables, final WFTaskMetrics taskMetrics,
			final boolean isActorAttachmentRequested) throws BPMException, TWFexception
	{
		final short state = task.getState();
		// Type code 10 marks a sub-process task; the activity field then names the sub-process
		// instead of an activity.
		final boolean isSubProcess = task.getType() == SUB_PROCESS_TYPE;
		final BPMId activityId = toBPMId(task.getActivitySubProcedure());
		final WFActorSnapshot actor;
		// The actor is read only on request and only when the task's actor reference is set.
		// toWFActorSnapshot may then read the actor from the engine.
		if (isActorAttachmentRequested && isReferenceSet(task.getActorRef()))
		{
			actor = toWFActorSnapshot(task.getActorRef());
		}
		else
		{
			actor = null;
		}
		final TWFname outValue = task.getOutValue();
		// The activity-or-sub-process id fills exactly one of its two slots, chosen by
		// isSubProcess, while its name is passed in both cases. The archived and under-test flags
		// are decoded from the same state code as the BPM state. Unset dates and a missing out
		// value come through as null.
		return new WFTaskSnapshot(toBPMId(task), getStr(task.getActivitySubProcedure()),
				WFClientSideHelper.toBPMState(state), WFClientSideHelper.isArchived(state),
				WFClientSideHelper.isUnderTest(state), toBPMId(task.getActorRef()), toBPMId(task.getRoleRef()),
				toBPMId(task.getWorkcaseRef()), toBPMId(task.getNodeRef()), isSubProcess,
				isSubProcess ? null : activityId, isSubProcess ? activityId : null,
				null, toBPMId(task.getProcedureRef()), toBPMId(task.getDomainRef()),
				toDate(task.getCreationDate()), toDate(task.getAlarmDate()), toDate(task.getOverdueDate()),
				task.getPriority(), outValue == null ? null : outValue.getStr(), null,
				isTaskVariableAttachmentRequested, taskVariables, isWorkcaseVariableAttachmentRequested,
				workcaseVariables, taskMetrics, isActorAttachmentRequested, actor);
	}

	static WFTaskMetrics toWFTaskMetrics(final TWFtaskMetrics metrics) throws TWFexception
	{
		// Unset end or lock dates become null through toDate.
		return new WFTaskMetrics(toDate(metrics.getEndDate()), toDate(metrics.getLockDate()));
	}

	static WFWorkcaseSnapshot toWFWorkcaseSnapshot(final TWFworkcase workcase) throws BPMException, TWFexception
	{
		// With every attachment turned off, the session service is never used, so null is passed
		// for it.
		return toWFWorkcaseSnapshot(null, workcase, false, null, false, false, false, false, false);
	}

	/**
	 * Builds the snapshot of a workcase with the requested attachments; those a full workcase does
	 * not carry are read from the engine.
	 */
	static WFWorkcaseSnapshot toWFWorkcaseSnapshot(final WFSessionService sessionService, final TWFworkcase workcase,
			final boolean isVariableAttachmentRequested, final TWFTprocVariable processVariableDefinitions,
			final boolean isCommentsAttachmentRequested, final boolean isDocumentsAttachmentRequested,
			final boolean isInitiatorSnapshotAttachmentRequested, final boolean isMetricsAttachmentRequested,
			final boolean isProcessSnapshotAttachmentRequested) throws BPMException, TWFexception
	{
		// Only a full workcase can already carry its variables. Any other workcase, or a full one
		// whose variables are null, is read through the engine.
		final TWFfullWorkcase fullWorkcase = workcase instanceof TWFfullWorkcase ? (TWFfullWorkcase) workcase : null;
		BPMVariableMap variables = WFConstants.NO_WORKCASE_VARIABLE;
		if (isVariableAttachmentRequested)
		{
			final TWFTrawVariable rawVariables;
			if (fullWorkcase != null && fullWorkcase.getCaseVariables() != null)
			{
				rawVariables = fullWorkcase.getCaseVariables();
			}
			else
			{
				rawVariables = workcase.wfGetCaseVariables(true);
			}
			// The process definitions type each variable; a variable without a definition is typed
			// by its values (see toBPMVariable).
			variables = toBPMVariableMap(sessionService, rawVariables, processVariableDefinitions);
		}
		// Each attachment left off takes its WFConstants placeholder and costs no engine call;
		// each one requested is read through the workcase.
		final List<BPMComment> comments = isCommentsAttachmentRequested ? toBPMComment(workcase.wfGetComments())
				: WFConstants.NO_WORKCASE_COMMENT;
		final List<DMLocator> documents = isDocumentsAttachmentRequested ? toBPMDocument(sessionService,
				workcase.wfGetAncillaryDocs()) : WFConstants.NO_WORKCASE_DOCUMENT;
		final WFActorSnapshot initiator = isInitiatorSnapshotAttachmentRequested ? toWFActorSnapshot(workcase
				.getInitiatorRef()) : WFConstants.NO_INITIATOR;
		final WFWorkcaseMetrics metrics = isMetricsAttachmentRequested ? toWFWorkcaseMetrics(workcase
				.wfGetCaseMetrics()) : WFConstants.NO_WORKCASE_METRICS;
		// The process snapshot needs the whole procedure, so it is read through the workcase's
		// procedure reference.
		final WFProcessSnapshot process = isProcessSnapshotAttachmentRequested ? toWFProcessSnapshot(workcase
				.getProcedureRef().wfGetProcedure()) : WFConstants.NO_PROCESS;
		// The archived flag is decoded from the same state code as the BPM state.
		final short state = workcase.getState();
		return new WFWorkcaseSnapshot(toBPMId(workcase), workcase.getStr(), WFClientSideHelper.toBPMState(state),
				WFClientSideHelper.isArchived(state), toBPMId(workcase.getParentTaskRef()),
				toBPMId(workcase.getProcedureRef()), toBPMId(workcase.getInitiatorRef()),
				toBPMId(workcase.getResponsibleRef()), toBPMId(workcase.getRespRoleRef()),
				toBPMId(workcase.getDomainRef()), workcase.getPriority(), toDate(workcase.getCreationDate()),
				toDate(workcase.getAlarmDate()), toDate(workcase.getOverdueDate()), toDate(workcase.getEndDate()),
				isVariableAttachmentRequested, variables, isCommentsAttachmentRequested, comments, documents,
				initiator, metrics, process);
	}

	static WFWorkcaseMetrics toWFWorkcaseMetrics(final TWFcaseMetrics metrics) throws TWFexception
	{
		// Each of the four durations is null when unset or zero (see convertTWFdateToDuration).
		return new WFWorkcaseMetrics(convertTWFdateToDuration(metrics.getDormantDuration()),
				convertTWFdateToDuration(metrics.getActiveDuration()),
				convertTWFdateToDuration(metrics.getOnholdDuration()),
				convertTWFdateToDuration(metrics.getSuspendedDuration()));
	}

	static WFProcessSnapshot toWFProcessSnapshot(final TWFprocedure procedure) throws BPMException, TWFexception
	{
		// Durations that are unset or zero become null, and an unset initiator or responsible role
		// becomes a null id.
		return new WFProcessSnapshot(toBPMId(procedure), procedure.getStr(), procedure.getDescription(),
				convertTWFdateToDuration(procedure.getStdTotalDuration()),
				convertTWFdateToDuration(procedure.getAlarmDuration()),
				convertTWFdateToDuration(procedure.getOverdueDuration()), toBPMId(procedure.getRoleInitiatorRef()),
				toBPMId(procedure.getRoleResponsibleRef()), procedure.getRevisionNumber());
	}

	static WFStepSnapshot toWFStepSnapshot(final TWFnode node) throws BPMException, TWFexception
	{
		// A sub-process step gets no activity id, and unlike a task snapshot it keeps no
		// sub-process id either.
		return new WFStepSnapshot(toBPMId(node), node.getStr(), toBPMId(node.getProcedure()),
				node.getType() == SUB_PROCESS_TYPE ? null : toBPMId(node.getActivitySubProcedure()),
				convertTWFdateToDuration(node.getAlarmDuration()),
				convertTWFdateToDuration(node.getOverdueDuration()), WFClientSideHelper.toBPMStepType(node.getType()));
	}

	static WFEventSnapshot toWFEventSnapshot(final TWFevent event) throws BPMException, TWFexception
	{
		// The event class must be one of the five engine classes, since toBPMEventClass throws for
		// any other. Unset dates and an unset related object become null.
		return new WFEventSnapshot(toBPMId(event), event.getTopic(), WFClientSideHelper.toBPMState(event.getState()),
				toBPMEventClass(event.getEventClass()), event.getStr(), toBPMId(event.getCreatorRef()),
				toDate(event.getCreationDate()), toDate(event.getDeadline()), toDate(event.getLastChangeDate()),
				toBPMId(event.getRelatedObject()));
	}

	/**
	 * The parameters of the activity are its variables, with their mode.
	 */
	static WFActivitySnapshot toWFActivitySnapshot(final TWFactivity activity) throws BPMException, TWFexception
	{
		// The activity's variables are read from the engine. Each becomes a parameter keyed by its
		// name, so a repeated name keeps its last definition.
		final TWFTactivityVariable definitions = activity.wfGetActVariables();
		final Map<String, BPMParameter> parameters = new HashMap<String, BPMParameter>();
		for (int ii = 0; ii < definitions.getNbItems(); ii++)
		{
			final TWFvariable definition = definitions.variableAt(ii);
			// Mode 1 is IN and 2 is OUT; any other code, 0 included, is IN_OUT.
			final BPMIOMode mode = definition.getMode() == 1 ? BPMIOMode.IN : definition.getMode() == 2 ? BPMIOMode.OUT
					: BPMIOMode.IN_OUT;
			parameters.put(definition.getName(), new WFParameter(definition.getName(), toBPMDataType(
					definition.getType(), isMultiValued(definition.getArity())), mode));
		}
		return new WFActivitySnapshot(toBPMId(activity), activity.getDescription(),
				convertTWFdateToDuration(activity.getStandardDuration()), parameters);
	}

	// ------------------------------------------------------------------------------------------
	// Variables and data types
	// ------------------------------------------------------------------------------------------

	static BPMVariableMap toBPMVariableMap(final WFSessionService sessionService, final TWFTrawVariable rawVariables,
			final TWFTactivityVariable definitions) throws BPMException, TWFexception
	{
		// Both public overloads widen their definition list to TWFvector, so one private method
		// serves activity and process definitions alike.
		return toBPMVariableMap(sessionService, rawVariables, (TWFvector) definitions);
	}

	static BPMVariableMap toBPMVariableMap(final WFSessionService sessionService, final TWFTrawVariable rawVariables,
			final TWFTprocVariable definitions) throws BPMException, TWFexception
	{
		return toBPMVariableMap(sessionService, rawVariables, (TWFvector) definitions);
	}

	static BPMVariable toBPMVariable(final WFSessionService sessionService, final TWFrawVariable rawVariable,
			final TWFTactivityVariable definitions) throws BPMException, TWFexception
	{
		// The name and values are taken from the raw variable and typed against the definitions,
		// as in the private overload.
		return toBPMVariable(sessionService, rawVariable.getName(), rawVariable.getValues(), definitions);
	}

	static BPMVariable toBPMVariable(final WFSessionService sessionService, final TWFrawVariable rawVariable,
			final TWFTprocVariable definitions) throws BPMException, TWFexception
	{
		return toBPMVariable(sessionService, rawVariable.getName(), rawVariable.getValues(), definitions);
	}

	/**
	 * @return the engine variables, null for no variables
	 */
	static TWFTrawVariable toTWFTrawVariable(final BPMVariableMap variables) throws BPMException, TWFexception
	{
		// Null stays null, while an empty map gives an empty engine list.
		if (variables == null)
		{
			return null;
		}
		final TWFTrawVariable rawVariables = new TWFTrawVariable();
		for (final BPMVariable variable : variables.values())
		{
			// toWFTdataType throws for any type other than integer, date, string and document,
			// whether single or list.
			final short type = toWFTdataType(variable.getType());
			final TWFvector values = new TWFvector();
			// A list variable sends one engine value per element, and a null list sends none. A
			// single variable always sends exactly one value, even a null one. Example: an
			// INTEGER_LIST holding [3, 5] gives two WF_INT values, in list order.
			if (variable.getType().isList())
			{
				if (variable.getValue() != null)
				{
					for (final Object value : (List<?>) variable.getValue())
					{
						values.add(toWFdata(type, value));
					}
				}
			}
			else
			{
				values.add(toWFdata(type, variable.getValue()));
			}
			// The values are stored under the variable's identifier.
			rawVariables.setValues(variable.getIdentifier(), values);
		}
		return rawVariables;
	}

	/**
	 * @return the engine data type of a BPM data type (lists have the type of their elements)
	 */
	static short toWFTdataType(final BPMDataType<?> dataType)
	{
		final short type;
		// A list type and its element type share one engine code. Whether the variable is a list
		// is carried by the number of values and, when read back, by the definition's arity.
		if (dataType.equals(BPMDataType.INTEGER) || dataType.equals(BPMDataType.INTEGER_LIST))
		{
			type = TWFdata.WF_INT;
		}
		else if (dataType.equals(BPMDataType.DATE) || dataType.equals(BPMDataType.DATE_LIST))
		{
			type = TWFdata.WF_DATE;
		}
		else if (dataType.equals(BPMDataType.STRING) || dataType.equals(BPMDataType.STRING_LIST))
		{
			type = TWFdata.WF_STRING;
		}
		else if (dataType.equals(BPMDataType.DOCUMENT) || dataType.equals(BPMDataType.DOCUMENT_LIST))
		{
			type = TWFdata.WF_DOCUMENT;
		}
		else
		{
			throw notYetImplemented(dataType);
		}
		return type;
	}

	/**
	 * @return one engine value of the given engine type
	 */
	static TWFdata toWFdata(final short type, final Object value) throws BPMException, TWFexception
	{
		// A null value becomes an engine value with no data that keeps its type. The value must
		// match the type: a date type needs a java.util.Date and a document type a DMLocator, or
		// the cast throws ClassCastException. Integers and strings pass through unchanged.
		final Object data;
		if (value == null)
		{
			data = null;
		}
		else if (type == TWFdata.WF_DATE)
		{
			data = toTWFdate((Date) value);
		}
		else if (type == TWFdata.WF_DOCUMENT)
		{
			data = toWFdocument((DMLocator) value);
		}
		else
		{
			data = value;
		}
		return new TWFdata(type, data);
	}

	static List<BPMVariableDef> toBPMVariableDefList(final TWFTprocVariable definitions) throws BPMException,
			TWFexception
	{
		final List<BPMVariableDef> variableDefinitions = new ArrayList<BPMVariableDef>();
		// Definitions keep the engine order, and the definition name is passed as both the first
		// and the last constructor argument.
		for (int ii = 0; ii < definitions.getNbItems(); ii++)
		{
			final TWFvariable definition = definitions.variableAt(ii);
			variableDefinitions.add(new WFVariableDef(definition.getName(), toBPMDataType(definition.getType(),
					isMultiValued(definition.getArity())), definition.getName()));
		}
		return variableDefinitions;
	}

	/**
	 * @return the BPM data type of an engine type: 1 integer, 2 date, 3 string, 4 document
	 */
	static BPMDataType<?> toBPMDataType(final int type, final boolean isMultiValued)
	{
		final BPMDataType<?> dataType;
		// Example: type 3 with arity 0 gives STRING_LIST, and type 3 with arity 1 gives STRING.
		// Type 5, or any code outside 1 to 4, throws.
		switch (type)
		{
		case 1:
			dataType = isMultiValued ? BPMDataType.INTEGER_LIST : BPMDataType.INTEGER;
			break;
		case 2:
			dataType = isMultiValued ? BPMDataType.DATE_LIST : BPMDataType.DATE;
			break;
		case 3:
			dataType = isMultiValued ? BPMDataType.STRING_LIST : BPMDataType.STRING;
			break;
		case 4:
			dataType = isMultiValued ? BPMDataType.DOCUMENT_LIST : BPMDataType.DOCUMENT;
			break;
		default:
			throw new BPMNotYetImplementedException("Data type " + type + " is unknown");
		}
		return dataType;
	}

	/**
	 * @return whether a variable of this arity holds several values (1 is a single value, 0 no limit)
	 */
	static boolean isMultiValued(final int arity)
	{
		// Any arity other than 1 counts as multi-valued, so both 0 and 2 give list types.
		return arity != 1;
	}

	// ------------------------------------------------------------------------------------------
	// Comments and documents
	// ------------------------------------------------------------------------------------------

	static List<BPMComment> toBPMComment(final TWFTcomment comments) throws BPMException, TWFexception
	{
		final List<BPMComment> commentList = new ArrayList<BPMComment>();
		// Comments keep the engine order, and a comment whose creator reference is unset gets a
		// null creator.
		for (int ii = 0; ii < comments.getNbItems(); ii++)
		{
			final TWFcomment comment = comments.commentAt(ii);
			commentList.add(BPMComments.createComment(comment.getTitle(), comment.getContent(),
					toDate(comment.getCreationDate()), toBPMId(comment.getCreatorRef())));
		}
		return commentList;
	}

	static List<DMLocator> toBPMDocument(final WFSessionService sessionService, final TWFTdocument documents)
			throws BPMException, TWFexception
	{
		final List<DMLocator> locators = new ArrayList<DMLocator>();
		// Locators keep the engine order; each document is converted by getDocumentLocator, which
		// needs the session for its host and instance.
		for (int ii = 0; ii < documents.getNbItems(); ii++)
		{
			locators.add(getDocumentLocator(sessionService, documents.documentAt(ii)));
		}
		return locators;
	}

	/**
	 * An engine document of a {@link WFLocator}, or, for any other locator, a document without
	 * class whose access path is the external form of the locator.
	 */
	static TWFdocument toWFdocument(final DMLocator locator) throws BPMException, TWFexception
	{
		final TWFdocument document = new TWFdocument();
		// An engine locator already holds every document field, so each is copied across.
		if (locator instanceof WFLocator)
		{
			final WFLocator wfLocator = (WFLocator) locator;
			document.setId(wfLocator.getId());
			document.setStr(wfLocator.getName());
			document.setClassName(wfLocator.getDocClass());
			document.setContentManager(wfLocator.getContentManager());
			document.setAccessPath(wfLocator.getAccessPath());
		}
		else
		{
			// Any other locator is stored by its external form, used as both name and access path,
			// and no class name is set. When such a document is read back, getDocumentLocator
			// rebuilds it from its access path because its class name is null.
			document.setStr(locator.toExternal());
			document.setAccessPath(locator.toExternal());
		}
		return document;
	}

	/**
	 * @return the locator of the external form of a locator, null for null
	 */
	static DMLocator getDocumentLocator(final String external)
	{
		// The external form is parsed by DMDataManager; null gives null.
		return external == null ? null : DMDataManager.buildDataLocatorFromExternal(external);
	}

	/**
	 * @return the locator of an engine document, built as the SQL searches build it
	 */
	static DMLocator getDocumentLocator(final WFSessionService sessionService, final TWFdocument document)
			throws BPMException, TWFexception
	{
		// A document without a class name is taken as one stored from another kind of locator, so
		// it is rebuilt from its access path. Otherwise it becomes a WFLocator bound to this
		// session's server host and instance name.
		if (document.getClassName() == null)
		{
			return getDocumentLocator(document.getAccessPath());
		}
		return new WFLocator(sessionService.getServerHost(), sessionService.getInstanceName(), document.getId(),
				document.getStr(), document.getClassName(), document.getContentManager(), document.getAccessPath(),
				toBPMId(document.getCreatorRef()), toDate(document.getRegistrationDate()));
	}

	/**
	 * @return the locator of the engine document of the given id
	 */
	static DMLocator getDocumentLocator(final WFSessionService sessionService, final int documentId)
			throws BPMException, TWFexception
	{
		// The document is read through the engine by its id and then converted as in the overload
		// above.
		return getDocumentLocator(sessionService, new TWFdocumentRef(documentId).wfGetDocument());
	}

	// ------------------------------------------------------------------------------------------
	// Dates and durations
	// ------------------------------------------------------------------------------------------

	/**
	 * @return the engine date, {@link #NO_DEADLINE} for null
	 */
	static TWFdate toTWFdate(final Date date)
	{
		// Every null maps to the same shared NO_DEADLINE instance, while a set date is copied by
		// its millisecond time.
		return date == null ? NO_DEADLINE : new TWFdate(date.getTime());
	}

	/**
	 * @param isDuration always false: the date is absolute
	 * @return the engine date, {@link #NO_DEADLINE} for null
	 */
	static TWFdate toTWFdate(final Date date, final boolean isDuration)
	{
		// The flag is not consulted; the result equals toTWFdate(date).
		return toTWFdate(date);
	}

	/**
	 * @return the date, null when unset
	 */
	static Date toDate(final TWFdate date)
	{
		// A null date and an engine date that is not set both give null, so a snapshot never
		// carries a placeholder date.
		return date == null || !date.isSet() ? null : new Date(date.getTime());
	}

	/**
	 * @return the duration in days, hours, minutes, seconds and milliseconds; null when unset or 0
	 */
	static Duration convertTWFdateToDuration(final TWFdate date)
	{
		// Zero counts as no duration too, so a zero duration and an unset one both give null.
		if (date == null || !date.isSet() || date.getTime() == 0)
		{
			return null;
		}
		// Example: 90061001 ms gives 1 ms with 90061 left, then 1 s with 1501 left, then 1 min
		// with 25 left. Since 25 % 24 is 1 and 25 / 24 is 1, the result is 1 day 1 h 1 min 1 s 1
		// ms. Days are not folded into months or years, which stay 0.
		long rest = date.getTime();
		final int milliseconds = (int) (rest % 1000);
		rest /= 1000;
		final int seconds = (int) (rest % 60);
		rest /= 60;
		final int minutes = (int) (rest % 60);
		rest /= 60;
		final int hours = (int) (rest % 24);
		final int days = (int) (rest / 24);
		return new Duration(0, 0, days, hours, minutes, seconds, milliseconds);
	}

	// ------------------------------------------------------------------------------------------
	// Miscellaneous
	// ------------------------------------------------------------------------------------------

	/**
	 * @return the OS type of its engine code (the order of {@link BPMOsType}), NONE when unknown
	 */
	static BPMOsType toBPMOsType(final int osType)
	{
		// Codes 0, negative codes and codes past the last constant give NONE. Any other code n
		// gives the BPMOsType constant at index n in declaration order.
		final BPMOsType[] osTypes = BPMOsType.values();
		return osType > 0 && osType < osTypes.length ? osTypes[osType] : BPMOsType.NONE;
	}

	/**
	 * @return the engine boolean
	 */
	static short toBuiltInValue(final boolean value)
	{
		// Gives 1 for true and 0 for false.
		return (short) (value ? 1 : 0);
	}

	/**
	 * @return the presence code of a present or absent actor
	 */
	static int toPresence(final Boolean isPresent)
	{
		// The Boolean is unboxed, so it must not be null. true gives PRESENT and false gives
		// ABSENT.
		return isPresent ? PRESENT : ABSENT;
	}

	/**
	 * @return the presence code of a disabled or enabled (present) actor
	 */
	static int toDisable(final Boolean isDisable)
	{
		// Enabling writes PRESENT rather than ABSENT, so an enabled actor also becomes present;
		// the Boolean must not be null.
		return isDisable ? DISABLED : PRESENT;
	}

	static boolean isPresent(final int presence)
	{
		// Only the PRESENT code counts: a disabled actor reads as not present.
		return presence == PRESENT;
	}

	static boolean isDisable(final int presence)
	{
		return presence == DISABLED;
	}

	/**
	 * @return the locale of a language such as fr or fr_FR, null when there is none or it cannot be
	 *         read
	 */
	static Locale languageCountryToLocale(final String languageCountry, final String actorName)
	{
		if (!BasicHelper.isExplicit(languageCountry))
		{
			return null;
		}
		// Splits on an underscore or a hyphen after trimming. For example, fr_FR and fr-FR both
		// give language fr and country FR. Trailing empty parts are dropped by String.split, so
		// fr_ gives just fr.
		final String[] parts = languageCountry.trim().split("[_-]");
		final Locale locale;
		if (parts.length == 1)
		{
			locale = new Locale(parts[0]);
		}
		else if (parts.length == 2)
		{
			locale = new Locale(parts[0], parts[1]);
		}
		else
		{
			// Three or more parts, as in a_b_c, are not read: the value is logged as a warning and
			// no locale is returned.
			_log.warning("Language [" + languageCountry + "] of actor [" + actorName + "] cannot be read");
			locale = null;
		}
		return locale;
	}

	/**
	 * @return the business type information held as properties (key=value lines) in the blob
	 */
	static Map<String, String> toMap(final TWFblob blob)
	{
		final Map<String, String> map = new HashMap<String, String>();
		// A null blob, or one without data, gives an empty map.
		if (blob != null && blob.getData() != null)
		{
			final Properties properties = new Properties();
			try
			{
				// The blob is read as UTF-8 properties, with key=value lines, comments and escapes
				// as Properties reads them, and a repeated key keeps its last value. Any
				// IOException is rethrown unchecked.
				properties.load(new InputStreamReader(new ByteArrayInputStream(blob.getData()), StandardCharsets.UTF_8));
			}
			catch (final IOException e)
			{
				throw new IllegalStateException(e);
			}
			for (final String key : properties.stringPropertyNames())
			{
				map.put(key, properties.getProperty(key));
			}
		}
		return map;
	}

	static BPMStepAlgo toBPMStepAlgo(final int algoCode)
	{
		// Example: code 10 gives EXTERNAL, the same as code 1. Code 15 and above, or any negative
		// code, give NULL.
		return algoCode >= 0 && algoCode < STEP_ALGOS.length ? STEP_ALGOS[algoCode] : BPMStepAlgo.NULL;
	}

	/**
	 * @return the deadline of the step: 1 workcase, 2 all steps, 3 given steps; null for none
	 */
	static BPMDeadlineType getBPMDeadlineType(final TWFnode node)
	{
		// 0 and any code other than 1, 2 and 3 give null, meaning the step has no deadline.
		switch (node.getDeadlineType())
		{
		case 1:
			return BPMDeadlineType.WORKCASE;
		case 2:
			return BPMDeadlineType.ALL_STEPS;
		case 3:
			return BPMDeadlineType.GIVEN_STEPS;
		default:
			return null;
		}
	}

	/**
	 * @return the names of the steps the deadline of the step watches
	 */
	static List<String> getWatchedStepsForDeadline(final Collection<String> stepNames, final TWFnode node)
	{
		final List<String> watchedSteps = new ArrayList<String>();
		// Null watched nodes give an empty list; otherwise each watched node's name is taken, in
		// engine order.
		final TWFTname watchedNodes = node.getWatchedNodes();
		if (watchedNodes != null)
		{
			for (int ii = 0; ii < watchedNodes.getNbItems(); ii++)
			{
				watchedSteps.add(watchedNodes.nameAt(ii).getStr());
			}
		}
		return watchedSteps;
	}

	static BPMLinkType getBPMLinkType(final TWFarc arc)
	{
		// Only type 1 is conditional. Synchronization arcs and every other type report NORMAL
		// here.
		return arc.getType() == CONDITIONAL_ARC ? BPMLinkType.CONDITIONAL : BPMLinkType.NORMAL;
	}

	static boolean isSynchronizationLink(final TWFarc arc)
	{
		return arc.getType() == SYNCHRONIZATION_ARC;
	}

	// ------------------------------------------------------------------------------------------
	// Helpers
	// ------------------------------------------------------------------------------------------

	private static BPMNotYetImplementedException notYetImplemented(final Object value)
	{
		// The message is the value's toString followed by the fixed text, so it names the
		// unsupported constant.
		return new BPMNotYetImplementedException(value + " is not supported by the engine");
	}

	private static String getStr(final TWFname name)
	{
		// A null name gives a null string, for the optional activity field of a task.
		return name == null ? null : name.getStr();
	}

	private static TWFoperator toTWFoperator(final BPMFilterOperator operator)
	{
		// The six comparison operators map one to one; operator must not be null, and any other
		// operator throws.
		switch (operator)
		{
		case LOWER_THAN: return TWFoperator.WF_LOWER;
		case LOWER_EQUAL: return TWFoperator.WF_LOWER_EQUAL;
		case EQUAL: return TWFoperator.WF_EQUAL;
		case DIFFERENT: return TWFoperator.WF_DIFFERENT;
		case GREATER_EQUAL: return TWFoperator.WF_GREATER_EQUAL;
		case GREATER_THAN: return TWFoperator.WF_GREATER;
		default: throw notYetImplemented(operator);
		}
	}

	/**
	 * @return the engine value of a selection: a {@link TWFid} or a name for an id, an Integer for
	 *         a number or a state, a {@link TWFdate} for a date, else the string
	 */
	private static Object toSelectionValue(final WFSelectionValueType valueType, final String stringValue,
			final BPMId idValue, final Integer intValue, final BPMState stateValue, final Date dateValue)
	{
		final Object value;
		switch (valueType)
		{
		case ID:
			// An id with a set object id becomes a TWFid. One with only a logical id becomes that
			// name, a String, which addSelection sends to its string overload.
			final WFId id = WFId.toWFId(idValue);
			value = WFClientSideHelper.isSet(id.getObjectId()) ? new TWFid(id.getObjectId()) : id.getLogicalId();
			break;
		case INTEGER:
			// Null where the caller passes no integer; addSelection then treats the null value as
			// a string.
			value = intValue;
			break;
		case STATE:
			value = Integer.valueOf(WFClientSideHelper.toTWFstate(stateValue));
			break;
		case DATE:
			value = toTWFdate(dateValue);
			break;
		default:
			// String selections, and any value type not listed above, use the string value.
			value = stringValue;
			break;
		}
		return value;
	}

	private static <C extends TWFenum> void addSelection(final TWFTselection<C> selections, final C crit,
			final BPMFilterOperator operator, final Object value)
	{
		final TWFoperator twfOperator = toTWFoperator(operator);
		// The runtime type picks the engine overload. Anything that is not a TWFid, Integer or
		// TWFdate, null included, is cast to String.
		if (value instanceof TWFid)
		{
			selections.addSelection(crit, twfOperator, (TWFid) value);
		}
		else if (value instanceof Integer)
		{
			selections.addSelection(crit, twfOperator, ((Integer) value).intValue());
		}
		else if (value instanceof TWFdate)
		{
			selections.addSelection(crit, twfOperator, (TWFdate) value);
		}
		else
		{
			selections.addSelection(crit, twfOperator, (String) value);
		}
	}

	/**
	 * @return the criteria of the selection, each in the engine's own text form, joined by AND;
	 *         null when there is none; hints are left out
	 */
	private static String toWhereClause(final TWFTselection<?> selections)
	{
		final StringBuilder whereClause = new StringBuilder();
		// Example: two criteria A and B give the open parenthesis, A, the close parenthesis, the
		// AND operator, then the same around B. Each criterion's text is its selection's toString,
		// and the tokens come from WFConstants.
		for (int ii = 0; ii < selections.getNbItems(); ii++)
		{
			final TWFselection selection = selections.selectionAt(ii);
			// Entries without a criterion are hints and are skipped, which also keeps AND from
			// being added for them.
			if (selection.getCrit() != null)
			{
				if (whereClause.length() > 0)
				{
					whereClause.append(WFConstants.AND_OPERATOR);
				}
				whereClause.append(WFConstants.PARENTHESIS_OPEN).append(selection).append(WFConstants.PARENTHESIS_CLOSE);
			}
		}
		return whereClause.length() == 0 ? null : whereClause.toString();
	}

	private static TWFtaskCrit toTWFtaskCrit(final WFTaskCriterion criterion)
	{
		// WORKCASE maps to the case criterion, STEP to the node criterion and STEP_TYPE to the
		// node-type criterion. criterion must not be null, and any other criterion throws.
		switch (criterion)
		{
		case ACTOR_POOL: return TWFtaskCrit.WF_CRIT_ACTOR_POOL;
		case ACTOR: return TWFtaskCrit.WF_CRIT_ACTOR;
		case POOL: return TWFtaskCrit.WF_CRIT_POOL;
		case ROLE: return TWFtaskCrit.WF_CRIT_ROLE;
		case WORKCASE: return TWFtaskCrit.WF_CRIT_CASE;
		case PROCEDURE: return TWFtaskCrit.WF_CRIT_PROCEDURE;
		case STATE: return TWFtaskCrit.WF_CRIT_STATE;
		case VARIABLE_NAME: return TWFtaskCrit.WF_CRIT_VARIABLE_NAME;
		case VARIABLE_VALUE: return TWFtaskCrit.WF_CRIT_VARIABLE_VALUE;
		case STEP: return TWFtaskCrit.WF_CRIT_NODE;
		case CREATION_DATE: return TWFtaskCrit.WF_CRIT_CREATION_DATE;
		case ALARM_DATE: return TWFtaskCrit.WF_CRIT_ALARM_DATE;
		case OVERDUE_DATE: return TWFtaskCrit.WF_CRIT_OVERDUE_DATE;
		case DOMAIN: return TWFtaskCrit.WF_CRIT_DOMAIN;
		case ACTIVITY: return TWFtaskCrit.WF_CRIT_ACTIVITY;
		case END_DATE: return TWFtaskCrit.WF_CRIT_END_DATE;
		case COORDINATOR: return TWFtaskCrit.WF_CRIT_COORDINATOR;
		case STEP_TYPE: return TWFtaskCrit.WF_CRIT_NODE_TYPE;
		default: throw notYetImplemented(criterion);
		}
	}

	private static TWFworkcaseCrit toTWFworkcaseCrit(final WFWorkcaseCriterion criterion)
	{
		// Each workcase criterion maps to the engine criterion of the same name; criterion must
		// not be null, and any other criterion throws.
		switch (criterion)
		{
		case CREATION_DATE: return TWFworkcaseCrit.WF_CRIT_CREATION_DATE;
		case PROCEDURE: return TWFworkcaseCrit.WF_CRIT_PROCEDURE;
		case INITIATOR: return TWFworkcaseCrit.WF_CRIT_INITIATOR;
		case PARTICIPANT: return TWFworkcaseCrit.WF_CRIT_PARTICIPANT;
		case STATE: return TWFworkcaseCrit.WF_CRIT_STATE;
		case VARIABLE_NAME: return TWFworkcaseCrit.WF_CRIT_VARIABLE_NAME;
		case VARIABLE_VALUE: return TWFworkcaseCrit.WF_CRIT_VARIABLE_VALUE;
		case ALARM_DATE: return TWFworkcaseCrit.WF_CRIT_ALARM_DATE;
		case OVERDUE_DATE: return TWFworkcaseCrit.WF_CRIT_OVERDUE_DATE;
		case NAME: return TWFworkcaseCrit.WF_CRIT_NAME;
		case DOMAIN: return TWFworkcaseCrit.WF_CRIT_DOMAIN;
		case END_DATE: return TWFworkcaseCrit.WF_CRIT_END_DATE;
		case RESPONSIBLE: return TWFworkcaseCrit.WF_CRIT_RESPONSIBLE;
		case COORDINATOR: return TWFworkcaseCrit.WF_CRIT_COORDINATOR;
		default: throw notYetImplemented(criterion);
		}
	}

	private static short toTWFeventClass(final BPMEventClass eventClass)
	{
		// Every class other than the four named, WORKCASE_TERMINATION included, maps to the
		// workcase-termination code. eventClass must not be null.
		switch (eventClass)
		{
		case DOCUMENT: return TWFevent.WF_DOCUMENT;
		case CUSTOM: return TWFevent.WF_OTHER;
		case TASK_TERMINATION: return TWFevent.WF_TASK_TERMINATION;
		case TIME: return TWFevent.WF_TIME;
		default: return TWFevent.WF_WORKCASE_TERMINATION;
		}
	}

	private static BPMEventClass toBPMEventClass(final short eventClass)
	{
		// The inverse of toTWFeventClass over the five engine codes; any other code throws instead
		// of taking a default.
		switch (eventClass)
		{
		case TWFevent.WF_WORKCASE_TERMINATION: return BPMEventClass.WORKCASE_TERMINATION;
		case TWFevent.WF_DOCUMENT: return BPMEventClass.DOCUMENT;
		case TWFevent.WF_TASK_TERMINATION: return BPMEventClass.TASK_TERMINATION;
		case TWFevent.WF_TIME: return BPMEventClass.TIME;
		case TWFevent.WF_OTHER: return BPMEventClass.CUSTOM;
		default: throw new BPMNotYetImplementedException("Event class " + eventClass + " is unknown");
		}
	}

	private static BPMVariableMap toBPMVariableMap(final WFSessionService sessionService,
			final TWFTrawVariable rawVariables, final TWFvector definitions) throws BPMException, TWFexception
	{
		// A null raw list gives an empty map. Otherwise each raw name is converted with its
		// values, in the order the engine enumerates them.
		final BPMVariableMap variables = BPMVariables.createVariableMap();
		if (rawVariables != null)
		{
			final Enumeration<String> names = rawVariables.getRawNames();
			while (names.hasMoreElements())
			{
				final String name = names.nextElement();
				variables.put(toBPMVariable(sessionService, name, rawVariables.getValues(name), definitions));
			}
		}
		return variables;
	}

	/**
	 * Types a variable by its definition, or, without one, by its first value.
	 */
	private static BPMVariable toBPMVariable(final WFSessionService sessionService, final String name,
			final TWFvector values, final TWFvector definitions) throws BPMException, TWFexception
	{
		TWFvariable definition = null;
		// Linear search that stops at the first definition with exactly the same name;
		// String.equals makes the match case-sensitive.
		for (int ii = 0; definitions != null && ii < definitions.getNbItems() && definition == null; ii++)
		{
			final TWFvariable candidate = (TWFvariable) definitions.get(ii);
			if (candidate.getName().equals(name))
			{
				definition = candidate;
			}
		}
		final BPMDataType<?> dataType;
		if (definition != null)
		{
			dataType = toBPMDataType(definition.getType(), isMultiValued(definition.getArity()));
		}
		else if (values != null && !values.isEmpty())
		{
			// Without a definition, the first value's engine type decides the type, and more than
			// one value makes it a list. So a one-value list variable without a definition reads
			// as single-valued, and a variable with no values reads as STRING.
			dataType = toBPMDataType(((TWFdata) values.get(0)).getType(), values.size() > 1);
		}
		else
		{
			dataType = BPMDataType.STRING;
		}
		// Every value is converted, even for a single-valued type. Only the first is then kept,
		// and an empty list gives null.
		final List<Object> javaValues = new ArrayList<Object>();
		if (values != null)
		{
			for (final Object value : values)
			{
				javaValues.add(toJavaValue(sessionService, (TWFdata) value));
			}
		}
		final BPMVariable variable;
		if (dataType.isList())
		{
			variable = createVariable(name, dataType, javaValues);
		}
		else
		{
			variable = createVariable(name, dataType, javaValues.isEmpty() ? null : javaValues.get(0));
		}
		return variable;
	}

	@SuppressWarnings("unchecked")
	private static BPMVariable createVariable(final String name, final BPMDataType<?> dataType, final Object value)
	{
		// The wildcard type is cast unchecked to BPMDataType<Object> so any converted value can be
		// passed; nothing here checks the value against the type.
		return BPMVariables.createVariable(name, (BPMDataType<Object>) dataType, value);
	}

	private static Object toJavaValue(final WFSessionService sessionService, final TWFdata data) throws BPMException,
			TWFexception
	{
		final Object value;
		// An absent engine value, or one holding no data, becomes null.
		if (data == null || data.getValue() == null)
		{
			value = null;
		}
		else if (data.getValue() instanceof TWFdate)
		{
			// An unset engine date becomes null, not a placeholder date.
			value = toDate((TWFdate) data.getValue());
		}
		else if (data.getValue() instanceof TWFdocument)
		{
			value = getDocumentLocator(sessionService, (TWFdocument) data.getValue());
		}
		else
		{
			// Other values pass through as the engine library holds them.
			value = data.getValue();
		}
		return value;
	}

	/**
	 * @return a deep copy of the filter, so that the caller's filter is left as it is
	 */
	private static WFTaskFilter copy(final WFTaskFilter filter)
	{
		// Serializing and reading back gives an independent object graph. The filter and
		// everything it holds must be serializable, or the NotSerializableException is rethrown as
		// IllegalStateException.
		try
		{
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			final ObjectOutputStream output = new ObjectOutputStream(bytes);
			output.writeObject(filter);
			// Closed before toByteArray, so the object data the stream buffers is flushed into the
			// byte array.
			output.close();
			return (WFTaskFilter) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		}
		catch (final IOException e)
		{
			throw new IllegalStateException(e);
		}
		catch (final ClassNotFoundException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
