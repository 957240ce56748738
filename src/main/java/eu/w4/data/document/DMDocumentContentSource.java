package eu.w4.data.document;

import java.io.IOException;
import java.io.InputStream;

/**
 * Possible content sources from where a document can load a file. The class that implements this
 * interface will be used by the repositories implementation to store in the Repository Server a
 * file.
 **/
public interface DMDocumentContentSource
{
	/**
	 * Default MIME type when unknown. This MIME type is used as a default value when they can't be
	 * resolved.
	 */
	public static final String DEFAULT_MIME_TYPE = "application/octet-stream";

	/**
	 * Returns the document mime type. The mime type is used to identify the file type of this
	 * document.
	 * 
	 * @return The document mime type.
	 */
	String getMimeType();

	/**
	 * Returns an input stream to read the document content.
	 * 
	 * @return The input stream to read the document content.
	 * 
	 * @throws IOException
	 *             if the content can't be read as source stream
	 */
	InputStream getInputStream() throws IOException;

	/**
	 * Returns the length of the document content. If the length is not know, use 0.
	 * 
	 * @return The size of the document or 0 if the size is not know.
	 */
	long getContentLength();
}
