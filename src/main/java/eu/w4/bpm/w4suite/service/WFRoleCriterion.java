package eu.w4.bpm.w4suite.service;

/**
 * <p>
 * Criterion enumeration to manipulate.
 * </p>
 */
public enum WFRoleCriterion
{
  /**
   * Role name criterion.
   */
  NAME,
  /**
   * Actor criterion.
   */
  ACTOR,
  /**
   * Domain criterion.
   */
  DOMAIN,
  /**
   * Description criterion.
   */
  DESCRIPTION,
  /**
  * Absence of actor criterion.
  */
  NO_USER,
  /**
   * Process criterion.
   */
  PROCESS
}
