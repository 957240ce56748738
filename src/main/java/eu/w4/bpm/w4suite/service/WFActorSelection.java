/*
 * Holds one search criterion for an actor filter: a criterion kind, an operator and a single
 * value. The value's Java type is recorded as the value type. Each constructor sets exactly one of
 * the three value fields along with the matching type, and the other two stay null. A reader
 * should switch on getValueType and read only the field it names. No setters exist, so a selection
 * doesn't change after it is built.
 */
package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.search.BPMFilterOperator;

import java.io.Serializable;

public class WFActorSelection implements Serializable {

	private static final long serialVersionUID = 8835200009470630994L;

	private WFActorCriterion _criterion;
	private BPMFilterOperator _operator;
	private WFSelectionValueType _valueType;
	private String _stringValue;
	private BPMId _idValue;
	private Integer _integerValue;

	private WFActorSelection() {
	}

	WFActorSelection(WFActorCriterion criterion, BPMFilterOperator operator, String value) {
		_valueType = WFSelectionValueType.STRING;
		_criterion = criterion;
		_operator = operator;
		_stringValue = value;
	}
	
	WFActorSelection(WFActorCriterion criterion, BPMFilterOperator operator, BPMId value) {
		_valueType = WFSelectionValueType.ID;
		_criterion = criterion;
		_operator = operator;
		_idValue = value;
	}
	
	WFActorSelection(WFActorCriterion criterion, BPMFilterOperator operator, Integer value) {
		_valueType = WFSelectionValueType.INTEGER;
		_criterion = criterion;
		_operator = operator;
		_integerValue = value;
	}

	public WFActorCriterion getCriterion() {
		return _criterion;
	}
	
	public BPMFilterOperator getOperator() {
		return _operator;
	}
	
	public WFSelectionValueType getValueType() {
		return _valueType;
	}
	
	public String getStringValue() {
		return _stringValue;
	}
	
	public BPMId getIdValue() {
		return _idValue;
	}
	
	public Integer getIntegerValue() {
		return _integerValue;
	}
	
}
