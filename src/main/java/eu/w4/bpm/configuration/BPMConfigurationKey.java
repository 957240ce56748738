/*
 * Defines a closed set of BPM configuration keys, each a shared constant that wraps one
 * ConfigurationParameter through the NetConfigurationKey parent. The private constructors stop
 * callers from creating further keys, and the class is serializable.
 */
package eu.w4.bpm.configuration;

import eu.w4.common.configuration.NetConfigurationKey;
import eu.w4.util.configuration.ConfigurationParameter;
import eu.w4.util.configuration.DefaultConfigurationParameter;

import java.io.Serializable;

public final class BPMConfigurationKey 
	extends NetConfigurationKey
    implements Serializable {

	/**
	 * The LOCAL_ keys and the W4_SUITE_SERVER_ keys are built from the same two parameters, so
	 * they are separate objects over one setting each.
	 */
	public static final BPMConfigurationKey LOCAL_W4_SUITE_HOST = new BPMConfigurationKey(DefaultConfigurationParameter.BPM_W4SUITE_SERVER_HOST);
	public static final BPMConfigurationKey LOCAL_W4_SUITE_INSTANCE = new BPMConfigurationKey(DefaultConfigurationParameter.BPM_W4SUITE_SERVER_INSTANCE);
	public static final BPMConfigurationKey W4_SUITE_SERVER_HOST = new BPMConfigurationKey(DefaultConfigurationParameter.BPM_W4SUITE_SERVER_HOST);
	public static final BPMConfigurationKey W4_SUITE_SERVER_INSTANCE = new BPMConfigurationKey(DefaultConfigurationParameter.BPM_W4SUITE_SERVER_INSTANCE);


	private BPMConfigurationKey() {
		super();
	}

	private BPMConfigurationKey(ConfigurationParameter parameter) {
		super(parameter);
	}
    
    /**
     * Fixed so serialized keys stay readable while the class shape does not change.
     */
    private static final long serialVersionUID = -3829904587039459102L;
}
