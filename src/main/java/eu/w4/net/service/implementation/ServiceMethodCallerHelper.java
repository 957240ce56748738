/*
 * Client-side helpers. They build a ServiceMethodCallingContext, as an object or marshalled to
 * XML, and create a dispatcher over a registry. They also turn a returned
 * ServiceMethodCallingResult, as an object or XML, back into the method's return value or rethrow
 * its error. getCallingResultFromString unmarshals and then delegates to getCallingResult, which
 * holds the shared decoding.
 */
package eu.w4.net.service.implementation;

import eu.w4.bpm.BPMVersionException;
import eu.w4.marshalling.MarshallingException;
import eu.w4.marshalling.MarshallingService;
import eu.w4.net.service.ServiceMethodCaller;
import eu.w4.net.service.ServiceMethodCallingException;
import eu.w4.net.service.ServiceMethodNotFoundException;
import eu.w4.net.service.ServiceRegistry;

public class ServiceMethodCallerHelper {
	public static ServiceMethodCaller getServiceMethodCaller(ServiceRegistry serviceRegistry) {
		ServiceMethodCaller serviceMethodCaller = new ServiceMethodCallerImpl(serviceRegistry);
		return serviceMethodCaller;
	}

	public static ServiceMethodCallingContext getCallingContext(String serviceType, String methodName, Class<?>[] argumentTypes, Object[] arguments) {
		ServiceMethodCallingContext callingContext = new ServiceMethodCallingContext(serviceType, methodName, argumentTypes, arguments);
		return callingContext;
	}

	public static String getCallingContextAsString(String serviceType, String methodName, Class<?>[] argumentTypes, Object[] arguments) throws MarshallingException {
		ServiceMethodCallingContext callingContext = new ServiceMethodCallingContext(serviceType, methodName, argumentTypes, arguments);
		String marshalledContext = MarshallingService.getInstance().marshallXML(callingContext);
		return marshalledContext;
	}

	/**
	 * Only MarshallingException is wrapped into ServiceMethodCallingException. A string that
	 * unmarshals to another type fails at the cast with ClassCastException.
	 */
	public static Object getCallingResultFromString(String methodName, Class<?>[] parameterTypes, String marshalledResult) throws Throwable {
		ServiceMethodCallingResult callingResult;
		try {
			Object object = MarshallingService.getInstance().unmarshallXML(marshalledResult);
			callingResult = (ServiceMethodCallingResult) object;
		} catch (MarshallingException exception) {
			throw new ServiceMethodCallingException("Error during result unmarshalling", exception);
		}
		return getCallingResult(methodName, parameterTypes, callingResult);
	}

	public static Object getCallingResult(String methodName, Class<?>[] parameterTypes, ServiceMethodCallingResult callingResult) throws Throwable {
		if (callingResult.getType().equals(ServiceMethodCallingResult.CallingResultType.ERROR)) {
			Throwable throwable = callingResult.getThrowable();
			// A method missing on the server comes back as ServiceMethodNotFoundException and is
			// rethrown as BPMVersionException, with the original as its cause.
			if (throwable instanceof ServiceMethodNotFoundException) {
				throw new BPMVersionException("Method [" + methodName + "] with parameters [" + parameterTypes + "] was not found on server", throwable);
			} else {
				// The received throwable's stack trace is overwritten with the stack at this
				// point. The rethrown error therefore shows the local call site, and the trace it
				// arrived with is lost.
				Exception exceptionForStackTrace = new Exception();
				throwable.setStackTrace(exceptionForStackTrace.getStackTrace());
				throw throwable;
			}
		} else {
			// A NORMAL result returns its payload. The payload is null for a void method or a null
			// return value.
			return callingResult.getResult();
		}
	}
}
