package eu.w4.util.configuration;

import java.util.Set;

/**
 * Sources are created by reflection from class names listed in BPM_UTIL_CONF_SOURCES, so each one
 * needs a public no-argument constructor.
 */
public interface ConfigurationSource
{

    /**
     * Used by the utility class to separate list values in the BPM_UTIL_CONF_SOURCES parameter
     */
    public static final String SOURCES_SEPARATOR = ",";

    /**
     * Initialization hook for a configuration source implementation.<br/>
     * Every specific configuration source must provide this method in order to setup itself.
     *
     * @return true if the source could be initialized, false otherwise.
     */
    public boolean init();

    /**
     * Get an array of valid values for a specified parameter.<br/>
     * If no values is retrieved, then an exception must be thrown.
     * 
     * @param parameterName
     *            the parameter to search for
     * @return the array of the parameter valid values
     * @throws ConfigurationParameterNotFoundException
     *             if the parameter can't be found
     */
    public String[] getValues(String parameterName) throws ConfigurationParameterNotFoundException;

    /**
     * Get a set of existing keys.
     *
     * @return the set of keys known by this source
     */
    public Set<String> getKeys();
}
