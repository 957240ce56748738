/*
 * Starts one process-wide RMI endpoint. getProvider builds the provider once and runs start, which
 * either creates a registry in this JVM or connects to a remote one. start can then replace that
 * registry with another registry bound inside it under a name. Finally it exports a
 * NetworkRMIServiceImpl on the listening port and binds it under the service name. shutdown later
 * removes that name from the same registry, and later getProvider calls return the first instance
 * and ignore their arguments.
 */
package eu.w4.net.rmi.implementation;

import eu.w4.net.NetworkProvider;
import eu.w4.net.service.ServiceMethodCaller;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.rmi.AccessException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NetworkRMIProviderImpl implements NetworkProvider {
	private static Log _log = LogFactory.getLog(DefaultLogSection.BPMUTIL);
	/**
	 * Cached provider. It is assigned only after start returns normally, so a failed start leaves
	 * it null and the next getProvider call tries again.
	 */
	private static NetworkRMIProviderImpl _rmiProvider;

	private final ServiceMethodCaller _methodCaller;
	private final boolean _launchRegistry;
	private final String _registryHost;
	private final int _registryPort;
	private int _listeningPort;
	private String _serviceName;
	/**
	 * The registry that start bound into. When an intermediate registry is used, this is the
	 * looked-up registry, which is also where shutdown unbinds.
	 */
	private Registry _registry;
	private final boolean _useIntermediateRegistry;
	private final String _intermediateRegistryName;

	private NetworkRMIProviderImpl(ServiceMethodCaller methodCaller, boolean launchRegistry, String registryHost, int registryPort, int listeningPort, String serviceName, boolean useIntermediateRegistry, String intermediateRegistryName) {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("launchRegistry", launchRegistry);
			parameters.put("registryHost", registryHost);
			parameters.put("registryPort", registryPort);
			parameters.put("listeningPort", listeningPort);
			parameters.put("serviceName", serviceName);
			_log.traceParameters(parameters);
		}
		_launchRegistry = launchRegistry;
		_registryHost = registryHost;
		_registryPort = registryPort;
		_listeningPort = listeningPort;
		_serviceName = serviceName;
		_methodCaller = methodCaller;
		_useIntermediateRegistry = useIntermediateRegistry;
		_intermediateRegistryName = intermediateRegistryName;
		if (_log.isTraceEnabled()) {
			_log.traceReturn();
		}
	}

	/**
	 * The arguments take effect only on the first successful call. A RemoteException or
	 * NotBoundException from start propagates, and nothing is cached.
	 */
	public static NetworkRMIProviderImpl getProvider(ServiceMethodCaller methodCaller, boolean launchRegistry, String registryHost, int registryPort, int listeningPort, String serviceName, boolean useIntermediateRegistry, String intermediateRegistryName) throws RemoteException, NotBoundException {
		if (_rmiProvider == null) {
			NetworkRMIProviderImpl provider = new NetworkRMIProviderImpl(methodCaller, launchRegistry, registryHost, registryPort, listeningPort, serviceName, useIntermediateRegistry, intermediateRegistryName);
			provider.start();
			_rmiProvider = provider;
		}
		return _rmiProvider;
	}

	private void start() throws RemoteException, NotBoundException {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			_log.traceParameters(parameters);
		}
		// createRegistry starts a registry inside this JVM on the port. getRegistry only builds a
		// stub for host and port, so connection failures surface at the first remote call on it.
		if (_launchRegistry) {
			_registry = LocateRegistry.createRegistry(_registryPort);
		} else {
			_registry = LocateRegistry.getRegistry(_registryHost, _registryPort);
		}
		if (_useIntermediateRegistry) {
			// The object bound under this name must itself implement Registry, or the cast fails.
			// lookup throws NotBoundException if the name is absent.
			_registry = (Registry) _registry.lookup(_intermediateRegistryName);
		}
		NetworkRMIServiceImpl rmiService = new NetworkRMIServiceImpl(_listeningPort, _methodCaller);
		// rebind replaces any object already bound under the service name instead of failing on a
		// duplicate.
		_registry.rebind(_serviceName, rmiService);
		if (_log.isTraceEnabled()) {
			_log.traceReturn();
		}
	}

	public void shutdown() {
		try {
			// Listing the bound names first means an already removed name is skipped instead of
			// raising NotBoundException. All errors are logged, not thrown.
			List<String> services = Arrays.asList(_registry.list());
			if (services.contains(_serviceName)) {
				_registry.unbind(_serviceName);
			}
		} catch (AccessException exception) {
			_log.error(exception.getMessage(), exception);
		} catch (RemoteException exception) {
			_log.error(exception.getMessage(), exception);
		} catch (NotBoundException exception) {
			_log.error(exception.getMessage(), exception);
		}
	}
}
