package eu.w4.data.document;

import eu.w4.data.DMRuntimeException;

/**
 * Thrown when invalid part number is retrieved from document.
 * 
 **/
public class DMInvalidContentPartNumberException extends DMRuntimeException
{
	private static final long serialVersionUID = -3104976661989917448L;
	//The part number that is invalid
	private int _partNumber;

	/**
	 * Default constructor for serialization. 
	 * @see Serializable
	 */
	private DMInvalidContentPartNumberException()
	{
		//NULL
	}

	/**
	 * Builds an exception with the specified part number.
	 * 
	 * @param partNumber
	 *            The invalid part number retrieved.
	 */
	public DMInvalidContentPartNumberException(int partNumber)
	{
		// The number is kept in a field as well as the message so handlers can read it without
		// parsing the text.
		super("Part number " + Integer.toString(partNumber) + " is not valid.");
		_partNumber = partNumber;
	}

	/**
	 * Returns the invalid part number retrieved.
	 * 
	 * @return The invalid part number.
	 */
	public final int getPartNumber()
	{
		return _partNumber;
	}
}
