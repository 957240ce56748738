// Stand-in of the workflow engine's Java library (fr.w4): comparison operators of a selection
package fr.w4.buildtime.basic;

import fr.w4.basic.TWFenum;

/**
 * Comparison operators of a selection; on strings WF_EQUAL and WF_DIFFERENT treat * and ? as wildcards.
 */
public final class TWFoperator extends TWFenum
{
  /** Equal. */
  public static final TWFoperator WF_EQUAL = new TWFoperator(0, "WF_EQUAL");
  /** Different. */
  public static final TWFoperator WF_DIFFERENT = new TWFoperator(1, "WF_DIFFERENT");
  /** Lower. */
  public static final TWFoperator WF_LOWER = new TWFoperator(2, "WF_LOWER");
  /** Lower equal. */
  public static final TWFoperator WF_LOWER_EQUAL = new TWFoperator(3, "WF_LOWER_EQUAL");
  /** Greater. */
  public static final TWFoperator WF_GREATER = new TWFoperator(4, "WF_GREATER");
  /** Greater equal. */
  public static final TWFoperator WF_GREATER_EQUAL = new TWFoperator(5, "WF_GREATER_EQUAL");
  /** Like. */
  public static final TWFoperator WF_LIKE = new TWFoperator(6, "WF_LIKE");

  private TWFoperator(final int p_code, final String p_name)
  {
    super(p_code, p_name);
  }
}
