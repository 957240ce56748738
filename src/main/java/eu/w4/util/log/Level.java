package eu.w4.util.log;

/**
 * Enumeration of possible log levels. Suppose a logger has a certain level of 
 * DEBUG. In this case only messages on same level or above will be shown (see 
 * java.util.logging.Level: Off, Severe, Warning, Info, Config, Fine). Especially 
 * Info-messages to monitor from Administrator-view and Error-message for 
 * System-/Operation-events are not out-put, 
 * when logging is switched off.
 */
public enum Level {
    /**
     * Everything is logged in all loggers.
     */
	ALL("all", 10), //$NON-NLS-1$
    /**
     * All logs are activated in all loggers for developers only.
     */
	TRACE("trace", 9), //$NON-NLS-1$
    /**
     * Basic log level to detect bugs.
     */
	DEBUG("debug", 9), //$NON-NLS-1$
    /**
     * Standard information like successful initialization or successful login.
     */
	INFO("info", 9), //$NON-NLS-1$
    /**
     * Shows warnings during login process like "login failed" or similar.
     */
	WARNING("warning", 9), //$NON-NLS-1$
    /**
     * Error in process or in main task.
     */
	ERROR("error", 9), //$NON-NLS-1$
    /**
     * Only logs major problems e.g. initialisation problems or exceptions
     * from startup, that will case W4-system to stop/crash.
     */
	FATAL("fatal", 9), //$NON-NLS-1$
    /**
     * No log at all.
     */
	OFF("fatal", 9); //$NON-NLS-1$

    /**
     * Log level name.
     */
    private final String name;

    /**
     * Log level integer value.
     */
    private final int intValue;

    /**
     * Log level constructor.
     * @param name level name
     * @param intValue level integer value
     */
    private Level(String name, int intValue) {
        this.name = name;
        // JdkLogger converts levels by enum constant, not by these stored values.
        this.intValue = intValue;
    }

    /**
	 * get log level name.
     * @return log level name
     */
    public String getName() {
        return name;
    }

    /**
     * Get integer value.
     * @return integer value
     */
    public int getIntValue() {
        return intValue;
    }
}
