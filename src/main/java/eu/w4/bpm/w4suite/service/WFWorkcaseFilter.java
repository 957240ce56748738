/*
 * Builds a workcase search filter as an ordered list of selections, each pairing a criterion with
 * an operator and a value, together with result options. Those options are which extra data to
 * attach to each result, a size cap, an archive flag and groups of alternative filters joined by
 * OR. Most criterion methods add one or two selections to the shared selection list and append
 * readable text to one StringBuilder, joined by " AND ", which toString returns. Attachment
 * methods set a boolean flag and usually also add an enum entry to the attachment list.
 * Package-level getters hand out the live lists rather than copies, so code that runs the query
 * reads exactly what was built.
 */
package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMNotYetImplementedException;
import eu.w4.bpm.BPMState;
import eu.w4.bpm.search.BPMFilterOperator;
import eu.w4.bpm.search.BPMWorkcaseFilter;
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
 * Every instance field is serializable state, since ArrayList and StringBuilder are serializable
 * and the logger is static.
 */
public class WFWorkcaseFilter implements BPMWorkcaseFilter, Serializable
{
	private static final long serialVersionUID = -3217448138601151813L;

	/**
	 * Static, so the logger is shared by all filters and is not written when a filter is
	 * serialized.
	 */
	private static final Log _log = LogFactory.getLog(DefaultLogSection.BPMAPI);

	/**
	 * Stays 0 until maxSizeIs stores the short returned by the client-side helper.
	 */
	private short _maxSize;

	/**
	 * Readable summary of the criteria, extended only through getToString; hints, attachments, the
	 * size cap and OR groups never appear in it.
	 */
	private final StringBuilder _toString;

	/**
	 * Set by both attachAllWorkcaseVariables and attachWorkcaseVariable; like the other flags
	 * below it, nothing ever resets it to false.
	 */
	private boolean _isWorkcaseVariableAttachmentRequested;

	private boolean _isWorkcaseCommentAttachmentRequested;

	private boolean _isWorkcaseDocumentAttachmentRequested;

	private boolean _isInitiatorSnapshotAttachmentRequested;

	private boolean _isProcessSnapshotAttachmentRequested;

	private boolean _isWorkcaseMetricsAttachmentRequested;

	/**
	 * Entries are appended on every call, so calling an attach method twice lists its enum twice
	 * while the matching flag simply stays true.
	 */
	private final List<WFWorkcaseAttachment> _attachments = new ArrayList<WFWorkcaseAttachment>();

	/**
	 * Holds no duplicates, because attachWorkcaseVariable checks contains before adding.
	 */
	private final List<String> _variableNames = new ArrayList<String>();

	/**
	 * Kept in call order; a between call with two non-null dates adds two entries, and
	 * containsVariable with a value adds two.
	 */
	private final List<WFWorkcaseSelection> _selections = new ArrayList<WFWorkcaseSelection>();

	/**
	 * Flat list of every filter passed to or(), across all calls, with no record of which call
	 * each came from.
	 */
	private final List<WFWorkcaseFilter> _orWorkcaseFilters = new ArrayList<WFWorkcaseFilter>();
	
	/**
	 * One array per or() call, so the grouping that the flat list above loses is kept here.
	 */
	private List<BPMWorkcaseFilter[]> _orFilterGroups = new ArrayList<BPMWorkcaseFilter[]>();

	/**
	 * Three states: null means no archive criterion was given, otherwise the value passed to
	 * stateIsArchived.
	 */
	private Boolean _isSearchOnArchivedWorkcases;

	public WFWorkcaseFilter()
	{
		this._toString = new StringBuilder();
	}
	
	/**
	 * Prefixes " AND " unless the text is still empty; for example workcaseNameLike("a") then
	 * domainNameLike("b") gives "NAME LIKE [a] AND DOMAIN NAME LIKE [b]". Callers ignore the
	 * returned builder.
	 */
	private StringBuilder getToString(String criterion)
	{
		if(_toString.length() > 0)
		{
			_toString.append(" AND ");
		} // fi

		_toString.append(criterion);

		return _toString;
	}

