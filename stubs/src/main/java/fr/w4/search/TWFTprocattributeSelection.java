// Stand-in of the workflow engine's Java library (fr.w4): selection of a search on procattributes
package fr.w4.search;

/**
 * Selection of a search on procattributes.
 */
public class TWFTprocattributeSelection extends TWFTselection<TWFprocattributeCrit>
{
  /** No filter: everything matches. */
  public static final TWFTprocattributeSelection NO_PROCATTRIBUTE_SELECTION = new TWFTprocattributeSelection();

  /**
   * Creates an empty selection.
   */
  public TWFTprocattributeSelection()
  {
  }
}
