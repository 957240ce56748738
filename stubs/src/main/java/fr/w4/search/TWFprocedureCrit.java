// Stand-in of the workflow engine's Java library (fr.w4): Criteria of a procedure search
package fr.w4.search;

import fr.w4.basic.TWFenum;

/**
 * Criteria of a procedure search.
 */
public final class TWFprocedureCrit extends TWFenum
{
  /** crit name */
  public static final TWFprocedureCrit WF_CRIT_NAME = new TWFprocedureCrit(0, "WF_CRIT_NAME");
  /** crit procedure */
  public static final TWFprocedureCrit WF_CRIT_PROCEDURE = new TWFprocedureCrit(1, "WF_CRIT_PROCEDURE");
  /** crit status */
  public static final TWFprocedureCrit WF_CRIT_STATUS = new TWFprocedureCrit(2, "WF_CRIT_STATUS");

  private TWFprocedureCrit(final int p_code, final String p_name)
  {
    super(p_code, p_name);
  }
}
