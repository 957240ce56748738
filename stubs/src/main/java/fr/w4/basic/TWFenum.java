// Stand-in of the workflow engine's Java library (fr.w4): base of the constant holders
package fr.w4.basic;

import java.io.Serializable;

/**
 * Base of the constant holders (operators, criteria, sort keys): a code and a name.
 */
public abstract class TWFenum implements Serializable
{
  private int _code;
  private String _name;

  /**
   * Creates a constant.
   */
  protected TWFenum(final int p_code, final String p_name)
  {
    _code = p_code;
    _name = p_name;
  }

  @Override
  public boolean equals(final Object p_other)
  {
    return p_other != null && p_other.getClass() == getClass() && ((TWFenum) p_other)._code == _code;
  }

  @Override
  public int hashCode()
  {
    return _code;
  }

  @Override
  public String toString()
  {
    return _name;
  }

  public int getCode()
  {
    return _code;
  }

  public String getName()
  {
    return _name;
  }
}
