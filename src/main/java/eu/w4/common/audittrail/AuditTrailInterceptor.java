package eu.w4.common.audittrail;

import eu.w4.common.configuration.KeyConfig;
import eu.w4.common.configuration.ServerConfigurationKey;
import eu.w4.common.interception.InterceptedCall;
import eu.w4.common.interception.InterceptedMethod;
import eu.w4.common.interception.Interceptor;
import eu.w4.util.configuration.ConfigProperties;
import eu.w4.util.configuration.Configuration;
import eu.w4.util.configuration.DefaultConfigurationParameter;
import eu.w4.util.feature.FeatureHandler;
import eu.w4.util.feature.FeatureLoader;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Records the intercepted service calls through the audit trail loggers of
 * "server.auditTrail.loggers". It is active when "server.auditTrail.start" is true, and only
 * records the methods that pass the "server.auditTrail.include.*" and "exclude.*" filters on
 * section, object, operation, category and method. Inside a transaction opened by
 * {@link AuditTrailTransactionInterceptor}, the outcomes are buffered until the transaction ends.
 */
public class AuditTrailInterceptor implements Interceptor, FeatureHandler<AuditTrailLogger>
{
	private static final Log _log = LogFactory.getLog(DefaultLogSection.AUDIT_TRAIL);

	/** Audit trail configuration prefix */
	public static final String AUDIT_TRAIL_PREFIX = "server.auditTrail";

	private static final String LOGGER_FEATURE_NAME = "audit trail logger";

	private static final String LOGGER_PROVIDER_KEY = "loggers";

	/** Dimensions of the method context that the filters read, in the order of the filter keys */
	private static final String[] CONTEXT_KEYS = { ContextKey.SECTION, ContextKey.OBJECT, ContextKey.OPERATION, ContextKey.CATEGORY };

	private static final String INCLUDE = ".include.";

	private static final String EXCLUDE = ".exclude.";

	private static final String METHOD = "method";

	/** Key, in a transaction context, of this interceptor's buffered loggers */
	private final String _transactionLoggersKey = "AuditTrail.Loggers." + System.identityHashCode(this);

	private final List<AuditTrailLogger> _loggers = new ArrayList<AuditTrailLogger>();

	private ConfigProperties _properties;

	private boolean _isInitialized;

	public AuditTrailInterceptor()
	{
	}

	/**
	 * Tells whether the audit trail is on ("server.auditTrail.start" is true, yes or 1).
	 */
	public static boolean isStarted()
	{
		String l_start = Configuration.getValue(DefaultConfigurationParameter.SERVER_AUDIT_TRAIL_START);
		// Trimmed and case-insensitive. A null value or any other value means the audit trail is
		// off.
		return l_start != null && (l_start.trim().equalsIgnoreCase("true") || l_start.trim().equalsIgnoreCase("yes")
				|| l_start.trim().equals("1"));
	}

	/**
	 * Loads the loggers when the audit trail is on; the interceptor is active only if at least one
	 * logger was loaded.
	 */
	public boolean init(Map<ServerConfigurationKey, String[]> p_parameters) throws Exception
	{
		// When off, _properties stays null and accept always refuses, because _isInitialized stays
		// false.
		if (!isStarted())
		{
			return false;
		}
		// Set before loading, because the loader is given this handler, whose getProperties
		// returns it.
		_properties = new KeyConfig(p_parameters);
		try
		{
			new FeatureLoader<Map<ServerConfigurationKey, String[]>, AuditTrailLogger>(this, p_parameters).loadFeatures();
		}
		catch (Exception e)
		{
			throw e;
		}
		catch (Throwable t)
		{
			throw new AuditTrailException("Audit trail loggers could not be loaded", t);
		}
		// The loader fills _loggers through add.
		_isInitialized = !_loggers.isEmpty();
		return _isInitialized;
	}

