package eu.w4.data.document;

import eu.w4.data.DMRuntimeException;

/**
 * Thrown when content source is not valid or there is an error reading the content source stream.
 * 
 **/
public class DMContentSourceException extends DMRuntimeException
{
	private static final long serialVersionUID = 8656535434198745628L;

	//The document locator with invalid content source
	private String _locator;

	/**
	 * Default constructor for serialization. 
	 * @see Serializable
	 */
	private DMContentSourceException()
	{
		//NULL
	}

	/**
	 * Builds an exception with the specified document locator.
	 * 
	 * @param locator
	 *            The locator for the document with invalid content source.
	 */
	public DMContentSourceException(String locator)
	{
		this(locator, null);
	}

	/**
	 * Builds an exception with the specified document locator and the root cause for this
	 * exception.
	 * 
	 * @param locator
	 *            The locator for the document with invalid content source.
	 * @param cause
	 *            The root exception that caused this exception.
	 */
	public DMContentSourceException(String locator, Throwable cause)
	{
		// A null locator appears as the text "null" in the message but is still stored unchanged.
		super("Content source is not valid for document " + locator + ".", cause);
		_locator = locator;
	}

	/**
	 * Returns the locator of the document with invalid content source or problems while the
	 * reading of the content source stream.
	 * 
	 * @return The document locator.
	 */
	public final String getDocumentLocator()
	{
		// Returns the locator exactly as passed to the constructor, possibly null.
		return _locator;
	}
}
