// Stand-in of the workflow engine's Java library (fr.w4): one item of a selection
package fr.w4.search;

import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFenum;
import fr.w4.basic.TWFid;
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

  /**
   * @return the item in where clause form: CRIT OP VALUE, with OP one of = &lt;&gt; &lt; &lt;= &gt; &gt;= LIKE and VALUE
   *         #id, 'text' (quotes doubled), a number, or @milliseconds (@ alone for no date)
   */
  @Override
  public String toString()
  {
    final String[] l_operators = {"=", "<>", "<", "<=", ">", ">=", "LIKE"};
    final String l_value;
    if (_value instanceof TWFid)
    {
      l_value = "#" + ((TWFid) _value).getId();
    }
    else if (_value instanceof TWFdate)
    {
      l_value = ((TWFdate) _value).isSet() ? "@" + ((TWFdate) _value).getTime() : "@";
    }
    else if (_value instanceof String)
    {
      l_value = "'" + ((String) _value).replace("'", "''") + "'";
    }
    else
    {
      l_value = String.valueOf(_value);
    }
    return _crit + " " + l_operators[_operator.getCode()] + " " + l_value;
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