	public void dispose(Map<ServerConfigurationKey, String[]> p_parameters)
	{
		for (AuditTrailLogger l_logger : _loggers)
		{
			try
			{
				l_logger.dispose(p_parameters);
			}
			catch (Throwable t)
			{
				_log.error("Error occurred while disposing audit trail logger " + l_logger.getClass().getName(), t);
			}
		}
	}

	/**
	 * Accepts a method that is not in the EXCLUDED section, has at least one included value in
	 * every dimension whose include list is set, and no excluded value. Names compare ignoring case.
	 */
	public boolean accept(InterceptedMethod p_method)
	{
		if (!_isInitialized)
		{
			return false;
		}
		Map<String, Object> l_context = p_method.getContext();
		// The EXCLUDED section is refused whatever the include lists say.
		if (containsIgnoreCase(getValues(l_context, ContextKey.SECTION), ContextSection.EXCLUDED))
		{
			return false;
		}
		for (String l_key : CONTEXT_KEYS)
		{
			// The configuration key is the prefix, ".include." or ".exclude.", and the context key
			// in lower case.
			if (!isAccepted(l_key.toLowerCase(), getValues(l_context, l_key)))
			{
				return false;
			}
		}
		// A method filter may name the bare method, the simple service name plus method, or the
		// full service name plus method. For a method m of a service S, these are "m", "S.m" and
		// the full name followed by ".m".
		List<String> l_methodNames = new ArrayList<String>();
		l_methodNames.add(p_method.getMethodName());
		l_methodNames.add(p_method.getServiceSimpleName() + "." + p_method.getMethodName());
		l_methodNames.add(p_method.getServiceName() + "." + p_method.getMethodName());
		return isAccepted(METHOD, l_methodNames);
	}

	/**
	 * Records the call before and after it runs; logger failures are logged and never stop the
	 * call.
	 */
	public void intercept(InterceptedMethod p_method, InterceptedCall p_call) throws Exception
	{
		AuditTrailTransaction l_transaction = (AuditTrailTransaction) p_call.getContext().get(AuditTrailTransactionInterceptor.TRANSACTION_CONTEXT_KEY);
		List<AuditTrailLogger> l_loggers = getLoggers(l_transaction);
		Map<String, Object> l_arguments = p_call.getArguments();

		// The two lists stay index-aligned. A logger whose logBefore throws goes into neither list
		// and gets no after call.
		List<AuditTrailLogger> l_started = new ArrayList<AuditTrailLogger>();
		List<Object> l_customContexts = new ArrayList<Object>();
		for (AuditTrailLogger l_logger : l_loggers)
		{
			try
			{
				l_customContexts.add(l_logger.logBefore(p_method, l_arguments));
				l_started.add(l_logger);
			}
			catch (Exception e)
			{
				_log.error("An error occurred while logging the call of " + p_method.getServiceName() + "." + p_method.getMethodName(), e);
			}
		}

		try
		{
			p_call.invoke();
		}
		catch (Exception e)
		{
			// Every started logger records the failure, and then the original exception or error
			// is rethrown unchanged.
			logAfterFailure(l_started, l_customContexts, p_method, l_arguments, e);
			throw e;
		}
		catch (Error e)
		{
			logAfterFailure(l_started, l_customContexts, p_method, l_arguments, e);
			throw e;
		}

		// The call stores its result in the arguments map, so the result is read only after
		// invoke.
		Object l_returnedObject = l_arguments.get(InterceptedMethod.RETURN_PARAMETER);
		for (int l_index = 0; l_index < l_started.size(); l_index++)
		{
			try
			{
				l_started.get(l_index).logAfterSuccess(l_customContexts.get(l_index), p_method, l_arguments, l_returnedObject);
			}
			catch (Exception e)
			{
				_log.error("An error occurred while logging the success of " + p_method.getServiceName() + "." + p_method.getMethodName(), e);
			}
		}
	}

