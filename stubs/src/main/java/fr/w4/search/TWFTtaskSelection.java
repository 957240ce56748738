// Stand-in of the workflow engine's Java library (fr.w4): selection of a search on tasks
package fr.w4.search;

/**
 * Selection of a search on tasks.
 */
public class TWFTtaskSelection extends TWFTselection<TWFtaskCrit>
{
  /** No filter: everything matches. */
  public static final TWFTtaskSelection NO_TASK_SELECTION = new TWFTtaskSelection();

  /**
   * Creates an empty selection.
   */
  public TWFTtaskSelection()
  {
  }
}
