/*
 * Serves one request per accepted socket on its own thread: run reads a message header, and
 * readProtocols hands it to the handler for the protocol named there. The protocol-announcement
 * handler negotiates a version: it reads a fixed-size block holding a short protocol name and a
 * requested version, and answers with the lower of that version and the last one implemented. The
 * serialization, XML and W4 handlers accept only version 1. Each of them decodes a calling
 * context, runs it through the ServiceMethodCaller, and writes a reply header and the result in
 * the same encoding. Any other version gets an error result in that encoding instead. run closes
 * the socket when the handler returns or fails.
 */
package eu.w4.net.tcp;

import eu.w4.marshalling.MarshallingException;
import eu.w4.marshalling.MarshallingService;
import eu.w4.net.MessageHeader;
import eu.w4.net.MessageHelper;
import eu.w4.net.NetworkProtocol;
import eu.w4.net.NetworkProtocolException;
import eu.w4.net.NetworkProtocolName;
import eu.w4.net.NetworkProtocols;
import eu.w4.net.UnsupportedProtocolException;
import eu.w4.net.service.ServiceMethodCaller;
import eu.w4.net.service.implementation.ServiceMethodCallingContext;
import eu.w4.net.service.implementation.ServiceMethodCallingResult;
import eu.w4.util.Helper;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;

public class TcpReaderDispatcher extends Thread {

    private static final Log _log = LogFactory.getLog(DefaultLogSection.BPMUTIL);

    /**
     * Owned by this thread: run closes it in its finally block.
     */
    private final Socket _socket;

    /**
     * Runs the decoded service calls and builds their results.
     */
    private ServiceMethodCaller _methodCaller;