	private void logAfterFailure(List<AuditTrailLogger> p_loggers, List<Object> p_customContexts, InterceptedMethod p_method,
			Map<String, Object> p_arguments, Throwable p_throwable)
	{
		for (int l_index = 0; l_index < p_loggers.size(); l_index++)
		{
			try
			{
				p_loggers.get(l_index).logAfterFailure(p_customContexts.get(l_index), p_method, p_arguments, p_throwable);
			}
			catch (Exception e)
			{
				_log.error("An error occurred while logging the failure of " + p_method.getServiceName() + "." + p_method.getMethodName(), e);
			}
		}
	}

	/**
	 * Outside a transaction the loggers themselves; inside one, buffered loggers created at its
	 * first call and kept in its context, which write on commit or rollback.
	 */
	@SuppressWarnings("unchecked")
	private List<AuditTrailLogger> getLoggers(AuditTrailTransaction p_transaction)
	{
		if (p_transaction == null)
		{
			return _loggers;
		}
		// Buffered loggers are created at the first call of a transaction and then reused. Each
		// one observes the transaction.
		List<AuditTrailLogger> l_buffered = (List<AuditTrailLogger>) p_transaction.getContext().get(_transactionLoggersKey);
		if (l_buffered == null)
		{
			l_buffered = new ArrayList<AuditTrailLogger>();
			for (AuditTrailLogger l_logger : _loggers)
			{
				AuditTrailBufferedLogger l_bufferedLogger = new AuditTrailBufferedLogger(l_logger);
				p_transaction.addObserver(l_bufferedLogger);
				l_buffered.add(l_bufferedLogger);
			}
			p_transaction.getContext().put(_transactionLoggersKey, l_buffered);
		}
		return l_buffered;
	}

	/**
	 * A dimension passes if its include list is empty or shares a value with the method, and its
	 * exclude list shares none.
	 */
	private boolean isAccepted(String p_dimension, Collection<String> p_values)
	{
		String[] l_included = _properties.getAllProperties(AUDIT_TRAIL_PREFIX + INCLUDE + p_dimension);
		String[] l_excluded = _properties.getAllProperties(AUDIT_TRAIL_PREFIX + EXCLUDE + p_dimension);
		// An empty or missing include list puts no limit on the method; any excluded value refuses
		// it.
		if (l_included != null && l_included.length > 0 && !containsAnyIgnoreCase(p_values, l_included))
		{
			return false;
		}
		return l_excluded == null || !containsAnyIgnoreCase(p_values, l_excluded);
	}

	@SuppressWarnings("unchecked")
	private static Collection<String> getValues(Map<String, Object> p_context, String p_key)
	{
		Object l_values = p_context == null ? null : p_context.get(p_key);
		// A missing dimension gives an empty collection. A set include list then refuses the
		// method.
		return l_values == null ? new ArrayList<String>() : (Collection<String>) l_values;
	}

	private static boolean containsAnyIgnoreCase(Collection<String> p_values, String[] p_searched)
	{
		for (String l_searched : p_searched)
		{
			if (containsIgnoreCase(p_values, l_searched))
			{
				return true;
			}
		}
		return false;
	}

	private static boolean containsIgnoreCase(Collection<String> p_values, String p_searched)
	{
		for (String l_value : p_values)
		{
			// Null values in the context never match.
			if (l_value != null && l_value.equalsIgnoreCase(p_searched))
			{
				return true;
			}
		}
		return false;
	}

	// FeatureHandler ---------------------------------------------------------

	public String getFeatureName()
	{
		return LOGGER_FEATURE_NAME;
	}

	public Class<AuditTrailLogger> getFeatureClass()
	{
		return AuditTrailLogger.class;
	}

	public String getPrefix()
	{
		return AUDIT_TRAIL_PREFIX;
	}

	public String getProviderKey()
	{
		return LOGGER_PROVIDER_KEY;
	}

	public ConfigProperties getProperties()
	{
		return _properties;
	}

	/**
	 * A logger that cannot be loaded stops the audit trail rather than leave it partly recording.
	 */
	public boolean isLoadErrorRaised()
	{
		return true;
	}

	public boolean isInitAtLoadTime()
	{
		return true;
	}

	public void add(AuditTrailLogger p_feature)
	{
		_loggers.add(p_feature);
	}
}
