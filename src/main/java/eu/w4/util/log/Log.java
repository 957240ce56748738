package eu.w4.util.log;

import java.util.Map;

/**
 * Log interface to output logging information.
 */
public interface Log {
    /**
     * Console handler.
     */
    String BPM_LOG_HANDLER_CONSOLE = "console";
    /**
     * File handler.
     */
    String BPM_LOG_HANDLER_FILE = "file";
    /**
     * w4_log file handler.
     */
    String BPM_LOG_HANDLER_W4LOG = "w4_log";
    /**
     * Magic String at the beginning of the w4_log header line.
     */
    String LOG_MAGIC_STRING = "<w4_log>";

	/**
	 * This function is used to determine if the trace level of
     * logging is enabled.
	 * @return boolean true if logging is enabled;
     * false if disabled or not set
	 */
	boolean isTraceEnabled();

	/**
     * Output of log information with "TRACE"-level.<br/>
     * Target-group who is interested in this level: Developers<br/>
     * All logs are activated in all loggers for designer only ("dev-mode")
     * @param o Object Any sort of object to be logged
     */
	void trace(Object o);

	/**
     * Output of log information with "TRACE"-level.<br/>
     * Target-group who is interested in this level: Developers<br/>
     * All logs are activated in all loggers for designer only ("dev-mode")
     * @param o Object any sort of object
     * @param x Throwable a throwable
     */
	void trace(Object o, Throwable x);

    /**
     * Method to be called at the beginning of a public function 
     * to log all invocation parameters of a public method.
     * @param args values
     */
    void traceParameters(Object... args);

    /**
     * Method to be called at the beginning of a public function 
     * to log all invocation parameters of a public method.
     * @param names name of parameters.
     * @param args values
     */
    void traceParameters(String[] names, Object[] args);
    
    /**
     * Method to be called at the beginning of a public function 
     * to log all invocation parameters of a public method.
     * @param parameters The parameters as map
     */
    void traceParameters(Map<String, Object> parameters);

	/**
	 * Method to be called at the ending of a public function to log the end with TRACE level. 
	 */
	void traceReturn();

	/**
	 * Method to be called at the ending of a public function to log the end with TRACE level.
	 * @param xret Object for considered returned value
	 */
	void traceReturn(Object xret);
	
	/**
	 * This function is used to determine if the debug level of
     * logging is enabled.
	 * @return boolean true if logging is enabled;
     * false if disabled or not set
	 */
	boolean isDebugEnabled();

	/**
     * Output of log information with "DEBUG"-level.<br/>
     * Target-group who is interested in this level: Developers<br/>
     * All logs are activated in all loggers for administration-view ("debug") or dev-mode
	 * @param obj Object Any sort of object
	 */
	void debug(Object obj);

	/**
	 * Output of log information with "DEBUG"-level.<br/>
     * Target-group who is interested in this level: Developers<br/>
     * All logs are activated in all loggers for administration-view ("debug") or dev-mode
	 * @param obj Object Any sort of object
	 * @param x Throwable a throwable
	 */
	void debug(Object obj, Throwable x);

	/**
	 * This function is used to determine if the info level of
     * logging is enabled.
	 * @return boolean true if logging is enabled; false if disabled or not set
	 */
	boolean isInfoEnabled();

	/**
     * Output of log information with "INFO"-level.<br/>
     * Target-group who is interested in this level: Administrator<br/>
     * Suppose a Logger would have a certain level of INFO. In this case only 
     * messages on same level or above will be shown (see 
     * java.util.logging.Level: Off, Severe, Warning, Info, Config, Fine). Specially 
     * Info-messages to monitor from Administrator-view are then not out-put, when logging 
     * is switched off.
	 * @param obj Object
	 */
	void info(Object obj);

	
    /**
     * Output of log information with "INFO"-level.<br/>
     * Target-group who is interested in this level: Administrator<br/>
     * Suppose a Logger would have a certain level of INFO. In this case only 
     * messages on same level or above will be shown (see 
     * java.util.logging.Level: Off, Severe, Warning, Info, Config, Fine). Specially 
     * Info-messages to monitor from Administrator-view are then not out-put, when logging 
     * is switched off.
     * @param obj Object
     * @param x Throwable a throwable
     */
    void info(Object obj, Throwable x);
    
	/**
     * This function is used to determine if the warn level of
     * logging is enabled.
     * @return boolean true if logging is enabled;
     * false if disabled or not set
     */
	boolean isWarningEnabled();

	/**
     * Output of log information with "WARNING"-level.<br/>
     * Target-group who is interested in this level: Operator/ Administrator
	 * @param obj Object
	 */
	void warning(Object obj);

	/**
     * Output of log information with "WARNING"-level.<br/>
     * Target-group who is interested in this level: Operator/ Administrator
	 * @param obj Object
	 * @param x Throwable a throwable
	 */
	void warning(Object obj, Throwable x);
	
	/**
	 * This function is used to determine if the error level of
     * logging is enabled.
	 * @return boolean true if logging is enabled;
     * false if disabled or not set
	 */
	boolean isErrorEnabled();

	/**
     * Output of log information with "ERROR"-level.<br/>
     * Target-group who is interested in this level: Administrator/ Operator<br/>
     * An error occurred, though system continues processing.
	 * @param obj Object
	 */
	void error(Object obj);
	
	/**
     * Output of log information with "ERROR"-level.<br/>
     * Target-group who is interested in this level: Administrator/ Operator<br/>
     * An error occurred, though system continues processing.
	 * @param obj Object
	 * @param x Throwable a throwable
	 */
	void error(Object obj, Throwable x);
	
	/**
     * This function is used to determine if the fatal level of
     * logging is enabled.
     * @return boolean true if logging is enabled;
     * false if disabled or not set
     */
	boolean isFatalEnabled();

	/**
     * Output of log information with "FATAL"-level.<br/>
     * Target-group who is interested in this level: Administrator/ Operator<br/>
     * Major problem occurred.
	 * @param obj Object
	 */
	void fatal(Object obj);

	/**
     * Output of log information with "FATAL"-level.<br/>
     * Target-group who is interested in this level: Administrator/ Operator<br/>
     * Major problem occurred.
	 * @param obj Object
	 * @param x Throwable a throwable
	 */
	void fatal(Object obj, Throwable x);

	/**
	 * Set the log level.
	 * @param level log level to be set
	 * @see Level
	 */
	void setLevel(Level level);
	
	/**
	 * Get log level.
	 * @return log level
	 * @see Level
	 */
	Level getLevel();

	/**
	 * Reload logger according to new configuration.
	 */
	void reload();

	/**
	 * Retrieve logger name of this.
	 * @return logger name
	 */
	String getName();
}
