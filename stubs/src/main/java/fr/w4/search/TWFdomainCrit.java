// Stand-in of the workflow engine's Java library (fr.w4): criteria of a domain search
package fr.w4.search;

import fr.w4.basic.TWFenum;

/**
 * Criteria of a domain search; DOMAIN_OPERATOR widens the result to the sub-domains of the domains matching the other
 * criteria: WF_LOWER (the sub-domains only) or WF_LOWER_EQUAL (those domains and their sub-domains); its value is not read.
 */
public final class TWFdomainCrit extends TWFenum
{
  /** Name. */
  public static final TWFdomainCrit WF_CRIT_NAME = new TWFdomainCrit(0, "WF_CRIT_NAME");
  /** Actor. */
  public static final TWFdomainCrit WF_CRIT_ACTOR = new TWFdomainCrit(1, "WF_CRIT_ACTOR");
  /** Role. */
  public static final TWFdomainCrit WF_CRIT_ROLE = new TWFdomainCrit(2, "WF_CRIT_ROLE");
  /** Domain operator. */
  public static final TWFdomainCrit WF_CRIT_DOMAIN_OPERATOR = new TWFdomainCrit(3, "WF_CRIT_DOMAIN_OPERATOR");
  /** Upper domain. */
  public static final TWFdomainCrit WF_CRIT_UPPER_DOMAIN = new TWFdomainCrit(4, "WF_CRIT_UPPER_DOMAIN");

  private TWFdomainCrit(final int p_code, final String p_name)
  {
    super(p_code, p_name);
  }
}
