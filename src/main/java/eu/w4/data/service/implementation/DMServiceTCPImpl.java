/*
 * Connects a DMService client to a server over TCP. The constructor reads the server host, port
 * and protocol from the parameter map and opens a TCPServiceHandler. It then passes the handler to
 * createServices, so all three services go through that one connection. Failures while building
 * the handler become DMException with a message for each kind of failure.
 */
package eu.w4.data.service.implementation;

import eu.w4.common.configuration.ConfigurationKey;
import eu.w4.common.configuration.NetConfigurationKey;
import eu.w4.common.internal.ConfigurationHelper;
import eu.w4.data.DMException;
import eu.w4.data.service.DMService;
import eu.w4.net.NetworkProtocolException;
import eu.w4.net.NetworkProtocolName;
import eu.w4.net.handler.ServiceHandler;
import eu.w4.net.handler.implementation.TCPServiceHandler;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Map;

/**
 * DMService的TCP实现类
 */
public class DMServiceTCPImpl extends DMServiceImpl implements DMService {

	/**
	 * Public constructor reading the parameters
	 * TCP_SERVER_HOST, TCP_SERVER_PORT and PROTOCOL
	 * 
	 * @param params service parameters
	 * @throws DMException if the connection to the server cannot be established
	 * 
	 * @see DMService#getParameters()
	 */
	public DMServiceTCPImpl(Map<? extends ConfigurationKey, String> params) throws DMException {
		super(params);

		String host = ConfigurationHelper.getConfigurationStringValue(params, NetConfigurationKey.TCP_SERVER_HOST);
		int port = ConfigurationHelper.getConfigurationIntValue(params, NetConfigurationKey.TCP_SERVER_PORT);
		String protocolAsString = ConfigurationHelper.getConfigurationStringValue(params, NetConfigurationKey.PROTOCOL);

		// An unknown or null protocol name throws an unchecked exception that is not caught here.
		NetworkProtocolName protocol = NetworkProtocolName.valueOf(protocolAsString);

		ServiceHandler serviceHandler;

		try {
			serviceHandler = new TCPServiceHandler(host, port, protocol);
		} catch (UnknownHostException e) {
			// UnknownHostException is a subclass of IOException, so it must be caught first;
			// otherwise this catch would be unreachable and the file would not compile.
			throw new DMException("Cannot find given server", e);
		} catch (IOException e) {
			throw new DMException("Error during communication with server", e);
		} catch (NetworkProtocolException e) {
			throw new DMException("Protocol problem with server", e);
		}
		// Runs only after the handler was created.
		createServices(serviceHandler);
	}

}
