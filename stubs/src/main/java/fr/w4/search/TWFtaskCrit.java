// Stand-in of the workflow engine's Java library (fr.w4): Criteria of a task search
package fr.w4.search;

import fr.w4.basic.TWFenum;

/**
 * Criteria of a task search. VARIABLE_VALUE compares the variable named by the VARIABLE_NAME item before it; ARCHIVED: 0 online only (default), 1 archived only, 2 both.
 */
public final class TWFtaskCrit extends TWFenum
{
  /** crit actor pool */
  public static final TWFtaskCrit WF_CRIT_ACTOR_POOL = new TWFtaskCrit(0, "WF_CRIT_ACTOR_POOL");
  /** crit actor */
  public static final TWFtaskCrit WF_CRIT_ACTOR = new TWFtaskCrit(1, "WF_CRIT_ACTOR");
  /** crit pool */
  public static final TWFtaskCrit WF_CRIT_POOL = new TWFtaskCrit(2, "WF_CRIT_POOL");
  /** crit role */
  public static final TWFtaskCrit WF_CRIT_ROLE = new TWFtaskCrit(3, "WF_CRIT_ROLE");
  /** crit case */
  public static final TWFtaskCrit WF_CRIT_CASE = new TWFtaskCrit(4, "WF_CRIT_CASE");
  /** crit procedure */
  public static final TWFtaskCrit WF_CRIT_PROCEDURE = new TWFtaskCrit(5, "WF_CRIT_PROCEDURE");
  /** crit state */
  public static final TWFtaskCrit WF_CRIT_STATE = new TWFtaskCrit(6, "WF_CRIT_STATE");
  /** crit variable name */
  public static final TWFtaskCrit WF_CRIT_VARIABLE_NAME = new TWFtaskCrit(7, "WF_CRIT_VARIABLE_NAME");
  /** crit variable value */
  public static final TWFtaskCrit WF_CRIT_VARIABLE_VALUE = new TWFtaskCrit(8, "WF_CRIT_VARIABLE_VALUE");
  /** crit node */
  public static final TWFtaskCrit WF_CRIT_NODE = new TWFtaskCrit(9, "WF_CRIT_NODE");
  /** crit creation date */
  public static final TWFtaskCrit WF_CRIT_CREATION_DATE = new TWFtaskCrit(10, "WF_CRIT_CREATION_DATE");
  /** crit alarm date */
  public static final TWFtaskCrit WF_CRIT_ALARM_DATE = new TWFtaskCrit(11, "WF_CRIT_ALARM_DATE");
  /** crit overdue date */
  public static final TWFtaskCrit WF_CRIT_OVERDUE_DATE = new TWFtaskCrit(12, "WF_CRIT_OVERDUE_DATE");
  /** crit domain */
  public static final TWFtaskCrit WF_CRIT_DOMAIN = new TWFtaskCrit(13, "WF_CRIT_DOMAIN");
  /** crit activity */
  public static final TWFtaskCrit WF_CRIT_ACTIVITY = new TWFtaskCrit(14, "WF_CRIT_ACTIVITY");
  /** crit end date */
  public static final TWFtaskCrit WF_CRIT_END_DATE = new TWFtaskCrit(15, "WF_CRIT_END_DATE");
  /** crit coordinator */
  public static final TWFtaskCrit WF_CRIT_COORDINATOR = new TWFtaskCrit(16, "WF_CRIT_COORDINATOR");
  /** crit node type */
  public static final TWFtaskCrit WF_CRIT_NODE_TYPE = new TWFtaskCrit(17, "WF_CRIT_NODE_TYPE");
  /** crit task */
  public static final TWFtaskCrit WF_CRIT_TASK = new TWFtaskCrit(18, "WF_CRIT_TASK");
  /** crit archived */
  public static final TWFtaskCrit WF_CRIT_ARCHIVED = new TWFtaskCrit(19, "WF_CRIT_ARCHIVED");

  private TWFtaskCrit(final int p_code, final String p_name)
  {
    super(p_code, p_name);
  }
}
