/*
 * Server-side dispatcher that finds a service in its ServiceRegistry and calls the named method on
 * it through reflection. The string path unmarshals the XML context, runs the same object path,
 * and marshals the outcome back to XML. Both public methods catch every Throwable and return it as
 * an ERROR ServiceMethodCallingResult instead of throwing. The method is looked up on the
 * interface with the requested name in the service's class hierarchy, so only that interface's
 * public methods can be called.
 */
package eu.w4.net.service.implementation;

import eu.w4.marshalling.MarshallingException;
import eu.w4.marshalling.MarshallingService;
import eu.w4.net.service.ServiceMethodCaller;
import eu.w4.net.service.ServiceMethodCallingException;
import eu.w4.net.service.ServiceMethodNotFoundException;
import eu.w4.net.service.ServiceNotFoundException;
import eu.w4.net.service.ServiceRegistry;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

public class ServiceMethodCallerImpl implements ServiceMethodCaller {
	private static Log _log = LogFactory.getLog(DefaultLogSection.BPMUTIL);

	private ServiceRegistry _serviceRegistry;

	/**
	 * ServiceMethodCallerHelper.getServiceMethodCaller creates instances through this constructor.
	 */
	protected ServiceMethodCallerImpl(final ServiceRegistry serviceRegistry) {
		_serviceRegistry = serviceRegistry;
	}

	public ServiceRegistry getServiceRegistry() {
		return _serviceRegistry;
	}

