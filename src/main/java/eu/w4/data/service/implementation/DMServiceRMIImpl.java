/*
 * Connects a DMService client to a server over RMI. The constructor reads the registry host and
 * port, the service name, the protocol and three RMI options from the parameter map. It builds an
 * RMIServiceHandler from them and hands it to createServices, so the three service getters then
 * return proxies routed through that handler. A ConnectException becomes a DMConnectException, and
 * a NotBoundException becomes a DMException.
 */
package eu.w4.data.service.implementation;

import eu.w4.bpm.configuration.BPMConfigurationKey;
import eu.w4.common.configuration.ConfigurationKey;
import eu.w4.common.configuration.NetConfigurationKey;
import eu.w4.common.internal.ConfigurationHelper;
import eu.w4.data.DMConnectException;
import eu.w4.data.DMException;
import eu.w4.data.service.DMService;
import eu.w4.net.ConnectException;
import eu.w4.net.NetworkProtocolName;
import eu.w4.net.handler.ServiceHandler;
import eu.w4.net.handler.implementation.RMIServiceHandler;

import java.rmi.NotBoundException;
import java.util.Map;

/**
 * DMService的RMI实现类
 */
public class DMServiceRMIImpl extends DMServiceImpl implements DMService {

	/**
	 * RMI构造函数读取如下参数：
	 * RMI_REGISTRY_HOST, RMI_REGISTRY_PORT, RMI_SERVICE_NAME, PROTOCOL,
	 * RMI_PRINT_OUT_SERVICE, RMI_USE_INTERMEDIATE_REGISTRY,
	 * RMI_INTERMEDIATE_REGISTRY_NAME
	 * 
	 * @param params
	 *            service parameters
	 * @throws DMException
	 *             if there is some problem during service construction
	 * @see DMService#getParameters()
	 */
	public DMServiceRMIImpl(Map<? extends ConfigurationKey, String> params) throws DMException {
		// The parameters are stored first; if any later step throws, the object is never returned
		// to the caller.
		super(params);

		String host = ConfigurationHelper.getConfigurationStringValue(params, NetConfigurationKey.RMI_REGISTRY_HOST);
		int port = ConfigurationHelper.getConfigurationIntValue(params, NetConfigurationKey.RMI_REGISTRY_PORT);
		String name = ConfigurationHelper.getConfigurationStringValue(params, NetConfigurationKey.RMI_SERVICE_NAME);
		String protocolAsString = ConfigurationHelper.getConfigurationStringValue(params, NetConfigurationKey.PROTOCOL);

		// These three options are read with BPMConfigurationKey keys, while the connection
		// settings above use NetConfigurationKey.
		boolean printOutService = ConfigurationHelper.getConfigurationBooleanValue(params,
				BPMConfigurationKey.RMI_PRINT_OUT_SERVICE);

		boolean useIntermediateRegistry = ConfigurationHelper.getConfigurationBooleanValue(params,
				BPMConfigurationKey.RMI_USE_INTERMEDIATE_REGISTRY);
		String intermediateRegistryName = ConfigurationHelper.getConfigurationStringValue(params,
				BPMConfigurationKey.RMI_INTERMEDIATE_REGISTRY_NAME);

		// valueOf needs the exact constant name, case included; an unknown name throws
		// IllegalArgumentException and a null throws NullPointerException, and neither is caught
		// here.
		NetworkProtocolName protocol = NetworkProtocolName.valueOf(protocolAsString);

		ServiceHandler serviceHandler;
		try {
			serviceHandler = new RMIServiceHandler(host, port, useIntermediateRegistry, intermediateRegistryName, name,
					protocol, printOutService);
		} catch (ConnectException e) {
			// Only the message and cause of the ConnectException are passed on, so the
			// ConnectException itself is not in the new exception's chain.
			throw new DMConnectException(e.getMessage(), e.getCause());

		} catch (NotBoundException e) {
			// Thrown when the service name is not bound in the registry.
			throw new DMException("Error while initializing service", e);
		}

		// Reached only when the handler was built, so the proxies never wrap a half-built handler.
		createServices(serviceHandler);
	}
}
