// Stand-in of the workflow engine's Java library (fr.w4): selection of a search on nodes
package fr.w4.search;

/**
 * Selection of a search on nodes.
 */
public class TWFTnodeSelection extends TWFTselection<TWFnodeCrit>
{
  /** No filter: everything matches. */
  public static final TWFTnodeSelection NO_NODE_SELECTION = new TWFTnodeSelection();

  /**
   * Creates an empty selection.
   */
  public TWFTnodeSelection()
  {
  }
}
