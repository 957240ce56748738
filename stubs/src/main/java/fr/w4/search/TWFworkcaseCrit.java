// Stand-in of the workflow engine's Java library (fr.w4): criteria of a workcase search
package fr.w4.search;

import fr.w4.basic.TWFenum;

/**
 * Criteria of a workcase search (see TWFtaskCrit for VARIABLE_NAME/VALUE and ARCHIVED).
 */
public final class TWFworkcaseCrit extends TWFenum
{
  /** Creation date. */
  public static final TWFworkcaseCrit WF_CRIT_CREATION_DATE = new TWFworkcaseCrit(0, "WF_CRIT_CREATION_DATE");
  /** Procedure. */
  public static final TWFworkcaseCrit WF_CRIT_PROCEDURE = new TWFworkcaseCrit(1, "WF_CRIT_PROCEDURE");
  /** Initiator. */
  public static final TWFworkcaseCrit WF_CRIT_INITIATOR = new TWFworkcaseCrit(2, "WF_CRIT_INITIATOR");
  /** Participant. */
  public static final TWFworkcaseCrit WF_CRIT_PARTICIPANT = new TWFworkcaseCrit(3, "WF_CRIT_PARTICIPANT");
  /** State. */
  public static final TWFworkcaseCrit WF_CRIT_STATE = new TWFworkcaseCrit(4, "WF_CRIT_STATE");
  /** Variable name. */
  public static final TWFworkcaseCrit WF_CRIT_VARIABLE_NAME = new TWFworkcaseCrit(5, "WF_CRIT_VARIABLE_NAME");
  /** Variable value. */
  public static final TWFworkcaseCrit WF_CRIT_VARIABLE_VALUE = new TWFworkcaseCrit(6, "WF_CRIT_VARIABLE_VALUE");
  /** Alarm date. */
  public static final TWFworkcaseCrit WF_CRIT_ALARM_DATE = new TWFworkcaseCrit(7, "WF_CRIT_ALARM_DATE");
  /** Overdue date. */
  public static final TWFworkcaseCrit WF_CRIT_OVERDUE_DATE = new TWFworkcaseCrit(8, "WF_CRIT_OVERDUE_DATE");
  /** Name. */
  public static final TWFworkcaseCrit WF_CRIT_NAME = new TWFworkcaseCrit(9, "WF_CRIT_NAME");
  /** Domain. */
  public static final TWFworkcaseCrit WF_CRIT_DOMAIN = new TWFworkcaseCrit(10, "WF_CRIT_DOMAIN");
  /** End date. */
  public static final TWFworkcaseCrit WF_CRIT_END_DATE = new TWFworkcaseCrit(11, "WF_CRIT_END_DATE");
  /** Responsible. */
  public static final TWFworkcaseCrit WF_CRIT_RESPONSIBLE = new TWFworkcaseCrit(12, "WF_CRIT_RESPONSIBLE");
  /** Coordinator. */
  public static final TWFworkcaseCrit WF_CRIT_COORDINATOR = new TWFworkcaseCrit(13, "WF_CRIT_COORDINATOR");
  /** Parent task. */
  public static final TWFworkcaseCrit WF_CRIT_PARENT_TASK = new TWFworkcaseCrit(14, "WF_CRIT_PARENT_TASK");
  /** Case. */
  public static final TWFworkcaseCrit WF_CRIT_CASE = new TWFworkcaseCrit(15, "WF_CRIT_CASE");
  /** Archived. */
  public static final TWFworkcaseCrit WF_CRIT_ARCHIVED = new TWFworkcaseCrit(16, "WF_CRIT_ARCHIVED");

  private TWFworkcaseCrit(final int p_code, final String p_name)
  {
    super(p_code, p_name);
  }
}
