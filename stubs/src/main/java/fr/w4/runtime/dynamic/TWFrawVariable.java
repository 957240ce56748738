// Stand-in of the workflow engine's Java library (fr.w4): one variable
package fr.w4.runtime.dynamic;

import fr.w4.basic.TWFvector;
import fr.w4.buildtime.basic.TWFdata;

import java.io.Serializable;

/**
 * One variable: a name and its values (TWFdata items).
 */
public class TWFrawVariable implements Serializable
{
  private String _name;
  private TWFvector _values;

  /**
   * Creates a variable.
   */
  public TWFrawVariable(final String p_name, final TWFvector p_values)
  {
    _name = p_name;
    _values = p_values == null ? new TWFvector() : p_values;
  }

  /**
   * @return the first value, null when none
   */
  public TWFdata getValue()
  {
    return _values.isEmpty() ? null : (TWFdata) _values.get(0);
  }

  public String getName()
  {
    return _name;
  }

  public TWFvector getValues()
  {
    return _values;
  }
}
