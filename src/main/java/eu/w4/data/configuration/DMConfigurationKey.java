package eu.w4.data.configuration;

import eu.w4.common.configuration.NetConfigurationKey;
import eu.w4.util.configuration.ConfigurationParameter;

import java.io.Serializable;

/**
 * Data Manager key with no public constructors, so no instance can be built outside this class;
 * the parameter form passes straight to the inherited key.
 */
public final class DMConfigurationKey extends NetConfigurationKey implements Serializable
{
	private static final long serialVersionUID = 6173802756344793395L;

	/**
	 * Default constructor.
	 * 
	 */
	private DMConfigurationKey()
	{
		//NULL
	}

	/**
	 * Builds a Data Manager configuration key based on the {@link ConfigurationParameter}
	 * 
	 * @param configurationParameter
	 *            The parameter used to identify the configuration key.
	 */
	private DMConfigurationKey(ConfigurationParameter configurationParameter)
	{
		super(configurationParameter);
	}
}
