// Stand-in of the workflow engine's Java library (fr.w4): criteria of a role search
package fr.w4.search;

import fr.w4.basic.TWFenum;

/**
 * Criteria of a role search.
 */
public final class TWFroleCrit extends TWFenum
{
  /** Name. */
  public static final TWFroleCrit WF_CRIT_NAME = new TWFroleCrit(0, "WF_CRIT_NAME");
  /** Actor. */
  public static final TWFroleCrit WF_CRIT_ACTOR = new TWFroleCrit(1, "WF_CRIT_ACTOR");
  /** Domain. */
  public static final TWFroleCrit WF_CRIT_DOMAIN = new TWFroleCrit(2, "WF_CRIT_DOMAIN");
  /** Description. */
  public static final TWFroleCrit WF_CRIT_DESCRIPTION = new TWFroleCrit(3, "WF_CRIT_DESCRIPTION");
  /** No user. */
  public static final TWFroleCrit WF_CRIT_NO_USER = new TWFroleCrit(4, "WF_CRIT_NO_USER");

  private TWFroleCrit(final int p_code, final String p_name)
  {
    super(p_code, p_name);
  }
}
