// Stand-in of the workflow engine's Java library (fr.w4): one sort key of a full search
package fr.w4.buildtime.basic;

import fr.w4.basic.TWFenum;

import java.io.Serializable;

/**
 * One sort key of a full search: a variable name, or a sort key (TWF*SortBy), with a sort mode code (TWFsortMode.getCritValue()).
 */
public class TWFsort implements Serializable
{
  private String _variableName;
  private TWFenum _sortBy;
  private short _critValue;

  /**
   * Creates a sort on a variable.
   */
  public TWFsort(final String p_variableName, final short p_critValue)
  {
    _variableName = p_variableName;
    _critValue = p_critValue;
  }

  /**
   * Creates a sort on a sort key.
   */
  protected TWFsort(final TWFenum p_sortBy, final short p_critValue)
  {
    _sortBy = p_sortBy;
    _critValue = p_critValue;
  }

  public String getVariableName()
  {
    return _variableName;
  }

  public TWFenum getSortBy()
  {
    return _sortBy;
  }

  public short getCritValue()
  {
    return _critValue;
  }
}
