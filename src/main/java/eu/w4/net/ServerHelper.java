package eu.w4.net;

import eu.w4.common.configuration.ConfigurationKey;
import eu.w4.common.configuration.NetServerConfigurationKey;
import eu.w4.common.configuration.ServerConfigurationKey;
import eu.w4.common.internal.ConfigurationHelper;
import eu.w4.net.service.ServiceMethodCaller;

import java.io.IOException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Map;

/**
 * An helper class for net server start-ups
 */
public abstract class ServerHelper {

	/**
	 * Start an RMI server (launch service, start the registry or the intermediary registry)
	 * @param parameters the configuration
	 * @param methodCaller the method caller to be used
	 * @return the RMI network provider launched
	 * @throws RemoteException
	 * @throws NotBoundException
	 */
	public static NetworkProvider startRmi(Map<? extends ServerConfigurationKey, String> parameters, ServiceMethodCaller methodCaller) throws RemoteException, NotBoundException {
		// All RMI settings are read up front and handed unchanged to NetworkProviderHelper, which
		// does the launch; this method adds no defaults or checks of its own.
		boolean launchRegistry = ConfigurationHelper.getConfigurationBooleanValue(parameters, NetServerConfigurationKey.RMI_LAUNCH_REGISTRY);
		int rmiListeningPort = ConfigurationHelper.getConfigurationIntValue(parameters, NetServerConfigurationKey.RMI_LISTENING_PORT);
		String rmiRegistryHost = ConfigurationHelper.getConfigurationStringValue(parameters, NetServerConfigurationKey.RMI_REGISTRY_HOST);
		int rmiRegistryPort = ConfigurationHelper.getConfigurationIntValue(parameters, NetServerConfigurationKey.RMI_REGISTRY_PORT);
		String rmiServiceName = ConfigurationHelper.getConfigurationStringValue(parameters, NetServerConfigurationKey.RMI_SERVICE_NAME);
		// if this is true then the server should be seen at rmiRegistryHost:rmiRegistryPort/rmiIntermediaryRegistryName
		boolean useIntermediateRegistry = ConfigurationHelper.getConfigurationBooleanValue(parameters, NetServerConfigurationKey.RMI_USE_INTERMEDIATE_REGISTRY);
		// The intermediate registry name is read whether or not the flag is set, and both are
		// passed on together.
		String intermediateRegistryName = ConfigurationHelper.getConfigurationStringValue(parameters, NetServerConfigurationKey.RMI_INTERMEDIATE_REGISTRY_NAME);
		
		NetworkProvider networkProvider = NetworkProviderHelper.getRmiNetworkProvider(methodCaller, launchRegistry, rmiRegistryHost, rmiRegistryPort, rmiListeningPort, rmiServiceName, useIntermediateRegistry, intermediateRegistryName);
		return networkProvider;
	}
	
	/**
	 * Start an TCP server (launch the service and waits for incoming requests)
	 * @param parameters the configuration
	 * @param methodCaller the method caller to be used
	 * @return the TCP network provider runned
	 * @throws IOException
	 */
	public static NetworkProvider startTcp(Map<? extends ConfigurationKey, String> parameters, ServiceMethodCaller methodCaller) throws IOException {
		// Unlike startRmi, this accepts any ConfigurationKey map; the TCP keys are looked up in it
		// the same way.
		String tcpBindAddress = ConfigurationHelper.getConfigurationStringValue(parameters, NetServerConfigurationKey.TCP_BINDING_ADDRESS);
		int tcpListeningPort = ConfigurationHelper.getConfigurationIntValue(parameters, NetServerConfigurationKey.TCP_SERVER_PORT);
		int tcpBacklog = ConfigurationHelper.getConfigurationIntValue(parameters, NetServerConfigurationKey.TCP_BACKLOG);
		
		// Bind address, port and backlog go straight to NetworkProviderHelper, which creates the
		// provider that is returned.
		NetworkProvider networkProvider = NetworkProviderHelper.getTcpNetworkProvider(methodCaller, tcpBindAddress, tcpListeningPort, tcpBacklog);
		
		return networkProvider;
	}
}
