/*
 * Reads and writes the fixed 24-byte message header and the protocol negotiation messages
 * exchanged over streams. getHeader packs a protocol short name, its version, a transmission
 * identifier and a message number into the header. writeHeader sends that header, while readHeader
 * decodes and checks it and then reads any extra bytes the header announces. A negotiation message
 * is a PROTOCOL-kind header followed by an 8-byte announcement holding a protocol short name and
 * version, or an UNK or ERR marker, and readProtocolAnnouncementReply expects exactly that order.
 * Zero-padded text fields are trimmed with cleanupByteArray when read.
 */
package eu.w4.net;

import eu.w4.util.Helper;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class MessageHelper {
	
	private static final Log _log = LogFactory.getLog(DefaultLogSection.BPMUTIL);
	
	/**
	 * 64 tokens, so each character is picked from index 0 to 63.
	 */
	private static final String IDENTIFIER_TOKENS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
	private static String generateIdentifier(int length) {
		
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("length", length);
			_log.traceParameters(parameters);
		}
		
		StringBuilder identifier = new StringBuilder();
		for (int index=0; index<length; index++) {
			// Math.random() lies in [0, 1), so the floored product is at most 63; for example
			// 0.999 * 64 = 63.936 gives 63.
			int i = (int) (Math.random() * IDENTIFIER_TOKENS.length());
			identifier.append(IDENTIFIER_TOKENS.charAt(i));
		}
		
		String result = identifier.toString();
		
		if (_log.isTraceEnabled()) {
			_log.traceReturn(result);
		}
		
		return result;
	}
	
	/**
	 * Produces an 8-character identifier, which exactly fills the identifier slot of the header.
	 */
	public static String generateTransmissionIdentifier() {
		return generateIdentifier(NetworkProtocols.TRANSMISSION_IDENTIFIER_LENGTH);
	}
	
	
	/**
	 * Keeps the bytes before the first zero byte and drops the rest, undoing the zero padding of
	 * fixed-size fields. Example: X, M, L, 0 becomes the three bytes of "XML". An array with no
	 * zero is copied whole, and one starting with zero yields an empty array.
	 */
	public static byte[] cleanupByteArray(byte[] input) {
		
		int length = 0;
		// The first pass only counts, so the output array can be sized exactly before copying.
		for (byte elem : input) {
			if (elem == 0) {
				break;
			}
			length++;
		}
			
		byte output[] = new byte[length];
		
		int i = 0;
		for (byte elem : input) {
			if (elem == 0) {
				break;
			}
			
			output[i] = elem;
			i++;
		}
		
		return output;
	}
	
	private static byte[] getHeader(NetworkProtocol protocol, String messageIdentifier, int messageNumber) {
		
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("protocol", protocol);
			_log.traceParameters(parameters);
		}
		
		//creation of header
		byte[] header = new byte[NetworkProtocols.HEADER_SIZE];
		
		// Header slots that are not written stay zero, so a short name under four bytes, such as
		// "W4", leaves zero padding that the reader strips.
		String shortName = protocol.getName().getShortName();
		byte[] shortNameBytes = shortName.getBytes();
		int lastImplementedVersion = protocol.getVersion();
		byte[] lastImplementedVersionBytes = Helper.intToByteArray(lastImplementedVersion);
		byte[] identifierBytes = messageIdentifier.getBytes();
		byte[] messageNumberBytes = Helper.intToByteArray(messageNumber);
		
		// Layout: bytes 0-3 hold the short name, 4-7 the version, 8-15 the identifier and 16-19
		// the message number. Bytes 20-23 are read back as the count of extra bytes; they are
		// never written here and stay zero, so headers built here announce no extra bytes.
		System.arraycopy(shortNameBytes, 0, header, 0, shortNameBytes.length);
		System.arraycopy(lastImplementedVersionBytes, 0, header, NetworkProtocols.PROTOCOL_NAME_LENGTH, 4);
		// The identifier is copied at its own byte length; a generated identifier is 8 ASCII
		// characters and fills offsets 8 to 15.
		System.arraycopy(identifierBytes, 0, header, NetworkProtocols.PROTOCOL_NAME_LENGTH+4, identifierBytes.length);
		System.arraycopy(messageNumberBytes, 0, header, NetworkProtocols.PROTOCOL_NAME_LENGTH+4+NetworkProtocols.TRANSMISSION_IDENTIFIER_LENGTH, 4);
		
		if (_log.isDebugEnabled()) {
			StringBuilder headerContent = new StringBuilder();
			for (byte element : header) {
				headerContent.append(element);
				headerContent.append(", ");
			}
			// Removes the trailing ", " after the last byte; the header always has 24 entries, so
			// there is always a separator to remove.
			headerContent.setLength(headerContent.length() - 2);
			_log.debug("Composed new header: [" + headerContent.toString() + "]");
		}
		
		if (_log.isTraceEnabled()) {
			_log.traceReturn(header);
		}
		
		return header;
	}
	
	
	/**
	 * Write the network protocol header
	 *  
	 * @param outputStream
	 * @param protocol
	 * @param messageIdentifier the transmission identifier
	 * @param messageNumber the message number in this transmission
	 * @throws IOException
	 */
	public static void writeHeader(OutputStream outputStream,
			NetworkProtocol protocol, String messageIdentifier, int messageNumber) throws IOException {
		
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("outputStream", outputStream);
			parameters.put("protocol", protocol);
			_log.traceParameters(parameters);
		}
		
		byte[] header = getHeader(protocol, messageIdentifier, messageNumber);
		
		// Writes only the 24 header bytes and does not flush the stream.
		outputStream.write(header);
		
		if (_log.isTraceEnabled()) {
			_log.traceReturn(header);
		}
	}
		
	/**
	 * Read the network protocol header
	 * @param inputStream
	 * @return
	 * @throws IOException
	 */
	public static MessageHeader readHeader (InputStream inputStream) throws IOException, NetworkProtocolException {
		
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("inputStream", inputStream);
			_log.traceParameters(parameters);
		}
		
		byte[] headerBytes = new byte[NetworkProtocols.HEADER_SIZE];
		// Reads until the header is complete: TCP may hand it over in several parts. Only a
		// stream that ends first is rejected below as a size error.
		int readedBytes = inputStream.readNBytes(headerBytes, 0, headerBytes.length);
		
		// Logged before the size check, so a truncated header still shows in debug output, with
		// unread positions as zeros.
		if (_log.isDebugEnabled()) {
			StringBuilder headerContent = new StringBuilder();
			for (byte element : headerBytes) {
				headerContent.append(element);
				headerContent.append(", ");
			}
			headerContent.setLength(headerContent.length() - 2);
			_log.debug("Message header: [" + headerContent.toString() + "]");
		}
		
		// readNBytes returns fewer than 24 bytes only when the stream ends first, including 0 for
		// a stream that has already ended.
		if (readedBytes != NetworkProtocols.HEADER_SIZE) {
			throw new NetworkProtocolException("Message header does not have expected size (expecting: [" + NetworkProtocols.HEADER_SIZE + ", getting: " + readedBytes + "])");
		}
		
		byte[] shortNameBytes = new byte[NetworkProtocols.PROTOCOL_NAME_LENGTH];
		System.arraycopy(headerBytes, 0, shortNameBytes, 0, NetworkProtocols.PROTOCOL_NAME_LENGTH);
		// Strips the zero padding so that X, M, L, 0 matches the enum short name "XML".
		shortNameBytes = cleanupByteArray(shortNameBytes);
		String shortName = new String(shortNameBytes);
		
		NetworkProtocolName protocolName = NetworkProtocolName.byShortName(shortName);
		if (protocolName == null) {
			throw new UnsupportedProtocolException("Protocol with short name [" + shortName + "] is not supported");
		}
		
		// Reads the four version bytes at offset 4. A sender's version may be lower than the last
		// implemented one but not higher.
		int usedVersion = Helper.byteArrayToInt(headerBytes, NetworkProtocols.PROTOCOL_NAME_LENGTH);
		int lastSupportedVersion = NetworkProtocols.getLastImplementedVersion(protocolName);
		// Example: with every protocol's last version set to 1, a header announcing version 2 is
		// rejected while version 1 is accepted.
		if (usedVersion > lastSupportedVersion) {
			throw new NetworkProtocolException("Sender wants to talk in a protocol version that I cannot understand " +
					"(requested by sender: [" + protocolName + "]@[" + usedVersion + "], " +
					"last supported version: [" + protocolName + "]@[" + lastSupportedVersion + "])");
		}
		
		NetworkProtocol protocol = new NetworkProtocol(protocolName, usedVersion);
		
		// Offset 8, after the 4-byte name and the 4-byte version.
		int messageIdentifierIndex = NetworkProtocols.PROTOCOL_NAME_LENGTH + 4;
		byte[] messageIdentifierBytes = new byte[NetworkProtocols.TRANSMISSION_IDENTIFIER_LENGTH];
		System.arraycopy(headerBytes, messageIdentifierIndex, messageIdentifierBytes, 0, messageIdentifierBytes.length);
		// Trims zero padding, so an identifier shorter than 8 bytes comes back without trailing
		// zeros.
		messageIdentifierBytes = cleanupByteArray(messageIdentifierBytes);
		String messageIdentifier = new String(messageIdentifierBytes);
		
		
		// Offset 16 = 4 + 4 + 8.
		int messageNumberIndex = NetworkProtocols.PROTOCOL_NAME_LENGTH + 4 + NetworkProtocols.TRANSMISSION_IDENTIFIER_LENGTH;
		int messageNumber = Helper.byteArrayToInt(headerBytes, messageNumberIndex);
		
		MessageHeader messageHeader = new MessageHeader(protocol, messageIdentifier, messageNumber);
		
		// Offset 20: the last four bytes of the header give how many extra bytes follow it on the
		// stream.
		int numberOfAdditionalBytesIndex = NetworkProtocols.PROTOCOL_NAME_LENGTH + 4 + NetworkProtocols.TRANSMISSION_IDENTIFIER_LENGTH + 4;
		int numberOfAdditionalBytes = Helper.byteArrayToInt(headerBytes, numberOfAdditionalBytesIndex);
		
		// A zero or negative count reads nothing and leaves the additional bytes null.
		if (numberOfAdditionalBytes > 0) {
			byte[] additionalBytes = readBytes(inputStream, numberOfAdditionalBytes);
			int readedAdditionalBytes = additionalBytes.length;
			// readBytes stops early only at end of stream, so a shorter array means the stream
			// ended before all announced bytes arrived.
			if (readedAdditionalBytes != numberOfAdditionalBytes) {
				throw new NetworkProtocolException("Message header additional bytes does not have expected size (expecting: [" + numberOfAdditionalBytes + "], getting: [" + readedAdditionalBytes + "])");
			}
			
			messageHeader.setAdditionalBytes(additionalBytes);
		}

		if (_log.isTraceEnabled()) {
			_log.traceReturn(messageHeader);
		}
		
		return messageHeader;
	}
	
	/**
	 * Reads up to length bytes in chunks of at most 8192, so a large announced count is not
	 * allocated up front; the buffer grows only with bytes actually received. It stops at end of
	 * stream and returns what was read. Example: a length of 10000 reads up to 8192 bytes, then up
	 * to 1808.
	 */
	private static byte[] readBytes(InputStream inputStream, int length) throws IOException {
		byte[] chunk = new byte[Math.min(length, 8192)];
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(chunk.length);
		int remaining = length;
		while (remaining > 0) {
			int read = inputStream.read(chunk, 0, Math.min(remaining, chunk.length));
			// End of stream; the caller detects the shortfall from the length of the returned
			// array.
			if (read < 0) {
				break;
			}
			buffer.write(chunk, 0, read);
			remaining -= read;
		}
		return buffer.toByteArray();
	}
	
	/**
	 * Announce to other side of communication the communication protocol and its version
	 * to use
	 * 
	 * @param outputStream
	 * @param protocolToAnnounce
	 * @param versionToAnnounce
	 * @param messageIdentifier
	 * @throws IOException
	 */
	public static void announceProtocol(OutputStream outputStream, NetworkProtocolName protocolToAnnounce, int versionToAnnounce, String messageIdentifier) throws IOException {
		
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("outputStream", outputStream);
			parameters.put("protocolToAnnounce", protocolToAnnounce);
			parameters.put("versionToAnnounce", versionToAnnounce);
			_log.traceParameters(parameters);
		}
		
		// The announcement is framed by a PROTOCOL-kind header at version 1 with message number 1,
		// whatever protocol is being announced.
		byte[] header = getHeader(new NetworkProtocol(NetworkProtocolName.PROTOCOL, 1), messageIdentifier, 1);
		
		// 24 header bytes plus 8 announcement bytes give a 32-byte message.
		byte[] message = new byte[header.length + NetworkProtocols.PROTOCOL_ANNOUNCEMENT_SIZE];
				
		String shortName = protocolToAnnounce.getShortName();
		byte[] shortNameBytes = shortName.getBytes();
		byte[] versionBytes = Helper.intToByteArray(versionToAnnounce);
		
		System.arraycopy(header, 0, message, 0, header.length);
		// The name goes at offset 24 and the version at offset 28, the same layout as the first 8
		// header bytes; a short name under four bytes leaves zero padding.
		System.arraycopy(shortNameBytes, 0, message, header.length, shortNameBytes.length);
		System.arraycopy(versionBytes, 0, message, header.length + 4, 4);
		
		// Sent as a single write, so the header and the announcement go out together.
		outputStream.write(message);
	
		if (_log.isTraceEnabled()) {
			_log.traceReturn();
		}
	}
	
	/**
	 * Sends a PROTOCOL-kind message whose announcement slot holds a problem marker instead of a
	 * protocol name, with the version bytes left at zero. It uses a freshly generated identifier,
	 * not one from the caller.
	 */
	private static void announceProtocolProblem(OutputStream outputStream, String problem) throws IOException {
		
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("outputStream", outputStream);
			parameters.put("problem", problem);
			_log.traceParameters(parameters);
		}
		
		String identifier = generateTransmissionIdentifier();
		byte[] header = getHeader(new NetworkProtocol(NetworkProtocolName.PROTOCOL, 1), identifier, 1);
		
		byte[] message = new byte[header.length + NetworkProtocols.PROTOCOL_ANNOUNCEMENT_SIZE];
				
		byte[] shortNameBytes = problem.getBytes();
		
		System.arraycopy(header, 0, message, 0, header.length);
		// The marker sits where readProtocolMessage expects a short name, and the reader
		// recognises it once the enum lookup fails.
		System.arraycopy(shortNameBytes, 0, message, header.length, shortNameBytes.length);
		
		outputStream.write(message);
	
		if (_log.isTraceEnabled()) {
			_log.traceReturn();
		}
	}
	
	public static void announceProtocolError(OutputStream outputStream) throws IOException {

		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("outputStream", outputStream);
			_log.traceParameters(parameters);
		}
		
		// Sends the ERR marker, which readProtocolMessage turns into a NetworkProtocolException.
		announceProtocolProblem(outputStream, NetworkProtocols.PROTOCOL_ERROR);
		
		if (_log.isTraceEnabled()) {
			_log.traceReturn();
		}
	}
	
	public static void announceUnknownProtocol(OutputStream outputStream) throws IOException {

		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("outputStream", outputStream);
			_log.traceParameters(parameters);
		}
		
		// Sends the UNK marker, which readProtocolMessage turns into an
		// UnsupportedProtocolException.
		announceProtocolProblem(outputStream, NetworkProtocols.UNKNOWN_PROTOCOL);
		
		if (_log.isTraceEnabled()) {
			_log.traceReturn();
		}
	}

	/**
	 * Announce the protocol with the last implemented version
	 * @param outputStream
	 * @param protocolToAnnounce
	 * @throws IOException
	 */
	public static void announceProtocol(OutputStream outputStream, NetworkProtocolName protocolToAnnounce) throws IOException {
		
		if (_log.isTraceEnabled()) {
			Map<String,Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("outputStream", outputStream);
			parameters.put("protocolToAnnounce", protocolToAnnounce);
			_log.traceParameters(parameters);
		}
		
		// Offers the newest version this side implements, which NetworkProtocols sets to 1 for
		// every protocol, under a new transmission identifier.
		int lastImplementedVersion = NetworkProtocols.getLastImplementedVersion(protocolToAnnounce);
		String identifier = generateTransmissionIdentifier();
		announceProtocol(outputStream, protocolToAnnounce, lastImplementedVersion, identifier);
		
		if (_log.isTraceEnabled()) {
			_log.traceReturn();
		}
	}
	
	/**
	 * Reads the 8-byte announcement that follows a PROTOCOL header, with the short name in bytes
	 * 0-3 and the version in bytes 4-7. A name missing from the enum is checked against the UNK
	 * and ERR markers, so a problem reply gives a specific error instead of the generic
	 * unsupported one.
	 */
	private static NetworkProtocol readProtocolMessage(InputStream inputStream) throws IOException, NetworkProtocolException {
		
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("inputStream", inputStream);
			_log.traceParameters(parameters);
		}
		
		byte[] message = new byte[NetworkProtocols.PROTOCOL_ANNOUNCEMENT_SIZE];
		// Blocks until all 8 bytes arrive or the stream ends.
		int readedBytes = inputStream.readNBytes(message, 0, message.length);
		if (readedBytes != NetworkProtocols.PROTOCOL_ANNOUNCEMENT_SIZE) {
			throw new NetworkProtocolException("Protocol message does not have expected size (expecting: [" + NetworkProtocols.PROTOCOL_ANNOUNCEMENT_SIZE 
					+ "], getting: [" + readedBytes + "])");
		}
		
		byte[] shortNameBytes = new byte[NetworkProtocols.PROTOCOL_NAME_LENGTH];
		System.arraycopy(message, 0, shortNameBytes, 0, NetworkProtocols.PROTOCOL_NAME_LENGTH);
		shortNameBytes = cleanupByteArray(shortNameBytes);
		String shortName = new String(shortNameBytes);
		
		NetworkProtocolName protocolName = NetworkProtocolName.byShortName(shortName);
		if (protocolName == null) {
			if (NetworkProtocols.UNKNOWN_PROTOCOL.equals(shortName)) {
				throw new UnsupportedProtocolException("Announced protocol is unknown on server"); 
			}
			
			if (NetworkProtocols.PROTOCOL_ERROR.equals(shortName)) {
				throw new NetworkProtocolException("An error occurred on server while trying to get communication protocol"); 
			}
			
			throw new UnsupportedProtocolException("Protocol with short name [" + shortName + "] is not supported");
		}
		
		if (protocolName == NetworkProtocolName.PROTOCOL) {
			//cannot start PROTOCOL communication since it is used just as reply protocol channel
			throw new NetworkProtocolException("[" + NetworkProtocolName.PROTOCOL + "] is not a valid protocol for communication");
		}
		
		// The version is not compared with the supported one here; readProtocolAnnouncementReply
		// does that check.
		int versionToUse = Helper.byteArrayToInt(message, NetworkProtocols.PROTOCOL_NAME_LENGTH);
		
		NetworkProtocol protocolToUse = new NetworkProtocol(protocolName, versionToUse);
		
		if (_log.isTraceEnabled()) {
			_log.traceReturn(protocolToUse);
		}
		
		return protocolToUse;
	}
	
	/**
	 * Read reply about protocol we want to use from the server
	 * @param inputStream
	 * @return
	 * @throws IOException
	 * @throws NetworkProtocolException
	 */
	public static NetworkProtocol readProtocolAnnouncementReply(InputStream inputStream) throws IOException, NetworkProtocolException {

		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("inputStream", inputStream);
			_log.traceParameters(parameters);
		}
		

		// The reply must start with a PROTOCOL-kind header. readHeader checks that header's
		// version and consumes any extra bytes it announces before the announcement is read.
		MessageHeader messageHeader = readHeader(inputStream);
		if (messageHeader.getProtocol().getName() != NetworkProtocolName.PROTOCOL) {
			throw new NetworkProtocolException("Expecting [" + NetworkProtocolName.PROTOCOL + "] as reply type, byte get [" +
					messageHeader.getProtocol().getName() + "]");
		}
		
		//now get protocol reply itself
		NetworkProtocol protocolToUse = readProtocolMessage(inputStream);
		
		int lastSupportedVersion = NetworkProtocols.getLastImplementedVersion(protocolToUse.getName());
		// The other side may pick a lower version but not one above the last implemented version,
		// the same rule readHeader applies to incoming headers.
		if (protocolToUse.getVersion() > lastSupportedVersion) {
			throw new NetworkProtocolException("Server wants to talk in a protocol version I cannot understand " +
					"(requested by server: [" + protocolToUse.getName() + "]@[" + protocolToUse.getVersion() + "], " +
					"last supported version: [" + protocolToUse.getName() + "]@[" + lastSupportedVersion + "])");
		} 
		
		if (_log.isTraceEnabled()) {
			_log.traceReturn(protocolToUse);
		}
		
		return protocolToUse;
	}
}
