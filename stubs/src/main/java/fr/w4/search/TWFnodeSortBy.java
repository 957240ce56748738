// Stand-in of the workflow engine's Java library (fr.w4): sort keys of a search
package fr.w4.search;

import fr.w4.basic.TWFenum;

/**
 * Sort keys of a search.
 */
public final class TWFnodeSortBy extends TWFenum
{
  /** Nosort. */
  public static final TWFnodeSortBy WF_NOSORT = new TWFnodeSortBy(0, "WF_NOSORT");
  /** Sort by name. */
  public static final TWFnodeSortBy WF_SORT_NAME = new TWFnodeSortBy(1, "WF_SORT_NAME");
  /** Sort by procedure. */
  public static final TWFnodeSortBy WF_SORT_PROCEDURE = new TWFnodeSortBy(2, "WF_SORT_PROCEDURE");

  private TWFnodeSortBy(final int p_code, final String p_name)
  {
    super(p_code, p_name);
  }
}
