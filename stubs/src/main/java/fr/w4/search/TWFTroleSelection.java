// Stand-in of the workflow engine's Java library (fr.w4): selection of a search on roles
package fr.w4.search;

/**
 * Selection of a search on roles.
 */
public class TWFTroleSelection extends TWFTselection<TWFroleCrit>
{
  /** No filter: everything matches. */
  public static final TWFTroleSelection NO_ROLE_SELECTION = new TWFTroleSelection();

  /**
   * Creates an empty selection.
   */
  public TWFTroleSelection()
  {
  }
}
