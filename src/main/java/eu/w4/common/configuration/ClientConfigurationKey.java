/*
 * Client keys are shared constants, each wrapping one configuration parameter; the parent compares
 * keys by that parameter, so keys of any subclass built from the same parameter find the same map
 * entry.
 */
package eu.w4.common.configuration;

import eu.w4.util.configuration.ConfigurationParameter;
import eu.w4.util.configuration.DefaultConfigurationParameter;

import java.io.Serializable;

/**
 * Client specific configuration keys
 */
public class ClientConfigurationKey extends ConfigurationKey implements
		Serializable {

	private static final long serialVersionUID = 2411275939490935842L;

	/**
	 * Name of the client service
	 */
	public static final ClientConfigurationKey SERVICE_NAME = new ClientConfigurationKey(DefaultConfigurationParameter.CLIENT_SERVICE_NAME);

	/**
	 * Protected constructor
	 */
	protected ClientConfigurationKey() {
		super();
	}

	/**
	 * Protected constructor
	 */
	protected ClientConfigurationKey(ConfigurationParameter configurationParameter) {
		super(configurationParameter);
	}

}
