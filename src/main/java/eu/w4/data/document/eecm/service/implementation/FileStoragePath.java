package eu.w4.data.document.eecm.service.implementation;

/**
 * Where the content of a document lives in the file-system storage mode: the dated relative path
 * stored after the magic bytes, and whether hash directories are used below it.
 */
class FileStoragePath
	{
	/**
	 * Mutable holder. The path is null and the flag false until the setters are called.
	 */
	private String _filePath;
	private boolean _hashDirectoryUsed;

	/**
	 * Get the relative path of the file.
	 *
	 * @return the relative path
	 */
	String getFilePath()
		{
		return _filePath;
		}

	/**
	 * Set the relative path of the file.
	 *
	 * @param p_filePath the relative path
	 */
	void setFilePath(String p_filePath)
		{
		_filePath = p_filePath;
		}

	/**
	 * Check if hash directories are used.
	 *
	 * @return true if hash directories are used
	 */
	boolean isHashDirectoryUsed()
		{
		return _hashDirectoryUsed;
		}

	/**
	 * Set whether hash directories are used.
	 *
	 * @param p_hashDirectoryUsed true if hash directories are used
	 */
	void setHashDirectoryUsed(boolean p_hashDirectoryUsed)
		{
		_hashDirectoryUsed = p_hashDirectoryUsed;
		}

	@Override
	public String toString()
		{
		// For example "docs/f1 (hash directories)". A path that was never set prints as "null".
		return _filePath + (_hashDirectoryUsed ? " (hash directories)" : "");
		}
	}