	/**
	 * Shared by the initiator, responsible, coordinator and participant methods; objectType is
	 * used only to word the exception messages.
	 */
	private final void addIdCriterion(BPMId objectId, WFWorkcaseCriterion criterion, String objectType)
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("addIdCriterion: in:");
			_log.debug("addIdCriterion:   objectId=" + objectId);
			_log.debug("addIdCriterion:   criterion=" + criterion);
			_log.debug("addIdCriterion:   objectType=" + objectType);
		} // fi

		// A null id fails at once, before any selection or text is added, so the filter is left
		// unchanged.
		if (objectId == null)
		{
			NullPointerException npe = new NullPointerException(objectType + "Id == null");
			if (_log.isTraceEnabled())
			{
				_log.trace("addIdCriterion", npe);
			} // fi

			throw npe;
		} // fi

		// A numeric object id that the helper treats as set wins over the logical name.
		int wfObjectId = WFId.toWFId(objectId).getObjectId();

		String criterionName = criterion.name();

		WFWorkcaseSelection selection;

		if (WFClientSideHelper.isSet(wfObjectId))
		{
			// In the numeric case the selection keeps the whole BPMId, not just the int.
			selection = new WFWorkcaseSelection(criterion, BPMFilterOperator.EQUAL, objectId);
			this._selections.add(selection);
			this.getToString(criterionName + " IS [" + Integer.toString(wfObjectId) + "]");
		}
		else
		{
			// Without a numeric id, the logical name becomes the value; if BasicHelper does not
			// find it explicit, the call throws and nothing is added.
			String objectName = objectId.getLogicalId();

			if (!BasicHelper.isExplicit(objectName))
			{
				IllegalArgumentException iae = new IllegalArgumentException(objectType + "Id is not set: " + objectId);
				if (_log.isTraceEnabled())
				{
					_log.trace("addIdCriterion", iae);
				} // fi

				throw iae;
			} // fi

			selection = new WFWorkcaseSelection(criterion, BPMFilterOperator.EQUAL, objectName);
			this._selections.add(selection);
			this.getToString(criterionName + " IS [" + objectName + "]");
		}

		if (_log.isDebugEnabled())
		{
			_log.debug("addIdCriterion: return");
		} // fi
	}

	/**
	 * A null bound adds no selection, which makes ranges open-ended: createdBetween(null, d)
	 * yields only a LOWER_EQUAL selection on the creation date.
	 */
	private final void addDateCriterion(BPMFilterOperator dateOperator, Date dateValue)
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("addDateCriterion: in:");
			_log.debug("addDateCriterion:   dateOperator=" + dateOperator);
			_log.debug("addDateCriterion:   dateValue=" + dateValue);
		} // fi

		if (dateValue != null)
		{
			WFWorkcaseSelection selection = new WFWorkcaseSelection(WFWorkcaseCriterion.CREATION_DATE,
					dateOperator, dateValue);
			this._selections.add(selection);
		} // fi

		if (_log.isDebugEnabled())
		{
			_log.debug("addDateCriterion: return");
		} // fi
	}

	/**
	 * Same null-skipping rule as the creation-date helper, for the end date, but without debug
	 * logging.
	 */
	private final void addEndDateCriterion(BPMFilterOperator dateOperator, Date dateValue)
	{
		if (dateValue != null)
		{
			WFWorkcaseSelection selection = new WFWorkcaseSelection(WFWorkcaseCriterion.END_DATE,
					dateOperator, dateValue);
			this._selections.add(selection);
		} // fi
	}

	private final void addAlarmDateCriterion(BPMFilterOperator dateOperator, Date dateValue)
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("addAlarmDateCriterion: in:");
			_log.debug("addAlarmDateCriterion:   dateOperator=" + dateOperator);
			_log.debug("addAlarmDateCriterion:   dateValue=" + dateValue);
		} // fi

		if (dateValue != null)
		{
			WFWorkcaseSelection selection = new WFWorkcaseSelection(WFWorkcaseCriterion.ALARM_DATE,
					dateOperator, dateValue);
			this._selections.add(selection);
		} // fi

		if (_log.isDebugEnabled())
		{
			_log.debug("addAlarmDateCriterion: return");
		} // fi
	}

	private final void addOverdueDateCriterion(BPMFilterOperator dateOperator, Date dateValue)
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("addOverdueDateCriterion: in:");
			_log.debug("addOverdueDateCriterion:   dateOperator=" + dateOperator);
			_log.debug("addOverdueDateCriterion:   dateValue=" + dateValue);
		} // fi

		if (dateValue != null)
		{
			WFWorkcaseSelection selection = new WFWorkcaseSelection(
					WFWorkcaseCriterion.OVERDUE_DATE, dateOperator, dateValue);
			this._selections.add(selection);
		} // fi

		if (_log.isDebugEnabled())
		{
			_log.debug("addOverdueDateCriterion: return");
		} // fi
	}

	/**
	 * Returns the live list, so anything a caller adds to or removes from it changes this filter.
	 */
	public final List<WFWorkcaseSelection> getSelections()
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("getSelections: in:");
			_log.debug("getSelections: return: " + this._selections);
		} // fi

		return this._selections;
	}

	/**
	 * Stores the pattern as given, under the PROCEDURE criterion, with the EQUAL operator.
	 */
	public final void processNameLike(String processNamePattern)
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("processNameLike: in:");
			_log.debug("processNameLike:   processNamePattern=" + processNamePattern);
		} // fi

		WFWorkcaseSelection selection = new WFWorkcaseSelection(
				WFWorkcaseCriterion.PROCEDURE, BPMFilterOperator.EQUAL,
				processNamePattern);
		this._selections.add(selection);

		this.getToString("PROCESS NAME LIKE[" + processNamePattern + "]");

		if (_log.isDebugEnabled())
		{
			_log.debug("processNameLike: return");
		} // fi
	}

	/**
	 * Adds one STATE selection comparing LOWER_THAN against BPMState.DONE through the two-argument
	 * stateIs.
	 */
	public final void stateIsAlive()
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("stateIsAlive: in:");
		} // fi

		this.stateIs(BPMFilterOperator.LOWER_THAN, BPMState.DONE);

		if (_log.isDebugEnabled())
		{
			_log.debug("stateIsAlive: return");
		} // fi
	}
	
	/**
	 * Allowed once per filter: a second call throws IllegalArgumentException even with the same
	 * value. The flag is not added to the selections; it is read through
	 * isSearchOnArchivedWorkcases.
	 */
	public final void stateIsArchived(boolean isArchived)
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("stateIsArchived: in:");
			_log.debug("stateIsArchived: isArchived=" + isArchived);
		} // fi

		// The null check is what tells "never set" apart from an earlier false.
		if (this._isSearchOnArchivedWorkcases == null)
		{
			if (isArchived)
			{
				this.getToString("IS ARCHIVED");
			}
			else
			{
				this.getToString("IS NOT ARCHIVED");
			} // fi

			this._isSearchOnArchivedWorkcases = isArchived;
		}
		else
		{
			IllegalArgumentException iae = new IllegalArgumentException("There is already an Archive criterion in the workcase filter");

			if (_log.isTraceEnabled())
			{
				_log.trace("stateIsArchived", iae);
			} // fi

			throw iae;
		} // fi

		if (_log.isDebugEnabled())
		{
			_log.debug("stateIsArchived: return");
		} // fi
	}

	/**
	 * Shortcut for the EQUAL operator.
	 */
	public final void stateIs(BPMState state)
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("stateIs: in:");
			_log.debug("stateIs:   state=" + state);
		} // fi

		this.stateIs(BPMFilterOperator.EQUAL, state);

		if (_log.isDebugEnabled())
		{
			_log.debug("stateIs: return");
		} // fi
	}
	
	public final void stateIs(BPMFilterOperator op, BPMState state)
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("stateIs: in:");
			_log.debug("stateIs:   op=" + op);
			_log.debug("stateIs:   state=" + state);
		} // fi

		// No check is made on op or state; both go into the selection and the text as given.
		_selections.add(new WFWorkcaseSelection(WFWorkcaseCriterion.STATE, op, state));
		this.getToString("STATE IS " + op + " [" + state + "]");

		if (_log.isDebugEnabled())
		{
			_log.debug("stateIs: return");
		} // fi
	}

	public final void initiatorIs(BPMId actorId)
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("initiatorIs: in:");
			_log.debug("initiatorIs:   actorId=" + actorId);
		} // fi

		// Delegates the null check, numeric-or-name choice and text to addIdCriterion.
		this.addIdCriterion(actorId, WFWorkcaseCriterion.INITIATOR, "actor");

		if (_log.isDebugEnabled())
		{
			_log.debug("initiatorIs: return");
		} // fi
	}

	public final void responsibleIs(BPMId actorId)
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("responsibleIs: in:");
			_log.debug("responsibleIs:   actorId=" + actorId);
		} // fi

		this.addIdCriterion(actorId, WFWorkcaseCriterion.RESPONSIBLE, "actor");

		if (_log.isDebugEnabled())
		{
			_log.debug("responsibleIs: return");
		} // fi
	}

	public final void coordinatorIs(BPMId actorId)
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("coordinatorIs: in:");
			_log.debug("coordinatorIs:   actorId=" + actorId);
		} // fi

		this.addIdCriterion(actorId, WFWorkcaseCriterion.COORDINATOR, "actor");

		if (_log.isDebugEnabled())
		{
			_log.debug("coordinatorIs: return");
		} // fi
	}

	public final void participantIs(BPMId actorId)
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("participantIs: in:");
			_log.debug("participantIs:   actorId=" + actorId);
		} // fi

		this.addIdCriterion(actorId, WFWorkcaseCriterion.PARTICIPANT, "actor");

		if (_log.isDebugEnabled())
		{
			_log.debug("participantIs: return");
		} // fi
	}

	/**
	 * Adds inclusive creation-date bounds. Order is checked only when both dates are given, and
	 * equal dates pass because after returns false for them.
	 */
	public final void createdBetween(Date firstDate, Date lastDate)
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("createdBetween: in:");
			_log.debug("createdBetween:   firstDate=" + firstDate);
			_log.debug("createdBetween:   lastDate=" + lastDate);
		} // fi

		// A first date later than the last one throws before anything is recorded.
		if (firstDate != null && lastDate != null && firstDate.after(lastDate))
		{
			IllegalArgumentException iae = new IllegalArgumentException(
					"Last date is older than first date: firstDate=" + firstDate + ", lastDate="
							+ lastDate);

			if (_log.isTraceEnabled())
			{
				_log.trace("createdBetween", iae);
			} // fi

			throw iae;
		} // fi
		
		// GREATER_EQUAL for the lower bound and LOWER_EQUAL for the upper one make both ends
		// inclusive.
		this.addDateCriterion(BPMFilterOperator.GREATER_EQUAL, firstDate);
		this.addDateCriterion(BPMFilterOperator.LOWER_EQUAL, lastDate);
		// The text is appended even when both dates are null, giving "CREATION DATE BETWEEN [null]
		// AND [null]" with no selection behind it.
		this.getToString("CREATION DATE BETWEEN [" + firstDate + "] AND [" + lastDate + "]");

		if (_log.isDebugEnabled())
		{
			_log.debug("createdBetween: return");
		} // fi
	}

	/**
	 * Same validation and inclusive, null-skipping bounds as createdBetween, for the end date.
	 */
	public final void endedBetween(Date firstDate, Date lastDate)
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("endedBetween: in:");
			_log.debug("endedBetween:   firstDate=" + firstDate);
			_log.debug("endedBetween:   lastDate=" + lastDate);
		} // fi

		if (firstDate != null && lastDate != null && firstDate.after(lastDate))
		{
			IllegalArgumentException iae = new IllegalArgumentException(
					"Last date is older than first date: firstDate=" + firstDate + ", lastDate="
							+ lastDate);

			if (_log.isTraceEnabled())
			{
				_log.trace("endedBetween", iae);
			} // fi

			throw iae;
		} // fi
		
		this.addEndDateCriterion(BPMFilterOperator.GREATER_EQUAL, firstDate);
		this.addEndDateCriterion(BPMFilterOperator.LOWER_EQUAL, lastDate);
		this.getToString("END DATE BETWEEN [" + firstDate + "] AND [" + lastDate + "]");

		if (_log.isDebugEnabled())
		{
			_log.debug("endedBetween: return");
		} // fi
	}

	/**
	 * Same pattern again, for the alarm date.
	 */
	public final void alarmDateBetween(Date firstDate, Date lastDate)
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("alarmDateBetween: in:");
			_log.debug("alarmDateBetween:   firstDate=" + firstDate);
			_log.debug("alarmDateBetween:   lastDate=" + lastDate);
		} // fi

		if (firstDate != null && lastDate != null && firstDate.after(lastDate))
		{
			IllegalArgumentException iae = new IllegalArgumentException(
					"Last date is older than first date: firstDate=" + firstDate + ", lastDate="
							+ lastDate);

			if (_log.isTraceEnabled())
			{
				_log.trace("alarmDateBetween", iae);
			} // fi

			throw iae;
		} // fi

		this.addAlarmDateCriterion(BPMFilterOperator.GREATER_EQUAL, firstDate);
		this.addAlarmDateCriterion(BPMFilterOperator.LOWER_EQUAL, lastDate);
		this.getToString("ALARM DATE BETWEEN [" + firstDate + "] AND [" + lastDate + "]");

		if (_log.isDebugEnabled())
		{
			_log.debug("alarmDateBetween: return");
		} // fi
	}

	/**
	 * Same pattern again, for the overdue date.
	 */
	public final void overdueDateBetween(Date firstDate, Date lastDate)
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("overdueDateBetween: in:");
			_log.debug("overdueDateBetween:   firstDate=" + firstDate);
			_log.debug("overdueDateBetween:   lastDate=" + lastDate);
		} // fi

		if (firstDate != null && lastDate != null && firstDate.after(lastDate))
		{
			IllegalArgumentException iae = new IllegalArgumentException(
					"Last date is older than first date: firstDate=" + firstDate + ", lastDate="
							+ lastDate);

			if (_log.isTraceEnabled())
			{
				_log.trace("overdueDateBetween", iae);
			} // fi

			throw iae;
		} // fi

		this.addOverdueDateCriterion(BPMFilterOperator.GREATER_EQUAL, firstDate);
		this.addOverdueDateCriterion(BPMFilterOperator.LOWER_EQUAL, lastDate);
		this.getToString("OVERDUE DATE BETWEEN [" + firstDate + "] AND [" + lastDate + "]");

		if (_log.isDebugEnabled())
		{
			_log.debug("overdueDateBetween: return");
		} // fi
	}

	/**
	 * Adds a VARIABLE_NAME selection with EQUAL and no value test.
	 */
	public final void containsVariable(String variableName)
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("containsVariable: in:");
			_log.debug("containsVariable:   variableName=" + variableName);
		} // fi

		final WFWorkcaseSelection selection = new WFWorkcaseSelection(
				WFWorkcaseCriterion.VARIABLE_NAME, BPMFilterOperator.EQUAL, variableName);
		this._selections.add(selection);

		this.getToString("CONTAINS VARIABLE [" + variableName + "]");

		if (_log.isDebugEnabled())
		{
			_log.debug("containsVariable: return");
		} // fi
	}

	/**
	 * Produces two consecutive selections, the variable name and then its value, so the value is
	 * tied to the name only by position in the list.
	 */
	public final void containsVariable(String variableName, BPMFilterOperator filterOperator,
			Object referenceValue)
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("containsVariable: in:");
			_log.debug("containsVariable:   variableName=" + variableName);
			_log.debug("containsVariable:   filterOperator=" + filterOperator);
			_log.debug("containsVariable:   referenceValue=" + referenceValue);
		} // fi

		// Runs first, so when the value type is rejected below, the name selection and its text
		// are already recorded.
		this.containsVariable(variableName);

		WFWorkcaseSelection selection;

		// The value type picks the selection constructor: Date, Integer unboxed to int, or String.
		if (referenceValue instanceof Date)
		{
			selection = new WFWorkcaseSelection(WFWorkcaseCriterion.VARIABLE_VALUE, filterOperator,
					(Date) referenceValue);
		}
		else if (referenceValue instanceof Integer)
		{
			selection = new WFWorkcaseSelection(WFWorkcaseCriterion.VARIABLE_VALUE, filterOperator,
					((Integer) referenceValue).intValue());
		}
		else if (referenceValue == null || referenceValue instanceof String)
		{
			selection = new WFWorkcaseSelection(WFWorkcaseCriterion.VARIABLE_VALUE, filterOperator,
					(String) referenceValue);
		}
		else
		{
			// Other types, such as Long or Double, throw BPMNotYetImplementedException.
			throw new BPMNotYetImplementedException("Reference value not supported yet: "
					+ referenceValue);
		} // fi

		this._selections.add(selection);

		this.getToString("CONTAINS VARIABLE [" + variableName + "] WITH VALUE [" + referenceValue
				+ "]");

		if (_log.isDebugEnabled())
		{
			_log.debug("containsVariable: return");
		} // fi
	}

	/**
	 * The helper validates the size and returns it as a short; it is the source of the declared
	 * IllegalArgumentException.
	 */
	public final void maxSizeIs(int maxSize) throws IllegalArgumentException
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("maxSizeIs: in:");
			_log.debug("maxSizeIs:   maxSize=" + maxSize);
		} // fi

		this._maxSize = WFClientSideHelper.checkMaxSize(maxSize);

		if (_log.isDebugEnabled())
		{
			_log.debug("maxSizeIs: return");
		}// fi
	}

	public final void attachWorkcaseComments()
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("attachWorkcaseComments: in:");
		} // fi

		this._isWorkcaseCommentAttachmentRequested = true;

		this._attachments.add(WFWorkcaseAttachment.COMMENTS);

		if (_log.isDebugEnabled())
		{
			_log.debug("attachWorkcaseComments: return");
		} // fi
	}

	public final void attachWorkcaseDocuments()
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("attachWorkcaseDocuments: in:");
		} // fi

		this._isWorkcaseDocumentAttachmentRequested = true;

		this._attachments.add(WFWorkcaseAttachment.DOCUMENTS);

		if (_log.isDebugEnabled())
		{
			_log.debug("attachWorkcaseDocuments: return");
		} // fi
	}

	public final void attachAllWorkcaseVariables()
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("attachAllWorkcaseVariables: in:");
		} // fi

		this._isWorkcaseVariableAttachmentRequested = true;

		this._attachments.add(WFWorkcaseAttachment.VARIABLES);

		if (_log.isDebugEnabled())
		{
			_log.debug("attachAllWorkcaseVariables: return");
		} // fi
	}

	/**
	 * Sets the variable flag but adds no VARIABLES entry to the attachment list; the name goes
	 * only to the separate name list, without logging.
	 */
	public final void attachWorkcaseVariable(String variableName)
	{
		this._isWorkcaseVariableAttachmentRequested = true;
		if (!this._variableNames.contains(variableName))
		{
			this._variableNames.add(variableName);
		} // fi
	}

	public final void attachInitiatorSnapshot()
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("attachInitiatorSnapshot: in:");
		} // fi

		this._isInitiatorSnapshotAttachmentRequested = true;

		this._attachments.add(WFWorkcaseAttachment.INITIATOR);

		if (_log.isDebugEnabled())
		{
			_log.debug("attachInitiatorSnapshot: return");
		} // fi
	}

	public final void attachProcessSnapshot()
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("attachProcessSnapshot: in:");
		} // fi

		this._isProcessSnapshotAttachmentRequested = true;

		this._attachments.add(WFWorkcaseAttachment.PROCESS);

		if (_log.isDebugEnabled())
		{
			_log.debug("attachProcessSnapshot: return");
		} // fi
	}

	public final void attachWorkcaseMetrics()
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("attachWorkcaseMetrics: in:");
		} // fi

		this._isWorkcaseMetricsAttachmentRequested = true;

		this._attachments.add(WFWorkcaseAttachment.METRICS);

		if (_log.isDebugEnabled())
		{
			_log.debug("attachWorkcaseMetrics: return");
		} // fi
	}

	/**
	 * Live list; package code reads it when the query is built.
	 */
	final List<WFWorkcaseAttachment> getAttachments()
	{
		return this._attachments;
	}

	/**
	 * Returns the flat list of OR filters, not the grouping.
	 */
	final List<WFWorkcaseFilter> getNotWorkingOrWorkcaseFilters()
	{
		return this._orWorkcaseFilters;
	}

	/**
	 * Live list of OR groups, one array per or() call.
	 */
	public final List<BPMWorkcaseFilter[]> getOrFilterGroups()
	{
		return this._orFilterGroups;
	}

	/**
	 * Returns 0 when maxSizeIs was never called.
	 */
	final short getMaxSize()
	{
		return this._maxSize;
	}

	public final boolean isWorkcaseVariableAttachmentRequested()
	{
		return this._isWorkcaseVariableAttachmentRequested;
	}

	public final boolean isWorkcaseCommentAttachmentRequested()
	{
		return this._isWorkcaseCommentAttachmentRequested;
	}

	public final boolean isWorkcaseDocumentAttachmentRequested()
	{
		return this._isWorkcaseDocumentAttachmentRequested;
	}

	public final boolean isWorkcaseMetricsAttachmentRequested()
	{
		return this._isWorkcaseMetricsAttachmentRequested;
	}

	final List<String> getVariableNames()
	{
		return this._variableNames;
	}

	public final boolean isInitiatorSnapshotAttachmentRequested()
	{
		return this._isInitiatorSnapshotAttachmentRequested;
	}

	public final boolean isProcessSnapshotAttachmentRequested()
	{
		return this._isProcessSnapshotAttachmentRequested;
	}

	/**
	 * Needs at least two filters; a null array, an empty one or a single filter throws
	 * IllegalArgumentException. Nothing is added to the text summary.
	 */
	public final void or(BPMWorkcaseFilter... workcaseFilters)
	{
		if (workcaseFilters != null && workcaseFilters.length >= 2)
		{
			int workcaseFiltersCount = workcaseFilters.length;
			for (int i = 0; i < workcaseFiltersCount; i++)
			{
				// Each element is cast to WFWorkcaseFilter, so another implementation throws
				// ClassCastException; filters already added by this loop stay in the flat list,
				// and no group is added.
				this._orWorkcaseFilters.add((WFWorkcaseFilter) workcaseFilters[i]);
			} // for i

			// Recreates the group list if it is null before adding to it.
			if (this._orFilterGroups == null)
			{
				this._orFilterGroups = new ArrayList<BPMWorkcaseFilter[]>();
			} // fi

			// The caller's array itself is stored, not a copy.
			this._orFilterGroups.add(workcaseFilters);

			if (_log.isDebugEnabled())
			{
				_log.debug("or: return");
			} // fi
		}
		else
		{
			throw new IllegalArgumentException(
					"No need to build OR workcase filters for 0 or 1 workcase filter");
		} // fi
	}

	/**
	 * Stores the pattern as given, under the NAME criterion, with EQUAL.
	 */
	public final void workcaseNameLike(String workcaseNamePattern)
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("workcaseNameLike: in:");
			_log.debug("workcaseNameLike:   workcaseNamePattern=" + workcaseNamePattern);
		} // fi

		WFWorkcaseSelection selection = new WFWorkcaseSelection(
				WFWorkcaseCriterion.NAME, BPMFilterOperator.EQUAL, workcaseNamePattern);
		this._selections.add(selection);

		this.getToString("NAME LIKE [" + workcaseNamePattern + "]");

		if (_log.isDebugEnabled())
		{
			_log.debug("workcaseNameLike: return");
		} // fi
	}

	/**
	 * Works like addIdCriterion but checks null through the client-side helper and does not log.
	 */
	public final void workcaseIs(BPMId workcaseId)
	{
		WFClientSideHelper.checkWorkcaseIdIsNotNull(workcaseId);

		int wfWorkcaseId = WFId.toWFId(workcaseId).getObjectId();

		WFWorkcaseSelection selection;

		if (WFClientSideHelper.isSet(wfWorkcaseId))
		{
			// Both branches use the NAME criterion: the whole BPMId when its numeric id is set,
			// otherwise the logical name string.
			selection = new WFWorkcaseSelection(WFWorkcaseCriterion.NAME,
					BPMFilterOperator.EQUAL, workcaseId);
			this._selections.add(selection);
			this.getToString("WORKCASE IS [" + Integer.toString(wfWorkcaseId) + "]");
		}
		else
		{
			String workcaseName = workcaseId.getLogicalId();

			if (!BasicHelper.isExplicit(workcaseName))
			{
				throw new IllegalArgumentException("workcaseId is not set:" + workcaseId);
			} // fi

			selection = new WFWorkcaseSelection(WFWorkcaseCriterion.NAME,
					BPMFilterOperator.EQUAL, workcaseName);
			this._selections.add(selection);
			this.getToString("WORKCASE IS [" + workcaseName + "]");
		}// fi

	}

	/**
	 * Stores the pattern as given, under the DOMAIN criterion, with EQUAL.
	 */
	public final void domainNameLike(String domainNamePattern)
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("domainNameLike: in:");
			_log.debug("domainNameLike:   domainNamePattern=" + domainNamePattern);
		} // fi

		final WFWorkcaseSelection selection = new WFWorkcaseSelection(
				WFWorkcaseCriterion.DOMAIN, BPMFilterOperator.EQUAL, domainNamePattern);
		this._selections.add(selection);

		this.getToString("DOMAIN NAME LIKE [" + domainNamePattern + "]");

		if (_log.isDebugEnabled())
		{
			_log.debug("domainNameLike: return");
		} // fi
	}

	/**
	 * Same numeric-or-name choice as workcaseIs, under the DOMAIN criterion.
	 */
	public final void domainIs(BPMId domainId)
	{
		WFClientSideHelper.checkDomainIdIsNotNull(domainId);

		int wfDomainId = WFId.toWFId(domainId).getObjectId();

		WFWorkcaseSelection selection;

		if (WFClientSideHelper.isSet(wfDomainId))
		{
			selection = new WFWorkcaseSelection(WFWorkcaseCriterion.DOMAIN,
					BPMFilterOperator.EQUAL, domainId);
			this._selections.add(selection);
			this.getToString("DOMAIN IS [" + Integer.toString(wfDomainId) + "]");
		}
		else
		{
			String domainName = domainId.getLogicalId();

			if (!BasicHelper.isExplicit(domainName))
			{
				throw new IllegalArgumentException("domainName is not set:" + domainName);
			} // fi

			selection = new WFWorkcaseSelection(WFWorkcaseCriterion.DOMAIN,
					BPMFilterOperator.EQUAL, domainName);
			this._selections.add(selection);
			this.getToString("DOMAIN IS [" + domainName + "]");
		}// fi

	}
	
	/**
	 * Adds a selection whose criterion is null, carrying the hint name as its value; no text is
	 * added, so hints never show in toString.
	 */
	public void hint(BPMFilterOperator filterOperator, String hintName) 
	{
		if(_log.isDebugEnabled())
		{
			_log.debug("hint: in:");
			_log.debug("hint:   filterOperator=" + filterOperator);
			_log.debug("hint:   hintName=" + hintName);
		} // fi

		_selections.add(new WFWorkcaseSelection(null, filterOperator, hintName));
		
		if(_log.isDebugEnabled())
		{
			_log.debug("hint: return");
		} // fi
	}

	/**
	 * Returns only the accumulated text, which is empty when no text-producing method has been
	 * called.
	 */
	@Override
	final public String toString()
	{
		return this._toString.toString();
	}

	/**
	 * Package-private; null means no archive criterion was given.
	 */
	Boolean isSearchOnArchivedWorkcases()
	{
		return this._isSearchOnArchivedWorkcases;
	}
}
