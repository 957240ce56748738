/*
 * Holds one search condition on steps: a criterion, a filter operator and a single value whose
 * kind is recorded in the value type. Each constructor sets the value type and exactly one value
 * field, so a caller should read getValueType first and then call the matching getter; the other
 * value getters return null.
 */
package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMStepType;
import eu.w4.bpm.search.BPMFilterOperator;

import java.io.Serializable;

public class WFStepSelection implements Serializable {

	private static final long serialVersionUID = 6749194205129514729L;

	private WFStepCriterion _criterion;
	private BPMFilterOperator _operator;
	private WFSelectionValueType _valueType;

	private String _stringValue;
	private BPMId _idValue;
	private BPMStepType _stepTypeValue;

	@SuppressWarnings("unused")
	private WFStepSelection() {
	}

	/**
	 * Only package code can build selections, and the value type follows from the overload the
	 * compiler picks; for example, a String argument lands here and records STRING.
	 */
	WFStepSelection(WFStepCriterion criterion, BPMFilterOperator operator, String value) {
		_valueType = WFSelectionValueType.STRING;
		_criterion = criterion;
		_operator = operator;
		_stringValue = value;
	}

	WFStepSelection(WFStepCriterion criterion, BPMFilterOperator operator, BPMId value) {
		_valueType = WFSelectionValueType.ID;
		_criterion = criterion;
		_operator = operator;
		_idValue = value;
	}

	WFStepSelection(WFStepCriterion criterion, BPMFilterOperator operator, BPMStepType value) {
		_valueType = WFSelectionValueType.STEP_TYPE;
		_criterion = criterion;
		_operator = operator;
		_stepTypeValue = value;
	}

	public WFStepCriterion getCriterion() {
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

	public BPMStepType getStepTypeValue() {
		return _stepTypeValue;
	}
}
