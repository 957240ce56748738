// Stand-in of the workflow engine's Java library (fr.w4): selection of a search on events
package fr.w4.search;

/**
 * Selection of a search on events.
 */
public class TWFTeventSelection extends TWFTselection<TWFeventCrit>
{
  /** No filter: everything matches. */
  public static final TWFTeventSelection NO_EVENT_SELECTION = new TWFTeventSelection();

  /**
   * Creates an empty selection.
   */
  public TWFTeventSelection()
  {
  }
}
