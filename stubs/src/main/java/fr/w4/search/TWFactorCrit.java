// Stand-in of the workflow engine's Java library (fr.w4): Criteria of an actor search
package fr.w4.search;

import fr.w4.basic.TWFenum;

/**
 * Criteria of an actor search. Values: ids (TWFid) or names (String); ROLE/DOMAIN: actors holding the role (on the domain); ABSENCE/PRESENCE/NO_ROLE take any value; WORKCASE: actors having a task in the workcase.
 */
public final class TWFactorCrit extends TWFenum
{
  /** crit actor */
  public static final TWFactorCrit WF_CRIT_ACTOR = new TWFactorCrit(0, "WF_CRIT_ACTOR");
  /** crit name */
  public static final TWFactorCrit WF_CRIT_NAME = new TWFactorCrit(1, "WF_CRIT_NAME");
  /** crit role */
  public static final TWFactorCrit WF_CRIT_ROLE = new TWFactorCrit(2, "WF_CRIT_ROLE");
  /** crit domain */
  public static final TWFactorCrit WF_CRIT_DOMAIN = new TWFactorCrit(3, "WF_CRIT_DOMAIN");
  /** crit manager */
  public static final TWFactorCrit WF_CRIT_MANAGER = new TWFactorCrit(4, "WF_CRIT_MANAGER");
  /** crit first name */
  public static final TWFactorCrit WF_CRIT_FIRST_NAME = new TWFactorCrit(5, "WF_CRIT_FIRST_NAME");
  /** crit last name */
  public static final TWFactorCrit WF_CRIT_LAST_NAME = new TWFactorCrit(6, "WF_CRIT_LAST_NAME");
  /** crit absence */
  public static final TWFactorCrit WF_CRIT_ABSENCE = new TWFactorCrit(7, "WF_CRIT_ABSENCE");
  /** crit presence */
  public static final TWFactorCrit WF_CRIT_PRESENCE = new TWFactorCrit(8, "WF_CRIT_PRESENCE");
  /** crit address l1 */
  public static final TWFactorCrit WF_CRIT_ADDRESS_L1 = new TWFactorCrit(9, "WF_CRIT_ADDRESS_L1");
  /** crit address l2 */
  public static final TWFactorCrit WF_CRIT_ADDRESS_L2 = new TWFactorCrit(10, "WF_CRIT_ADDRESS_L2");
  /** crit address l3 */
  public static final TWFactorCrit WF_CRIT_ADDRESS_L3 = new TWFactorCrit(11, "WF_CRIT_ADDRESS_L3");
  /** crit address l4 */
  public static final TWFactorCrit WF_CRIT_ADDRESS_L4 = new TWFactorCrit(12, "WF_CRIT_ADDRESS_L4");
  /** crit building */
  public static final TWFactorCrit WF_CRIT_BUILDING = new TWFactorCrit(13, "WF_CRIT_BUILDING");
  /** crit country */
  public static final TWFactorCrit WF_CRIT_COUNTRY = new TWFactorCrit(14, "WF_CRIT_COUNTRY");
  /** crit email */
  public static final TWFactorCrit WF_CRIT_EMAIL = new TWFactorCrit(15, "WF_CRIT_EMAIL");
  /** crit postal code */
  public static final TWFactorCrit WF_CRIT_POSTAL_CODE = new TWFactorCrit(16, "WF_CRIT_POSTAL_CODE");
  /** crit room */
  public static final TWFactorCrit WF_CRIT_ROOM = new TWFactorCrit(17, "WF_CRIT_ROOM");
  /** crit fax number */
  public static final TWFactorCrit WF_CRIT_FAX_NUMBER = new TWFactorCrit(18, "WF_CRIT_FAX_NUMBER");
  /** crit phone number */
  public static final TWFactorCrit WF_CRIT_PHONE_NUMBER = new TWFactorCrit(19, "WF_CRIT_PHONE_NUMBER");
  /** crit telex number */
  public static final TWFactorCrit WF_CRIT_TELEX_NUMBER = new TWFactorCrit(20, "WF_CRIT_TELEX_NUMBER");
  /** crit description */
  public static final TWFactorCrit WF_CRIT_DESCRIPTION = new TWFactorCrit(21, "WF_CRIT_DESCRIPTION");
  /** crit language */
  public static final TWFactorCrit WF_CRIT_LANGUAGE = new TWFactorCrit(22, "WF_CRIT_LANGUAGE");
  /** crit substitute */
  public static final TWFactorCrit WF_CRIT_SUBSTITUTE = new TWFactorCrit(23, "WF_CRIT_SUBSTITUTE");
  /** crit no role */
  public static final TWFactorCrit WF_CRIT_NO_ROLE = new TWFactorCrit(24, "WF_CRIT_NO_ROLE");
  /** crit server */
  public static final TWFactorCrit WF_CRIT_SERVER = new TWFactorCrit(25, "WF_CRIT_SERVER");
  /** crit local server */
  public static final TWFactorCrit WF_CRIT_LOCAL_SERVER = new TWFactorCrit(26, "WF_CRIT_LOCAL_SERVER");
  /** crit workcase */
  public static final TWFactorCrit WF_CRIT_WORKCASE = new TWFactorCrit(27, "WF_CRIT_WORKCASE");

  private TWFactorCrit(final int p_code, final String p_name)
  {
    super(p_code, p_name);
  }
}
