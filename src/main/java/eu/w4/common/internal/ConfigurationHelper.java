package eu.w4.common.internal;

import eu.w4.common.configuration.ConfigurationKey;
import eu.w4.util.collection.CollectionHelper;
import eu.w4.util.configuration.Configuration;

import java.util.Map;

public class ConfigurationHelper
{

    /**
     * Returns current value for a given Configuration Key.
     * <p>
     * If the current Configuration wants to override the default system value, it can be set into the provided map
     * and it will override the system value. Else default system value is used.
     */
    public static String getConfigurationStringValue(final Map<? extends ConfigurationKey, String> parameters, final ConfigurationKey configurationKey)
    {
        String value;
        // The override wins whenever the key is present, even if its mapped value is null; a null
        // map or absent key falls back to the system value.
        if(CollectionHelper.containsKey(parameters,configurationKey))
            value = parameters.get(configurationKey);
        else
            value = getKeyValue(configurationKey);

        return value;
    }

    /**
     * Returns current value for a given Configuration Key as an Integer, with all the verifications required.
     * <p>
     * If the current Configuration wants to override the default system value, it can be set into the provided map
     * and it will override the system value. Else default system value is used.
     * 
     * @throws RuntimeException throw when the conversion cannot be correctly performed
     */
    public static int getConfigurationIntValue(final Map<? extends ConfigurationKey, String> parameters, final ConfigurationKey configurationKey)
    {
        String value;
        // An explicit override replaces the system value entirely, so an unparsable override does
        // not fall back to the default.
        if(CollectionHelper.containsKey(parameters,configurationKey))
            value = parameters.get(configurationKey);
        else
            value = getKeyValue(configurationKey);

        // A null value also raises NumberFormatException here, so it is reported through the same
        // message with value "null".
        try
        {
            return Integer.parseInt(value);
        }
        catch(NumberFormatException exception)
        {
            throw new RuntimeException("Cannot convert configuration value for key ["+configurationKey.getConfigurationParameter().getName()+"] into a integer (value was ["+value+"])",exception);
        }
    }

    /**
     * Returns current value for a given Configuration Key as a Boolean, with all the verifications required.
     * <p>
     * If the current Configuration wants to override the default system value, it can be set into the provided map
     * and it will override the system value. Else default system value is used.
     * 
     * @throws RuntimeException throw when the conversion cannot be correctly performed
     */
    public static boolean getConfigurationBooleanValue(final Map<? extends ConfigurationKey, String> parameters, final ConfigurationKey configurationKey)
    {
        String value;
        if(CollectionHelper.containsKey(parameters,configurationKey))
            value = parameters.get(configurationKey);
        else
            value = getKeyValue(configurationKey);

        // Checked before toLowerCase so a missing value gives a descriptive error rather than a
        // NullPointerException.
        if(value==null)
        {
            throw new RuntimeException("Cannot convert configuration value for key ["+configurationKey.getConfigurationParameter().getName()+"] into a boolean (value was null)");
        }

        // Matching ignores case, so "TRUE", "Yes" and "1" all give true; surrounding whitespace is
        // not trimmed, so " true" is rejected.
        if(value.toLowerCase().equals("true")||value.toLowerCase().equals("yes")||value.toLowerCase().equals("1"))
        {
            return true;
        }
        else if(value.toLowerCase().equals("false")||value.toLowerCase().equals("no")||value.toLowerCase().equals("0"))
        {
            return false;
        }
        else
        {
            throw new RuntimeException("Cannot convert configuration value for key ["+configurationKey.getConfigurationParameter().getName()+"] into a boolean (value was ["+value+"])");
        }
    }

    /**
     * Returns the first current value for a given Configuration Key, or null when the provided array is null or empty.
     * <p>
     * If the current Configuration wants to override the default system value, it can be set into the provided map
     * and it will override the system value. Else default system value is used.
     */
    public static String getConfigurationFirstValue(final Map<? extends ConfigurationKey, String[]> parameters, final ConfigurationKey configurationKey)
    {
        String firstValue;
        if(CollectionHelper.containsKey(parameters,configurationKey))
        {
            String[] values = parameters.get(configurationKey);
            // A present key mapped to null or an empty array yields null and does not fall back to
            // the system value.
            if(values==null||values.length==0)
                firstValue = null;
            else
                firstValue = values[0];
        }
        else
            firstValue = getKeyValue(configurationKey);

        return firstValue;
    }

    /**
     * Returns default system value for current ConfigurationKey.
     */
    private static String getKeyValue(final ConfigurationKey configurationKey)
    {
        return Configuration.getValue(configurationKey.getConfigurationParameter());
    }
}
