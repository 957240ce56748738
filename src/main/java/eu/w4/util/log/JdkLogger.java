/*
 * Adapts the Log interface onto java.util.logging. Each instance wraps one JDK Logger and, on
 * construction and again on reload, picks a console or file handler and a level from
 * configuration. Message methods go through log(), which checks the JDK level and tags the record
 * with the class and method found a fixed number of frames up the stack, so they must be called
 * directly from the code being logged. File handlers are cached per file pattern in a static map
 * shared by all instances, and the size limit and file count are read once, under that map's lock.
 * Names starting with "console" always get a console handler.
 */
package eu.w4.util.log;

import eu.w4.bpm.BPMRuntimeException;
import eu.w4.bpm.BPMVersion;
import eu.w4.util.basic.BasicHelper;
import eu.w4.util.collection.CollectionHelper;
import eu.w4.util.configuration.Configuration;
import eu.w4.util.configuration.ConfigurationParameterNotFoundException;
import eu.w4.util.configuration.DefaultConfigurationParameter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * JDK implementation adapter .
 */
final class JdkLogger implements Log {
    /**
     * Unlimited file size.
     */
    private static final int UNLIMITED = 0;
    /**
     * One single file only.
     */
    private static final int ONE_SINGLE_FILE = 1;
    /**
     * Value in case where the line number of a log cannot be detected.
     */
    private static final int UNKNOWN_LINE_NUMBER = -1;
    /**
     * Value of the level of call when a log is done in the call with the detection of class and method names. 
     */
    private static final int DIRECT_CALL_LEVEL = 2;
    /**
     * Value of the level of call when a log is done in a sub call after the detection of class and method names. 
     */
    private static final int INDIRECT_CALL_LEVEL = 3;
    /**
     * Value in case where the source file of a log cannot be detected.
     */
    private static final String ANONYMOUS_FILE_NAME = "---";
    /**
     * Indentation character.
     */
    private static final String INDENT = "  ";
    /**
     * Level parameter.
     */
    private static final String LEVEL_KEY = "level";
    /**
     * Value of the class name which cannot be detected.
     */
    private static final String UNKNOWN_CLASS_NAME = "unknown";
    /**
     * Method name for a method wich cannot be detected.
     */
    private static final String UNKNOWN_METHOD_NAME = "unknown";
    /**
     * Default log level to use in case of parsing error.
     */
    private static final Level DEFAULT_LEVEL = Level.INFO;
    /**
     * Whether the file handler limit and count configuration still has to be loaded.
     */
	private static boolean _shouldConfigurationBeLoaded = true;
    /**
     * Limit value according to log length cache.
     */
	private static int _limit;
    /**
     * Count value according to log length cache.
     */
	private static int _count;
    /**
     * Static file handler cache.
     */
	private static HashMap<String, FileHandler> _fileHandlersMap = new HashMap<String, FileHandler>();
    /**
     * JDK logger object.
     */
	private Logger _logger;
    /**
     * Logger name.
     */
    private String _loggerName;

    /** 
     * Construct a logger with the default (root) name.
     */
    JdkLogger() {
    	// An empty name makes Logger.getLogger return the JDK root logger.
    	this("");
    }
    
    /** 
     * Construct a logger with a name.
     * @param loggerName the logger name, log's name
     */
    JdkLogger(String loggerName) {
		// The name must be stored before init, which reads it to look up the logger, the handler
		// type and the level key.
		_loggerName = loggerName;
		init();
    }

