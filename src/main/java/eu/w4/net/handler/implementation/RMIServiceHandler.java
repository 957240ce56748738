/*
 * Forwards calls made on a dynamic proxy to a remote NetworkRMIService found through Java RMI
 * registries. The constructor stores the connection settings and does one lookup right away, so an
 * unreachable registry or an unbound name fails at construction. invoke then repeats the lookup on
 * every call instead of keeping a stub. It describes each call by the reflected method's names and
 * types, sends it either as a calling-context object or as a marshalled string depending on the
 * configured protocol, and converts the reply back into the proxy's return value.
 */
package eu.w4.net.handler.implementation;

import eu.w4.net.ConnectException;
import eu.w4.net.NetworkProtocolName;
import eu.w4.net.UnsupportedProtocolException;
import eu.w4.net.handler.ServiceHandler;
import eu.w4.net.rmi.NetworkRMIService;
import eu.w4.net.service.implementation.ServiceMethodCallerHelper;
import eu.w4.net.service.implementation.ServiceMethodCallingContext;
import eu.w4.net.service.implementation.ServiceMethodCallingResult;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.lang.reflect.Method;
import java.rmi.AccessException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.LinkedHashMap;
import java.util.Map;

public class RMIServiceHandler implements ServiceHandler{
	private static Log _log = LogFactory.getLog(DefaultLogSection.BPMUTIL);

	private final String _host;
	private final int _port;
	private final String _serviceName;
	private final NetworkProtocolName _protocol;
	/**
	 * When true, the registry at _host:_port is only used to look up a second registry bound under
	 * _intermediateRegistryName, and the service name is resolved in that second registry.
	 */
	private final boolean _useIntermediateRegistry;
	private final String _intermediateRegistryName;
	
	/**
	 * Looks the service up directly in the front registry, with no intermediate registry and
	 * without printing the found stub.
	 */
	public RMIServiceHandler(String host, int port, String serviceName, NetworkProtocolName protocol) throws ConnectException, AccessException, RemoteException, NotBoundException {
		this(host, port, false, null, serviceName, protocol, false);
	}
	
	public RMIServiceHandler(String host, int port, String serviceName, NetworkProtocolName protocol, boolean printReturnedService) throws ConnectException, AccessException, RemoteException, NotBoundException {
		this(host, port, false, null, serviceName, protocol, printReturnedService);
	}
	
	/**
	 * The trace log records host, port and service name but not the intermediate registry
	 * settings.
	 */
	public RMIServiceHandler(String host, int port, boolean useIntermediateRegistry, String intermediateRegistryName, String serviceName, NetworkProtocolName protocol, boolean printReturnedService) throws ConnectException, NotBoundException {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("host", host);
			parameters.put("port", port);
			parameters.put("serviceName", serviceName);
			_log.traceParameters(parameters);
		}
		_host = host;
		_port = port;
		_useIntermediateRegistry = useIntermediateRegistry;
		_intermediateRegistryName = intermediateRegistryName;
		_serviceName = serviceName;
		_protocol = protocol;
		// The looked-up stub is not kept; this call only proves that the service can be reached
		// now, failing with ConnectException or NotBoundException before the handler is usable.
		NetworkRMIService remoteService = loadRegistryAndService();
		if (printReturnedService) {
			System.out.println(remoteService);
		}
		if (_log.isTraceEnabled()) {
			_log.traceReturn();
		}
	}
	
	@Override
	public Object invoke(Object proxy, Method method, Object[] arguments) throws Throwable {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("proxy", "---");
			parameters.put("method", method);
			parameters.put("arguments", arguments);
			_log.traceParameters(parameters);
		}
		// Nothing is cached between calls, so each invocation pays for one registry lookup, or two
		// with an intermediate registry, before sending anything.
		Object result;
		/* retrieve remote object */
		NetworkRMIService remoteService = loadRegistryAndService();
		// The call travels as names and parameter classes: the declaring interface name, the
		// method name and the parameter types, which tell overloads apart.
		String serviceTypeName = method.getDeclaringClass().getName();
		String methodName = method.getName();
		Class<?>[] argumentTypes = method.getParameterTypes();

		// SERIALIZATION passes the context object through the stub; XML marshals it to a string
		// first and decodes the returned string with the same method name and types. Any other
		// value, null included, throws UnsupportedProtocolException, but only after the lookup has
		// already run.
		if (_protocol == NetworkProtocolName.SERIALIZATION) {
			ServiceMethodCallingContext callingContext = ServiceMethodCallerHelper.getCallingContext(serviceTypeName, methodName, argumentTypes, arguments);
			ServiceMethodCallingResult callingResult = remoteService.callMethod(callingContext);
			result = ServiceMethodCallerHelper.getCallingResult(methodName, argumentTypes, callingResult);
		} else if (_protocol == NetworkProtocolName.XML) {
			String marshalledContext = ServiceMethodCallerHelper.getCallingContextAsString(serviceTypeName, methodName, argumentTypes, arguments);
			String marshalledResult = remoteService.callMethod(marshalledContext);
			result = ServiceMethodCallerHelper.getCallingResultFromString(methodName, argumentTypes, marshalledResult);
		} else {
			throw new UnsupportedProtocolException("Trying to reach server with unknown protocol ["+_protocol+"]");
		}
		if (_log.isTraceEnabled()) {
			_log.traceReturn(result);
		}
		return result;
	}

	/**
	 * LocateRegistry.getRegistry does not contact the host, so an unreachable registry only shows
	 * up at the first lookup. A RemoteException from either lookup becomes a ConnectException
	 * carrying the front address. NotBoundException for either name passes through unchanged.
	 */
	private NetworkRMIService loadRegistryAndService() throws ConnectException, NotBoundException {
		try {
			Registry frontRegistry = LocateRegistry.getRegistry(_host, _port);
			Registry usedRegistry;
			if (_useIntermediateRegistry) {
				usedRegistry = (Registry)frontRegistry.lookup(_intermediateRegistryName);
			} else {
				usedRegistry = frontRegistry;
			}
			NetworkRMIService remoteService = (NetworkRMIService) usedRegistry.lookup(_serviceName);
			return remoteService;
		} catch (RemoteException exception) {
			throw new ConnectException("Service retrieving through RMI at address ["+_host+":"+_port+"] failed", exception);
		}
	}	
}
