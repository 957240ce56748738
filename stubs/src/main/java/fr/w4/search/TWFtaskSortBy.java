// Stand-in of the workflow engine's Java library (fr.w4): sort keys of a search
package fr.w4.search;

import fr.w4.basic.TWFenum;

/**
 * Sort keys of a search.
 */
public final class TWFtaskSortBy extends TWFenum
{
  /** Nosort. */
  public static final TWFtaskSortBy WF_NOSORT = new TWFtaskSortBy(0, "WF_NOSORT");
  /** Sort by state. */
  public static final TWFtaskSortBy WF_SORT_STATE = new TWFtaskSortBy(1, "WF_SORT_STATE");
  /** Sort by actor. */
  public static final TWFtaskSortBy WF_SORT_ACTOR = new TWFtaskSortBy(2, "WF_SORT_ACTOR");
  /** Sort by role. */
  public static final TWFtaskSortBy WF_SORT_ROLE = new TWFtaskSortBy(3, "WF_SORT_ROLE");
  /** Sort by case. */
  public static final TWFtaskSortBy WF_SORT_CASE = new TWFtaskSortBy(4, "WF_SORT_CASE");
  /** Sort by node. */
  public static final TWFtaskSortBy WF_SORT_NODE = new TWFtaskSortBy(5, "WF_SORT_NODE");
  /** Sort by procedure. */
  public static final TWFtaskSortBy WF_SORT_PROCEDURE = new TWFtaskSortBy(6, "WF_SORT_PROCEDURE");
  /** Sort by creation date. */
  public static final TWFtaskSortBy WF_SORT_CREATION_DATE = new TWFtaskSortBy(7, "WF_SORT_CREATION_DATE");
  /** Sort by alarm date. */
  public static final TWFtaskSortBy WF_SORT_ALARM_DATE = new TWFtaskSortBy(8, "WF_SORT_ALARM_DATE");
  /** Sort by overdue date. */
  public static final TWFtaskSortBy WF_SORT_OVERDUE_DATE = new TWFtaskSortBy(9, "WF_SORT_OVERDUE_DATE");
  /** Sort by priority. */
  public static final TWFtaskSortBy WF_SORT_PRIORITY = new TWFtaskSortBy(10, "WF_SORT_PRIORITY");
  /** Sort by domain. */
  public static final TWFtaskSortBy WF_SORT_DOMAIN = new TWFtaskSortBy(11, "WF_SORT_DOMAIN");

  private TWFtaskSortBy(final int p_code, final String p_name)
  {
    super(p_code, p_name);
  }
}
