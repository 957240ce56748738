// Stand-in of the workflow engine's Java library (fr.w4): one sort key of a full task search
package fr.w4.search;

import fr.w4.buildtime.basic.TWFsort;
import fr.w4.buildtime.basic.TWFsortMode;

/**
 * One sort key of a full task search.
 */
public class TWFfullTaskSort extends TWFsort
{
  /**
   * Creates a sort key.
   */
  public TWFfullTaskSort(final TWFtaskSortBy p_sortBy, final TWFsortMode p_mode)
  {
    super(p_sortBy, p_mode.getCritValue());
  }
}
