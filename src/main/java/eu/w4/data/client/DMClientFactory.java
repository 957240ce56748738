package eu.w4.data.client;

import eu.w4.common.configuration.ConfigurationKey;
import eu.w4.data.client.implementation.DMClientImpl;
import eu.w4.data.service.DMService;
import eu.w4.data.service.DMServiceFactory;

import java.util.Map;

/**
 *
 * Factory to instanciate a DM Client
 */
public final class DMClientFactory {

    /**
     * Private so the class is used only through its static method and is never instantiated.
     */
    private DMClientFactory() {
    }

    /**
     * Return a DM Client implementation.
     * @param serviceParameters the parameter list to initialize the service component
     * @return a DM Client
     * @throws Exception if an error occure while creating the service
     */
    public static DMClient getClient(final Map<? extends ConfigurationKey, String> serviceParameters) throws Exception {
        // A new service is built from the parameters on every call, so each client gets its own
        // service instance rather than sharing one.
        final DMService dmService = DMServiceFactory.getService(serviceParameters);
        return DMClientImpl.getDMClientImpl(dmService);
    }

}
