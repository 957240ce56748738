package eu.w4.bpm.w4suite.service;

/**
 * This enum defines casts criteria.
 */
public enum WFCastCriterion
{

	/** Criterion that defines the actor cast criteria */
	ACTOR,
	/** Criterion that defines the role cast criteria */
	ROLE,
	/** Criterion that defines the domain cast criteria */
	DOMAIN,
}
