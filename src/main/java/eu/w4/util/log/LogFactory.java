package eu.w4.util.log;

import java.util.HashMap;

/**
 * 
 * Factory to create and cache Log objects.
 *
 */
public final class LogFactory {
    /**
     * Prefix name for logs created before the final reload, so that they
     * are kept as isolated console logs.
     */
    private static final String CONSOLE_PREFIX = "console-";
	/**
	 * Reloading flag.
	 */
	private static boolean _isReloaded;
	/**
	 * Cached internal business log.
	 */
	private static Log _log = null;

	/**
	 * Log map cache.
	 */
	private static HashMap<String, Log> loggersMap = new HashMap<String, Log>();

    /**
     * privated constructor.
     */
    private LogFactory() {
    }

    /**
     * Get a log for a given section.
     * @param section log section
     * @return log object
     */
    public static synchronized Log getLog(final LogSection section) {
    	return getLog(section.getName());
    }

    /**
     * Get a log for a given name.
     * @param name log name
     * @return log object
     */
    public static synchronized Log getLog(final String name) {
    	// The factory's own logger is created first so it can log this request; it is cached in
    	// the same map and is reloaded along with the others.
    	init();
        if (_log.isDebugEnabled()) {
           	_log.trace("Log '" + name + "' was requested.");
        }
        if (name == null) {
        	throw new NullPointerException("Valid logger name is required.");
        }
        // A leading underscore is rejected for every requested name.
        if (name.startsWith("_")) {
        	throw new IllegalArgumentException("Logger name cannot begin with character '_'.");
        }
        // Before the final reload, "jdbc" is stored as "console-jdbc"; after it, as "jdbc". The
        // prefixed entries stay in the map and keep logging to the console.
        String logName = getLoggerName(name);
        Log resultLog;
        String origin;
		if (loggersMap.containsKey(logName)) {
			resultLog = loggersMap.get(logName);
			origin = " from cache";
		}
		else {
			resultLog = putNewLogger(logName);
			origin = " newly built";
		}
    	if (_log.isDebugEnabled()) {
    		_log.debug("Return logger '" + logName + "'" + origin + "'.");
    	}
		return resultLog;
    }

    /**
     * Reload loggers according to new configuration.
     */
    public static void reload() {
    	// Delegates to the synchronized overload, so the cache is only touched under the class
    	// lock.
    	reload(true);
    }
    
    /**
     * Reload loggers according to new configuration.
     * @param isFinal final reloading process (only used in init mode)
     */
    public static synchronized void reload(boolean isFinal) {
    	// With false, names keep the console prefix; only a true call switches new loggers to
    	// configured handlers.
    	_isReloaded = isFinal;
    	init();
		if (_log.isTraceEnabled()) {
    		_log.trace("Reloading '" + loggersMap.size() + "' loggers...");
		}
    	for (Log l : loggersMap.values()) {
    		// Each logger re-reads configuration; shared file handlers are reused by pattern and
    		// not reopened.
    		l.reload();
	    	if (_log.isTraceEnabled()) {
	    		_log.trace("Reloaded '" + l.getName() + "'.");
	    	}
    	}
    }

    /**
     * Set global log level.
     * @param level log level to be set
     * @see Level
     */
    public static synchronized void setLevel(final Level level) {
    	init();
    	if (_log.isDebugEnabled()) {
    		_log.debug("Setting log level for all logger to '" + level.getName() + "'...");
    	}
    	for (Log l : loggersMap.values()) {
    		l.setLevel(level);
	    	if (_log.isTraceEnabled()) {
	    		_log.trace("Log level updated for logger '" + l.getName() + "'.");
	    	}
    	}
    }
    
    /**
     * Init a Log for log factory itself. 
     */
    private static void init() {
		if (_log == null) {
			// The name goes through getLoggerName, so before the final reload this logger is
			// "console-bpmutil".
			_log = putNewLogger(getLoggerName(DefaultLogSection.BPMUTIL.getName()));
		}
    }
    
    /**
     * Get name of the logger based on {@link #_isReloaded} attribute and the {@link #CONSOLE_PREFIX} constant.
     * @param name child name to be adapted
     * @return the name of the logger used in order to retrieve it from the map or to put it in the map.
     */
    private static String getLoggerName(final String name) {
    	return _isReloaded ?
    			name :
    				CONSOLE_PREFIX + name;
    }
    
    /**
     * Put a new regular logger and returns.
     * @param name name of the logger
     * @return log object
     */
    private static Log putNewLogger(final String name) {
    	Log log = new JdkLogger(name);
    	loggersMap.put(name, log);
    	return log;
    }
}