    /** 
     * Initialize the logger. That is, reload internal configuration.
     */
    private void init() {
    	_logger = Logger.getLogger(_loggerName);
    	// Without this, records would also reach the parent loggers' handlers, such as the root's
    	// default console handler, and could be written twice.
    	_logger.setUseParentHandlers(false);
    	String logType;
    	// Console-prefixed names skip the configured handler type entirely, so they fall through
    	// to the ConsoleHandler branch below.
    	if (_loggerName.startsWith("console")) {
    		logType = "console";
    	}
    	else {
    		// No specific parameter name is given, so the value is the global handler if explicit,
    		// otherwise the default handler.
    		logType = getConfigurationValue(DefaultConfigurationParameter.BPM_LOG_GLOBAL_HANDLER, null, DefaultConfigurationParameter.BPM_LOG_DEFAULT_HANDLER);
    	}
    	// The level is not set yet, so this check uses the level the JDK logger already has: its
    	// previous one on reload, or one inherited from its parents.
    	if (isTraceEnabled()) {
    		_logger.finest("Log handler for logger '" + _loggerName + "': '" + logType + "'.");
    	}
        // "w4_log" writes to a file like "file" and differs only in the header line formatter
        // chosen in getFileHandler.
        boolean isW4LogHandler = logType.equals(Log.BPM_LOG_HANDLER_W4LOG);
    	if (logType.equals(Log.BPM_LOG_HANDLER_FILE) || isW4LogHandler) {
	    	String logFilePattern = getConfigurationValue(DefaultConfigurationParameter.BPM_LOG_GLOBAL_FILEPATTERN, null, DefaultConfigurationParameter.BPM_LOG_DEFAULT_FILEPATTERN);
	        try {
				// The handler may be shared with other instances that use the same file pattern.
				_logger.addHandler(
						getFileHandler(
								logFilePattern,
								isW4LogHandler));
			}
			catch (IOException ioe) {
				// Wrapping the IOException makes construction or reload fail with a runtime
				// exception.
				throw new BPMRuntimeException("Error occurred while initializing logger on file '" + logFilePattern + "'.", ioe);
			}
	    	if (isTraceEnabled()) {
	    		_logger.finest("Log file for logger '" + _loggerName + "': '" + logFilePattern + "'.");
	    	}
    	}
    	else {
            // A new ConsoleHandler is created on each init; console handlers are not cached.
            _logger.addHandler(new ConsoleHandler());
    	}
    	// The global level wins if explicit; otherwise the per-logger key applies, e.g. name
    	// "jdbc" gives "bpm.log.jdbc.level"; otherwise the default level.
    	String logLevelConfigurationValue = getConfigurationValue(DefaultConfigurationParameter.BPM_LOG_GLOBAL_LEVEL, (new StringBuilder()).append("bpm.log.").append(_loggerName).append(".").append(LEVEL_KEY).toString(), DefaultConfigurationParameter.BPM_LOG_DEFAULT_LEVEL);
    	// Null or unrecognized text falls back to INFO.
    	Level logLevel = parseLogLevel(logLevelConfigurationValue);
    	// Setting the level after adding the handler lets setLevel lower that handler's threshold
    	// too.
    	setLevel(logLevel);
    	if (isTraceEnabled()) {
    		_logger.finest("Log level for logger '" + _loggerName + "': '" + logLevel.getName() + "' ('" + logLevelConfigurationValue + "').");
    	}
    }

	public boolean isTraceEnabled() {
		return _logger.isLoggable(java.util.logging.Level.FINEST);
	}

	public void trace(Object object) {
		log(java.util.logging.Level.FINEST, String.valueOf(object), null);
	}

	public void trace(Object object, Throwable throwable) {
		log(java.util.logging.Level.FINEST, String.valueOf(object), throwable);
	}

	/**
	 * Each argument goes on its own indented FINEST line through log(), with no "Entering method"
	 * line, unlike the named overload.
	 */
	public void traceParameters(Object... xargs) {
		if (isTraceEnabled()) {
			for (Object x : xargs) {
				log(java.util.logging.Level.FINEST, INDENT + String.valueOf(x), null);
			}
		}
	}

