// Stand-in of the workflow engine's Java library (fr.w4): Criteria of a workcase search (see TWFtaskCrit for VARIABLE_NAME/VALUE and ARCHIVED)
package fr.w4.search;

import fr.w4.basic.TWFenum;

/**
 * Criteria of a workcase search (see TWFtaskCrit for VARIABLE_NAME/VALUE and ARCHIVED).
 */
public final class TWFworkcaseCrit extends TWFenum
{
  /** crit creation date */
  public static final TWFworkcaseCrit WF_CRIT_CREATION_DATE = new TWFworkcaseCrit(0, "WF_CRIT_CREATION_DATE");
  /** crit procedure */
  public static final TWFworkcaseCrit WF_CRIT_PROCEDURE = new TWFworkcaseCrit(1, "WF_CRIT_PROCEDURE");
  /** crit initiator */
  public static final TWFworkcaseCrit WF_CRIT_INITIATOR = new TWFworkcaseCrit(2, "WF_CRIT_INITIATOR");
  /** crit participant */
  public static final TWFworkcaseCrit WF_CRIT_PARTICIPANT = new TWFworkcaseCrit(3, "WF_CRIT_PARTICIPANT");
  /** crit state */
  public static final TWFworkcaseCrit WF_CRIT_STATE = new TWFworkcaseCrit(4, "WF_CRIT_STATE");
  /** crit variable name */
  public static final TWFworkcaseCrit WF_CRIT_VARIABLE_NAME = new TWFworkcaseCrit(5, "WF_CRIT_VARIABLE_NAME");
  /** crit variable value */
  public static final TWFworkcaseCrit WF_CRIT_VARIABLE_VALUE = new TWFworkcaseCrit(6, "WF_CRIT_VARIABLE_VALUE");
  /** crit alarm date */
  public static final TWFworkcaseCrit WF_CRIT_ALARM_DATE = new TWFworkcaseCrit(7, "WF_CRIT_ALARM_DATE");
  /** crit overdue date */
  public static final TWFworkcaseCrit WF_CRIT_OVERDUE_DATE = new TWFworkcaseCrit(8, "WF_CRIT_OVERDUE_DATE");
  /** crit name */
  public static final TWFworkcaseCrit WF_CRIT_NAME = new TWFworkcaseCrit(9, "WF_CRIT_NAME");
  /** crit domain */
  public static final TWFworkcaseCrit WF_CRIT_DOMAIN = new TWFworkcaseCrit(10, "WF_CRIT_DOMAIN");
  /** crit end date */
  public static final TWFworkcaseCrit WF_CRIT_END_DATE = new TWFworkcaseCrit(11, "WF_CRIT_END_DATE");
  /** crit responsible */
  public static final TWFworkcaseCrit WF_CRIT_RESPONSIBLE = new TWFworkcaseCrit(12, "WF_CRIT_RESPONSIBLE");
  /** crit coordinator */
  public static final TWFworkcaseCrit WF_CRIT_COORDINATOR = new TWFworkcaseCrit(13, "WF_CRIT_COORDINATOR");
  /** crit parent task */
  public static final TWFworkcaseCrit WF_CRIT_PARENT_TASK = new TWFworkcaseCrit(14, "WF_CRIT_PARENT_TASK");
  /** crit case */
  public static final TWFworkcaseCrit WF_CRIT_CASE = new TWFworkcaseCrit(15, "WF_CRIT_CASE");
  /** crit archived */
  public static final TWFworkcaseCrit WF_CRIT_ARCHIVED = new TWFworkcaseCrit(16, "WF_CRIT_ARCHIVED");

  private TWFworkcaseCrit(final int p_code, final String p_name)
  {
    super(p_code, p_name);
  }
}
