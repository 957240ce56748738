// Stand-in of the workflow engine's Java library (fr.w4): an object id
package fr.w4.basic;

import java.io.Serializable;

/**
 * An object id.
 */
public class TWFid implements Serializable
{
  private int _id;

  /**
   * Creates an id.
   */
  public TWFid(final int p_id)
  {
    _id = p_id;
  }

  /**
   * @return the unsigned 32-bit id read as a long, as an int
   */
  public static int getIntId(final long p_id)
  {
    return (int) p_id;
  }

  /**
   * @return true when the id is a real id
   */
  public static boolean isIdSet(final int p_id)
  {
    return (p_id & 0xFFFFFFFFL) > 0;
  }

  @Override
  public String toString()
  {
    return Integer.toString(_id);
  }

  public int getId()
  {
    return _id;
  }
}
