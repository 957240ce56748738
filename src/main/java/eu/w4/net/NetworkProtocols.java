/*
 * Defines the byte sizes of the message header and the protocol announcement, the UNK and ERR
 * problem markers, and the last version implemented for each protocol name.
 */
package eu.w4.net;

import java.util.HashMap;
import java.util.Map;

public class NetworkProtocols {
	
	/**
	 * 24 = 4 name + 4 version + 8 identifier + 4 message number + 4 extra-byte count.
	 */
	public static final int HEADER_SIZE = 24;
	public static final int PROTOCOL_NAME_LENGTH = 4;
	public static final int TRANSMISSION_IDENTIFIER_LENGTH = 8;
	public static final int PROTOCOL_ANNOUNCEMENT_SIZE = 8;
	
	public static final String UNKNOWN_PROTOCOL = "UNK";
	public static final String PROTOCOL_ERROR = "ERR";
	
	
	private static Map<NetworkProtocolName, Integer> _lastImplementedVersion = 
		new HashMap<NetworkProtocolName, Integer>();
	
	static {
		_lastImplementedVersion.put(NetworkProtocolName.PROTOCOL, 1);
		_lastImplementedVersion.put(NetworkProtocolName.SERIALIZATION, 1);
		_lastImplementedVersion.put(NetworkProtocolName.XML, 1);
		_lastImplementedVersion.put(NetworkProtocolName.W4, 1);
	}
	
	/**
	 * All four enum constants are registered, so unboxing the lookup never meets a null for any of
	 * them.
	 */
	public static int getLastImplementedVersion(NetworkProtocolName protocolName) {
		return _lastImplementedVersion.get(protocolName);
	}
	
}
