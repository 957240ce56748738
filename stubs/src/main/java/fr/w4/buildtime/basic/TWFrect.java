// Stand-in of the workflow engine's Java library (fr.w4): a rectangle of a drawing
package fr.w4.buildtime.basic;

import java.io.Serializable;

/**
 * A rectangle of a drawing.
 */
public class TWFrect implements Serializable
{
  private int _left;
  private int _top;
  private int _right;
  private int _bottom;

  /**
   * Creates a rectangle.
   */
  public TWFrect(final int p_left, final int p_top, final int p_right, final int p_bottom)
  {
    _left = p_left;
    _top = p_top;
    _right = p_right;
    _bottom = p_bottom;
  }

  public int getLeft()
  {
    return _left;
  }

  public int getTop()
  {
    return _top;
  }

  public int getRight()
  {
    return _right;
  }

  public int getBottom()
  {
    return _bottom;
  }
}
