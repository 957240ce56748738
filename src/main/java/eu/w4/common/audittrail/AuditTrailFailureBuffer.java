/*
 * Holds the failure of an audited call beside the context, method and arguments kept by
 * AuditTrailBuffer. logAfter hands all of them, with the throwable, to the logger's
 * logAfterFailure. The copy constructor turns an existing buffer into a failure record.
 */
package eu.w4.common.audittrail;

import eu.w4.common.interception.InterceptedMethod;

import java.util.Map;

/**
 * Buffer that wraps a failure.
 */
class AuditTrailFailureBuffer extends AuditTrailBuffer {
	private Throwable _throwable;
	
	public AuditTrailFailureBuffer(Object customContext, InterceptedMethod method, Map<String, Object> arguments, Throwable throwable) {
		super(customContext, method, arguments);
		this._throwable = throwable;
	}
	
	public AuditTrailFailureBuffer(AuditTrailBuffer copy, Throwable throwable) {
		super(copy);
		this._throwable = throwable;
	}

	@Override
	public void logAfter(AuditTrailLogger logger) throws Exception {
		logger.logAfterFailure(getCustomContext(), getMethod(), getArguments(), _throwable);
	}

	public Throwable getThrowable() {
		return this._throwable;
	}
}
