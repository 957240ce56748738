// Stand-in of the workflow engine's Java library (fr.w4): sort keys of a search
package fr.w4.search;

import fr.w4.basic.TWFenum;

/**
 * Sort keys of a search.
 */
public final class TWFactorSortBy extends TWFenum
{
  /** Nosort. */
  public static final TWFactorSortBy WF_NOSORT = new TWFactorSortBy(0, "WF_NOSORT");
  /** Sort by name. */
  public static final TWFactorSortBy WF_SORT_NAME = new TWFactorSortBy(1, "WF_SORT_NAME");
  /** Sort by first name. */
  public static final TWFactorSortBy WF_SORT_FIRST_NAME = new TWFactorSortBy(2, "WF_SORT_FIRST_NAME");
  /** Sort by last name. */
  public static final TWFactorSortBy WF_SORT_LAST_NAME = new TWFactorSortBy(3, "WF_SORT_LAST_NAME");

  private TWFactorSortBy(final int p_code, final String p_name)
  {
    super(p_code, p_name);
  }
}
