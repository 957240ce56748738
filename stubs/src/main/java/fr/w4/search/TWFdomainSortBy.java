// Stand-in of the workflow engine's Java library (fr.w4): sort keys of a search
package fr.w4.search;

import fr.w4.basic.TWFenum;

/**
 * Sort keys of a search.
 */
public final class TWFdomainSortBy extends TWFenum
{
  /** Nosort. */
  public static final TWFdomainSortBy WF_NOSORT = new TWFdomainSortBy(0, "WF_NOSORT");
  /** Sort by name. */
  public static final TWFdomainSortBy WF_SORT_NAME = new TWFdomainSortBy(1, "WF_SORT_NAME");

  private TWFdomainSortBy(final int p_code, final String p_name)
  {
    super(p_code, p_name);
  }
}
