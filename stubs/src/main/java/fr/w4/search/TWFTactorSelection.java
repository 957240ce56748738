// Stand-in of the workflow engine's Java library (fr.w4): selection of a search on actors
package fr.w4.search;

/**
 * Selection of a search on actors.
 */
public class TWFTactorSelection extends TWFTselection<TWFactorCrit>
{
  /** No filter: everything matches. */
  public static final TWFTactorSelection NO_ACTOR_SELECTION = new TWFTactorSelection();

  /**
   * Creates an empty selection.
   */
  public TWFTactorSelection()
  {
  }
}
