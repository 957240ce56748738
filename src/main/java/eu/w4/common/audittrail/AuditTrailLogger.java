package eu.w4.common.audittrail;

import eu.w4.common.configuration.ServerConfigurationKey;
import eu.w4.common.interception.InterceptedMethod;
import eu.w4.util.feature.Feature;

import java.util.Map;

/**
 * Records intercepted service calls. Loggers are loaded by the audit trail interceptor from the
 * providers listed in "server.auditTrail.loggers", each named by "server.auditTrail.&lt;name&gt;.class".
 */
public interface AuditTrailLogger extends Feature<Map<ServerConfigurationKey, String[]>>
{
	/**
	 * Records a call before it runs.
	 *
	 * @param method the intercepted method
	 * @param arguments the call arguments, by name
	 * @return a context of this logger, given back to the after-call methods
	 * @throws Exception if the call could not be recorded
	 */
	Object logBefore(InterceptedMethod method, Map<String, Object> arguments) throws Exception;

	/**
	 * Records that a call ended normally.
	 *
	 * @param customContext the context returned by {@link #logBefore(InterceptedMethod, Map)}
	 * @param method the intercepted method
	 * @param arguments the call arguments, by name
	 * @param returnedObject the value the call returned
	 * @throws Exception if the outcome could not be recorded
	 */
	void logAfterSuccess(Object customContext, InterceptedMethod method, Map<String, Object> arguments,
			Object returnedObject) throws Exception;

	/**
	 * Records that a call failed.
	 *
	 * @param customContext the context returned by {@link #logBefore(InterceptedMethod, Map)}
	 * @param method the intercepted method
	 * @param arguments the call arguments, by name
	 * @param throwable what the call threw, or null when a rolled back transaction undoes it
	 * @throws Exception if the outcome could not be recorded
	 */
	void logAfterFailure(Object customContext, InterceptedMethod method, Map<String, Object> arguments,
			Throwable throwable) throws Exception;
}
