package eu.w4.data.implementation;

/**
 * Holds attribute names shared by the data module.
 */
public interface DMModuleInfo {
	// name of the sessions-total-count attribute
	public static final String SESSIONS_TOTAL_COUNT = "sessions-total-count";
}
