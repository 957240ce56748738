/*
 * Serializable configuration key that adds no state of its own; its protected constructors let
 * only subclasses and same-package code create keys, passing any parameter to the superclass.
 */
package eu.w4.data.configuration;

import eu.w4.common.configuration.NetServerConfigurationKey;
import eu.w4.util.configuration.ConfigurationParameter;

import java.io.Serializable;

public class DMServerConfigurationKey extends NetServerConfigurationKey implements Serializable
{
	private static final long serialVersionUID = 7290005732304708626L;

	protected DMServerConfigurationKey()
	{
		//NULL
	}

	protected DMServerConfigurationKey(ConfigurationParameter configurationParameter)
	{
		super(configurationParameter);
	}

}
