package eu.w4.net;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumeration of all protocol names used in communication
 * 
 * 
 */
public enum NetworkProtocolName {
	
	/**
	 * Protocol used to announce and negotiate the communication protocol
	 */
	PROTOCOL("PROT"),
	/**
	 * XML communication protocol
	 */
	XML("XML"),
	/**
	 * W4 objects serialization 
	 */
	W4("W4"),
	/**
	 * Java objects serialization
	 */
	SERIALIZATION("SER");
	

	/**
	 * Built lazily under the class lock on the first lookup; a name that is not listed gives null.
	 */
	private static Map<String, NetworkProtocolName> _shortNamesMap = null;
	
	/**
	 * Returns {@link NetworkProtocolName} using its short name
	 * @param shortName
	 * @return the {@link NetworkProtocolName}, null if not found with given shortname
	 */
	public static synchronized NetworkProtocolName byShortName(String shortName) {
		
		if (_shortNamesMap == null) {
			_shortNamesMap = new HashMap<String, NetworkProtocolName>();
			for (NetworkProtocolName protocolName : values()) {
				_shortNamesMap.put(protocolName.getShortName(), protocolName);
			}
		}
		
		return _shortNamesMap.get(shortName);
	}
	
	private String _shortName;
	
	/**
	 * Short names must fit the 4-byte name field of the header.
	 */
	NetworkProtocolName(String shortName) {
		_shortName = shortName;
	}

	public String getShortName() {
		return _shortName;
	}	
}
