// Stand-in of the workflow engine's Java library (fr.w4): reference to an engine object
package fr.w4.basic;

import java.io.Serializable;

/**
 * Reference to an engine object: an id and a name, either may be unset (0 / null).
 */
public class TWFname implements Serializable
{
  private int _id;
  private String _str;

  /**
   * Creates an unset reference.
   */
  public TWFname()
  {
  }

  /**
   * Creates a reference by name.
   */
  public TWFname(final String p_str)
  {
    _str = p_str;
  }

  /**
   * Creates a reference by id.
   */
  public TWFname(final int p_id)
  {
    _id = p_id;
  }

  /**
   * Creates a reference by id and name.
   */
  public TWFname(final int p_id, final String p_str)
  {
    _id = p_id;
    _str = p_str;
  }

  /**
   * Creates a reference to the same object as the given one.
   */
  public TWFname(final TWFname p_name)
  {
    this(p_name == null ? 0 : p_name.getId(), p_name == null ? null : p_name.getStr());
  }

  @Override
  public String toString()
  {
    return _id + ":" + _str;
  }

  public int getId()
  {
    return _id;
  }

  public void setId(final int p_id)
  {
    _id = p_id;
  }

  public String getStr()
  {
    return _str;
  }

  public void setStr(final String p_str)
  {
    _str = p_str;
  }
}
