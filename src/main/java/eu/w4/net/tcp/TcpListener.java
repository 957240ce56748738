/*
 * Accepts TCP connections on a bound server socket and gives each one to its own
 * TcpReaderDispatcher thread, together with the shared method caller. The constructor binds the
 * socket, and a caller then starts the thread, whose run loops on accept until the thread is
 * interrupted. The overridden interrupt sets the flag and then connects to the listener's own
 * port, so the blocked accept returns, the loop sees the flag and run closes the server socket.
 */
package eu.w4.net.tcp;

import eu.w4.net.service.ServiceMethodCaller;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;

public class TcpListener extends Thread {

    private static Log _log = LogFactory.getLog(DefaultLogSection.BPMUTIL);

    private ServiceMethodCaller _methodCaller;
    private final String _listeningAddress;
    private final int _listeningPort;
    private final int _backlog;
    /** Bound by the constructor, so that a port in use or an unknown address reaches the caller. */
    private final ServerSocket _server;

    protected TcpListener(ServiceMethodCaller methodCaller,
            String listeningAddress,
            int listeningPort,
            int backlog) throws IOException {
        if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("methodCaller", methodCaller);
            parameters.put("listeningAddress", listeningAddress);
            parameters.put("listeningPort", listeningPort);
            parameters.put("backlog", backlog);
            _log.traceParameters(parameters);
        }
        _methodCaller = methodCaller;
        _listeningAddress = listeningAddress;
        _listeningPort = listeningPort;
        _backlog = backlog;
        InetAddress listeningInetAddress;
        // A null address makes the ServerSocket bind to every local address.
        if (_listeningAddress == null) {
            listeningInetAddress = null;
        } else {
            listeningInetAddress = InetAddress.getByName(_listeningAddress);
        }
        // Binding here rather than in run lets an address or port failure be thrown to the creator
        // instead of only being logged inside the thread.
        _server = new ServerSocket(_listeningPort, _backlog, listeningInetAddress);
        if (_log.isTraceEnabled()) {
            _log.traceReturn();
        }
    }

    @Override
    public void run() {
        if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            _log.traceParameters(parameters);
        }
        try {
            try {
                // The flag is checked only between accepts, so a blocked accept must be woken by a
                // connection, such as the one made by interrupt.
                while (!isInterrupted()) {
                    Socket readerSocket = _server.accept();
                    try {
                        // The wake-up connection from interrupt arrives after the flag is set, so
                        // it is not dispatched and the finally block below closes it.
                        if (!isInterrupted()) {
                            TcpReaderDispatcher readerDispatcher = new TcpReaderDispatcher(_methodCaller, readerSocket);
                            readerDispatcher.start();
                            // The readerSocket is automatically closed by
                            // the reader itself when terminated or if
                            // an exception occur
                            // => The next assignment prevents
                            // the finally block to close the socket
                            // (and hence not to interfere with the end of
                            // the reading task it also allows sending back data)
                            readerSocket = null;
                        }
                    } finally {
                        // The socket is still set here only when it was not handed over, either
                        // because the thread was interrupted or because creating or starting the
                        // dispatcher threw.
                        if (readerSocket != null) {
                            try {
                                readerSocket.close();
                            } catch (IOException exception) {
                                _log.error(exception.getMessage(), exception);
                            }
                        }
                    }
                }
            } finally {
                // The server socket is closed on every exit from the loop, including an accept
                // failure, which frees the port.
                try {
                    _server.close();
                } catch (IOException exception) {
                    _log.error(exception.getMessage(), exception);
                }
            }
        } catch (IOException exception) {
            // An accept failure ends the listener thread; it is only logged.
            _log.error(exception.getMessage(), exception);
        }
        if (_log.isTraceEnabled()) {
            _log.traceReturn();
        }
    }

    @Override
    public void interrupt() {
        // The flag is set before connecting, so run sees it as soon as accept returns.
        super.interrupt();
        // Connect to the listener itself so that the blocking accept returns
        try {
            // With a null address this connects to the loopback address, which the wildcard bind
            // also accepts.
            Socket selfSocket = new Socket(_listeningAddress, _listeningPort);
            selfSocket.close();
        } catch (IOException exception) {
            _log.error(exception.getMessage(), exception);
        }

    }

}
