package eu.w4.data.document;

import eu.w4.data.DMData;

import java.util.Map;

/**
 * Document item snapshot. This class contains the common elements that are needed by both
 * Documents and Folders.
 **/
public interface DMDocumentItemSnapshot extends DMData
{
	/**
	 * Returns the document name. The name of the document. It must be unique within the folder
	 * that contains it.
	 * 
	 * @return The document name.
	 */
	String getName();

	/**
	 * Returns the document type id. The document type is the type definition in the repository
	 * that defines the information about the contents of the document.
	 * 
	 * @return The document type id.
	 */
	DMDocumentTypeId getDocumentTypeId();

	/**
	 * Returns the document version. A separate version label is tracked for each document. For
	 * example, 1.0, 2.0, 3.0, A, B, C. If the repository does not support versioning, this
	 * property should be either blank or set to "1.0" (depending on the configuration of the
	 * repository).
	 * 
	 * @return The document version.
	 */
	String getVersion();

	/**
	 * Check if this item is a document.
	 * 
	 * @return <code>true</code> if this object is a {@link DMDocumentSnapshot} instance.
	 * 
	 * @see DMDocumentItemSnapshot#getAsDocument()
	 */
	boolean isDocument();

	/**
	 * Check if this item is a folder.
	 * 
	 * @return <code>true</code> if this object is a {@link DMDocumentFolderSnapshot} instance.
	 * 
	 * @see DMDocumentItemSnapshot#getAsFolder()
	 */
	boolean isFolder();

	/**
	 * Returns the metadata of the document. The meta data associated with the document is returned
	 * as a map of name/value pairs.
	 * 
	 * @return The metadata associated with this document as a map of name/value pairs.
	 */
	Map<String, Object> getMetaData();

	/**
	 * Checks if the specified metadata is associated with this document.
	 * 
	 * @param metaDataName
	 *            Checking if the specified key is associated with this document's metadata.
	 * 
	 * @return <tt>true</tt> if this document's metadata has a mapping for the specified key.
	 */
	boolean containsMetaData(String metaDataName);

	/**
	 * Returns the specified metadata value.
	 * 
	 * @param metaDataName
	 *            The metadata name to retrieve the associated value.
	 * 
	 * @return The value associated with the metadata name, or <tt>null</tt> if the metadata do not
	 *         contains the specified key.
	 */
	Object getMetaDataValue(String metaDataName);

	/**
	 * Casts this instance as a {@link DMDocumentSnapshot} instance.
	 * 
	 * @return The document instance casted or <code>null</code> if this object is a folder.
	 */
	DMDocumentSnapshot getAsDocument();

	/**
	 * Casts this instance as a {@link DMDocumentFolderSnapshot} instance.
	 * 
	 * @return The document instance casted or <code>null</code> if this object is a document.
	 */
	DMDocumentFolderSnapshot getAsFolder();
}
