package eu.w4.bpm.search;

/**
 * Possible mathematic operators used to filter results against some value.
 *
 */
public enum BPMFilterOperator
{
	/**
	 * Comparison applied as the filtered field against the supplied value.
	 */
	LOWER_THAN, 	// <
	LOWER_EQUAL, 	// <=
	EQUAL, 			// ==
	DIFFERENT, 		// !=
	GREATER_EQUAL, 	// >=
	GREATER_THAN 	// >
}
