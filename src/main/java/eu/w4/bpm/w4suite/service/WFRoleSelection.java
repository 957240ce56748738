package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.search.BPMFilterOperator;

import java.io.Serializable;

/**
 * <p>
 * Class used to express a selection while doing a search on roles.
 * </p>
 */
public class WFRoleSelection
    implements Serializable
{
  /**
   * Serialization version.
   */
  private static final long serialVersionUID = -8938128406775302174L;

  /**
   * Type of the criterion used to select.
   */
  private WFRoleCriterion _criterion;

  /**
   * The operator used to select.
   */
  private BPMFilterOperator _operator;

  /**
   * Type of value to use during selection.
   */
  private WFSelectionValueType _valueType;

  /**
   * Value of type String of the selection.
   */
  private String _stringValue;

  /**
   * Value of type BPMId of the selection.
   */
  private BPMId _idValue;

  /**
   * Value of type Integer of the selection.
   */
  private Integer _integerValue;

  /**
   * Hidden constructor.
   */
  private WFRoleSelection()
  {
  }

  /**
   * <p>
   * Constructor useful for use by framework.
   * </p>
   * @param criterion the criterion used to select
   * @param operator the operator used to select
   * @param value the value used to select
   */
  WFRoleSelection(WFRoleCriterion criterion, BPMFilterOperator operator, String value)
  {
    // Exactly one of the three value fields is set, and the value type records which one; readers
    // should check the value type before using a getter.
    _valueType = WFSelectionValueType.STRING;
    _criterion = criterion;
    _operator = operator;
    _stringValue = value;
  }

  /**
   * <p>
   * Constructor useful for use by framework.
   * </p>
   * @param criterion the criterion used to select
   * @param operator the operator used to select
   * @param value the value used to select
   */
  WFRoleSelection(WFRoleCriterion criterion, BPMFilterOperator operator, BPMId value)
  {
    // The id is kept as the BPMId given by the caller, not reduced to its numeric object id.
    _valueType = WFSelectionValueType.ID;
    _criterion = criterion;
    _operator = operator;
    _idValue = value;
  }

  /**
   * <p>
   * Constructor useful for use by framework.
   * </p>
   * @param criterion the criterion to select
   * @param operator the operator used to select
   * @param value the value used to select
   */
  WFRoleSelection(WFRoleCriterion criterion, BPMFilterOperator operator, Integer value)
  {
    // Selections carry no validation of their own; the filter that builds them checks ids and
    // names before calling these constructors.
    _valueType = WFSelectionValueType.INTEGER;
    _criterion = criterion;
    _operator = operator;
    _integerValue = value;
  }

  /**
   * @return the criterion
   */
  public WFRoleCriterion getCriterion()
  {
    return _criterion;
  }

  /**
   * @return the operator
   */
  public BPMFilterOperator getOperator()
  {
    return _operator;
  }

  /**
   * @return the valueType
   */
  public WFSelectionValueType getValueType()
  {
    return _valueType;
  }

  /**
   * @return the stringValue
   */
  public String getStringValue()
  {
    // Returns null unless the value type is STRING; likewise the id and integer getters return
    // null unless their own type was set.
    return _stringValue;
  }

  /**
   * @return the idValue
   */
  public BPMId getIdValue()
  {
    return _idValue;
  }

  /**
   * @return the integerValue
   */
  public Integer getIntegerValue()
  {
    return _integerValue;
  }
}