	public void traceParameters(String[] xnames, Object[] xargs) {
		if (isTraceEnabled()) {
			// Level 2 is the method that called traceParameters, since this method calls the stack
			// lookup itself.
			StackTraceElement caller = getCallingMethodStackTraceElement(DIRECT_CALL_LEVEL);
			String className = caller.getClassName();
			String methodName = caller.getMethodName();
			_logger.logp(java.util.logging.Level.FINEST, className, methodName, "Entering method");
			int parameterNb = xnames.length;
			// The mismatch is only reported; the loop below then logs just the shorter count, e.g.
			// 3 names and 2 values log 2 pairs.
			if (xargs.length != parameterNb) {
				_logger.logp(java.util.logging.Level.FINEST, className, methodName, "Wrong number of parameters was given, logging may be dirty");
			}
			if (xargs.length < parameterNb) {
				parameterNb = xargs.length;
			}
			if (parameterNb > 0) {
				_logger.logp(java.util.logging.Level.FINEST, className, methodName, "List of parameters");
				for (int ii = 0; ii < parameterNb; ++ii) {
					_logger.logp(java.util.logging.Level.FINEST, className, methodName, INDENT + xnames[ii] + "=[" + xargs[ii] + "]");
				}
			}
			else {
				_logger.logp(java.util.logging.Level.FINEST, className, methodName, "No parameter");
			}
		}
    }

	public void traceParameters(Map<String, Object> parameters) {
		if (isTraceEnabled()) {
			StackTraceElement caller = getCallingMethodStackTraceElement(DIRECT_CALL_LEVEL);
			String className = caller.getClassName();
			String methodName = caller.getMethodName();
			_logger.logp(java.util.logging.Level.FINEST, className, methodName, "Entering method");
			// An empty map logs "No parameter" instead of the list header.
			if (CollectionHelper.size(parameters) > 0) {
				_logger.logp(java.util.logging.Level.FINEST, className, methodName, "List of parameters");
				for (Map.Entry<String, Object> entity : parameters.entrySet()) {
					_logger.logp(java.util.logging.Level.FINEST, className, methodName, INDENT + entity.getKey() + "=[" + entity.getValue() + "]");
				}
			}
			else {
				_logger.logp(java.util.logging.Level.FINEST, className, methodName, "No parameter");
			}
		}
	}

	public void traceReturn() {
		traceReturn(false, null);
	}

	public void traceReturn(Object returnValue) {
		traceReturn(true, returnValue);
	}
	
	/**
	 * Level 3 is used because this private method is reached through a public traceReturn
	 * overload, adding one frame.
	 */
	private void traceReturn(boolean isNotVoid, Object returnValue) {
		if (isTraceEnabled()) {
			StackTraceElement caller = getCallingMethodStackTraceElement(INDIRECT_CALL_LEVEL);
			String className = caller.getClassName();
			String methodName = caller.getMethodName();
			_logger.logp(java.util.logging.Level.FINEST, className, methodName, "Exiting method");
			// The flag separates a void exit from a returned null, which would otherwise print as
			// "returnValue=[null]".
			if (isNotVoid) {
				_logger.logp(java.util.logging.Level.FINEST, className, methodName, INDENT + "returnValue=[" + returnValue + "]");
			}
		}
	}

	public boolean isDebugEnabled() {
		return _logger.isLoggable(java.util.logging.Level.FINE);
	}

	/**
	 * String.valueOf turns a null message into the text "null".
	 */
	public void debug(Object object) {
		log(java.util.logging.Level.FINE, String.valueOf(object), null);
	}

	public void debug(Object object, Throwable throwable) {
		log(java.util.logging.Level.FINE, String.valueOf(object), throwable);
	}

	public boolean isInfoEnabled() {
		return _logger.isLoggable(java.util.logging.Level.INFO);
	}

	public void info(Object object) {
		log(java.util.logging.Level.INFO, String.valueOf(object), null);
	}

	public void info(Object object, Throwable throwable) {
		log(java.util.logging.Level.INFO, String.valueOf(object), throwable);
	}

	public boolean isWarningEnabled() {
		return _logger.isLoggable(java.util.logging.Level.WARNING);
	}

	public void warning(Object object) {
		log(java.util.logging.Level.WARNING, String.valueOf(object), null);
	}

	public void warning(Object object, Throwable throwable) {
		log(java.util.logging.Level.WARNING, String.valueOf(object), throwable);
	}

