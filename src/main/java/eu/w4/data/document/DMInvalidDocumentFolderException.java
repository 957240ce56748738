package eu.w4.data.document;

import eu.w4.data.DMRuntimeException;

/**
 * An attempt to create a document or folder with an invalid folder or parent folder reference has
 * been detected.
 * 
 **/
public class DMInvalidDocumentFolderException extends DMRuntimeException
{
	private static final long serialVersionUID = 3801538185706522565L;
	//The folder that originate the exception
	private String _folder;

	/**
	 * Default constructor for serialization. 
	 * @see Serializable
	 */
	private DMInvalidDocumentFolderException()
	{
		//NULL
	}

	/**
	 * Creates a new exception with the specified folder that originates it.
	 * 
	 * @param folder
	 *            The folder that originates the error.
	 */
	public DMInvalidDocumentFolderException(String folder)
	{
		// The folder text is quoted in the message; setFolder later changes only the field, not
		// the message.
		super("Folder '" + folder + "' is not valid.");
		_folder = folder;
	}

	/**
	 * Returns the folder that originates the error.
	 * 
	 * @return The folder that originates the error (not null).
	 */
	public final String getFolder()
	{
		return _folder;
	}
	
	/**
	 * Sets the folder that originates the error.
	 * 
	 * @param folder
	 *            The folder that originates the error (not null).
	 */
	public final void setFolder(String folder)
	{
		// Updates the reported folder without rebuilding the message built in the constructor.
		_folder = folder;
	}
}
