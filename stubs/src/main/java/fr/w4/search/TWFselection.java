// Stand-in of the workflow engine's Java library (fr.w4): One item of a selection: criterion, operator and value (TWFid, String, Integer or TWFdate); a hint has no criterion
package fr.w4.search;

import fr.w4.basic.TWFenum;
import fr.w4.buildtime.basic.TWFoperator;

import java.io.Serializable;

/**
 * One item of a selection: criterion, operator and value (TWFid, String, Integer or TWFdate); a hint has no criterion.
 */
public class TWFselection implements Serializable
{
  private TWFenum _crit;
  private TWFoperator _operator;
  private Object _value;

  /**
   * Creates an item.
   */
  public TWFselection(final TWFenum p_crit, final TWFoperator p_operator, final Object p_value)
  {
    _crit = p_crit;
    _operator = p_operator;
    _value = p_value;
  }

  public TWFenum getCrit()
  {
    return _crit;
  }

  public TWFoperator getOperator()
  {
    return _operator;
  }

  public Object getValue()
  {
    return _value;
  }
}
