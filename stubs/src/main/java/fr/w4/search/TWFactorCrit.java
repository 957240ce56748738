// Stand-in of the workflow engine's Java library (fr.w4): criteria of an actor search
package fr.w4.search;

import fr.w4.basic.TWFenum;

/**
 * Criteria of an actor search. Values: ids (TWFid) or names (String); ROLE/DOMAIN: actors holding the role (on the domain); ABSENCE/PRESENCE/NO_ROLE take any value; WORKCASE: actors having a task in the workcase.
 */
public final class TWFactorCrit extends TWFenum
{
  /** Actor. */
  public static final TWFactorCrit WF_CRIT_ACTOR = new TWFactorCrit(0, "WF_CRIT_ACTOR");
  /** Name. */
  public static final TWFactorCrit WF_CRIT_NAME = new TWFactorCrit(1, "WF_CRIT_NAME");
  /** Role. */
  public static final TWFactorCrit WF_CRIT_ROLE = new TWFactorCrit(2, "WF_CRIT_ROLE");
  /** Domain. */
  public static final TWFactorCrit WF_CRIT_DOMAIN = new TWFactorCrit(3, "WF_CRIT_DOMAIN");
  /** Manager. */
  public static final TWFactorCrit WF_CRIT_MANAGER = new TWFactorCrit(4, "WF_CRIT_MANAGER");
  /** First name. */
  public static final TWFactorCrit WF_CRIT_FIRST_NAME = new TWFactorCrit(5, "WF_CRIT_FIRST_NAME");
  /** Last name. */
  public static final TWFactorCrit WF_CRIT_LAST_NAME = new TWFactorCrit(6, "WF_CRIT_LAST_NAME");
  /** Absence. */
  public static final TWFactorCrit WF_CRIT_ABSENCE = new TWFactorCrit(7, "WF_CRIT_ABSENCE");
  /** Presence. */
  public static final TWFactorCrit WF_CRIT_PRESENCE = new TWFactorCrit(8, "WF_CRIT_PRESENCE");
  /** Address l1. */
  public static final TWFactorCrit WF_CRIT_ADDRESS_L1 = new TWFactorCrit(9, "WF_CRIT_ADDRESS_L1");
  /** Address l2. */
  public static final TWFactorCrit WF_CRIT_ADDRESS_L2 = new TWFactorCrit(10, "WF_CRIT_ADDRESS_L2");
  /** Address l3. */
  public static final TWFactorCrit WF_CRIT_ADDRESS_L3 = new TWFactorCrit(11, "WF_CRIT_ADDRESS_L3");
  /** Address l4. */
  public static final TWFactorCrit WF_CRIT_ADDRESS_L4 = new TWFactorCrit(12, "WF_CRIT_ADDRESS_L4");
  /** Building. */
  public static final TWFactorCrit WF_CRIT_BUILDING = new TWFactorCrit(13, "WF_CRIT_BUILDING");
  /** Country. */
  public static final TWFactorCrit WF_CRIT_COUNTRY = new TWFactorCrit(14, "WF_CRIT_COUNTRY");
  /** Email. */
  public static final TWFactorCrit WF_CRIT_EMAIL = new TWFactorCrit(15, "WF_CRIT_EMAIL");
  /** Postal code. */
  public static final TWFactorCrit WF_CRIT_POSTAL_CODE = new TWFactorCrit(16, "WF_CRIT_POSTAL_CODE");
  /** Room. */
  public static final TWFactorCrit WF_CRIT_ROOM = new TWFactorCrit(17, "WF_CRIT_ROOM");
  /** Fax number. */
  public static final TWFactorCrit WF_CRIT_FAX_NUMBER = new TWFactorCrit(18, "WF_CRIT_FAX_NUMBER");
  /** Phone number. */
  public static final TWFactorCrit WF_CRIT_PHONE_NUMBER = new TWFactorCrit(19, "WF_CRIT_PHONE_NUMBER");
  /** Telex number. */
  public static final TWFactorCrit WF_CRIT_TELEX_NUMBER = new TWFactorCrit(20, "WF_CRIT_TELEX_NUMBER");
  /** Description. */
  public static final TWFactorCrit WF_CRIT_DESCRIPTION = new TWFactorCrit(21, "WF_CRIT_DESCRIPTION");
  /** Language. */
  public static final TWFactorCrit WF_CRIT_LANGUAGE = new TWFactorCrit(22, "WF_CRIT_LANGUAGE");
  /** Substitute. */
  public static final TWFactorCrit WF_CRIT_SUBSTITUTE = new TWFactorCrit(23, "WF_CRIT_SUBSTITUTE");
  /** No role. */
  public static final TWFactorCrit WF_CRIT_NO_ROLE = new TWFactorCrit(24, "WF_CRIT_NO_ROLE");
  /** Server. */
  public static final TWFactorCrit WF_CRIT_SERVER = new TWFactorCrit(25, "WF_CRIT_SERVER");
  /** Local server. */
  public static final TWFactorCrit WF_CRIT_LOCAL_SERVER = new TWFactorCrit(26, "WF_CRIT_LOCAL_SERVER");
  /** Workcase. */
  public static final TWFactorCrit WF_CRIT_WORKCASE = new TWFactorCrit(27, "WF_CRIT_WORKCASE");

  private TWFactorCrit(final int p_code, final String p_name)
  {
    super(p_code, p_name);
  }
}
