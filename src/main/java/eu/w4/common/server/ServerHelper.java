/*
 * Starts the embedded ECM service from a map of server configuration values and returns the
 * resulting shared instance to the caller.
 */
package eu.w4.common.server;

import eu.w4.common.configuration.ServerConfigurationKey;
import eu.w4.data.document.eecm.EmbeddedECMException;
import eu.w4.data.document.eecm.service.implementation.EmbeddedECMServiceImpl;

import java.util.Map;

public abstract class ServerHelper 
{
    
    /**
     * Starts the embedded ECM driver.
     * <p>
     * Parameters are given from ServerConfigurationKey.
     * 
     * @throws EmbeddedECMException
     */
    public static EmbeddedECMServiceImpl startEmbeddedECM(final Map<? extends ServerConfigurationKey, String> parameters)
    throws EmbeddedECMException
    {
        // The instance is read only after startup has received the parameters, so the returned
        // object is the one this startup set up.
        EmbeddedECMServiceImpl.startup(parameters);
        EmbeddedECMServiceImpl embeddedService = EmbeddedECMServiceImpl.getInstance();
        
        return embeddedService;
    }

}
