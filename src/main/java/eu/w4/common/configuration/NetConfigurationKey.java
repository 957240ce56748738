package eu.w4.common.configuration;

import eu.w4.util.configuration.ConfigurationParameter;
import eu.w4.util.configuration.DefaultConfigurationParameter;

import java.io.Serializable;

/**
 * Network specific keys
 */
public class NetConfigurationKey extends ClientConfigurationKey implements Serializable {

	/**
	 * Several keys here reuse the same parameters as server keys, so they compare equal to those
	 * server keys in a map.
	 */
	private static final long serialVersionUID = 6434646776088668578L;

	/**
	 * Communication mode
	 * 
	 * @see NetConfigurationValue#COMMUNICATION_MODE__LOCAL
	 * @see NetConfigurationValue#COMMUNICATION_MODE__RMI
	 * @see NetConfigurationValue#COMMUNICATION_MODE__TCP
	 */
	public static final NetConfigurationKey COMMUNICATION_MODE = new NetConfigurationKey(DefaultConfigurationParameter.NET_COMMUNICATION_MODE);

	/**
	 * Protocol used for remote service telecommunications
	 * 
	 * @see NetConfigurationValue#PROTOCOL__SERIALIZATION
	 * @see NetConfigurationValue#PROTOCOL__XML
	 * @see NetConfigurationValue#PROTOCOL__W4
	 */
	public static final NetConfigurationKey PROTOCOL = new NetConfigurationKey(DefaultConfigurationParameter.NET_PROTOCOL);

	/**
	 * Host name of the machine running RMI registry
	 */
	public static final NetConfigurationKey RMI_REGISTRY_HOST = new NetConfigurationKey(DefaultConfigurationParameter.NET_RMI_REGISTRY_HOST);

	/**
	 * Port of RMI registry access
	 */
	public static final NetConfigurationKey RMI_REGISTRY_PORT = new NetConfigurationKey(DefaultConfigurationParameter.NET_RMI_REGISTRY_PORT);

	/**
	 * Name of the service in RMI
	 */
	public static final NetConfigurationKey RMI_SERVICE_NAME = new NetConfigurationKey(DefaultConfigurationParameter.NET_RMI_SERVICE_NAME);

	/**
	 * RMI print out service
	 */
	public static final NetConfigurationKey RMI_PRINT_OUT_SERVICE = new NetConfigurationKey(DefaultConfigurationParameter.NET_RMI_PRINT_OUT_SERVICE);

	/**
	 * Whether an intermediate RMI registry is used
	 */
	public static final NetConfigurationKey RMI_USE_INTERMEDIATE_REGISTRY = new NetConfigurationKey(DefaultConfigurationParameter.NET_RMI_USE_INTERMEDIATE_REGISTRY);

	/**
	 * Name of the service to be resolved in the intermediate RMI registry when
	 * {@link #RMI_USE_INTERMEDIATE_REGISTRY} is set to true
	 */
	public static final NetConfigurationKey RMI_INTERMEDIATE_REGISTRY_NAME = new NetConfigurationKey(DefaultConfigurationParameter.NET_RMI_INTERMEDIATE_REGISTRY_NAME);

	/**
	 * Host name for TCP socket reaching the remote service to be accessed
	 */
	public static final NetConfigurationKey TCP_SERVER_HOST = new NetConfigurationKey(DefaultConfigurationParameter.NET_TCP_SERVER_HOST);

	/**
	 * Port for TCP socket reaching the remote service to be accessed
	 */
	public static final NetConfigurationKey TCP_SERVER_PORT = new NetConfigurationKey(DefaultConfigurationParameter.NET_TCP_SERVER_PORT);

	/**
	 * Protected constructor
	 */
	protected NetConfigurationKey() {
		// Leaves the parameter null; such a key hashes to zero.
		super();
	}

	/**
	 * Protected constructor
	 */
	protected NetConfigurationKey(ConfigurationParameter configurationParameter) {
		super(configurationParameter);
	}

}
