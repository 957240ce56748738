/*
 * Holds one finished intercepted call for later logging: the custom context returned by logBefore,
 * the method, and its argument map. Subclasses implement logAfter to write this record to the
 * logger they are given.
 */
package eu.w4.common.audittrail;

import eu.w4.common.interception.InterceptedMethod;

import java.util.Map;

abstract class AuditTrailBuffer {

	private Object _customContext;
	private InterceptedMethod _method;
	private Map<String, Object> _arguments;
		
	public AuditTrailBuffer(final Object customContext, final InterceptedMethod method, final Map<String, Object> arguments) {

		this._customContext = customContext;
		this._method = method;
		this._arguments = arguments;
	}
	
	public AuditTrailBuffer(final AuditTrailBuffer copy) {

		// Copies references, not contents, so the new buffer shares its argument map with copy.
		this(copy.getCustomContext(), copy.getMethod(), copy.getArguments());
	}

	public abstract void logAfter(final AuditTrailLogger delegate) throws Exception;
	
	// Getters ----------------------------------------------------------------

	public Map<String, Object> getArguments() {

		return _arguments;
	}

	public Object getCustomContext() {

		return _customContext;
	}

	public InterceptedMethod getMethod() {

		return _method;
	}
	
}
