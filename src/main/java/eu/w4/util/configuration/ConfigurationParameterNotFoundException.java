package eu.w4.util.configuration;

import eu.w4.bpm.BPMException;

/**
 * This exception is raised if a requested parameter can't be found in any source.
 */
public class ConfigurationParameterNotFoundException extends BPMException
{
    private static final long serialVersionUID = -7503714998686724504L;

    /**
     * Private, so every instance carries the name of the missing parameter.
     */
    private ConfigurationParameterNotFoundException()
    {}

    public ConfigurationParameterNotFoundException(String parameterName)
    {
        super("Parameter '" + parameterName + "' not found.");
    }
}
