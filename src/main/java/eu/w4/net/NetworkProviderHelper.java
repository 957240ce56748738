/*
 * Hands out RMI and TCP network providers by delegating to the getProvider factories of their
 * implementation classes. It also keeps a shared list to which package code or subclasses may
 * register a provider.
 */
package eu.w4.net;

import eu.w4.net.rmi.implementation.NetworkRMIProviderImpl;
import eu.w4.net.service.ServiceMethodCaller;
import eu.w4.net.tcp.NetworkTcpProviderImpl;

import java.io.IOException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class NetworkProviderHelper {

	/**
	 * Shared by all callers, so each access is synchronized on the list itself.
	 */
	private static final List<NetworkProvider> _providers = new ArrayList<NetworkProvider>();

	protected final static void registerProvider(NetworkProvider provider) {
		synchronized (_providers) {
			// Uses contains, which compares with equals, so registering the same provider twice
			// keeps a single entry; the check and the add run under one lock.
			if (!_providers.contains(provider)) {
				_providers.add(provider);
			}
		}
	}

	public static NetworkProvider getRmiNetworkProvider(
			ServiceMethodCaller methodCaller,
			boolean launchRegistry,
			String registryHost,
			int registryPort,
			int listeningPort,
			String serviceName,
			boolean useIntermediateRegistry,
			String intermediateRegistryName) throws RemoteException,
			NotBoundException {


		// Returns whatever the RMI implementation gives back, and its RemoteException or
		// NotBoundException propagates unchanged.
		NetworkProvider provider = NetworkRMIProviderImpl.getProvider(
				methodCaller, launchRegistry, registryHost, registryPort, listeningPort, serviceName,
				useIntermediateRegistry, intermediateRegistryName);

		return provider;
	}

	public static NetworkProvider getTcpNetworkProvider(
			final ServiceMethodCaller methodCaller, final String listeningHost,
			final int listeningPort, int backlog) throws IOException {

		NetworkProvider provider = NetworkTcpProviderImpl.getProvider(
				methodCaller, listeningHost, listeningPort, backlog);

		return provider;
	}

}
