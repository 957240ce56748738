// Stand-in of the workflow engine's Java library (fr.w4): criteria of a node search
package fr.w4.search;

import fr.w4.basic.TWFenum;

/**
 * Criteria of a node search.
 */
public final class TWFnodeCrit extends TWFenum
{
  /** Name. */
  public static final TWFnodeCrit WF_CRIT_NAME = new TWFnodeCrit(0, "WF_CRIT_NAME");
  /** Procedure. */
  public static final TWFnodeCrit WF_CRIT_PROCEDURE = new TWFnodeCrit(1, "WF_CRIT_PROCEDURE");
  /** Type. */
  public static final TWFnodeCrit WF_CRIT_TYPE = new TWFnodeCrit(2, "WF_CRIT_TYPE");

  private TWFnodeCrit(final int p_code, final String p_name)
  {
    super(p_code, p_name);
  }
}
