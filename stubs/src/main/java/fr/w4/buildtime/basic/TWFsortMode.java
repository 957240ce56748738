// Stand-in of the workflow engine's Java library (fr.w4): sort modes
package fr.w4.buildtime.basic;

import fr.w4.basic.TWFenum;

/**
 * Sort modes.
 */
public final class TWFsortMode extends TWFenum
{
  /** no sort */
  public static final TWFsortMode WF_NOSORT = new TWFsortMode(0, "WF_NOSORT");
  /** ascending */
  public static final TWFsortMode WF_ASCENDING = new TWFsortMode(1, "WF_ASCENDING");
  /** descending */
  public static final TWFsortMode WF_DESCENDING = new TWFsortMode(2, "WF_DESCENDING");

  private TWFsortMode(final int p_code, final String p_name)
  {
    super(p_code, p_name);
  }

  /**
   * @return the code of the mode, as given to TWFsort
   */
  public short getCritValue()
  {
    return (short) getCode();
  }
}
