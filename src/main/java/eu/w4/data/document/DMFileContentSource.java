package eu.w4.data.document;

import eu.w4.util.mime.ContentType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * A Document content source that reads the document content from a file in the file system.
 **/
public final class DMFileContentSource implements DMDocumentContentSource, Serializable
{
	private static final long serialVersionUID = 7503428590372195092L;

	//The file to get the content
	private File _file = null;

	//The mime type of the file
	private String _mimeType = null;

	/**
	 * Creates an empty instance.
	 * 
	 */
	public DMFileContentSource()
	{
		//NULL
	}

	/**
	 * Creates a new file content source with the specified file.
	 * 
	 * @param file
	 *            The file that will contain the document content.
	 */
	public DMFileContentSource(File file)
	{
		_file = file;
		_mimeType = null;
	}

	/**
	 * Creates a new file content source with the specified file.
	 * 
	 * @param file
	 *            The file that will contain the document content.
	 * @param mimeType
	 *            The document mime type, if null it is resolved from the file.
	 */
	public DMFileContentSource(File file, String mimeType)
	{
		_file = file;
		_mimeType = mimeType;
	}

	/* (non-Javadoc)
	 * @see eu.w4.data.document.DMDocumentContentSource#getInputStream()
	 */
	public InputStream getInputStream() throws FileNotFoundException
	{
		// A new stream is opened on each call and the caller owns closing it; a missing or null
		// file fails here rather than at construction.
		return new FileInputStream(_file);
	}

	/* (non-Javadoc)
	 * @see eu.w4.data.document.DMDocumentContentSource#getMimeType()
	 */
	public String getMimeType()
	{
		if (_mimeType == null)
		{
			// With no explicit type, the type is resolved from the file on every call and is not
			// cached.
			return ContentType.getContentType(_file);
		}
		return _mimeType;
	}

	/* (non-Javadoc)
	 * @see eu.w4.data.document.DMDocumentContentSource#getContentLength()
	 */
	public long getContentLength()
	{
		// Read from the file system at call time, so the value follows changes to the file after
		// construction.
		return _file.length();
	}

	/**
	 * @return The file to get the content source.
	 */
	public File getFile()
	{
		return _file;
	}

	@Override
	public boolean equals(Object object)
	{
		//Is the object an instance of DMFileContentSource?
		if (object == null) return false;
		if (!(object instanceof DMFileContentSource)) return false;

		//Compare
		DMFileContentSource fileCS = (DMFileContentSource) object;

		//Compare mime types
		if (_mimeType == null)
		{
			if (fileCS._mimeType != null) return false;
		}
		else
		{
			if (!_mimeType.equals(fileCS._mimeType)) return false;
		}

		//Compare files
		if (_file == null)
		{
			return (fileCS._file == null);
		}
		// Files compare by path via File.equals, not by content.
		return _file.equals(fileCS._file);
	}

	@Override
	public int hashCode()
	{
		// Hash uses only the mime type, so sources with a null type all hash to 0; it stays
		// consistent with equals, which also requires equal types.
		if (_mimeType == null) return 0;
		return _mimeType.hashCode();
	}
}