	public boolean isErrorEnabled() {
		return _logger.isLoggable(java.util.logging.Level.SEVERE);
	}

	public void error(Object object) {
		log(java.util.logging.Level.SEVERE, String.valueOf(object), null);
	}

	public void error(Object object, Throwable throwable) {
		log(java.util.logging.Level.SEVERE, String.valueOf(object), throwable);
	}

	/**
	 * Same check as isErrorEnabled, since ERROR and FATAL both map to SEVERE.
	 */
	public boolean isFatalEnabled() {
		return _logger.isLoggable(java.util.logging.Level.SEVERE);
	}

	public void fatal(Object object) {
		log(java.util.logging.Level.SEVERE, String.valueOf(object), null);
	}

	public void fatal(Object object, Throwable throwable) {
		log(java.util.logging.Level.SEVERE, String.valueOf(object), throwable);
	}

    /**
     * {@inheritDoc}
     */
    public void setLevel(final Level level) {
    	// ERROR and FATAL share SEVERE, so the two cannot be told apart once set.
    	java.util.logging.Level jdkLevel;
        switch (level) {
	        case TRACE:
	            jdkLevel = java.util.logging.Level.FINEST;
	            break;
	        case DEBUG:
	            jdkLevel = java.util.logging.Level.FINE;
	            break;
	        case INFO:
            	jdkLevel = java.util.logging.Level.INFO;
	            break;
	        case WARNING:
            	jdkLevel = java.util.logging.Level.WARNING;
	            break;
	        case ERROR:
	        case FATAL:
	            jdkLevel = java.util.logging.Level.SEVERE;
	            break;
	        case OFF:
	        	jdkLevel = java.util.logging.Level.OFF;
	        	break;
	        case ALL:
	        default:
	        	jdkLevel = java.util.logging.Level.ALL;
        }
        // Handler thresholds are only ever lowered, never raised: e.g. a ConsoleHandler at INFO
        // (800) drops to FINEST (300) for TRACE, but stays at FINEST if WARNING is set later,
        // leaving the logger level to filter.
        Handler[] handlers = _logger.getHandlers();
		if (isTraceEnabled()) {
			_logger.finest("Modifying log level for '" + handlers.length + "' loggers.");
		}
        int newLevel = jdkLevel.intValue();
        // A file handler shared with other loggers is lowered for all of them.
        for (Handler handler : handlers) {
        	if (handler.getLevel().intValue() > newLevel) {
        		handler.setLevel(jdkLevel);
        	}
        }
        // The logger level is what every isXxxEnabled check and log() test against.
        _logger.setLevel(jdkLevel);
    }

    /**
     * {@inheritDoc}
     */
    public Level getLevel() {
    	// FINER and CONFIG, which setLevel never sets, read back as DEBUG; SEVERE reads back as
    	// FATAL, so setLevel(ERROR) then getLevel returns FATAL; any unmatched value reads as ALL.
    	int intJavaLevel = _logger.getLevel().intValue();
    	Level w4Level;
    	if (intJavaLevel == java.util.logging.Level.FINEST.intValue()) {
    		w4Level = Level.TRACE;
    	}
    	else if (intJavaLevel == java.util.logging.Level.FINER.intValue()) {
    		w4Level = Level.DEBUG;
    	}
    	else if (intJavaLevel == java.util.logging.Level.FINE.intValue()) {
    		w4Level = Level.DEBUG;
    	}
    	else if (intJavaLevel == java.util.logging.Level.CONFIG.intValue()) {
    		w4Level = Level.DEBUG;
    	}
    	else if (intJavaLevel == java.util.logging.Level.INFO.intValue()) {
    		w4Level = Level.INFO;
    	}
    	else if (intJavaLevel == java.util.logging.Level.WARNING.intValue()) {
    		w4Level = Level.WARNING;
    	}
    	else if (intJavaLevel == java.util.logging.Level.SEVERE.intValue()) {
    		w4Level = Level.FATAL;
    	}
    	else if (intJavaLevel == java.util.logging.Level.OFF.intValue()) {
    		w4Level = Level.OFF;
    	}
    	else {
    		w4Level = Level.ALL;
    	}
    	return w4Level;
    }

