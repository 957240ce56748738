/*
 * Holds one task search condition: a criterion, a filter operator and a value of one of five
 * kinds, tagged by the value type. Each constructor sets the tag and a single value field, so a
 * reader checks getValueType and then calls the matching getter.
 */
package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMState;
import eu.w4.bpm.search.BPMFilterOperator;

import java.io.Serializable;
import java.util.Date;

public class WFTaskSelection implements Serializable
{
	private static final long serialVersionUID = 6035154973598383841L;
	private WFTaskCriterion _criterion;
	private BPMFilterOperator _operator;
	private WFSelectionValueType _valueType;
	/**
	 * This is a primitive, so getIntValue returns 0 rather than null when the value type is not
	 * INTEGER.
	 */
	private int _intValue;
	private Date _dateValue;
	private String _stringValue;
	private BPMId _idValue;
	private BPMState _stateValue;

	@SuppressWarnings("unused")
	private WFTaskSelection()
	{
	}

	WFTaskSelection(WFTaskCriterion criterion, BPMFilterOperator operator, String value)
	{
		_valueType = WFSelectionValueType.STRING;
		_criterion = criterion;
		_operator = operator;
		_stringValue = value;
	}

	WFTaskSelection(WFTaskCriterion criterion, BPMFilterOperator operator, BPMId value)
	{
		_valueType = WFSelectionValueType.ID;
		_criterion = criterion;
		_operator = operator;
		_idValue = value;
	}

	WFTaskSelection(WFTaskCriterion criterion, BPMFilterOperator operator, BPMState value)
	{
		_valueType = WFSelectionValueType.STATE;
		_criterion = criterion;
		_operator = operator;
		_stateValue = value;
	}

	/**
	 * Overload resolution picks the tag: new WFTaskSelection(c, op, 5) takes this int path and
	 * stores INTEGER, while a Date argument goes to the DATE constructor.
	 */
	WFTaskSelection(WFTaskCriterion criterion, BPMFilterOperator operator, int value)
	{
		_valueType = WFSelectionValueType.INTEGER;
		_criterion = criterion;
		_operator = operator;
		_intValue = value;
	}

	WFTaskSelection(WFTaskCriterion criterion, BPMFilterOperator operator, Date value)
	{
		_valueType = WFSelectionValueType.DATE;
		_criterion = criterion;
		_operator = operator;
		_dateValue = value;
	}

	public WFTaskCriterion getCriterion()
	{
		return _criterion;
	}

	public BPMFilterOperator getOperator()
	{
		return _operator;
	}

	public WFSelectionValueType getValueType()
	{
		return _valueType;
	}

	public String getStringValue()
	{
		return _stringValue;
	}

	public BPMId getIdValue()
	{
		return _idValue;
	}

	public BPMState getStateValue()
	{
		return _stateValue;
	}

	public int getIntValue()
	{
		return _intValue;
	}

	public Date getDateValue()
	{
		// Unlike the other getters here, the stored date is passed through
		// WFClientSideHelper.cloneDate, as the task metrics do.
		return WFClientSideHelper.cloneDate(_dateValue);
	}
}
