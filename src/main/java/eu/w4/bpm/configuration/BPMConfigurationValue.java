/*
 * Holds the value string that selects the w4suite communication mode; the constructor is private.
 */
package eu.w4.bpm.configuration;

import eu.w4.common.configuration.NetConfigurationValue;

public final class BPMConfigurationValue 
	extends NetConfigurationValue {

	public static final String COMMUNICATION_MODE__W4_SUITE = "w4suite";

	private BPMConfigurationValue() {
		super();
	}
}
