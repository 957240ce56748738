package eu.w4.net.tcp;

import eu.w4.net.NetworkProvider;
import eu.w4.net.service.ServiceMethodCaller;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class NetworkTcpProviderImpl implements NetworkProvider {

    private static Log _log = LogFactory.getLog(DefaultLogSection.BPMUTIL);

    /** The single instance that is used all the time */
    private static NetworkTcpProviderImpl _tcpProvider;

    private final TcpListener _listener;

    private NetworkTcpProviderImpl(ServiceMethodCaller methodCaller,
            String listeningAddress,
            int listeningPort,
            int backlog) throws IOException {
        if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("listeningAddress", listeningAddress);
            parameters.put("listeningPort", listeningPort);
            parameters.put("backlog", backlog);
            _log.traceParameters(parameters);
        }
        _listener = new TcpListener(methodCaller, listeningAddress, listeningPort, backlog);
        if (_log.isTraceEnabled()) {
            _log.traceReturn();
        }
    }

    /**
     * Returns the single provider, creating and starting its listener on the first call.
     * 
     * @param methodCaller
     *            Object which calls the service methods requested by the client.
     * @param listeningAddress
     *            Address on which the server listens. May be null.
     * @param listeningPort
     *            Port on which the server listens.
     * @param backlog
     *            The maximum queue length for incoming connection indications (a request to connect). If a
     *            connection indication arrives when the queue is full, the connection is refused.
     * 
     * @return A provider
     */
    public static NetworkTcpProviderImpl getProvider(ServiceMethodCaller methodCaller,
            String listeningAddress,
            int listeningPort,
            int backlog) throws IOException {
        if (_tcpProvider == null) {
            _tcpProvider = new NetworkTcpProviderImpl(methodCaller, listeningAddress, listeningPort, backlog);
            _tcpProvider.startup();
        }

        return _tcpProvider;
    }

    private void startup() throws IOException {
        if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            _log.traceParameters(parameters);
        }
        _listener.start();
        if (_log.isTraceEnabled()) {
            _log.traceReturn();
        }
    }

    public void shutdown() {
        _listener.interrupt();
    }

}
