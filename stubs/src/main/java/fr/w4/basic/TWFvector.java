// Stand-in of the workflow engine's Java library (fr.w4): list of engine values
package fr.w4.basic;

import java.util.ArrayList;

/**
 * List of engine values; base of the typed lists.
 */
public class TWFvector extends ArrayList<Object>
{
  /**
   * Creates an empty list.
   */
  public TWFvector()
  {
  }

  /**
   * @return the number of items
   */
  public int getNbItems()
  {
    return size();
  }

  /**
   * @return the number of items
   */
  public int nbItems()
  {
    return size();
  }
}
