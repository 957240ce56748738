// Stand-in of the workflow engine's Java library (fr.w4): selection of a search on procedures
package fr.w4.search;

/**
 * Selection of a search on procedures.
 */
public class TWFTprocedureSelection extends TWFTselection<TWFprocedureCrit>
{
  /** No filter: everything matches. */
  public static final TWFTprocedureSelection NO_PROCEDURE_SELECTION = new TWFTprocedureSelection();

  /**
   * Creates an empty selection.
   */
  public TWFTprocedureSelection()
  {
  }
}
