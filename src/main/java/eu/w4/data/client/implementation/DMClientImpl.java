package eu.w4.data.client.implementation;

import eu.w4.common.configuration.ConfigurationKey;
import eu.w4.data.DMException;
import eu.w4.data.client.DMClient;
import eu.w4.data.client.DMSession;
import eu.w4.data.service.DMService;
import eu.w4.data.service.DMSessionId;

import java.util.Map;

/**
 *
 * Implementation of the Data Management client.
 */
public final class DMClientImpl implements DMClient {

    /*
     * Data management service to get it from.
     */
    private final DMService _dmService;

    /**
     * Private to go only through the static builder.
     * @param dmService the data management service to get data from
     */
    private DMClientImpl(final DMService dmService) {
        // The service is kept as given and never checked here; a null service only fails later,
        // when a session is opened or parameters are read.
        _dmService = dmService;
    }

    /**
     * Builds a new DMClientImpl object.
     * @param dmService the data management service
     * @return the document service client
     */
    public static DMClient getDMClientImpl(final DMService dmService) {
        return new DMClientImpl(dmService);
    }

    /* (non-Javadoc)
     * @see eu.w4.data.client.DMClient#openSession(java.lang.String)
     */
    public DMSession openSession(final String userName) throws DMException {
        // The document service is fetched twice, once to open the session and once to bind it, so
        // the id and the bound service match only if getDocumentService returns the same service
        // both times.
        final DMSessionId dmSessionId = _dmService.getDocumentService().openSession(userName);
        return DMSessionImpl.buildSession(dmSessionId, _dmService.getDocumentService());
    }

    /* (non-Javadoc)
     * @see eu.w4.data.client.DMClient#openSession(java.lang.String, java.lang.String)
     */
    public DMSession openSession(final String userName, final String password) throws DMException {
        // The password is handed to the document service as is; this class holds no credentials
        // after the call returns.
        final DMSessionId dmSessionId = _dmService.getDocumentService().openSession(userName, password);
        return DMSessionImpl.buildSession(dmSessionId, _dmService.getDocumentService());
    }

    /* (non-Javadoc)
     * @see eu.w4.data.client.DMClient#getParameters()
     */
    public Map<? extends ConfigurationKey, String> getParameters() {
        // Parameters come straight from the service, so they reflect the service configuration
        // rather than a copy made by the client.
        return _dmService.getParameters();
    }
}
