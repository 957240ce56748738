// Stand-in of the workflow engine's Java library (fr.w4): selection of a search on domains
package fr.w4.search;

/**
 * Selection of a search on domains.
 */
public class TWFTdomainSelection extends TWFTselection<TWFdomainCrit>
{
  /** No filter: everything matches. */
  public static final TWFTdomainSelection NO_DOMAIN_SELECTION = new TWFTdomainSelection();

  /**
   * Creates an empty selection.
   */
  public TWFTdomainSelection()
  {
  }
}
