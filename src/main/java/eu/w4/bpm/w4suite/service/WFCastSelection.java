package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.search.BPMFilterOperator;

import java.io.Serializable;

/**
 * POJO representing a selection criterion for casts requests.
 * 
 */
public class WFCastSelection implements Serializable
{

	/** Serial version UID. */
	private static final long serialVersionUID = -1637298486819643927L;
	/** Criterion of this selection. */
	private WFCastCriterion _criterion;
	/** Operator of this selection. */
	private BPMFilterOperator _operator;
	/** Value type of the selection. */
	private WFSelectionValueType _valueType;
	/** The string value. */
	private String _stringValue;
	/** The ID value. */
	private BPMId _idValue;
	/** The integer value. */
	private Integer _integerValue;

	/** Mandatory default constructor, needed for serialization. */
	@SuppressWarnings("unused")
	private WFCastSelection()
	{
	}

	/**
	 * Constructor with string value.
	 * 
	 * @param criterion
	 *            The selection criterion.
	 * @param operator
	 *            The selection operator.
	 * @param value
	 *            The selection string value.
	 */
	WFCastSelection(WFCastCriterion criterion, BPMFilterOperator operator,
			String value)
	{
		// Exactly one of the three value fields is set per instance; getValueType tells which one,
		// and the other two stay null.
		_valueType = WFSelectionValueType.STRING;
		_criterion = criterion;
		_operator = operator;
		_stringValue = value;
	}

	/**
	 * Constructor with id value.
	 * 
	 * @param criterion
	 *            The selection criterion.
	 * @param operator
	 *            The selection operator.
	 * @param value
	 *            The selection id value.
	 */
	WFCastSelection(WFCastCriterion criterion, BPMFilterOperator operator,
			BPMId value)
	{
		// Used when the id's numeric object id is set, so the match is done by id rather than by
		// name.
		_valueType = WFSelectionValueType.ID;
		_criterion = criterion;
		_operator = operator;
		_idValue = value;
	}

	/**
	 * Constructor with integer value.
	 * 
	 * @param criterion
	 *            The selection criterion.
	 * @param operator
	 *            The selection operator.
	 * @param value
	 *            The selection integer value.
	 */
	WFCastSelection(WFCastCriterion criterion, BPMFilterOperator operator,
			Integer value)
	{
		// The integer is boxed and may be null; the type is still INTEGER.
		_valueType = WFSelectionValueType.INTEGER;
		_criterion = criterion;
		_operator = operator;
		_integerValue = value;
	}

	/**
	 * @return The criterion
	 */
	public WFCastCriterion getCriterion()
	{
		return _criterion;
	}

	/**
	 * @return The operator
	 */
	public BPMFilterOperator getOperator()
	{
		return _operator;
	}

	/**
	 * @return The value type.
	 */
	public WFSelectionValueType getValueType()
	{
		return _valueType;
	}

	/**
	 * @return The string value
	 */
	public String getStringValue()
	{
		// Null unless the value type is STRING.
		return _stringValue;
	}

	/**
	 * @return The id value
	 */
	public BPMId getIdValue()
	{
		// Null unless the value type is ID.
		return _idValue;
	}

	/**
	 * @return The integer value.
	 */
	public Integer getIntegerValue()
	{
		// Null unless the value type is INTEGER.
		return _integerValue;
	}

}