    /**
     * Only stores its arguments; the caller must start the thread for run to handle the socket.
     */
    protected TcpReaderDispatcher(ServiceMethodCaller methodCaller,
            Socket socket) {
        if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("methodCaller", methodCaller);
            parameters.put("socket", socket);
            _log.traceParameters(parameters);
        }
        _methodCaller = methodCaller;
        _socket = socket;
        if (_log.isTraceEnabled()) {
            _log.traceReturn();
        }
    }

    private void protocolAnnouncement(MessageHeader messageHeader) throws IOException {
        if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("messageHeader", messageHeader);
            _log.traceParameters(parameters);
        }
        NetworkProtocol protocol = messageHeader.getProtocol();

        // Only version 1 of the announcement format is parsed here.
        if (protocol.getVersion() == 1) {
            // Reading of the Content of the message
            InputStream inputStream = _socket.getInputStream();
            byte[] message = new byte[NetworkProtocols.PROTOCOL_ANNOUNCEMENT_SIZE];
            // readNBytes blocks until the buffer is full or the stream ends, so a short count
            // means the client closed early.
            int readedBytes = inputStream.readNBytes(message, 0, message.length);
            // A short read is only logged. Parsing goes on over the buffer, whose unread bytes are
            // still zero from allocation.
            if (readedBytes != NetworkProtocols.PROTOCOL_ANNOUNCEMENT_SIZE) {
                _log.error("Protocol message does not"
                        + " have expected size"
                        + " (expecting: [" + NetworkProtocols.PROTOCOL_ANNOUNCEMENT_SIZE + ", getting: " + readedBytes + "])");

            }
            // The name occupies the first PROTOCOL_NAME_LENGTH bytes of the block. It is decoded
            // with the platform default charset after MessageHelper.cleanupByteArray.
            byte[] shortNameBytes = new byte[NetworkProtocols.PROTOCOL_NAME_LENGTH];
            System.arraycopy(message, 0, shortNameBytes, 0, NetworkProtocols.PROTOCOL_NAME_LENGTH);
            shortNameBytes = MessageHelper.cleanupByteArray(shortNameBytes);
            String shortName = new String(shortNameBytes);

            NetworkProtocolName wishedProtocolName = NetworkProtocolName.byShortName(shortName);
            // byShortName returns null for names it does not map. Those names are then checked
            // against the reserved short names before a generic protocol error is sent.
            if (wishedProtocolName == null) {
                // Search reserved shortnames
                if (NetworkProtocols.UNKNOWN_PROTOCOL.equals(shortName)) {
                    _log.error("Announced protocol is unknown on server");
                    MessageHelper.announceUnknownProtocol(_socket.getOutputStream());
                } else if (NetworkProtocols.PROTOCOL_ERROR.equals(shortName)) {
                    _log.error("An error occurred on server while trying to get communication protocol");
                    MessageHelper.announceProtocolError(_socket.getOutputStream());
                } else {
                    _log.error("Protocol with short name [" + shortName + "] is not supported");
                    MessageHelper.announceProtocolError(_socket.getOutputStream());
                }
            } else if (wishedProtocolName == NetworkProtocolName.PROTOCOL) {
                _log
                        .error("["
                                + NetworkProtocolName.PROTOCOL
                                + "] is not a valid protocol for communication");
                MessageHelper.announceProtocolError(_socket.getOutputStream());
            } else {
                // The requested version is read from the bytes that follow the name, starting at
                // offset PROTOCOL_NAME_LENGTH.
                int wishedVersion = Helper.byteArrayToInt(message, NetworkProtocols.PROTOCOL_NAME_LENGTH);
                int lastSupportedVersion = NetworkProtocols.getLastImplementedVersion(wishedProtocolName);

                int versionToUse;
                // The reply takes the lower of the two values: requested 3 with 2 implemented
                // gives 2, and requested 1 with 2 implemented gives 1.
                if (wishedVersion > lastSupportedVersion) {
                    versionToUse = lastSupportedVersion;
                } else {
                    versionToUse = wishedVersion;
                }

                // The reply carries the request's message identifier.
                MessageHelper.announceProtocol(_socket.getOutputStream(), wishedProtocolName, versionToUse, messageHeader
                        .getMessageIdentifier());
            }
        } else {
            // Announcements in any version other than 1 get a protocol error reply.
            _log.error("Protocol [" + protocol.getName()
                    + "] in version [" + protocol.getVersion()
                    + "] is not supported by server");
            MessageHelper.announceProtocolError(_socket.getOutputStream());
        }
        if (_log.isTraceEnabled()) {
            _log.traceReturn();
        }
    }

    private void sendWithSerializationProtocol(ServiceMethodCallingResult callingResult) throws IOException {
        if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("callingResult", callingResult);
            _log.traceParameters(parameters);
        }

        // Constructing the ObjectOutputStream writes the serialization stream header before the
        // result object.
        ObjectOutputStream OOutputStream = new ObjectOutputStream(_socket.getOutputStream());
        OOutputStream.writeObject(callingResult);

        // Half-closing the socket signals end of stream to a client that reads until end, while
        // the socket itself stays open until run closes it.
        _socket.shutdownOutput();
        if (_log.isTraceEnabled()) {
            _log.traceReturn();
        }
    }

    private void serializationProtocol(MessageHeader messageHeader) throws IOException {
        if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("messageHeader", messageHeader);
            _log.traceParameters(parameters);
        }
        NetworkProtocol protocol = messageHeader.getProtocol();
        if (protocol.getVersion() == 1) {
            ObjectInputStream OInputStream = new ObjectInputStream(_socket.getInputStream());
            // The filter must be installed before the first readObject call; ObjectInputStream
            // refuses to change it once objects have been read.
            OInputStream.setObjectInputFilter(TcpReaderDispatcher::filterSerializedClass);

            Object object = null;
            boolean errorOccurred = false;
            try {
                // A class rejected by the filter makes readObject throw InvalidClassException, an
                // IOException. It is not caught here and reaches the handler in run.
                object = OInputStream.readObject();
            } catch (ClassNotFoundException exception) {
                // On ClassNotFoundException the serialized exception is sent directly as the
                // result, and no reply header is written first.
                ServiceMethodCallingResult result = new ServiceMethodCallingResult(exception);
                sendWithSerializationProtocol(result);
                errorOccurred = true;
            }

            if (!errorOccurred) {
                // The decoded object is cast to ServiceMethodCallingContext; a ClassCastException
                // is caught by the Throwable handler in run.
                ServiceMethodCallingContext callingContext = (ServiceMethodCallingContext) object;
                ServiceMethodCallingResult callingResult = _methodCaller.callMethodGetResult(callingContext);

                // Write the message header
                MessageHelper.writeHeader(_socket.getOutputStream(), protocol, messageHeader
                        .getMessageIdentifier(), 1);

                sendWithSerializationProtocol(callingResult);
            }
        } else {
            // Unsupported versions are answered with a serialized result that wraps this
            // exception.
            UnsupportedProtocolException exception = new UnsupportedProtocolException("Protocol ["
                    + protocol.getName()
                    + "] in version [" + protocol.getVersion()
                    + "] is not supported by server");
            _log.error(exception.getMessage(), exception);
            ServiceMethodCallingResult result = new ServiceMethodCallingResult(exception);
            sendWithSerializationProtocol(result);
        }
        if (_log.isTraceEnabled()) {
            _log.traceReturn();
        }
    }

    /**
     * Consulted by the stream for each class descriptor and for each depth, reference and
     * array-length check.
     */
    private static ObjectInputFilter.Status filterSerializedClass(ObjectInputFilter.FilterInfo filterInfo) {
        Class<?> serialClass = filterInfo.serialClass();
        // A null class means one of the non-class checks. UNDECIDED leaves that decision to the
        // stream's other filtering.
        if (serialClass == null) {
            return ObjectInputFilter.Status.UNDECIDED;
        }
        // Arrays are judged by their innermost component type: String[][] is checked as
        // java.lang.String, and int[] as the primitive int.
        while (serialClass.isArray()) {
            serialClass = serialClass.getComponentType();
        }
        String name = serialClass.getName();
        // Primitives and classes named under the eu.w4. or java. prefixes are accepted; every
        // other class is rejected.
        if (serialClass.isPrimitive() || name.startsWith("eu.w4.") || name.startsWith("java.")) {
            return ObjectInputFilter.Status.ALLOWED;
        }
        return ObjectInputFilter.Status.REJECTED;
    }

    private void sendWithXMLProtocol(String marshalledCallingResult) throws IOException {
        if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("marshalledCallingResult", marshalledCallingResult);
            _log.traceParameters(parameters);
        }
        // Send the result
        DataOutputStream dop = new DataOutputStream(_socket.getOutputStream());
        // DataOutputStream.writeBytes keeps only the low eight bits of each char of the string.
        dop.writeBytes(marshalledCallingResult);

        // Half-closing the output marks the end of the XML reply for the client.
        _socket.shutdownOutput();

        if (_log.isTraceEnabled()) {
            _log.traceReturn();
        }
    }

    private void XMLProtocol(MessageHeader messageHeader) throws IOException {
        if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("messageHeader", messageHeader);
            _log.traceParameters(parameters);
        }
        NetworkProtocol protocol = messageHeader.getProtocol();
        if (protocol.getVersion() == 1) {
            // Get input of the client (message contents)
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(_socket.getInputStream()));

            // Read input of the client: the call of the service method and parameters
            String line;
            StringBuilder marshalledCallingContext = new StringBuilder();
            // readLine returns null only at end of stream, so the client must end its output
            // before the call is run. Lines are rejoined with '\n' whatever terminator they had,
            // and decoded with the platform default charset.
            while ((line = bufferedReader.readLine()) != null) {
                marshalledCallingContext.append(line).append('\n');
            }

            // From input get calling parameters and call method
            String marshalledCallingResult = _methodCaller.callMethodGetResult(marshalledCallingContext.toString());

            // Write the message header
            MessageHelper.writeHeader(_socket.getOutputStream(), protocol, messageHeader.getMessageIdentifier(), 1);

            // Send result to the client
            sendWithXMLProtocol(marshalledCallingResult);
        } else {
            UnsupportedProtocolException exception = new UnsupportedProtocolException("Protocol ["
                    + protocol.getName()
                    + "] in version [" + protocol.getVersion()
                    + "] is not supported by server");
            _log.error(exception.getMessage(), exception);
            ServiceMethodCallingResult result = new ServiceMethodCallingResult(exception);
            try {
                // If the error result cannot be marshalled, the failure is only logged and no
                // reply is sent.
                String marshalledCallingResult = MarshallingService.getInstance().marshallXML(result);
                sendWithXMLProtocol(marshalledCallingResult);
            } catch (MarshallingException marshallingException) {
                _log.error(marshallingException.getMessage(), marshallingException);
            }
        }
        if (_log.isTraceEnabled()) {
            _log.traceReturn();
        }
    }

    private void sendWithW4Protocol(ServiceMethodCallingResult callingResult) throws IOException,
            MarshallingException {
        if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("callingResult", callingResult);
            _log.traceParameters(parameters);
        }
        // The marshalled result is written straight to the socket stream without half-closing it;
        // it ends when run closes the socket.
        MarshallingService.getInstance().marshallW4(_socket.getOutputStream(), callingResult);
        if (_log.isTraceEnabled()) {
            _log.traceReturn();
        }
    }

    private void W4Protocol(MessageHeader messageHeader) throws IOException {
        if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("messageHeader", messageHeader);
            _log.traceParameters(parameters);
        }
        NetworkProtocol protocol = messageHeader.getProtocol();
        if (protocol.getVersion() == 1) {
            try {
                // Reads the calling context directly from the socket's input stream.
                Object object = MarshallingService.getInstance().unmarshallW4(_socket.getInputStream());

                ServiceMethodCallingContext callingContext = (ServiceMethodCallingContext) object;
                ServiceMethodCallingResult callingResult = _methodCaller.callMethodGetResult(callingContext);

                MessageHelper.writeHeader(_socket.getOutputStream(), protocol, messageHeader
                        .getMessageIdentifier(), 1);

                sendWithW4Protocol(callingResult);
            } catch (MarshallingException marshallingException) {
                _log.error(marshallingException.getMessage(), marshallingException);
            }
        } else {
            UnsupportedProtocolException exception = new UnsupportedProtocolException("Protocol ["
                    + protocol.getName()
                    + "] in version [" + protocol.getVersion()
                    + "] is not supported by server");
            _log.error(exception.getMessage(), exception);
            ServiceMethodCallingResult result = new ServiceMethodCallingResult(exception);
            try {
                sendWithW4Protocol(result);
            } catch (MarshallingException marshallingException) {
                _log.error(marshallingException.getMessage(), marshallingException);
            }
        }
        if (_log.isTraceEnabled()) {
            _log.traceReturn();
        }
    }

    /**
     * Hands the message over to the handling method of the protocol named in its header.
     */
    private void readProtocols(MessageHeader messageHeader) throws IOException {
        if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("messageHeader", messageHeader);
            _log.traceParameters(parameters);
        }
        NetworkProtocol protocol = messageHeader.getProtocol();
        // Names are compared by reference against the NetworkProtocolName constants.
        if (protocol.getName() == NetworkProtocolName.PROTOCOL) { // PROTOCOL
            protocolAnnouncement(messageHeader);
        } else if (protocol.getName() == NetworkProtocolName.SERIALIZATION) { // SERIALIZATION
            serializationProtocol(messageHeader);
        } else if (protocol.getName() == NetworkProtocolName.XML) { // XML
            XMLProtocol(messageHeader);
        } else if (protocol.getName() == NetworkProtocolName.W4) {
            W4Protocol(messageHeader);
        } else {
            // A name matching none of the four handlers gets a protocol error reply.
            _log.error("Protocol [" + protocol.getName() + "] is not supported by server");
            MessageHelper.announceProtocolError(_socket.getOutputStream());
        }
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
        // Code run during the call that loads classes through the thread's context class loader
        // sees the classes visible to this class's loader.
        this.setContextClassLoader(this.getClass().getClassLoader());
        try {
            InputStream inputStream = _socket.getInputStream();

            try {
                // A malformed header raises NetworkProtocolException, which is logged. The socket
                // is then closed without a reply.
                MessageHeader messageHeader = MessageHelper.readHeader(inputStream);

                readProtocols(messageHeader);
            } catch (NetworkProtocolException exception) {
                _log.error(exception.getMessage(), exception);
            }
        } catch (IOException exception) {
            _log.error(exception.getMessage(), exception);
        } catch (Throwable throwable) {
            _log.error(throwable.getMessage(), throwable);
        } finally {
            // The socket is closed on every path, including after a failure in a handler.
            try {
                _socket.close();
            } catch (IOException exception) {
                _log.error(exception.getMessage(), exception);
            }
        }
        if (_log.isTraceEnabled()) {
            _log.traceReturn();
        }
    }

}
