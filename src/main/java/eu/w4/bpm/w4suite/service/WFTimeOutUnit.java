/*
 * Maps each session timeout unit to a server configuration key and to the length of one unit in
 * milliseconds. A configured amount times getMilliSecondNb gives that amount in milliseconds.
 */
package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.w4suite.configuration.WFServerConfigurationKey;
import eu.w4.marshalling.w4.DoNotCrossNetwork;

@DoNotCrossNetwork
enum WFTimeOutUnit {

	/**
	 * The 1000L literal makes the product a long; one day is 1000*60*60*24 = 86,400,000 ms.
	 */
	SESSION_TIMEOUT_UNIT_DAYS(WFServerConfigurationKey.W4SUITE_SESSION_TIMEOUT_DAYS, 1000L*60*60*24),
	SESSION_TIMEOUT_UNIT_HOURS(WFServerConfigurationKey.W4SUITE_SESSION_TIMEOUT_HOURS, 1000L*60*60),
	SESSION_TIMEOUT_UNIT_MINUTES(WFServerConfigurationKey.W4SUITE_SESSION_TIMEOUT_MINUTES, 1000L*60),
	SESSION_TIMEOUT_UNIT_SECONDS(WFServerConfigurationKey.W4SUITE_SESSION_TIMEOUT_SECONDS, 1000L)
	;

	private final WFServerConfigurationKey _configurationKey;
	private final long _milliSecondNb;

	private WFTimeOutUnit(final WFServerConfigurationKey configurationKey, final long milliSecondNb)
	{
		_configurationKey = configurationKey;
		_milliSecondNb = milliSecondNb;
	}

	/**
	 * Gets the {@link WFServerConfigurationKey} associated with this unit.
	 * 
	 */
	public WFServerConfigurationKey getConfigurationKey()
	{
		return _configurationKey;
	}
	
	public long getMilliSecondNb()
	{
		return _milliSecondNb;
	}

}
