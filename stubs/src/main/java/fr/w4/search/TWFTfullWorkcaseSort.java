// Stand-in of the workflow engine's Java library (fr.w4): sort keys
package fr.w4.search;

import fr.w4.basic.TWFvector;
import fr.w4.buildtime.basic.TWFsort;

/**
 * Sort keys (TWFsort) of a full workcase search, applied in order.
 */
public class TWFTfullWorkcaseSort extends TWFvector
{
  /** No sort. */
  public static final TWFTfullWorkcaseSort NO_FULLWORKCASE_SORT = new TWFTfullWorkcaseSort(0);

  /**
   * Creates an empty list.
   */
  public TWFTfullWorkcaseSort(final int p_size)
  {
    super();
  }

  /**
   * @return the item at the given index (0-based)
   */
  public TWFsort sortAt(final int p_index)
  {
    return (TWFsort) get(p_index);
  }
}
