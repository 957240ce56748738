/*
 * Builds string keys that identify a remote endpoint, one for RMI and one for TCP, so callers can
 * cache per endpoint. Each part of a key comes from the caller's parameter map when the map
 * contains that key. Otherwise it comes from the global Configuration value for the key's
 * configuration parameter. The parts are joined with "|" behind a fixed "rmi" or "tcp" prefix. Two
 * calls whose resolved parts match yield equal strings, whichever source each part came from.
 */
package eu.w4.common.internal;

import eu.w4.common.configuration.ConfigurationKey;
import eu.w4.common.configuration.NetConfigurationKey;
import eu.w4.util.configuration.Configuration;

import java.util.HashMap;
import java.util.Map;

public class ServiceCacheHelper 
{

    /**
     * Returns a concatenated cache key from current set of information.
     */
    public static String getKeyForRmi(final Map<? extends ConfigurationKey, String> parameters)
    {
        Map<? extends ConfigurationKey, String> params;
        // A null map is treated as empty, so every part of the key then comes from Configuration.
        if(parameters==null)
            params = new HashMap<ConfigurationKey, String>();
        else
            params = parameters;
        
        String protocol;
        // containsKey is checked rather than a null result from get. A key mapped to null
        // therefore overrides the configured value, and concatenation turns that null into the
        // text "null".
        if(params.containsKey(NetConfigurationKey.PROTOCOL))
            protocol = params.get(NetConfigurationKey.PROTOCOL);
        else
            protocol = Configuration.getValue(NetConfigurationKey.PROTOCOL.getConfigurationParameter());
        
        String hostname;
        if(params.containsKey(NetConfigurationKey.RMI_REGISTRY_HOST))
            hostname = params.get(NetConfigurationKey.RMI_REGISTRY_HOST);
        else
            hostname = Configuration.getValue(NetConfigurationKey.RMI_REGISTRY_HOST.getConfigurationParameter());
        
        String port;
        if(params.containsKey(NetConfigurationKey.RMI_REGISTRY_PORT))
            port = params.get(NetConfigurationKey.RMI_REGISTRY_PORT);
        else
            port = Configuration.getValue(NetConfigurationKey.RMI_REGISTRY_PORT.getConfigurationParameter());
        
        String serviceName;
        if(params.containsKey(NetConfigurationKey.RMI_SERVICE_NAME))
            serviceName = params.get(NetConfigurationKey.RMI_SERVICE_NAME);
        else
            serviceName = Configuration.getValue(NetConfigurationKey.RMI_SERVICE_NAME.getConfigurationParameter());
        
        // For example, with protocol P, host H, port 1099 and service S the key is
        // "rmi|P|H|1099|S". The port stays a string, so "01099" and "1099" give different keys.
        String key = "rmi|"+protocol+"|"+hostname+"|"+port+"|"+serviceName;
        return key;
    }

    /**
     * Returns a concatenated cache key from current set of information.
     */
    public static String getKeyForTcp(final Map<? extends ConfigurationKey, String> parameters)
    {
        Map<? extends ConfigurationKey, String> params;
        if(parameters==null)
            params = new HashMap<ConfigurationKey, String>();
        else
            params = parameters;
        
        String protocol;
        if(params.containsKey(NetConfigurationKey.PROTOCOL))
            protocol = params.get(NetConfigurationKey.PROTOCOL);
        else
            protocol = Configuration.getValue(NetConfigurationKey.PROTOCOL.getConfigurationParameter());
        
        String hostname;
        if(params.containsKey(NetConfigurationKey.TCP_SERVER_HOST))
            hostname = params.get(NetConfigurationKey.TCP_SERVER_HOST);
        else
            hostname = Configuration.getValue(NetConfigurationKey.TCP_SERVER_HOST.getConfigurationParameter());
        
        String port;
        if(params.containsKey(NetConfigurationKey.TCP_SERVER_PORT))
            port = params.get(NetConfigurationKey.TCP_SERVER_PORT);
        else
            port = Configuration.getValue(NetConfigurationKey.TCP_SERVER_PORT.getConfigurationParameter());
        
        // With the same example the TCP key is "tcp|P|H|1099". It carries no service name, and its
        // prefix keeps it apart from any RMI key.
        String key = "tcp|"+protocol+"|"+hostname+"|"+port;
        return key;
    }
}
