// Stand-in of the workflow engine's Java library (fr.w4): criteria of a procedure attribute search
package fr.w4.search;

import fr.w4.basic.TWFenum;

/**
 * Criteria of a procedure attribute search.
 */
public final class TWFprocattributeCrit extends TWFenum
{
  /** Procedure. */
  public static final TWFprocattributeCrit WF_CRIT_PROCEDURE = new TWFprocattributeCrit(0, "WF_CRIT_PROCEDURE");

  private TWFprocattributeCrit(final int p_code, final String p_name)
  {
    super(p_code, p_name);
  }
}
