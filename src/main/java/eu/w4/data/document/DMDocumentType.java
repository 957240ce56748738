package eu.w4.data.document;

/**
 * The type of document item. This enumeration contains the different basic supported document item
 * types. Normally, when a repository supports more document item types (i.e a more specialized
 * document/folder) will use the generalization of the document or folder.
 **/
public enum DMDocumentType
{
	/**
	 * The document is a folder.
	 * 
	 * @see DMDocumentFolderSnapshot
	 */
	FOLDER(0),
	/**
	 * The document is a document.
	 * 
	 * @see DMDocumentSnapshot
	 */
	DOCUMENT(1);

	// The numeric value is accepted but not stored
	DMDocumentType(int value)
	{
	}
}
