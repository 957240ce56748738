// Stand-in of the workflow engine's Java library (fr.w4): sort keys of a search
package fr.w4.search;

import fr.w4.basic.TWFenum;

/**
 * Sort keys of a search.
 */
public final class TWFworkcaseSortBy extends TWFenum
{
  /** Nosort. */
  public static final TWFworkcaseSortBy WF_NOSORT = new TWFworkcaseSortBy(0, "WF_NOSORT");
  /** Sort by alarm date. */
  public static final TWFworkcaseSortBy WF_SORT_ALARM_DATE = new TWFworkcaseSortBy(1, "WF_SORT_ALARM_DATE");
  /** Sort by creation date. */
  public static final TWFworkcaseSortBy WF_SORT_CREATION_DATE = new TWFworkcaseSortBy(2, "WF_SORT_CREATION_DATE");
  /** Sort by end date. */
  public static final TWFworkcaseSortBy WF_SORT_END_DATE = new TWFworkcaseSortBy(3, "WF_SORT_END_DATE");
  /** Sort by initiator. */
  public static final TWFworkcaseSortBy WF_SORT_INITIATOR = new TWFworkcaseSortBy(4, "WF_SORT_INITIATOR");
  /** Sort by name. */
  public static final TWFworkcaseSortBy WF_SORT_NAME = new TWFworkcaseSortBy(5, "WF_SORT_NAME");
  /** Sort by overdue date. */
  public static final TWFworkcaseSortBy WF_SORT_OVERDUE_DATE = new TWFworkcaseSortBy(6, "WF_SORT_OVERDUE_DATE");
  /** Sort by priority. */
  public static final TWFworkcaseSortBy WF_SORT_PRIORITY = new TWFworkcaseSortBy(7, "WF_SORT_PRIORITY");
  /** Sort by procedure. */
  public static final TWFworkcaseSortBy WF_SORT_PROCEDURE = new TWFworkcaseSortBy(8, "WF_SORT_PROCEDURE");
  /** Sort by responsible role. */
  public static final TWFworkcaseSortBy WF_SORT_RESPONSIBLE_ROLE = new TWFworkcaseSortBy(9, "WF_SORT_RESPONSIBLE_ROLE");
  /** Sort by responsible. */
  public static final TWFworkcaseSortBy WF_SORT_RESPONSIBLE = new TWFworkcaseSortBy(10, "WF_SORT_RESPONSIBLE");
  /** Sort by state. */
  public static final TWFworkcaseSortBy WF_SORT_STATE = new TWFworkcaseSortBy(11, "WF_SORT_STATE");
  /** Sort by domain. */
  public static final TWFworkcaseSortBy WF_SORT_DOMAIN = new TWFworkcaseSortBy(12, "WF_SORT_DOMAIN");

  private TWFworkcaseSortBy(final int p_code, final String p_name)
  {
    super(p_code, p_name);
  }
}
