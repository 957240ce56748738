// Stand-in of the workflow engine's Java library (fr.w4): Criteria of a domain search; DOMAIN_OPERATOR: the domain itself (TWFid or name) with the operator WF_EQUAL, WF_LOWER (sub-domains) or WF_LOWER_EQUAL
package fr.w4.search;

import fr.w4.basic.TWFenum;

/**
 * Criteria of a domain search; DOMAIN_OPERATOR: the domain itself (TWFid or name) with the operator WF_EQUAL, WF_LOWER (sub-domains) or WF_LOWER_EQUAL.
 */
public final class TWFdomainCrit extends TWFenum
{
  /** crit name */
  public static final TWFdomainCrit WF_CRIT_NAME = new TWFdomainCrit(0, "WF_CRIT_NAME");
  /** crit actor */
  public static final TWFdomainCrit WF_CRIT_ACTOR = new TWFdomainCrit(1, "WF_CRIT_ACTOR");
  /** crit role */
  public static final TWFdomainCrit WF_CRIT_ROLE = new TWFdomainCrit(2, "WF_CRIT_ROLE");
  /** crit domain operator */
  public static final TWFdomainCrit WF_CRIT_DOMAIN_OPERATOR = new TWFdomainCrit(3, "WF_CRIT_DOMAIN_OPERATOR");
  /** crit upper domain */
  public static final TWFdomainCrit WF_CRIT_UPPER_DOMAIN = new TWFdomainCrit(4, "WF_CRIT_UPPER_DOMAIN");

  private TWFdomainCrit(final int p_code, final String p_name)
  {
    super(p_code, p_name);
  }
}
