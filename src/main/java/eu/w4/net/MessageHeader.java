/*
 * Holds the fields decoded from a message header: the protocol with its version, the transmission
 * identifier, the message number and any extra bytes that follow the fixed header.
 */
package eu.w4.net;

public class MessageHeader {

	private final NetworkProtocol _protocol;
	private String _messageIdentifier;
	private int _messageNumber;
	/**
	 * Null unless readHeader finds a positive extra-byte count in the header.
	 */
	private byte[] _additionalBytes;
	
	public MessageHeader(NetworkProtocol protocol, String messageIdentifier, int messageNumber) {
		_protocol = protocol;
		_messageIdentifier = messageIdentifier;
		_messageNumber = messageNumber;
	}

	public NetworkProtocol getProtocol() {
		return _protocol;
	}
	
	public byte[] getAdditionalBytes() {
		return _additionalBytes;
	}
	
	void setAdditionalBytes(byte[] additionalBytes) {
		_additionalBytes = additionalBytes;
	}

	/**
	 * @return the _messageIdentifier
	 */
	public String getMessageIdentifier() {
		return _messageIdentifier;
	}

	/**
	 * @return the _messageNumber
	 */
	public int getMessageNumber() {
		return _messageNumber;
	}
	
	
}
