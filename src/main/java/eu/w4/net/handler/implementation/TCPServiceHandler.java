/*
 * Forwards proxy method calls to a server over plain TCP, opening a new socket for each call. The
 * constructor first makes a separate connection to announce the wanted protocol and keeps whatever
 * protocol the server replies with. It rejects names other than W4, SERIALIZATION and XML, and
 * versions above the last implemented one. invoke picks a sender by that name, accepting only
 * version 1. Each sender builds the calling context, writes a header with a fresh transmission
 * identifier and then the encoded context. getResult then half-closes the output, checks the
 * identifier in the reply header and decodes the body by the protocol that header names.
 */
package eu.w4.net.handler.implementation;

import eu.w4.marshalling.w4.W4MarshallingService;
import eu.w4.net.MessageHeader;
import eu.w4.net.MessageHelper;
import eu.w4.net.NetworkProtocol;
import eu.w4.net.NetworkProtocolException;
import eu.w4.net.NetworkProtocolName;
import eu.w4.net.NetworkProtocols;
import eu.w4.net.UnsupportedProtocolException;
import eu.w4.net.handler.ServiceHandler;
import eu.w4.net.service.implementation.ServiceMethodCallerHelper;
import eu.w4.net.service.implementation.ServiceMethodCallingContext;
import eu.w4.net.service.implementation.ServiceMethodCallingResult;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.Map;

public class TCPServiceHandler implements ServiceHandler{
	private static Log _log = LogFactory.getLog(DefaultLogSection.BPMUTIL);
	private final String _host;
	private final int _port;
	/**
	 * This is the protocol the server answered with, not necessarily the one requested; it is
	 * fixed for the handler's lifetime and written into every request header.
	 */
	private final NetworkProtocol _protocol;
	
