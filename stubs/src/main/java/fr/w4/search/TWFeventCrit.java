// Stand-in of the workflow engine's Java library (fr.w4): criteria of an event search
package fr.w4.search;

import fr.w4.basic.TWFenum;

/**
 * Criteria of an event search.
 */
public final class TWFeventCrit extends TWFenum
{
  /** Topic. */
  public static final TWFeventCrit WF_CRIT_TOPIC = new TWFeventCrit(0, "WF_CRIT_TOPIC");
  /** Event. */
  public static final TWFeventCrit WF_CRIT_EVENT = new TWFeventCrit(1, "WF_CRIT_EVENT");
  /** Actor. */
  public static final TWFeventCrit WF_CRIT_ACTOR = new TWFeventCrit(2, "WF_CRIT_ACTOR");
  /** State. */
  public static final TWFeventCrit WF_CRIT_STATE = new TWFeventCrit(3, "WF_CRIT_STATE");
  /** Class. */
  public static final TWFeventCrit WF_CRIT_CLASS = new TWFeventCrit(4, "WF_CRIT_CLASS");
  /** Creation date. */
  public static final TWFeventCrit WF_CRIT_CREATION_DATE = new TWFeventCrit(5, "WF_CRIT_CREATION_DATE");
  /** End date. */
  public static final TWFeventCrit WF_CRIT_END_DATE = new TWFeventCrit(6, "WF_CRIT_END_DATE");
  /** Overdue date. */
  public static final TWFeventCrit WF_CRIT_OVERDUE_DATE = new TWFeventCrit(7, "WF_CRIT_OVERDUE_DATE");
  /** Task. */
  public static final TWFeventCrit WF_CRIT_TASK = new TWFeventCrit(8, "WF_CRIT_TASK");
  /** Workcase. */
  public static final TWFeventCrit WF_CRIT_WORKCASE = new TWFeventCrit(9, "WF_CRIT_WORKCASE");
  /** Task termination. */
  public static final TWFeventCrit WF_CRIT_TASK_TERMINATION = new TWFeventCrit(10, "WF_CRIT_TASK_TERMINATION");
  /** Workcase termination. */
  public static final TWFeventCrit WF_CRIT_WORKCASE_TERMINATION = new TWFeventCrit(11, "WF_CRIT_WORKCASE_TERMINATION");
  /** Document. */
  public static final TWFeventCrit WF_CRIT_DOCUMENT = new TWFeventCrit(12, "WF_CRIT_DOCUMENT");

  private TWFeventCrit(final int p_code, final String p_name)
  {
    super(p_code, p_name);
  }
}
