package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMState;
import eu.w4.bpm.search.BPMFilterOperator;

import java.io.Serializable;
import java.util.Date;

/**
 *  The Class WFWorkcaseSelection wraps a server side WorkcaseSelection.
 */
public class WFWorkcaseSelection
implements Serializable {
    private static final long serialVersionUID = 2373543404700634436L;

    /**
     * Exactly one value field is meaningful per instance, chosen by _valueType; the others keep
     * their defaults (0 for the int, null for the rest).
     */
    private WFWorkcaseCriterion _criterion;
    private BPMFilterOperator _operator;

    private WFSelectionValueType _valueType;

    private int _intValue;
    private String _stringValue;
    private Date _dateValue;
    private BPMId _idValue;
    private BPMState _stateValue;

    // DO NOT USE THIS
    private WFWorkcaseSelection() {

    }

    // ------------------
    // Internal Use Only
    // ------------------
    WFWorkcaseSelection(WFWorkcaseCriterion criterion,
            BPMFilterOperator operator, int value) {
        // Each constructor sets the value type that matches its overload, so callers must read the
        // getter named by getValueType().
        _valueType = WFSelectionValueType.INTEGER;
        _criterion = criterion;
        _operator = operator;
        _intValue = value;
    }

    /**
     * A null String is stored as given, and the value type still reads STRING.
     */
    WFWorkcaseSelection(WFWorkcaseCriterion criterion,
            BPMFilterOperator operator, String value) {
        _valueType = WFSelectionValueType.STRING;

        _criterion = criterion;
        _operator = operator;
        _stringValue = value;
    }

    WFWorkcaseSelection(WFWorkcaseCriterion criterion,
            BPMFilterOperator operator, Date value) {
        _valueType = WFSelectionValueType.DATE;

        _criterion = criterion;
        _operator = operator;
        _dateValue = value;
    }

    WFWorkcaseSelection(WFWorkcaseCriterion criterion,
            BPMFilterOperator operator, BPMId value) {
        _valueType = WFSelectionValueType.ID;

        _criterion = criterion;
        _operator = operator;
        _idValue = value;
    }

    WFWorkcaseSelection(WFWorkcaseCriterion criterion,
            BPMFilterOperator operator, BPMState value) {
        _valueType = WFSelectionValueType.STATE;

        _criterion = criterion;
        _operator = operator;
        _stateValue = value;
    }

    /**
     * Gets the criterion.
     *
     * @return the criterion
     */
    public WFWorkcaseCriterion getCriterion() {
        return _criterion;
    }

    /**
     * Gets the operator.
     *
     * @return the operator
     */
    public BPMFilterOperator getOperator() {
        return _operator;
    }

    /**
     * Gets the value type.
     *
     * @return the value type
     */
    public WFSelectionValueType getValueType() {
        return _valueType;
    }

    /**
     * Gets the int value.
     *
     * @return the int value
     */
    public int getIntValue() {
        // Returns 0 when the selection was not built with an int value; check getValueType()
        // first.
        return _intValue;
    }

    /**
     * Gets the string value.
     *
     * @return the string value
     */
    public String getStringValue() {
        return _stringValue;
    }

    /**
     * Gets the date value.
     *
     * @return the date value
     */
    public Date getDateValue() {
        // Returns a copy made through cloneDate, so callers cannot change the stored date by
        // mutating what they get back.
        return WFClientSideHelper.cloneDate(_dateValue);
    }

    /**
     * Gets the id value.
     *
     * @return the id value
     */
    public BPMId getIdValue() {
        return _idValue;
    }

    /**
     * Gets the state value.
     *
     * @return the state value
     */
    public BPMState getStateValue() {
        return _stateValue;
    }
}
