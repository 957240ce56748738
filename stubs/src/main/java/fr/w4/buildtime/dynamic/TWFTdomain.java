// Stand-in of the workflow engine's Java library (fr.w4): list of domains
package fr.w4.buildtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.basic.TWFvector;
import fr.w4.buildtime.basic.TWFsortMode;
import fr.w4.engine.Engine;
import fr.w4.search.TWFTdomainSelection;
import fr.w4.search.TWFdomainSortBy;

/**
 * List of domains.
 */
public class TWFTdomain extends TWFvector
{
  /**
   * @return the item at the given index (0-based)
   */
  public TWFdomain domainAt(final int p_index)
  {
    return (TWFdomain) get(p_index);
  }

  /**
   * Searches: selection (null or empty = all), sort, at most maxSize items (0 = all).
   */
  public static TWFTdomain wfSearchDomain(final TWFTdomainSelection p_selection, final TWFdomainSortBy p_sortBy, final TWFsortMode p_mode, final short p_maxSize) throws TWFexception
  {
    final TWFTdomain l_result = new TWFTdomain();
    Engine.current().search(l_result, p_selection, p_sortBy, p_mode, p_maxSize);
    return l_result;
  }
}
