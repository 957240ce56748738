/*
 * Pairs a protocol name with the version in use; both are fixed at construction and read through
 * getters.
 */
package eu.w4.net;

public class NetworkProtocol {

	private final NetworkProtocolName _protocolName;
	private final int _version;
	
	public NetworkProtocol(NetworkProtocolName protocolName, int version) {
		super();
		_protocolName = protocolName;
		_version = version;
	}

	public NetworkProtocolName getName() {
		return _protocolName;
	}
	
	public int getVersion() {
		return _version;
	}
}
