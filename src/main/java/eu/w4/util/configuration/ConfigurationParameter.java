package eu.w4.util.configuration;

/**
 * Represents an abstract parameter suitable to the {@link Configuration} class.<br/>
 * Each parameter is composed by a name and a list of default values.
 */
public interface ConfigurationParameter
{
    /**
     * A parameter must have a name. This should be unique.
     *
     * @return the parameter name
     */
    public String getName();

    /**
     * A parameter should have an array of default values.
     * This method should return a non null array.
     *
     * @return an array of parameter values
     */
    public String[] getDefaultValues();
}
