/*
 * Holds one process search condition: a criterion, an operator and either a string or an id value.
 * _valueType records which constructor was used, so readers know which getter holds the value
 * while the other stays null. Instances are built by package code, and a private no-argument
 * constructor is kept for serialization.
 */
package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.search.BPMFilterOperator;

import java.io.Serializable;

public class WFProcessSelection implements Serializable
{
	private static final long serialVersionUID = -2402758143863721094L;

	private WFProcessCriterion _criterion;

	private BPMFilterOperator _operator;

	private WFSelectionValueType _valueType;

	private String _stringValue;

	private BPMId _idValue;

	// For serialization
	private WFProcessSelection( )
	{
	}
	
	/**
	 * @param criterion 
	 * @param operator 
	 * @param value 
	 */
	WFProcessSelection( final WFProcessCriterion criterion, final BPMFilterOperator operator, final String value )
	{
		_valueType = WFSelectionValueType.STRING;
		_criterion = criterion;
		_operator  = operator;
		_stringValue = value;
	}
	
	/**
	 * @param criterion 
	 * @param operator 
	 * @param value 
	 */
	WFProcessSelection( final WFProcessCriterion criterion, final BPMFilterOperator operator, final BPMId value )
	{
		// ID type means only getIdValue carries the value; getStringValue returns null.
		_valueType = WFSelectionValueType.ID;
		_criterion = criterion;
		_operator  = operator;
		_idValue   = value;
	}
	
	
	public WFProcessCriterion getCriterion()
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
}
