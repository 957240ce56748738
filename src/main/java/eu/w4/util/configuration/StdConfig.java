/*
 * Resolves configuration values by name for the ConfigProperties interface, delegating every
 * lookup to Configuration. Names registered at construction (by default the
 * DefaultConfigurationParameter constants) are resolved through their parameter object. Any other
 * name goes through the plain string lookup, where a not-found exception becomes a null result.
 */
package eu.w4.util.configuration;

import eu.w4.util.basic.BasicHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Main purpose is to wrap API methods to properties retrieval
 */
public class StdConfig
implements ConfigProperties {

	private final Map<String,ConfigurationParameter> _paramMap = new HashMap<String,ConfigurationParameter>();

	public StdConfig() {
		this( DefaultConfigurationParameter.values() );
	}

	public StdConfig(ConfigurationParameter[] configParamArray) {
		if (configParamArray != null) {
			for (ConfigurationParameter configParam : configParamArray) {
				// A later parameter with the same name replaces an earlier one. A null array
				// leaves the map empty, so every key then takes the string lookup path.
				_paramMap.put( configParam.getName(), configParam );
			}
		}
	}

	/* (non-Javadoc)
	 * @see eu.w4.util.configuration.ConfigProperties#getProperty(java.lang.String)
	 */
	public String getProperty(String key) {
		ConfigurationParameter configParam = _paramMap.get( key );
		String value;
		if ( configParam == null ) {
			try {
				value = Configuration.getValue( key );
			}
			catch (ConfigurationParameterNotFoundException e) {
				value = null;
			}
		}
		else {
			value = Configuration.getValue( configParam );
		}
		return value;
	}

	/* (non-Javadoc)
	 * @see eu.w4.util.configuration.ConfigProperties#getAllProperties(java.lang.String)
	 */
	public String[] getAllProperties(String key) {
		// An unknown key can yield null here, and that null is passed straight to
		// BasicHelper.splitAndTrim.
		return BasicHelper.splitAndTrim(getRawProperties(key));
	}

	/* (non-Javadoc)
	 * @see eu.w4.util.configuration.ConfigProperties#getRawProperties(java.lang.String)
	 */
	public String[] getRawProperties(String key) {
		ConfigurationParameter configParam = _paramMap.get(key);
		String[] allValues;
		if ( configParam == null ) {
            try {
                allValues = Configuration.getValues( key );
            }
            catch (ConfigurationParameterNotFoundException e) {
                allValues = null;
            }
		}
		else {
		    allValues = Configuration.getValues( configParam );
		}
		return allValues;
	}

}
