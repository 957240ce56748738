package eu.w4.common.audittrail;

import eu.w4.common.interception.InterceptedMethod;

import java.util.Map;

/**
 * Buffer that wraps a success.
 */
class AuditTrailSuccessBuffer extends AuditTrailBuffer
{
	/**
	 * Kept so that logAfter can pass the returned value on to the logger.
	 */
	private Object _returnedObject;

	public AuditTrailSuccessBuffer(Object p_customContext, InterceptedMethod p_method, Map<String, Object> p_arguments, Object p_returnedObject)
	{
		// The base class keeps the context, method and arguments, and logAfter reads them back
		// through its getters.
		super(p_customContext, p_method, p_arguments);
		_returnedObject = p_returnedObject;
	}

	/**
	 * Sends the buffered call to the logger's success path.
	 */
	@Override
	public void logAfter(AuditTrailLogger p_logger) throws Exception
	{
		// Any exception thrown by the logger goes to the caller of logAfter.
		p_logger.logAfterSuccess(getCustomContext(), getMethod(), getArguments(), _returnedObject);
	}

	public Object getReturnedObject()
	{
		return _returnedObject;
	}
}
