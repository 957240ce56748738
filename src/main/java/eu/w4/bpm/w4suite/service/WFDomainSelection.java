/*
 * Holds one domain filter criterion: a criterion, an operator and a single value whose kind is
 * recorded in the value type. Each package-private constructor sets the type together with exactly
 * one of the three value fields and leaves the other two null. Callers should check getValueType
 * before choosing a getter.
 */
package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.search.BPMFilterOperator;

import java.io.Serializable;

public class WFDomainSelection implements Serializable {
	private static final long serialVersionUID = -8938128406775302174L;

	private WFDomainCriterion _criterion;
	private BPMFilterOperator _operator;
	/**
	 * STRING, ID or INTEGER, naming the one value field that is set.
	 */
	private WFSelectionValueType _valueType;

	private String _stringValue;
	private BPMId _idValue;
	private Integer _integerValue;

	private WFDomainSelection() {
	}

	/* package */ WFDomainSelection(WFDomainCriterion criterion, BPMFilterOperator operator, String value) {
		_valueType = WFSelectionValueType.STRING;
		_criterion = criterion;
		_operator = operator;
		_stringValue = value;
	}

	/* package */ WFDomainSelection(WFDomainCriterion criterion, BPMFilterOperator operator, BPMId value) {
		_valueType = WFSelectionValueType.ID;
		_criterion = criterion;
		_operator = operator;
		_idValue = value;
	}

	/* package */ WFDomainSelection(WFDomainCriterion criterion, BPMFilterOperator operator, Integer value) {
		_valueType = WFSelectionValueType.INTEGER;
		_criterion = criterion;
		_operator = operator;
		_integerValue = value;
	}

	public WFDomainCriterion getCriterion() {
		return _criterion;
	}

	public BPMFilterOperator getOperator() {
		return _operator;
	}

	public WFSelectionValueType getValueType() {
		return _valueType;
	}

	public String getStringValue()	{
		return _stringValue;
	}

	public BPMId getIdValue() {
		return _idValue;
	}

	public Integer getIntegerValue() {
		return _integerValue;
	}
}
