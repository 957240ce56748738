/*
 * Serializable description of one service call: the target service type name, the method name, the
 * exact parameter types and the arguments, plus a flag that selects simple-name lookup. It is the
 * request payload for both the RMI object call and the XML-marshalled string call.
 */
package eu.w4.net.service.implementation;

import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class ServiceMethodCallingContext implements Serializable {
	private static final long serialVersionUID = 448638584424906553L;

	private static Log _log = LogFactory.getLog(DefaultLogSection.BPMUTIL);

	/**
	 * Defaults to false, which means full-name lookup. The class has no setter for it.
	 */
	private boolean _usesServiceSimpleName = false;

	private String _serviceType;

	private String _methodName;

	private Class<?>[] _argumentTypes;

	private Object[] _arguments;

	/**
	 * Leaves every field at its default, with the simple-name flag false and all other fields
	 * null.
	 */
	@SuppressWarnings("unused")
	private ServiceMethodCallingContext() {
	}

	/**
	 * Both arrays are stored by reference. argumentTypes must match arguments one to one, because
	 * the server passes them to getMethod and invoke as they are.
	 */
	protected ServiceMethodCallingContext(String serviceType, String methodName, Class<?>[] argumentTypes, Object[] arguments) {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("serviceType", serviceType);
			parameters.put("methodName", methodName);
			parameters.put("arguments", arguments);
			_log.traceParameters(parameters);
		}
		_serviceType = serviceType;
		_methodName = methodName;
		_argumentTypes = argumentTypes;
		_arguments = arguments;
		if (_log.isTraceEnabled()) {
			_log.traceReturn();
		}
	}

	public boolean usesServiceSimpleName() {
		return _usesServiceSimpleName;
	}

	public String getServiceType() {
		return _serviceType;
	}

	public String getMethodName() {
		return _methodName;
	}

	public Class<?>[] getArgumentTypes() {
		return _argumentTypes;
	}

	public Object[] getArguments() {
		return _arguments;
	}
}
