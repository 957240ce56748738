// Stand-in of the workflow engine's Java library (fr.w4): variables by name, in the order they were added
package fr.w4.runtime.dynamic;

import fr.w4.basic.TWFvector;
import fr.w4.buildtime.basic.TWFdata;

import java.io.Serializable;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Variables by name, in the order they were added.
 */
public class TWFTrawVariable implements Serializable
{
  private final Map<String, TWFvector> _variables = new LinkedHashMap<String, TWFvector>();

  /**
   * @return the names of the variables
   */
  public Enumeration<String> getRawNames()
  {
    return Collections.enumeration(_variables.keySet());
  }

  /**
   * @return the values (TWFdata) of a variable, null when unknown
   */
  public TWFvector getValues(final String p_name)
  {
    return _variables.get(p_name);
  }

  /**
   * @return the first value of a variable, null when none
   */
  public TWFdata getValue(final String p_name)
  {
    final TWFvector l_values = _variables.get(p_name);
    return l_values == null || l_values.isEmpty() ? null : (TWFdata) l_values.get(0);
  }

  /**
   * @return the variable of the given name (no values when unknown)
   */
  public TWFrawVariable getVariable(final String p_name)
  {
    return new TWFrawVariable(p_name, _variables.get(p_name));
  }

  /**
   * Sets the values of a variable.
   */
  public void setValues(final String p_name, final TWFvector p_values)
  {
    _variables.put(p_name, p_values == null ? new TWFvector() : p_values);
  }

  /**
   * Adds a value to a variable.
   */
  public void addValue(final String p_name, final TWFdata p_value)
  {
    _variables.computeIfAbsent(p_name, l_name -> new TWFvector()).add(p_value);
  }

  /**
   * Removes a variable.
   */
  public void remove(final String p_name)
  {
    _variables.remove(p_name);
  }
}
