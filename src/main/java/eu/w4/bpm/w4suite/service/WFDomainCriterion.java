package eu.w4.bpm.w4suite.service;

/** 
 * Criteria that can be set for a domain search
 */
public enum WFDomainCriterion {

  /**
   * The name of the domain
   */
  NAME,
  /**
   * Satisfied by domains that contain rules for this actor.
   */
  ACTOR,
  /**
   * Satisfied by domains that contain rules for this role.
   */
  ROLE,
  /**
   * Type of the domain rule operator that links the searched
   * expressions.
   */
  DOMAIN_OPERATOR,
  /**
   * In the presentation layer, the upper domain is used as criterion.
   *
   * In the model layer, only the upper domain id is supported as
   * criterion for domain search.
   */
  UPPER_DOMAIN;
}
