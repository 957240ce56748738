/*
 * Looks up properties by parameter name, first in caller-supplied values and then in a shared
 * default configuration. The constructor copies entries once; getProperty returns the first raw
 * value, and getAllProperties splits and trims the raw values.
 */
package eu.w4.common.configuration;

import eu.w4.util.basic.BasicHelper;
import eu.w4.util.configuration.ConfigProperties;
import eu.w4.util.configuration.StdConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * ConfigProperties implementation based on a map wrapper plus default
 * application configuration
 *
 */
public class KeyConfig implements ConfigProperties {

	private final static StdConfig _stdConfig = new StdConfig();

	private final Map<String, String[]> _paramMap = new HashMap<String, String[]>();


	/**
	 * Constructor for KeyConfig
	 *
	 * @param parameters
	 *            configuration parameters
	 */
	public KeyConfig(Map<? extends ConfigurationKey, String[]> parameters) {
		super();

		if (parameters != null) {
			for (Map.Entry<? extends ConfigurationKey, String[]> entry : parameters.entrySet()) {
				_paramMap.put(entry.getKey().getConfigurationParameter().getName(), entry.getValue());
			}
		}
	}

	@Override
	public String getProperty(String key) {
		String[] allValues = getRawProperties(key);
		String value;
		// An empty array counts as unset, the same as null, so this returns null rather than
		// failing on index 0.
		if (allValues == null || allValues.length == 0) {
			value = null;
		} else {
			value = allValues[0];
		}
		return value;
	}

	@Override
	public String[] getAllProperties(String key) {
		return BasicHelper.splitAndTrim(getRawProperties(key));
	}

	@Override
	public String[] getRawProperties(String key) {
		String[] allValues;
		// Uses containsKey, so a name the caller mapped to null still hides the default and yields
		// null.
		if (_paramMap.containsKey(key)) {
			allValues = _paramMap.get(key);
		} else {
			allValues = _stdConfig.getRawProperties(key);
		}
		return allValues;
	}
}