    /**
     * {@inheritDoc}
     */
    public void reload() {
    	// Handlers are removed one at a time from a fresh array until none remain; removeHandler
    	// does not close them, so a cached file handler stays in the static map and init
    	// re-attaches it.
    	while (_logger.getHandlers().length != 0) {
    		_logger.removeHandler(_logger.getHandlers()[0]);
    	}
    	init();
    }
    
    /**
     * {@inheritDoc}
     */
    public String getName() {
    	return _loggerName;
    }

    /**
	 * Get calling function stack trace element.
	 * @param callLevel level of call in stack trace
	 * @return stack trace element
	 */
    private StackTraceElement getCallingMethodStackTraceElement(final int callLevel) {
        // Index 0 is this method, 1 its caller in this class, 2 that caller's caller, and so on;
        // callLevel picks how far up the user code sits.
        StackTraceElement[] stackTrace = (new Throwable()).getStackTrace();
        StackTraceElement callerFrame;
        // A missing or too short stack trace gives a placeholder with unknown class and method and
        // line -1 instead of failing.
        if ((stackTrace != null) && (stackTrace.length > callLevel)) {
            callerFrame = stackTrace[callLevel];
        }
        else {
        	callerFrame = new StackTraceElement(UNKNOWN_CLASS_NAME, UNKNOWN_METHOD_NAME, ANONYMOUS_FILE_NAME, UNKNOWN_LINE_NUMBER);
        }
        return callerFrame;
    }

    /**
	 * log an entry.
     * @param level log level
     * @param string message text
     * @param throwable Throwable object
     */
    private void log(final java.util.logging.Level level, final String string, final Throwable throwable) {
        // The level is checked first so the stack walk only happens for records that will be
        // published.
        if (_logger.isLoggable(level)) {
            // Level 3 skips this method and the public level method that called it, e.g. debug(),
            // to reach the user code.
            final StackTraceElement callerFrame = getCallingMethodStackTraceElement(INDIRECT_CALL_LEVEL);
            _logger.logp(level, callerFrame.getClassName(), callerFrame.getMethodName(), string, throwable);
        }
    }

    /**
	 * Convert log level String into corresponding Level
     * @param level log level as String
     * @return log level
     */
    private Level parseLogLevel(String level) {
    	Level result;
    	// Matching is case-insensitive: "Debug" gives DEBUG, while null or "verbose" gives INFO.
    	if (level == null) {
    		result = DEFAULT_LEVEL;
    	}
    	else if (level.equalsIgnoreCase("all")) {
    		result = Level.ALL;
    	}
        else if (level.equalsIgnoreCase("trace")) {
            result = Level.TRACE;
        }
        else if (level.equalsIgnoreCase("debug")) {
            result = Level.DEBUG;
        }
        else if (level.equalsIgnoreCase("info")) {
            result = Level.INFO;
        }
        else if (level.equalsIgnoreCase("warning")) {
            result = Level.WARNING;
        }
        else if (level.equalsIgnoreCase("error")) {
            result = Level.ERROR;
        }
        else if (level.equalsIgnoreCase("fatal")) {
            result = Level.FATAL;
        }
        else if (level.equalsIgnoreCase("off")) {
            result = Level.OFF;
        }
        else {
            result = DEFAULT_LEVEL;
        }
		return result;
    }