	/**
	 * The negotiation connection is closed in the finally block whether or not the reply could be
	 * read, so no socket stays open between construction and the first call.
	 */
	public TCPServiceHandler(String host, int port, NetworkProtocolName protocolName) throws UnknownHostException, IOException, NetworkProtocolException {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("host", host);
			parameters.put("port", port);
			_log.traceParameters(parameters);
		}
		_host = host;
		_port = port;
		Socket socket = openSocket();
		try {
			// Nagle's algorithm is switched off so the small announcement is sent at once, and the
			// flush pushes it out before the thread blocks reading the reply.
			socket.setTcpNoDelay(true);
			MessageHelper.announceProtocol(socket.getOutputStream(), protocolName);
			socket.getOutputStream().flush();
			_protocol = MessageHelper.readProtocolAnnouncementReply(socket.getInputStream());
		} finally {
			socket.close();
		}
		// These checks run only after the socket is closed; a reply naming any other protocol
		// makes construction fail with NetworkProtocolException.
		if (!(_protocol.getName() == NetworkProtocolName.W4) &&
			!(_protocol.getName() == NetworkProtocolName.SERIALIZATION) &&
			!(_protocol.getName() == NetworkProtocolName.XML)) {
			throw new NetworkProtocolException("Server announcement reply contains an unknown protocol: ["+_protocol.getName()+"]"
											  +", expecting ["+
											  NetworkProtocolName.W4+" or "+
											  NetworkProtocolName.SERIALIZATION+" or "+
											  NetworkProtocolName.XML+"]");
		} else {
			if (_log.isDebugEnabled()) {
				_log.debug("Using protocol named ["+_protocol.getName()+"] for communication with server");
			}
		}
		// Example: if the last implemented version for the returned name is 1, a reply with
		// version 2 fails here, while versions 0 and 1 pass. invoke later accepts only exactly 1.
		int maxVersion = NetworkProtocols.getLastImplementedVersion(_protocol.getName());
		if (_protocol.getVersion() > maxVersion) {
			throw new NetworkProtocolException("Server announcement reply contains an unknown protocol version: ["+_protocol.getVersion()+"]"
											  +", expecting ["+maxVersion+"] or lower");
		} else {
			if (_log.isDebugEnabled()) {
				_log.debug("Will use protocol ["+_protocol.getName()+"] in version ["+_protocol.getVersion()+"] for communication with server");
			}
		}
		if (_log.isTraceEnabled()) {
			_log.traceReturn();
		}
	}

	/**
	 * Must run only after the whole request is written. shutdownOutput half-closes the connection,
	 * which ends the request for the server while the input side stays open for the reply.
	 */
	private Object getResult(Socket socket, String expectedIdentifier, String methodName, Class<?>[] argumentTypes) throws Throwable{
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("socket", socket);
			parameters.put("expectedIdentifier", expectedIdentifier);
			parameters.put("methodName", methodName);
			parameters.put("argumentTypes", argumentTypes);
			_log.traceParameters(parameters);
		}
		/* read response */
		socket.shutdownOutput();
		InputStream inputStream = socket.getInputStream();
		MessageHeader messageHeader = MessageHelper.readHeader(inputStream);
		// The reply must echo the identifier written by writeIdentifierHeader. A mismatch is
		// rejected before any body bytes are read.
		if (!expectedIdentifier.equals(messageHeader.getMessageIdentifier())) {
			throw new NetworkProtocolException("Server replies with wrong message identifier (expecting: ["+
						expectedIdentifier+"], getting: ["+
						messageHeader.getMessageIdentifier()+"]");
		}
		
		Object result;
		// The body is decoded by the protocol named in the reply header, which may differ from
		// _protocol; each branch accepts only version 1.
		if (messageHeader.getProtocol().getName() == NetworkProtocolName.SERIALIZATION) {
			if (messageHeader.getProtocol().getVersion() != 1) {
				throw new UnsupportedProtocolException("Protocol ["+messageHeader.getProtocol().getName()+"]"
						+" with version ["+messageHeader.getProtocol().getVersion()+"]"
						+" is not supported");
			}
			// The ObjectInputStream reads straight after the header on the same stream; an object
			// that is not a ServiceMethodCallingResult fails the cast with ClassCastException.
			ObjectInputStream OInputStream = new ObjectInputStream(inputStream);
			Object object = OInputStream.readObject();
			ServiceMethodCallingResult callingResult = (ServiceMethodCallingResult)object;
			result = ServiceMethodCallerHelper.getCallingResult(methodName, argumentTypes, callingResult);
		} else if (messageHeader.getProtocol().getName() == NetworkProtocolName.XML) {
			if (messageHeader.getProtocol().getVersion() != 1) {
				throw new UnsupportedProtocolException("Protocol ["+messageHeader.getProtocol().getName()+"]"
						+" with version ["+messageHeader.getProtocol().getVersion()+"]"
						+" is not supported");
			}
			// Reads text in the platform default charset until end of stream, so the loop ends
			// only when the server closes its output. Line endings are rejoined as '\n', and one
			// is added after the last line as well.
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			StringBuilder marshalledCallingResult = new StringBuilder();
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				marshalledCallingResult.append(line).append('\n');
			}
			result = ServiceMethodCallerHelper.getCallingResultFromString(methodName, argumentTypes, marshalledCallingResult.toString());
		} else if (messageHeader.getProtocol().getName() == NetworkProtocolName.W4) {
			if (messageHeader.getProtocol().getVersion() != 1) {
				throw new UnsupportedProtocolException("Protocol ["+messageHeader.getProtocol().getName()+"]"
						+" with version ["+messageHeader.getProtocol().getVersion()+"]"
						+" is not supported");
			}
			// The W4 body is unmarshalled from the rest of the stream and then treated exactly
			// like the serialized result.
			Object object = W4MarshallingService.getInstance().unmarshall(inputStream);
			ServiceMethodCallingResult callingResult = (ServiceMethodCallingResult)object;
			result = ServiceMethodCallerHelper.getCallingResult(methodName, argumentTypes, callingResult);
		} else {
			throw new UnsupportedProtocolException("Protocol ["+messageHeader.getProtocol().getName()+"]"
					+" is not supported");
		}
		if (_log.isTraceEnabled()) {
			_log.traceReturn(result);
		}
		return result;
	}
	
	/**
	 * The context is marshalled to a string before the socket is opened, so a marshalling failure
	 * never leaves a connection behind.
	 */
	private Object sendAsXMLV1(String serviceTypeName, String methodName, Class<?>[] argumentTypes, Object[] arguments ) throws Throwable{
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("serviceTypeName", serviceTypeName);
			parameters.put("methodName", methodName);
			parameters.put("argumentTypes", argumentTypes);
			parameters.put("arguments", arguments);
			_log.traceParameters(parameters);
		}
		String marshalledContext = ServiceMethodCallerHelper.getCallingContextAsString(serviceTypeName, methodName, argumentTypes, arguments);
		Socket socket = openSocket();
		Object result;
		try {
			String identifier = writeIdentifierHeader(socket);
			
			// writeBytes sends one byte per char, keeping only the low eight bits of each
			// character.
			new DataOutputStream(socket.getOutputStream()).writeBytes(marshalledContext);
			
			result = getResult(socket, identifier, methodName, argumentTypes);
		} finally {
			// closeSocket logs instead of throwing, so a failed close cannot replace the result or
			// the exception already in flight.
			closeSocket(socket);
		}
		if (_log.isTraceEnabled()) {
			_log.traceReturn(result);
		}
		return result;
	}

	/**
	 * Follows the same open, header, body, read and close sequence as the XML sender, but builds
	 * the context object before connecting.
	 */
	private Object sendAsW4V1(String serviceTypeName, String methodName, Class<?>[] argumentTypes, Object[] arguments ) throws Throwable{
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("serviceTypeName", serviceTypeName);
			parameters.put("methodName", methodName);
			parameters.put("argumentTypes", argumentTypes);
			parameters.put("arguments", arguments);
			_log.traceParameters(parameters);
		}
		ServiceMethodCallingContext callingContext = ServiceMethodCallerHelper.getCallingContext(serviceTypeName, methodName, argumentTypes, arguments);
		Socket socket = openSocket();
		Object result;
		try {
			// The W4 marshalling service writes the context straight onto the socket stream, right
			// after the header.
			String identifier = writeIdentifierHeader(socket);
			
			W4MarshallingService.getInstance().marshall(socket.getOutputStream(), callingContext);
			
			result = getResult(socket, identifier, methodName, argumentTypes);
		} finally {
			closeSocket(socket);
		}
		if (_log.isTraceEnabled()) {
			_log.traceReturn(result);
		}
		return result;
	}

	/**
	 * Same sequence as the other senders, with the context written by Java serialization.
	 */
	private Object sendAsBinaryV1(String serviceTypeName, String methodName, Class<?>[] argumentTypes, Object[] arguments ) throws Throwable{
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("serviceTypeName", serviceTypeName);
			parameters.put("methodName", methodName);
			parameters.put("argumentTypes", argumentTypes);
			parameters.put("arguments", arguments);
			_log.traceParameters(parameters);
		}
		ServiceMethodCallingContext callingContext = ServiceMethodCallerHelper.getCallingContext(serviceTypeName, methodName, argumentTypes, arguments);
		Socket socket = openSocket();
		Object result;
		try {
			// The ObjectOutputStream writes its own stream header right after the message header,
			// and getResult reads the reply on this same socket.
			String identifier = writeIdentifierHeader(socket);
			
			new ObjectOutputStream(socket.getOutputStream()).writeObject(callingContext);
			
			result = getResult(socket, identifier, methodName, argumentTypes);
		} finally {
			closeSocket(socket);
		}
		if (_log.isTraceEnabled()) {
			_log.traceReturn(result);
		}
		return result;
	}
	
	/**
	 * Dispatch depends only on the negotiated _protocol, so a server version of 0 that passed the
	 * constructor still fails here. A rejected name or version throws UnsupportedProtocolException
	 * before any socket is opened.
	 */
	@Override
	public Object invoke(Object proxy, Method method, Object[] arguments) throws Throwable {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("proxy", "---");
			parameters.put("method", method);
			parameters.put("arguments", arguments);
			_log.traceParameters(parameters);
		}
		String serviceTypeName = method.getDeclaringClass().getName();
		String methodName = method.getName();
		Class<?>[] argumentTypes = method.getParameterTypes();
		Object result;
		if (_protocol.getName() == NetworkProtocolName.SERIALIZATION) {
			if (_protocol.getVersion() == 1) {
				result = sendAsBinaryV1(serviceTypeName, methodName, argumentTypes, arguments );
			} else {
				throw new UnsupportedProtocolException("Trying to reach server with a unsupported version ["+_protocol.getVersion()+"]"+" protocol ["+_protocol.getName()+"]");
			}
		} else if (_protocol.getName() == NetworkProtocolName.XML) {
			if (_protocol.getVersion() == 1) {
				result = sendAsXMLV1(serviceTypeName, methodName, argumentTypes, arguments );
			} else {
				throw new UnsupportedProtocolException("Trying to reach server with a unsupported version ["+_protocol.getVersion()+"]"+" protocol ["+_protocol.getName()+"]");
			}
		} else if (_protocol.getName() == NetworkProtocolName.W4) {
			if (_protocol.getVersion() == 1) {
				result = sendAsW4V1(serviceTypeName, methodName, argumentTypes, arguments );
			} else {
				throw new UnsupportedProtocolException("Trying to reach server with a unsupported version ["+_protocol.getVersion()+"]"+" protocol ["+_protocol.getName()+"]");
			}
		} else {
			throw new UnsupportedProtocolException("Trying to reach server with unknown protocol ["+_protocol+"]");
		}
		if (_log.isTraceEnabled()) {
			_log.traceReturn(result);
		}
		return result;
	}
	
	/**
	 * A new identifier is generated for every request and returned so that getResult can match it
	 * against the reply header.
	 */
	private String writeIdentifierHeader(Socket socket) throws IOException {
		String identifier = MessageHelper.generateTransmissionIdentifier();
		MessageHelper.writeHeader(socket.getOutputStream(), _protocol, identifier, 1);
		return identifier;
	}
	
	/**
	 * Each request uses a fresh connection. A failure to resolve or connect surfaces here as an
	 * IOException, with UnknownHostException for an unknown host.
	 */
	private Socket openSocket() throws IOException {
		return new Socket(_host, _port);
	}
	
	/**
	 * Used by the senders' finally blocks; a close failure is only logged.
	 */
	private void closeSocket(Socket socket) {
		try {
			socket.close();
		} catch (IOException exception) {
			_log.error(exception.getMessage(), exception);
		}
	}
}
