/*
 * Builds the BPM services over a direct TCP connection: server host, port and protocol name are
 * read from the parameter map, a TCPServiceHandler is opened with them, and that handler is passed
 * to the base class to back all service proxies. Each network or protocol failure becomes a
 * BPMException with its own message.
 */
package eu.w4.bpm.service.implementation;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.configuration.BPMConfigurationKey;
import eu.w4.bpm.service.BPMService;
import eu.w4.common.configuration.ConfigurationKey;
import eu.w4.common.internal.ConfigurationHelper;
import eu.w4.net.NetworkProtocolException;
import eu.w4.net.NetworkProtocolName;
import eu.w4.net.handler.ServiceHandler;
import eu.w4.net.handler.implementation.TCPServiceHandler;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Map;

public class BPMServiceTCPImpl extends BPMServiceImpl implements BPMService {

	/**
	 * @param params
	 * 
	 * @throws BPMException
	 */
	public BPMServiceTCPImpl(final Map<? extends ConfigurationKey, String> params) throws BPMException {
		super(params);

		final String host = ConfigurationHelper.getConfigurationStringValue(params, BPMConfigurationKey.TCP_SERVER_HOST);
		final int port = ConfigurationHelper.getConfigurationIntValue(params, BPMConfigurationKey.TCP_SERVER_PORT);
		final String protocolAsString = ConfigurationHelper.getConfigurationStringValue(params, BPMConfigurationKey.PROTOCOL);

		// An unknown or null protocol name fails here with an unchecked exception from
		// Enum.valueOf, not a BPMException.
		final NetworkProtocolName protocol = NetworkProtocolName.valueOf(protocolAsString);

		final ServiceHandler serviceHandler;
		try {
			serviceHandler = new TCPServiceHandler(host, port, protocol);
		} catch (final UnknownHostException exception) {
			throw new BPMException("Cannot find given server", exception);
		} catch (final IOException exception) {
			throw new BPMException("Error during communication with server", exception);
		} catch (final NetworkProtocolException exception) {
			throw new BPMException("Protocol problem with server", exception);
		}

		// Runs only once the connection handler exists; the getters stay null if the constructor
		// throws above.
		createServices(serviceHandler);
	}
}
