/*
 * Builds the BPM services over RMI: registry host, port, service name, protocol name and the
 * print-out and intermediate-registry options are read from the parameter map, an
 * RMIServiceHandler is opened with them, and that handler is passed to the base class to back all
 * service proxies. Connection failures become BPMConnectException, and an unbound service name
 * becomes BPMException.
 */
package eu.w4.bpm.service.implementation;

import eu.w4.bpm.BPMConnectException;
import eu.w4.bpm.BPMException;
import eu.w4.bpm.configuration.BPMConfigurationKey;
import eu.w4.bpm.service.BPMService;
import eu.w4.common.configuration.ConfigurationKey;
import eu.w4.common.internal.ConfigurationHelper;
import eu.w4.net.ConnectException;
import eu.w4.net.NetworkProtocolName;
import eu.w4.net.handler.ServiceHandler;
import eu.w4.net.handler.implementation.RMIServiceHandler;

import java.rmi.NotBoundException;
import java.util.Map;

public class BPMServiceRMIImpl extends BPMServiceImpl implements BPMService {

	/**
	 * @param params
	 * 
	 * @throws BPMException
	 */
	public BPMServiceRMIImpl(final Map<? extends ConfigurationKey, String> params) throws BPMException {
		// Must run first so getParameters and getDocumentService see the map even if the handler
		// cannot be built.
		super(params);

		final String host = ConfigurationHelper.getConfigurationStringValue(params, BPMConfigurationKey.RMI_REGISTRY_HOST);
		final int port = ConfigurationHelper.getConfigurationIntValue(params, BPMConfigurationKey.RMI_REGISTRY_PORT);
		final String serviceName = ConfigurationHelper.getConfigurationStringValue(params, BPMConfigurationKey.RMI_SERVICE_NAME);
		final String protocolAsString = ConfigurationHelper.getConfigurationStringValue(params, BPMConfigurationKey.PROTOCOL);
		final boolean printOutService = ConfigurationHelper.getConfigurationBooleanValue(params, BPMConfigurationKey.RMI_PRINT_OUT_SERVICE);
		final boolean useIntermediateRegistry = ConfigurationHelper.getConfigurationBooleanValue(params, BPMConfigurationKey.RMI_USE_INTERMEDIATE_REGISTRY);
		final String intermediateRegistryName = ConfigurationHelper.getConfigurationStringValue(params, BPMConfigurationKey.RMI_INTERMEDIATE_REGISTRY_NAME);

		// Enum.valueOf needs the exact constant name: an unknown string throws
		// IllegalArgumentException and null throws NullPointerException, both unwrapped.
		final NetworkProtocolName protocol = NetworkProtocolName.valueOf(protocolAsString);

		final ServiceHandler serviceHandler;
		try {
			serviceHandler = new RMIServiceHandler(host, port, useIntermediateRegistry, intermediateRegistryName, serviceName, 
					protocol, printOutService);
		} catch (final ConnectException exception) {
			// Rebuilt from the message and the underlying cause, so the net-layer ConnectException
			// itself is not kept in the chain.
			throw new BPMConnectException(exception.getMessage(), exception.getCause());
		} catch (final NotBoundException exception) {
			// NotBoundException means the registry has no entry under the configured service name.
			throw new BPMException("Error while initializing service", exception);
		}

		// Reached only after the handler was built, so the proxies never wrap a handler that
		// failed to connect.
		createServices(serviceHandler);
	}
}