	public String callMethodGetResult(String marshalledCallingContext) {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("marshalledCallingContext", marshalledCallingContext);
			_log.traceParameters(parameters);
		}
		ServiceMethodCallingResult callingResult;
		try {
			// Every failure becomes an ERROR result instead of propagating, whether it comes from
			// unmarshalling, lookup, reflection or the service itself.
			Object result = callAndGetResult(marshalledCallingContext);
			callingResult = new ServiceMethodCallingResult(result);
		} catch (Throwable throwable) {
			callingResult = new ServiceMethodCallingResult(throwable);
		}
		String marshalledResult = null;
		try {
			marshalledResult = MarshallingService.getInstance().marshallXML(callingResult);
		} catch (MarshallingException exception) {
			_log.error(exception.getMessage(), exception);
			ServiceMethodCallingException SMCException = new ServiceMethodCallingException("Error while marshalling result", exception);
			callingResult = new ServiceMethodCallingResult(SMCException);
			try {
				marshalledResult = MarshallingService.getInstance().marshallXML(callingResult);
			} catch (MarshallingException exception1) {
				_log.error(exception1.getMessage(), exception1);
			}
		}
		if (_log.isTraceEnabled()) {
			_log.traceReturn(marshalledResult);
		}
		return marshalledResult;
	}

	/**
	 * Unmarshals the XML into a calling context and delegates to the object overload. A parse
	 * failure, or an object of any other type, is reported as ServiceMethodCallingException.
	 */
	private Object callAndGetResult(String marshalledCallingContext) throws Throwable {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("marshalledCallingContext", marshalledCallingContext);
			_log.traceParameters(parameters);
		}
		MarshallingService marshallingService = MarshallingService.getInstance();
		Object object;
		try {
			object = marshallingService.unmarshallXML(marshalledCallingContext);
		} catch (MarshallingException exception) {
			_log.error(exception.getMessage(), exception);
			throw new ServiceMethodCallingException("An error occurred while unmarshalling the calling context", exception);
		}
		if (!(object instanceof ServiceMethodCallingContext)) {
			String message = "Marshalled object must be an instance of ServiceMethodCallingContext";
			_log.error(message);
			throw new ServiceMethodCallingException(message);
		}
		ServiceMethodCallingContext callingContext = (ServiceMethodCallingContext) object;
		Object result = callAndGetResult(callingContext);
		if (_log.isTraceEnabled()) {
			_log.traceReturn(result);
		}
		return result;
	}

	/**
	 * Same result envelope as the string form, but without marshalling. NetworkRMIServiceImpl's
	 * object call uses this form.
	 */
	public ServiceMethodCallingResult callMethodGetResult(ServiceMethodCallingContext callingContext) {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("callingContext", callingContext);
			_log.traceParameters(parameters);
		}
		ServiceMethodCallingResult callingResult;
		try {
			Object result = callAndGetResult(callingContext);
			callingResult = new ServiceMethodCallingResult(result);
		} catch (Throwable exception) {
			callingResult = new ServiceMethodCallingResult(exception);
		}
		if (_log.isTraceEnabled()) {
			_log.traceReturn(callingResult);
		}
		return callingResult;
	}

	/**
	 * Steps in order: find the service by simple or full type name, find the interface of that
	 * name in its class hierarchy, look up the method by exact parameter types, then invoke it.
	 */
	private Object callAndGetResult(ServiceMethodCallingContext callingContext) throws Throwable {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("callingContext", callingContext);
			_log.traceParameters(parameters);
		}
		String serviceTypeName = callingContext.getServiceType();
		String methodName = callingContext.getMethodName();
		Object service;
		// The context flag selects simple-name lookup, for example "S" instead of "eu.w4.x.S". The
		// same flag decides how findServiceInterface compares names.
		if (callingContext.usesServiceSimpleName()) {
			service = _serviceRegistry.getMatchingServiceWithSimpleName(serviceTypeName);
		} else {
			service = _serviceRegistry.getMatchingService(serviceTypeName);
		}
		// The dispatcher checks for null itself because the registry returns null when nothing
		// matches, and it raises ServiceNotFoundException with the requested name.
		if (service == null) {
			String message = "Cannot find service [" + serviceTypeName + "] on server";
			_log.error(message);
			throw new ServiceNotFoundException(serviceTypeName, message);
		}
		Class<?>[] parameterTypes = callingContext.getArgumentTypes();
		Object[] parameters = callingContext.getArguments();
		Method calledMethod;
		Object result = null;
		try {
			// If the service object has no interface with the requested name,
			// NoSuchMethodException is raised and surfaces as ServiceMethodNotFoundException, just
			// like a missing method.
			Class<?> serviceInterface = findServiceInterface(service.getClass(), serviceTypeName, callingContext.usesServiceSimpleName());
			if (serviceInterface == null) {
				throw new NoSuchMethodException(methodName);
			}
			// getMethod needs the exact parameter classes. For example, a context that sends
			// Integer.class does not match a method declared with an int parameter.
			calledMethod = serviceInterface.getMethod(methodName, parameterTypes);
		} catch (SecurityException exception) {
			_log.error(exception.getMessage(), exception);
			throw new ServiceMethodCallingException("Method [" + methodName + "] with parameters [" + parameterTypes + "] is not accessible", exception);
		} catch (NoSuchMethodException exception) {
			_log.error(exception.getMessage(), exception);
			throw new ServiceMethodNotFoundException("Cannot find method [" + methodName + "] with parameters [" + parameterTypes + "]", exception);
		}
		try {
			result = calledMethod.invoke(service, parameters);
		} catch (IllegalArgumentException exception) {
			_log.error(exception.getMessage(), exception);
			throw new ServiceMethodNotFoundException("Error while calling method [" + methodName + "] with parameters [" + parameterTypes + "]", exception);
		} catch (IllegalAccessException exception) {
			_log.error(exception.getMessage(), exception);
			throw new ServiceMethodNotFoundException("Error while calling method [" + methodName + "] with parameters [" + parameterTypes + "]", exception);
		} catch (InvocationTargetException exception) {
			_log.error(exception.getMessage(), exception);
			// Unwrapping passes on the exception the service method threw, so the caller sees it
			// as if the method had thrown it directly.
			throw exception.getCause();
		}
		if (_log.isTraceEnabled()) {
			_log.traceReturn(result);
		}
		return result;
	}

	/**
	 * Depth-first search. It checks the type itself if it is an interface with the wanted name,
	 * then each directly implemented interface recursively in declaration order, then the
	 * superclass. It returns null at the end of the chain. For example, if Impl extends Base and
	 * implements A, and Base implements eu.w4.S, a search for eu.w4.S checks Impl, then A and its
	 * parents, then Base, then S, which matches.
	 */
	private static Class<?> findServiceInterface(Class<?> type, String serviceTypeName, boolean simpleName) {
		if (type == null) {
			return null;
		}
		if (type.isInterface() && serviceTypeName.equals(simpleName ? type.getSimpleName() : type.getName())) {
			return type;
		}
		for (Class<?> implemented : type.getInterfaces()) {
			Class<?> found = findServiceInterface(implemented, serviceTypeName, simpleName);
			if (found != null) {
				return found;
			}
		}
		// Interfaces and Object have a null superclass, so the recursion ends at the null check
		// above.
		return findServiceInterface(type.getSuperclass(), serviceTypeName, simpleName);
	}
}
