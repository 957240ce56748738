/*
 * Exposes JVM system properties as a configuration source. init needs no setup and always
 * succeeds. getKeys copies the current property names into a new set. getValues looks up one name
 * and returns it as a one-element array, throwing ConfigurationParameterNotFoundException when it
 * is absent.
 */
package eu.w4.util.configuration;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

/**
 * Retrieve properties from the environment.
 * 
 */
public class EnvSource
implements ConfigurationSource {

	/**
	 * Do nothing
	 */
	protected EnvSource() {
		// Do nothing
	}

	/**
	 * @return true
	 */
	public boolean init() {
		return true;
	}

	/**
	 * @return all keys
	 */
	public Set<String> getKeys() {
		Properties properties;
		Set<String> keys;
		Enumeration<Object> element;

		properties = System.getProperties();

		keys = new HashSet<String>();
		element = properties.keys();
		while (element.hasMoreElements()) {
			Object obj = element.nextElement();
			if (obj!=null) {
				// Keys are converted with toString, so a non-string key still appears by its text.
				// Null keys are skipped.
				String k = obj.toString();
				keys.add(k);
			}
		}

		return keys;
	}

	/**
	 * Retrieve a system property value.
	 * @see eu.w4.util.configuration.ConfigurationSource#getValues(java.lang.String)
	 */
	public String[] getValues(final String parameterName) throws ConfigurationParameterNotFoundException {
		final String result = System.getProperty(parameterName);
		if (result == null ) {
			throw new ConfigurationParameterNotFoundException(parameterName);
		}

		return new String[] {result};
	}

}
