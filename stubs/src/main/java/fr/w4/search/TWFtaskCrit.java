// Stand-in of the workflow engine's Java library (fr.w4): criteria of a task search
package fr.w4.search;

import fr.w4.basic.TWFenum;

/**
 * Criteria of a task search. VARIABLE_VALUE compares the variable named by the VARIABLE_NAME item before it; ARCHIVED: 0 online only (default), 1 archived only, 2 both.
 */
public final class TWFtaskCrit extends TWFenum
{
  /** Actor pool. */
  public static final TWFtaskCrit WF_CRIT_ACTOR_POOL = new TWFtaskCrit(0, "WF_CRIT_ACTOR_POOL");
  /** Actor. */
  public static final TWFtaskCrit WF_CRIT_ACTOR = new TWFtaskCrit(1, "WF_CRIT_ACTOR");
  /** Pool. */
  public static final TWFtaskCrit WF_CRIT_POOL = new TWFtaskCrit(2, "WF_CRIT_POOL");
  /** Role. */
  public static final TWFtaskCrit WF_CRIT_ROLE = new TWFtaskCrit(3, "WF_CRIT_ROLE");
  /** Case. */
  public static final TWFtaskCrit WF_CRIT_CASE = new TWFtaskCrit(4, "WF_CRIT_CASE");
  /** Procedure. */
  public static final TWFtaskCrit WF_CRIT_PROCEDURE = new TWFtaskCrit(5, "WF_CRIT_PROCEDURE");
  /** State. */
  public static final TWFtaskCrit WF_CRIT_STATE = new TWFtaskCrit(6, "WF_CRIT_STATE");
  /** Variable name. */
  public static final TWFtaskCrit WF_CRIT_VARIABLE_NAME = new TWFtaskCrit(7, "WF_CRIT_VARIABLE_NAME");
  /** Variable value. */
  public static final TWFtaskCrit WF_CRIT_VARIABLE_VALUE = new TWFtaskCrit(8, "WF_CRIT_VARIABLE_VALUE");
  /** Node. */
  public static final TWFtaskCrit WF_CRIT_NODE = new TWFtaskCrit(9, "WF_CRIT_NODE");
  /** Creation date. */
  public static final TWFtaskCrit WF_CRIT_CREATION_DATE = new TWFtaskCrit(10, "WF_CRIT_CREATION_DATE");
  /** Alarm date. */
  public static final TWFtaskCrit WF_CRIT_ALARM_DATE = new TWFtaskCrit(11, "WF_CRIT_ALARM_DATE");
  /** Overdue date. */
  public static final TWFtaskCrit WF_CRIT_OVERDUE_DATE = new TWFtaskCrit(12, "WF_CRIT_OVERDUE_DATE");
  /** Domain. */
  public static final TWFtaskCrit WF_CRIT_DOMAIN = new TWFtaskCrit(13, "WF_CRIT_DOMAIN");
  /** Activity. */
  public static final TWFtaskCrit WF_CRIT_ACTIVITY = new TWFtaskCrit(14, "WF_CRIT_ACTIVITY");
  /** End date. */
  public static final TWFtaskCrit WF_CRIT_END_DATE = new TWFtaskCrit(15, "WF_CRIT_END_DATE");
  /** Coordinator. */
  public static final TWFtaskCrit WF_CRIT_COORDINATOR = new TWFtaskCrit(16, "WF_CRIT_COORDINATOR");
  /** Node type. */
  public static final TWFtaskCrit WF_CRIT_NODE_TYPE = new TWFtaskCrit(17, "WF_CRIT_NODE_TYPE");
  /** Task. */
  public static final TWFtaskCrit WF_CRIT_TASK = new TWFtaskCrit(18, "WF_CRIT_TASK");
  /** Archived. */
  public static final TWFtaskCrit WF_CRIT_ARCHIVED = new TWFtaskCrit(19, "WF_CRIT_ARCHIVED");

  private TWFtaskCrit(final int p_code, final String p_name)
  {
    super(p_code, p_name);
  }
}
