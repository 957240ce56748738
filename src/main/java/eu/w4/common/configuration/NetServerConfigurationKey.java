package eu.w4.common.configuration;

import eu.w4.util.configuration.ConfigurationParameter;
import eu.w4.util.configuration.DefaultConfigurationParameter;

import java.io.Serializable;

/**
 * Network specific server keys
 */
public class NetServerConfigurationKey extends ServerConfigurationKey implements Serializable {

	/**
	 * RMI_REGISTRY_HOST, RMI_REGISTRY_PORT, RMI_SERVICE_NAME, the intermediate registry keys and
	 * TCP_SERVER_PORT wrap the same parameters as the matching client network keys, so either key
	 * reads or overrides the same value.
	 */
	private static final long serialVersionUID = 3642013795889707529L;

	/**
	 * Indicate service to start RMI remote access
	 */
	public static final NetServerConfigurationKey START_RMI = new NetServerConfigurationKey(DefaultConfigurationParameter.SERVER_STARTS_RMI);

	/**
	 * Indicate if RMI registry need to be launched by the service
	 */
	public static final NetServerConfigurationKey RMI_LAUNCH_REGISTRY = new NetServerConfigurationKey(DefaultConfigurationParameter.SERVER_RMI_LAUNCH_REGISTRY);

	/**
	 * RMI registry host name
	 */
	public static final NetServerConfigurationKey RMI_REGISTRY_HOST = new NetServerConfigurationKey(DefaultConfigurationParameter.NET_RMI_REGISTRY_HOST);

	/**
	 * RMI registry access port
	 */
	public static final NetServerConfigurationKey RMI_REGISTRY_PORT = new NetServerConfigurationKey(DefaultConfigurationParameter.NET_RMI_REGISTRY_PORT);

	/**
	 * Port on which RMI will start service listening capabilities
	 */
	public static final NetServerConfigurationKey RMI_LISTENING_PORT = new NetServerConfigurationKey(DefaultConfigurationParameter.NET_RMI_LISTENING_PORT);

	/**
	 * Name of the service in RMI
	 */
	public static final NetServerConfigurationKey RMI_SERVICE_NAME = new NetServerConfigurationKey(DefaultConfigurationParameter.NET_RMI_SERVICE_NAME);

	/**
	 * Whether an intermediate RMI registry is used
	 */
	public static final NetServerConfigurationKey RMI_USE_INTERMEDIATE_REGISTRY = new NetServerConfigurationKey(DefaultConfigurationParameter.NET_RMI_USE_INTERMEDIATE_REGISTRY);

	/**
	 * Name of the service in the intermediate RMI registry when
	 * {@link #RMI_USE_INTERMEDIATE_REGISTRY} is set to true
	 */
	public static final NetServerConfigurationKey RMI_INTERMEDIATE_REGISTRY_NAME = new NetServerConfigurationKey(DefaultConfigurationParameter.NET_RMI_INTERMEDIATE_REGISTRY_NAME);

	/**
	 * Indicate service to start TCP remote access module
	 */
	public static final NetServerConfigurationKey START_TCP = new NetServerConfigurationKey(DefaultConfigurationParameter.SERVER_STARTS_TCP);

	/**
	 * TCP binding address
	 */
	public static final NetServerConfigurationKey TCP_BINDING_ADDRESS = new NetServerConfigurationKey(DefaultConfigurationParameter.SERVER_TCP_BINDING_ADDRESS);

	/**
	 * Listening port for remote access with TCP
	 */
	public static final NetServerConfigurationKey TCP_SERVER_PORT = new NetServerConfigurationKey(DefaultConfigurationParameter.NET_TCP_SERVER_PORT);

	/**
	 * TCP connection backlog parameter
	 */
	public static final NetServerConfigurationKey TCP_BACKLOG = new NetServerConfigurationKey(DefaultConfigurationParameter.SERVER_TCP_BACKLOG);

	/**
	 * Protected constructor
	 */
	protected NetServerConfigurationKey() {
		// Leaves the parameter null; such a key hashes to zero.
		super();
	}

	/**
	 * Protected constructor
	 */
	protected NetServerConfigurationKey(ConfigurationParameter configurationParameter) {
		super(configurationParameter);
	}

}
