package eu.w4.util.configuration;

/**
 * This is the interface for a class to be able to read properties.
 */
public interface ConfigProperties {

    /**
     * Get a property with key name.
     * @param key name of the key.
     * @return the value or null if property is not set.
     */
    String getProperty(String key);


    /**
     * Returns all values for that key.
     * @param key name of the key.
     * @return the values or empty array if not set.
     */
    String[] getAllProperties(String key);


    /**
     * Returns all values for that key, as they are set, neither split nor trimmed.
     * @param key name of the key.
     * @return the values or null if not set.
     */
    String[] getRawProperties(String key);


}
