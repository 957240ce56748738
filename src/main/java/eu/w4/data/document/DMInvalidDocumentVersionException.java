package eu.w4.data.document;

import eu.w4.data.DMRuntimeException;

/**
 * The document version requested is invalid.
 * 
 **/
public class DMInvalidDocumentVersionException extends DMRuntimeException
{
	private static final long serialVersionUID = -1445411350933183268L;
	//The version that originates the exception
	private String _version;

	/**
	 * Default constructor for serialization. 
	 * @see Serializable
	 */
	private DMInvalidDocumentVersionException()
	{
		//NULL
	}

	/**
	 * Creates an exception for specified document version requested is invalid.
	 * 
	 * @param version
	 *            The document version invalid (not null).
	 */
	public DMInvalidDocumentVersionException(String version)
	{
		// The version is embedded in the message and kept separately for getVersion.
		super("Document version " + version + " is not valid.");
		_version = version;
	}

	/**
	 * Returns the document version invalid that originates this exception.
	 * 
	 * @return The document version (not null).
	 */
	public final String getVersion()
	{
		// Returns the value given to the constructor; nothing here checks that it is not null.
		return _version;
	}
}
