package eu.w4.common.configuration;

import eu.w4.util.basic.BasicHelper;
import eu.w4.util.configuration.ConfigurationParameter;

import java.io.Serializable;

/**
 * Configuration keys base object. Each key wraps a ConfigurationParameter.
 * ConfigurationKey extended classes are intended to be used as a key in Map's
 * containing both configuration keys and values. Two keys are equal when
 * their configuration parameters are equal.
 */
public class ConfigurationKey implements Serializable {

	/**
	 * Subclasses inherit equality from this class, so changing the stored field affects every key
	 * type in serialized maps.
	 */
	private static final long serialVersionUID = 4204949316276960109L;

	private ConfigurationParameter _configurationParameter;

	/**
	 * Protected constructor
	 */
	protected ConfigurationKey() {
		super();
	}

	/**
	 * Protected constructor
	 * 
	 * @param configurationParameter
	 *            configuration parameter to be associated with this key
	 */
	protected ConfigurationKey(ConfigurationParameter configurationParameter) {
		_configurationParameter = configurationParameter;
	}

	/**
	 * <p>
	 * Accessor on the ConfigurationParameter object associated with this key
	 * </p>
	 * 
	 * @return configurationParameter object associated with this key
	 */
	public ConfigurationParameter getConfigurationParameter() {
		return _configurationParameter;
	}

	@Override
	public boolean equals(Object obj) {
		// Null and non-key objects are never equal; subclass type is ignored, so keys of different
		// subclasses over one parameter compare equal.
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof ConfigurationKey)) {
			return false;
		}
		ConfigurationKey other = (ConfigurationKey) obj;
		// Comparison is delegated so that two null parameters still compare equal, matching the
		// zero hash below.
		return BasicHelper.areEqual(_configurationParameter, other._configurationParameter);
	}

	@Override
	public int hashCode() {
		// A null parameter hashes to zero, keeping hashCode consistent with equals for keys built
		// by the no-argument constructor.
		if (_configurationParameter == null) {
			return 0;
		}
		return _configurationParameter.hashCode();
	}
}
