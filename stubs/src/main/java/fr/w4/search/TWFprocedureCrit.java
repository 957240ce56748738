// Stand-in of the workflow engine's Java library (fr.w4): criteria of a procedure search
package fr.w4.search;

import fr.w4.basic.TWFenum;

/**
 * Criteria of a procedure search.
 */
public final class TWFprocedureCrit extends TWFenum
{
  /** Name. */
  public static final TWFprocedureCrit WF_CRIT_NAME = new TWFprocedureCrit(0, "WF_CRIT_NAME");
  /** Procedure. */
  public static final TWFprocedureCrit WF_CRIT_PROCEDURE = new TWFprocedureCrit(1, "WF_CRIT_PROCEDURE");
  /** Status. */
  public static final TWFprocedureCrit WF_CRIT_STATUS = new TWFprocedureCrit(2, "WF_CRIT_STATUS");

  private TWFprocedureCrit(final int p_code, final String p_name)
  {
    super(p_code, p_name);
  }
}
