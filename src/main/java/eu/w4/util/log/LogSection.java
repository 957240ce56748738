package eu.w4.util.log;

/**
 * Log section interface.
 */
public interface LogSection {
	/**
	 * Convert log section into name.
	 * @return section name
	 */
	String getName();
}
