// Stand-in of the workflow engine's Java library (fr.w4): a point of a drawing
package fr.w4.buildtime.basic;

import java.io.Serializable;

/**
 * A point of a drawing.
 */
public class TWFpoint implements Serializable
{
  private int _x;
  private int _y;

  /**
   * Creates a point.
   */
  public TWFpoint(final int p_x, final int p_y)
  {
    _x = p_x;
    _y = p_y;
  }

  public int getX()
  {
    return _x;
  }

  public int getY()
  {
    return _y;
  }
}
