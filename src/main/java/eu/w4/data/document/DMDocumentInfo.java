package eu.w4.data.document;

import java.util.Map;

/**
 * This interface represents the document info that can be obtained without loading the document
 * contents.
 **/
public interface DMDocumentInfo
{
	/**
	 * Returns the name of the file in this document.
	 * 
	 * @return The name of the document.
	 */
	String getName();

	/**
	 * Returns the document type name. The document type is the type definition in the repository that
	 * defines the information about the contents of the document.
	 * 
	 * @return The document type name.
	 */
	String getDocumentTypeName();

	/**
	 * Returns the meta data of the document.
	 * 
	 * @return The meta data of the document.
	 */
	Map<String, Object> getMetaData();

}
