/*
 * Serializable outcome of one service call: either NORMAL with a return value or ERROR with a
 * throwable. The throwable constructor passes its argument through
 * ThrowableHelper.encapsulateThrowable, so exception classes outside the recognised packages are
 * replaced by containers before the result is marshalled or sent.
 */
package eu.w4.net.service.implementation;

import eu.w4.net.service.ThrowableHelper;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class ServiceMethodCallingResult implements Serializable {
	private static final long serialVersionUID = -4847750705588104785L;

	private static Log _log = LogFactory.getLog(DefaultLogSection.BPMUTIL);

	public enum CallingResultType {
		NORMAL,
		ERROR
	}

	private CallingResultType _type;

	/**
	 * Set only for NORMAL. It stays null for ERROR and for a void or null return.
	 */
	private Object _result;

	/**
	 * Set only for ERROR, and it already holds the encapsulated form.
	 */
	private Throwable _throwable;

	@SuppressWarnings("unused")
	private ServiceMethodCallingResult() {
	}

	/**
	 * Java chooses this overload when the argument's static type is not Throwable. A throwable
	 * passed as a plain Object is therefore stored as a NORMAL result.
	 */
	public ServiceMethodCallingResult(Object result) {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("result", result);
			_log.traceParameters(parameters);
		}
		_type = CallingResultType.NORMAL;
		_result = result;
		if (_log.isTraceEnabled()) {
			_log.traceReturn();
		}
	}

	public ServiceMethodCallingResult(Throwable throwable) {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("throwable", throwable);
			_log.traceParameters(parameters);
		}
		_type = CallingResultType.ERROR;
		// encapsulateThrowable may also rewrite the cause field of the given throwable in place,
		// not only of the stored value.
		_throwable = ThrowableHelper.encapsulateThrowable(throwable);
		if (_log.isTraceEnabled()) {
			_log.traceReturn();
		}
	}

	public CallingResultType getType() {
		return _type;
	}

	public Object getResult() {
		return _result;
	}

	public Throwable getThrowable() {
		return _throwable;
	}
}