    /**
     * Get conf value according to various sources.
     * @param globalParameter global parameter
     * @param specificParameterName specific parameter name
     * @param defaultParameter default parameter
     * @return configuration value
     */
	private String getConfigurationValue(DefaultConfigurationParameter globalParameter, String specificParameterName, DefaultConfigurationParameter defaultParameter) {
		String configurationValue;
		// Lookup order is the global parameter when isExplicit accepts it, then the specific name,
		// then the default parameter returned as is.
		String value = Configuration.getValue(globalParameter);
		if (BasicHelper.isExplicit(value)) {
			configurationValue = value;
		}
		else {
			if (specificParameterName == null) {
				value = null;
			}
			else {
				try {
					value = Configuration.getValue(specificParameterName);
				}
				catch (ConfigurationParameterNotFoundException ce) {
					value = null;
				}
			}
			if (BasicHelper.isExplicit(value)) {
				configurationValue = value;
			}
			else {
				configurationValue = Configuration.getValue(defaultParameter);
			}
		}
		return configurationValue;
	}

	/**
	 * Get a potentially shared file handler.
	 * @param filePattern file pattern
	 * @param isW4Log w4_log information when supported
	 * @return a new file handler or a cached one
	 * @throws IOException in case of exception during the building/registration of a file handler.
	 */
	private FileHandler getFileHandler(String filePattern, boolean isW4Log) throws IOException {
		FileHandler fileHandler;
		// The map's lock also guards the static limit, count and load flag, since instances may be
		// built from several threads.
		synchronized (_fileHandlersMap) {
			// Limit and count are read only the first time any instance needs a file handler;
			// later reloads keep those values.
			if (_shouldConfigurationBeLoaded) {
				String value = Configuration.getValue(DefaultConfigurationParameter.BPM_LOG_FILE_HANDLER_LIMIT);
				if (BasicHelper.isExplicit(value)) {
					// When a limit is given the count is read and parsed too, so both must be
					// numeric or parseInt throws NumberFormatException.
					_limit = Integer.parseInt(value);
					_count = Integer.parseInt(Configuration.getValue(DefaultConfigurationParameter.BPM_LOG_FILE_HANDLER_COUNT));
				}
				else {
					// Limit 0 means no size limit, with one file.
					_limit = UNLIMITED;
					_count = ONE_SINGLE_FILE;
				}
				_shouldConfigurationBeLoaded = false;
			}
			// The cache key is the pattern alone, so the first caller's isW4Log choice fixes the
			// header for that pattern; later callers get the same handler whatever they ask for.
			FileHandler handlerFromMap = _fileHandlersMap.get(filePattern);
			if (handlerFromMap == null) {
				// The header record carries the full version as message and the full name as
				// logger name, so the header formatters print the name then the version.
				LogRecord firstRecord = new LogRecord(java.util.logging.Level.INFO, BPMVersion.getFullVersion());
				firstRecord.setLoggerName(BPMVersion.getFullName());
				Formatter firstLineFormatter;
				if (isW4Log) {
					firstLineFormatter = new W4LogFormatter();
				}
				else {
					firstLineFormatter = new BasicHeaderFormatter();
				}
				// The handler writes the header on each newly opened stream and uses the plain
				// formatter for regular records.
				fileHandler = new LogFileHandler(
							filePattern,
							_limit,
							_count,
							firstRecord,
							firstLineFormatter);
				_fileHandlersMap.put(filePattern, fileHandler);
			}
			else {
				fileHandler = handlerFromMap;
			}
		}
		return fileHandler;
	}

	/**
	 * w4_log header formatter class.
	 */
    private static class W4LogFormatter extends Formatter {
        /**
     	 * {@inheritDoc}
     	 */
		@Override
        public String format(LogRecord record) {
            // The header line is the magic string, the logger name and the message, separated by
            // spaces and ended by the line separator.
            return Log.LOG_MAGIC_STRING + " " + record.getLoggerName() + " " + record.getMessage() + BasicHelper.LINE_SEPARATOR;
		}
    }
    
    /**
	 * Basic header formatter class.
	 */
    private static class BasicHeaderFormatter extends Formatter {
        /**
     	 * {@inheritDoc}
     	 */
		@Override
        public String format(LogRecord record) {
            // Same as the w4_log header but without the magic string.
            return record.getLoggerName() + " " + record.getMessage() + BasicHelper.LINE_SEPARATOR;
		}
    }
}
