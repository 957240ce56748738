package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMState;
import eu.w4.bpm.search.BPMEventFilter;
import eu.w4.bpm.search.BPMFilterOperator;
import eu.w4.bpm.service.BPMEventClass;
import eu.w4.bpm.w4suite.WFId;
import eu.w4.util.basic.BasicHelper;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The event filter permits to specify on which event, from BPMService.getEvents,
 * one is interested in. Each criterion set on the filter is added to the list
 * of selections; all selections are AND'ed.
 */
public class WFEventFilter
implements BPMEventFilter, Serializable
{
	private static final long serialVersionUID = 1902161346347810528L;
	
	private static final Log _log = LogFactory.getLog(DefaultLogSection.BPMAPI);
	
	/**
	 * The maximum number of items allowed in the returned list
	 * of events.
	 */
	private short 		_maxSize;
	
	/**
	 * The list of selections, to be AND'ed.
	 */
	private final List<WFEventSelection> _selections;
	
	/**
	 * The string representation of this filter.
	 */
	private StringBuilder _toString = new StringBuilder();
	
	
	/**
	 * Create an empty filter, without any criterion.
	 */
	public WFEventFilter()
	{
		_selections = new ArrayList<WFEventSelection>();
		return;
	}

	//--------------------------------------------------------------------------
	// Special methods:
	//--------------------------------------------------------------------------

	/**
	 * Add the specified criterion to the toString() representation.
	 * Create the toString() object if not already done.
	 * @param criterion The criterion to add.
	 * @return The builder containing the criterion added.
	 */
	private StringBuilder getToString(String criterion)
	{
		// Only a deserialized filter can reach this with a null builder, because the field
		// initializer is skipped; a freshly constructed filter always has one.
		if (_toString == null)
		  _toString = new StringBuilder();
	
		// The first criterion is written bare and each later one is prefixed with " AND ", so two
		// calls give "A AND B" and toString() mirrors the AND'ed selections.
		if (_toString.length() > 0)
		  _toString.append(" AND ");
	
		_toString.append(criterion);
		return _toString;
	}


	/**
	 * Set the maximum number of items allowed in the returned list
	 * of events.
	 * @param maxSize The maximum size.
	 * @throws IllegalArgumentException If maxSize is not a valid size.
	 */
	public final void maxSizeIs(int maxSize) throws IllegalArgumentException
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("maxSizeIs: in:");
			_log.debug("maxSizeIs:   maxSize=" + maxSize);
			}

		// The stored value is the short returned by the helper, so any range or narrowing rule is
		// enforced there rather than here.
		_maxSize = WFClientSideHelper.checkMaxSize(maxSize);

		if (_log.isDebugEnabled())
		  _log.debug("maxSizeIs: return");
		
		return;
		}

	/**
	 * Get the list of event selection to apply.
	 * @return The list, never null.
	 */
	final List<WFEventSelection> getEventSelections()
	{
		// The live list is returned and not a copy, so changes made by the caller alter this
		// filter's selections without touching its text.
		return _selections;
		}

	/**
	 * Get the maximum size of the result.
	 * @return The result.
	 */
	final short getMaxSize()
	{
		return _maxSize;
		}


	/**
	 * Select all events whose topic looks like a given pattern.
	 * @param topicPattern The pattern to check for matching.
	 */
	public final void topicLike(String topicPattern)
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("topicLike: in:");
			_log.debug("topicLike: topicPattern=" + topicPattern);
			}

		// TOPIC LIKE is stored with the EQUAL operator; whether the value is matched as a pattern
		// depends on the consumer of the selection.
		WFEventSelection selection = new WFEventSelection(
		  WFEventCriterion.TOPIC,
		  BPMFilterOperator.EQUAL,
		  topicPattern);

		_selections.add(selection);
		getToString("TOPIC LIKE [" + topicPattern + "]");

		if (_log.isDebugEnabled())
		  _log.debug("topicLike: return");
		
		return;
		}


	/**
	 * Select all events whose name looks like a given pattern.
	 * @param eventNamePattern The pattern to check for matching.
	 */
	public final void eventNameLike(String eventNamePattern)
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("eventNameLike: in:");
			_log.debug("eventNameLike: eventNamePattern=" + eventNamePattern);
			}

		// eventNameLike and eventIs both produce EVENT selections with EQUAL, and in the String
		// case they are indistinguishable once stored.
		WFEventSelection selection = new WFEventSelection(
		  WFEventCriterion.EVENT,
		  BPMFilterOperator.EQUAL,
		  eventNamePattern);

		_selections.add(selection);
		getToString("NAME LIKE [" + eventNamePattern + "]");

		if (_log.isDebugEnabled())
		  _log.debug("eventNameLike: return");
		
		return;
		}


	/**
	 * Reduce the list of returned events to the specified event,
	 * given by its object identifier or else by its logical name.
	 * @param eventId The specified event to match to be returned.
	 */
	public final void eventIs(BPMId eventId)
	{
		WFClientSideHelper.checkEventIdIsNotNull(eventId);
		
		// A numeric object id takes priority over the logical name; the logical name is consulted
		// only when the object id is not set.
		int wfEventId = WFId.toWFId(eventId).getObjectId();

		// When the object id is set, the whole BPMId is stored as an ID-typed selection, but the
		// text representation shows only the integer.
		if (WFClientSideHelper.isSet(wfEventId))
		{		
			WFEventSelection selection = new WFEventSelection(
		  	WFEventCriterion.EVENT,
		  	BPMFilterOperator.EQUAL,
		  	eventId);

			_selections.add(selection);
  		getToString("EVENT IS [" + Integer.toString(wfEventId) + "]");
  	}
  	else
  	{
			// The fallback stores the logical name as a STRING-typed selection under the same
			// EVENT criterion, so a consumer has to handle both value types for one criterion.
			String eventName = eventId.getLogicalId();

			// An id with neither an object id nor an explicit logical name is rejected, and
			// nothing is added to the selections or to the text.
			if (!BasicHelper.isExplicit(eventName))
			  throw new IllegalArgumentException("eventId is not set:" + eventId);
	
			WFEventSelection selection = new WFEventSelection(
		  	WFEventCriterion.EVENT,
		  	BPMFilterOperator.EQUAL,
		  	eventName);

			_selections.add(selection);
			getToString("EVENT IS [" + eventName + "]");
			}
		
		return;
		} 	


	/**
	 * Reduce the list of returned events to those ones which
	 * have been emitted by an actor with the specified identifier.
	 * @param actorId The specified identifier of the actor.
	 */
	public final void creatorIs(BPMId actorId)
	{
		WFClientSideHelper.checkActorIdIsNotNull(actorId);

		int wfActorId = WFId.toWFId(actorId).getObjectId();
		
		if (WFClientSideHelper.isSet(wfActorId))
		{		
			WFEventSelection selection = new WFEventSelection(
		  	WFEventCriterion.ACTOR,
		  	BPMFilterOperator.EQUAL,
		  	actorId);

			_selections.add(selection);
  		getToString("CREATOR IS [" + Integer.toString(wfActorId) + "]");
  	}
  	else
  	{
			String actorName = actorId.getLogicalId();

			if (!BasicHelper.isExplicit(actorName))
			  throw new IllegalArgumentException("actorId is not set:" + actorId);
	
			WFEventSelection selection = new WFEventSelection(
		  	WFEventCriterion.ACTOR,
		  	BPMFilterOperator.EQUAL,
		  	actorName);

			_selections.add(selection);
			getToString("CREATOR IS [" + actorName + "]");
			}
		
		return;
		} 	


	/**
	 * Reduce the list of returned events to those which are
	 * still alive. This corresponds to any state below DONE.
	 */
	public final void stateIsAlive()
	{
		// DONE is used as an exclusive upper bound, so this relies on the ordering of BPMState as
		// compared by the consumer of LOWER_THAN.
		stateIs(BPMFilterOperator.LOWER_THAN, BPMState.DONE);
		
		return;
		}




	/**
	 * Limit the list of events to those ones which are in a given state.
	 * This is equivalent to:<br/>
	 * <code>stateIs(BPMFilterOperator.EQUAL, state);</code>
	 * @param state The specified state.
	 */
	public final void stateIs(BPMState state)
	{
		stateIs(BPMFilterOperator.EQUAL, state);
		
		return;
		}


	/**
	 * Limit the list of events to those ones which are in a given state.
	 * @param op The operator used to compare the state.
	 * @param state The state to check.
	 */
	public final void stateIs(BPMFilterOperator op, BPMState state)
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("stateIs: in:");
			_log.debug("stateIs:   op=" + op);
			_log.debug("stateIs:   state=" + state);
			}

		WFEventSelection selection = new WFEventSelection(
		  WFEventCriterion.STATE,
		  op,
		  state);

		_selections.add(selection);
		getToString("STATE IS " + op + " [" + state + "]");

		if (_log.isDebugEnabled())
		  _log.debug("stateIs: return");
		
		return;
		}



	/**
	 * Limit the list of events to those ones which are not in a given state.
	 * This is exactly the same criterion than stateIs, except that only
	 * those events which do not present that given state are chosen instead.
	 * @param state The state which must be filtered out.
	 */
	public final void stateIsNot(BPMState state)
	{
		stateIs(BPMFilterOperator.DIFFERENT, state);
		
		return;
		}



	/**
	 * Limit to those which belong to the specified class.
	 * @param eventClass The specified class.
	 */
	public final void classIs(BPMEventClass eventClass)
	{
		// No null check is made here, unlike the id-based criteria, so a null class is stored as
		// given.
		WFEventSelection selection = new WFEventSelection(
		  WFEventCriterion.CLASS,
		  BPMFilterOperator.EQUAL,
		  eventClass);

		_selections.add(selection);
		getToString("EVENT CLASS IS [" + eventClass + "]");
		
		return;
		}



	//--------------------------------------------------------------------------
	// Dates:
	//--------------------------------------------------------------------------

	/**
	 * Helper to add a creation date criterion; nothing is added if the date is null.
	 * @param dateOperator Operator to compare the date with the specified value.
	 * @param dateValue Value to compare the date with.
	 */
	private final void addCreationDateCriterion(BPMFilterOperator dateOperator, Date dateValue)
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("addCreationDateCriterion: in:");
			_log.debug("addCreationDateCriterion: dateOperator=" + dateOperator);
			_log.debug("addCreationDateCriterion: dateValue=" + dateValue);
			}

		// A null date is dropped silently here; the callers rely on this to leave out a bound.
		if (dateValue != null)
		{
			WFEventSelection selection = new WFEventSelection(
			  WFEventCriterion.CREATION_DATE,
			  dateOperator,
			  dateValue);

			_selections.add(selection);
			}

		if (_log.isDebugEnabled())
		  _log.debug("addCreationDateCriterion: return");
		
		return;
		}


	/**
	 * Helper to add an end date criterion; nothing is added if the date is null.
	 * @param dateOperator Operator to compare the date with the specified value.
	 * @param dateValue Value to compare the date with.
	 */
	private final void addEndDateCriterion(BPMFilterOperator dateOperator, Date dateValue)
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("addEndDateCriterion: in:");
			_log.debug("addEndDateCriterion: dateOperator=" + dateOperator);
			_log.debug("addEndDateCriterion: dateValue=" + dateValue);
			}

		if (dateValue != null)
		{
			WFEventSelection selection = new WFEventSelection(
			  WFEventCriterion.END_DATE,
			  dateOperator,
			  dateValue);

			_selections.add(selection);
			}

		if (_log.isDebugEnabled())
		  _log.debug("addEndDateCriterion: return");
		
		return;
		}


	/**
	 * Helper to add an overdue date criterion; nothing is added if the date is null.
	 * @param dateOperator Operator to compare the date with the specified value.
	 * @param dateValue Value to compare the date with.
	 */
	private final void addOverdueDateCriterion(BPMFilterOperator dateOperator, Date dateValue)
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("addOverdueDateCriterion: in:");
			_log.debug("addOverdueDateCriterion: dateOperator=" + dateOperator);
			_log.debug("addOverdueDateCriterion: dateValue=" + dateValue);
			}

		if (dateValue != null)
		{
			WFEventSelection selection = new WFEventSelection(
			  WFEventCriterion.OVERDUE_DATE,
			  dateOperator,
			  dateValue);

			_selections.add(selection);
			}

		if (_log.isDebugEnabled())
		  _log.debug("addOverdueDateCriterion: return");
		
		return;
		}
		
		
	/**
	 * Limit the search to the returned items which have been created between
	 * the limits. Both limits are inclusive. If firstDate 
	 * or lastDate are null, the corresponding date is omitted.
	 * @param firstDate The first limit (inclusive).
	 * @param lastDate The last limit (inclusive).
	 * @throws java.lang.IllegalArgumentException iff lastDate is older than firstDate.
	 */
	public final void creationDateBetween(Date firstDate, Date lastDate)
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("creationDateBetween: in:");
			_log.debug("creationDateBetween: firstDate=" + firstDate);
			_log.debug("creationDateBetween: lastDate=" + lastDate);
			}

		// Order is checked only when both bounds are given; equal dates pass because after() is
		// strict, which yields a single-instant range.
		if ((firstDate != null) && (lastDate != null) && firstDate.after(lastDate))
		{	
			// The exception is built first so that it can be traced with its stack before being
			// thrown.
			IllegalArgumentException iae =
			  new IllegalArgumentException("Last date is older than first date: " + 
			  "firstDate=" + firstDate + 
			  ", lastDate=" + lastDate);
  
			if (_log.isTraceEnabled())
				_log.trace("creationDateBetween", iae);

			throw iae;
			}

		// A null bound adds no selection, so passing one null date gives an open-ended range, and
		// passing two nulls adds nothing.
		addCreationDateCriterion(BPMFilterOperator.GREATER_EQUAL, firstDate);
		addCreationDateCriterion(BPMFilterOperator.LOWER_EQUAL, lastDate);

		// The text is appended even when both dates are null, so toString() may show "[null] AND
		// [null]" for a criterion that filters nothing.
		getToString("CREATION DATE BETWEEN [" +
		  firstDate + "] AND [" + lastDate + "]");

		if (_log.isDebugEnabled())
		  _log.debug("creationDateBetween: return");
		
		return;
		}


	/**
	 * Limit the search to the returned items which terminated between
	 * the limits. Both limits are inclusive. If firstDate 
	 * or lastDate are null, the corresponding date is omitted.
	 * @param firstDate The first limit (inclusive).
	 * @param lastDate The last limit (inclusive).
	 * @throws java.lang.IllegalArgumentException iff lastDate is older than firstDate.
	 */
	public final void endDateBetween(Date firstDate, Date lastDate)
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("endDateBetween: in:");
			_log.debug("endDateBetween: firstDate=" + firstDate);
			_log.debug("endDateBetween: lastDate=" + lastDate);
			}

		// The same bound check as the creation date: the exception is raised only for two non-null
		// dates in reverse order.
		if ((firstDate != null) && (lastDate != null) && firstDate.after(lastDate))
		{
			IllegalArgumentException iae =
			  new IllegalArgumentException("Last date is older than first date: " +
			  "firstDate=" + firstDate +
			  ", lastDate=" + lastDate);

			if (_log.isTraceEnabled())
				_log.trace("endDateBetween", iae);

			throw iae;
			}

		// The lower bound is added before the upper bound, so when both are given the two
		// selections appear in that order in the list.
		addEndDateCriterion(BPMFilterOperator.GREATER_EQUAL, firstDate);
		addEndDateCriterion(BPMFilterOperator.LOWER_EQUAL, lastDate);

		getToString("END DATE BETWEEN [" +
		  firstDate + "] AND [" + lastDate + "]");

		if (_log.isDebugEnabled())
		  _log.debug("endDateBetween: return");
		
		return;
		}


	/**
	 * Limit the search to the returned items which are overdue between
	 * the limits. Both limits are inclusive. If firstDate 
	 * or lastDate are null, the corresponding date is omitted.
	 * @param firstDate The first limit (inclusive).
	 * @param lastDate The last limit (inclusive).
	 * @throws java.lang.IllegalArgumentException iff lastDate is older than firstDate.
	 */
	public final void overdueDateBetween(Date firstDate, Date lastDate)
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("overdueDateBetween: in:");
			_log.debug("overdueDateBetween: firstDate=" + firstDate);
			_log.debug("overdueDateBetween: lastDate=" + lastDate);
			}

		// The same bound check as the other date ranges, applied before any selection is added so
		// a rejected call leaves the filter unchanged.
		if ((firstDate != null) && (lastDate != null) && firstDate.after(lastDate))
		{
			IllegalArgumentException iae =
			  new IllegalArgumentException("Last date is older than first date: " +
			  "firstDate=" + firstDate +
			  ", lastDate=" + lastDate);

			if (_log.isTraceEnabled())
				_log.trace("overdueDateBetween", iae);

			throw iae;
			}

		addOverdueDateCriterion(BPMFilterOperator.GREATER_EQUAL, firstDate);
		addOverdueDateCriterion(BPMFilterOperator.LOWER_EQUAL, lastDate);

		getToString("OVERDUE DATE BETWEEN [" +
		  firstDate + "] AND [" + lastDate + "]");
			
		if (_log.isDebugEnabled())
		  _log.debug("overdueDateBetween: return");
		
		return;
		}


	//--------------------------------------------------------------------------
	// Task:
	//--------------------------------------------------------------------------

	/**
	 * Limit the search to the events waited by the given task.
	 * @param taskId The specified identifier of the waiting task.
	 */
	public final void waitingTaskIs(BPMId taskId)
	{
		WFClientSideHelper.checkTaskIdIsNotNull(taskId);

		int wfTaskId = WFId.toWFId(taskId).getObjectId();
		
		// Same id-or-name rule as eventIs: the object id first, then a non-explicit logical name
		// is rejected.
		if (WFClientSideHelper.isSet(wfTaskId))
		{
			WFEventSelection selection = new WFEventSelection(
			  WFEventCriterion.TASK,
			  BPMFilterOperator.EQUAL,
			  taskId);

			_selections.add(selection);
			getToString("TASK IS [" + Integer.toString(wfTaskId) + "]");
			}
		else
		{
			String taskName = taskId.getLogicalId();

			if (!BasicHelper.isExplicit(taskName))
			  throw new IllegalArgumentException("taskId is not set:" + taskId);
	
			WFEventSelection selection = new WFEventSelection(
		  	WFEventCriterion.TASK,
		  	BPMFilterOperator.EQUAL,
		  	taskName);

			_selections.add(selection);
			getToString("TASK IS [" + taskName + "]");
			}
	
		return;
		}


	/**
	 * Limit the search to the events waited by the specified workcase.
	 * @param workcaseId The specified identifier of the workcase which waits.
	 */
	public final void waitingWorkcaseIs(BPMId workcaseId)
	{
		WFClientSideHelper.checkWorkcaseIdIsNotNull(workcaseId);

		int wfWorkcaseId = WFId.toWFId(workcaseId).getObjectId();
		
		if (WFClientSideHelper.isSet(wfWorkcaseId))
		{
			WFEventSelection selection = new WFEventSelection(
			  WFEventCriterion.WORKCASE,
			  BPMFilterOperator.EQUAL,
			  workcaseId);

			_selections.add(selection);
			getToString("WORKCASE IS [" + Integer.toString(wfWorkcaseId) + "]");
			}
		else
		{
			String workcaseName = workcaseId.getLogicalId();

			if (!BasicHelper.isExplicit(workcaseName))
			  throw new IllegalArgumentException("workcaseId is not set:" + workcaseId);
	
			WFEventSelection selection = new WFEventSelection(
		  	WFEventCriterion.WORKCASE,
		  	BPMFilterOperator.EQUAL,
		  	workcaseName);

			_selections.add(selection);
			getToString("WORKCASE IS [" + workcaseName + "]");
			}
		
		return;
		}


	/**
	 * Limit the search to the given terminated task (not the end of the workcase).
	 * @param taskId The specified identifier of the terminated task.
	 */
	public final void terminationTaskIs(BPMId taskId)
	{
		WFClientSideHelper.checkTaskIdIsNotNull(taskId);

		int wfTaskId = WFId.toWFId(taskId).getObjectId();
		
		// Uses TASK_TERMINATION rather than TASK, so this call is kept apart from waitingTaskIs
		// although the arguments are the same.
		if (WFClientSideHelper.isSet(wfTaskId))
		{
			WFEventSelection selection = new WFEventSelection(
			  WFEventCriterion.TASK_TERMINATION,
			  BPMFilterOperator.EQUAL,
			  taskId);

			_selections.add(selection);
			getToString("TERMINATION TASK IS [" + Integer.toString(wfTaskId) + "]");
			}
		else
		{
			String taskName = taskId.getLogicalId();

			if (!BasicHelper.isExplicit(taskName))
			  throw new IllegalArgumentException("taskId is not set:" + taskId);
	
			WFEventSelection selection = new WFEventSelection(
		  	WFEventCriterion.TASK_TERMINATION,
		  	BPMFilterOperator.EQUAL,
		  	taskName);

			_selections.add(selection);
			getToString("TERMINATION TASK IS [" + taskName + "]");
			}
		
		return;
		}


	/**
	 * Limit the search to the given terminated workcase.
	 * @param workcaseId The specified identifier of the terminated workcase.
	 */
	public final void terminationWorkcaseIs(BPMId workcaseId)
	{
		WFClientSideHelper.checkWorkcaseIdIsNotNull(workcaseId);

		int wfWorkcaseId = WFId.toWFId(workcaseId).getObjectId();
		
		if (WFClientSideHelper.isSet(wfWorkcaseId))
		{
			WFEventSelection selection = new WFEventSelection(
			  WFEventCriterion.WORKCASE_TERMINATION,
			  BPMFilterOperator.EQUAL,
			  workcaseId);

			_selections.add(selection);
			getToString("TERMINATION WORKCASE IS [" + Integer.toString(wfWorkcaseId) + "]");
			}
		else
		{
			String workcaseName = workcaseId.getLogicalId();

			if (!BasicHelper.isExplicit(workcaseName))
			  throw new IllegalArgumentException("workcaseId is not set:" + workcaseId);
	
			WFEventSelection selection = new WFEventSelection(
		  	WFEventCriterion.WORKCASE_TERMINATION,
		  	BPMFilterOperator.EQUAL,
		  	workcaseName);

			_selections.add(selection);
			getToString("TERMINATION WORKCASE IS [" + workcaseName + "]");
			}
		
		return;
		}


	/**
	 * Limit the search to the documents registered within
	 * the workflow.
	 * @param documentId The specified identifier of the registered document.
	 */
	public final void registeredDocumentIs(BPMId documentId)
	{
		WFClientSideHelper.checkDocumentIdIsNotNull(documentId);

		int wfDocumentId = WFId.toWFId(documentId).getObjectId();
		
		// Same id-or-name rule, under the DOCUMENT criterion.
		if (WFClientSideHelper.isSet(wfDocumentId))
		{
			WFEventSelection selection = new WFEventSelection(
			  WFEventCriterion.DOCUMENT,
			  BPMFilterOperator.EQUAL,
			  documentId);

			_selections.add(selection);
			getToString("DOCUMENT IS [" + Integer.toString(wfDocumentId) + "]");
			}
		else
		{
			String documentName = documentId.getLogicalId();

			if (!BasicHelper.isExplicit(documentName))
			  throw new IllegalArgumentException("documentId is not set:" + documentId);
	
			WFEventSelection selection = new WFEventSelection(
		  	WFEventCriterion.DOCUMENT,
		  	BPMFilterOperator.EQUAL,
		  	documentName);

			_selections.add(selection);
			getToString("DOCUMENT IS [" + documentName + "]");
			}
			
		return;
		}


	//--------------------------------------------------------------------------
	// toString:
	//--------------------------------------------------------------------------
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String toString()
	{
		// Returns an empty string when no criterion with text has been added yet.
		return _toString.toString();
		}
	
  
	}
