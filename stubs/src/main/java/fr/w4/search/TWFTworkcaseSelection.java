// Stand-in of the workflow engine's Java library (fr.w4): selection of a search on workcases
package fr.w4.search;

/**
 * Selection of a search on workcases.
 */
public class TWFTworkcaseSelection extends TWFTselection<TWFworkcaseCrit>
{
  /** No filter: everything matches. */
  public static final TWFTworkcaseSelection NO_WORKCASE_SELECTION = new TWFTworkcaseSelection();

  /**
   * Creates an empty selection.
   */
  public TWFTworkcaseSelection()
  {
  }
}
