package eu.w4.common.configuration;

import eu.w4.net.NetworkProtocolName;

/**
 * <p>Static list of available values for the network configuration keys.</p>
 */
public class NetConfigurationValue {
	
	/**
	 * Local network communication mode
	 */
	public static final String COMMUNICATION_MODE__LOCAL = "local";

	/**
	 * RMI network communication mode
	 */
	public static final String COMMUNICATION_MODE__RMI = "rmi";

	/**
	 * TCP network communication mode
	 */
	public static final String COMMUNICATION_MODE__TCP = "tcp";
	
	/**
	 * Java serialization protocol
	 */
	public static final String PROTOCOL__SERIALIZATION = NetworkProtocolName.SERIALIZATION.name();
	
	/**
	 * XML protocol
	 */
	public static final String PROTOCOL__XML = NetworkProtocolName.XML.name();

	/**
	 * W4 protocol
	 */
	public static final String PROTOCOL__W4 = NetworkProtocolName.W4.name();

	/**
	 * Protected constructor
	 */
	protected NetConfigurationValue() {
		// Holds only constants; the constructor is protected to keep instances from being created
		// outside subclasses.
		super();
	}
}
