// Stand-in of the workflow engine's Java library (fr.w4): sort keys of a search
package fr.w4.search;

import fr.w4.basic.TWFenum;

/**
 * Sort keys of a search.
 */
public final class TWFeventSortBy extends TWFenum
{
  /** Nosort. */
  public static final TWFeventSortBy WF_NOSORT = new TWFeventSortBy(0, "WF_NOSORT");
  /** Sort by state. */
  public static final TWFeventSortBy WF_SORT_STATE = new TWFeventSortBy(1, "WF_SORT_STATE");
  /** Sort by name. */
  public static final TWFeventSortBy WF_SORT_NAME = new TWFeventSortBy(2, "WF_SORT_NAME");
  /** Sort by class. */
  public static final TWFeventSortBy WF_SORT_CLASS = new TWFeventSortBy(3, "WF_SORT_CLASS");
  /** Sort by creator. */
  public static final TWFeventSortBy WF_SORT_CREATOR = new TWFeventSortBy(4, "WF_SORT_CREATOR");
  /** Sort by creation date. */
  public static final TWFeventSortBy WF_SORT_CREATION_DATE = new TWFeventSortBy(5, "WF_SORT_CREATION_DATE");
  /** Sort by last change date. */
  public static final TWFeventSortBy WF_SORT_LAST_CHANGE_DATE = new TWFeventSortBy(6, "WF_SORT_LAST_CHANGE_DATE");
  /** Sort by overdue date. */
  public static final TWFeventSortBy WF_SORT_OVERDUE_DATE = new TWFeventSortBy(7, "WF_SORT_OVERDUE_DATE");

  private TWFeventSortBy(final int p_code, final String p_name)
  {
    super(p_code, p_name);
  }
}
