// Stand-in of the workflow engine's Java library (fr.w4): Sort keys of a search
package fr.w4.search;

import fr.w4.basic.TWFenum;

/**
 * Sort keys of a search.
 */
public final class TWFworkcaseSortBy extends TWFenum
{
  /** nosort */
  public static final TWFworkcaseSortBy WF_NOSORT = new TWFworkcaseSortBy(0, "WF_NOSORT");
  /** sort alarm date */
  public static final TWFworkcaseSortBy WF_SORT_ALARM_DATE = new TWFworkcaseSortBy(1, "WF_SORT_ALARM_DATE");
  /** sort creation date */
  public static final TWFworkcaseSortBy WF_SORT_CREATION_DATE = new TWFworkcaseSortBy(2, "WF_SORT_CREATION_DATE");
  /** sort end date */
  public static final TWFworkcaseSortBy WF_SORT_END_DATE = new TWFworkcaseSortBy(3, "WF_SORT_END_DATE");
  /** sort initiator */
  public static final TWFworkcaseSortBy WF_SORT_INITIATOR = new TWFworkcaseSortBy(4, "WF_SORT_INITIATOR");
  /** sort name */
  public static final TWFworkcaseSortBy WF_SORT_NAME = new TWFworkcaseSortBy(5, "WF_SORT_NAME");
  /** sort overdue date */
  public static final TWFworkcaseSortBy WF_SORT_OVERDUE_DATE = new TWFworkcaseSortBy(6, "WF_SORT_OVERDUE_DATE");
  /** sort priority */
  public static final TWFworkcaseSortBy WF_SORT_PRIORITY = new TWFworkcaseSortBy(7, "WF_SORT_PRIORITY");
  /** sort procedure */
  public static final TWFworkcaseSortBy WF_SORT_PROCEDURE = new TWFworkcaseSortBy(8, "WF_SORT_PROCEDURE");
  /** sort responsible role */
  public static final TWFworkcaseSortBy WF_SORT_RESPONSIBLE_ROLE = new TWFworkcaseSortBy(9, "WF_SORT_RESPONSIBLE_ROLE");
  /** sort responsible */
  public static final TWFworkcaseSortBy WF_SORT_RESPONSIBLE = new TWFworkcaseSortBy(10, "WF_SORT_RESPONSIBLE");
  /** sort state */
  public static final TWFworkcaseSortBy WF_SORT_STATE = new TWFworkcaseSortBy(11, "WF_SORT_STATE");
  /** sort domain */
  public static final TWFworkcaseSortBy WF_SORT_DOMAIN = new TWFworkcaseSortBy(12, "WF_SORT_DOMAIN");

  private TWFworkcaseSortBy(final int p_code, final String p_name)
  {
    super(p_code, p_name);
  }
}
