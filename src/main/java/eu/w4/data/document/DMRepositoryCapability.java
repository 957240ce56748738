package eu.w4.data.document;

/**
 * Document Object capabilities. Not all the Repository Servers have support for the same
 * capabilities so you can find capabilities of Object to know which are supported.
 * 
 **/
public enum DMRepositoryCapability
{

	/**
	 * The repository supports versioning of documents
	 */
	SUPPORTS_VERSIONING,

	/**
	 * Set to true if the repository supports multiple contents per document
	 */
	SUPPORTS_MULTIPLE_CONTENTS,

	/**
	 * Can get objects but can't update changes
	 */
	IS_READ_ONLY,

	/**
	 * The repository supports search queries
	 */
	SUPPORTS_SEARCH,

	/**
	 * The repository has support for full text search
	 */
	SUPPORTS_FULLTEXT_SEARCH,

	/**
	 * The repository is organized internally using a folder structure
	 */
	HAS_FOLDER_STRUCTURE,

	/**
	 * If a document has a folder, folder must exist
	 */
	ITEM_MUST_HAVE_PARENT,

	/**
	 * If the repository supports search queries, includes support for folders
	 */
	CAN_SEARCH_ON_FOLDERS,

	/**
	 * If the repository supports full text search queries, includes support for folders
	 */
	CAN_FULLTEXT_SEARCH_ON_FOLDERS,

	/**
	 * If the repository supports search queries, includes support for searching inside folders (need
	 * to have {@link #HAS_FOLDER_STRUCTURE})
	 */
	CAN_SEARCH_IN_FOLDER,

	/**
	 * Support for locking and unlocking of documents
	 */
	SUPPORTS_LOCK_UNLOCK,

	/**
	 * Some repositories might have the capability to copy object
	 */
	SUPPORTS_COPY,

	/**
	 * Some repositories might have the capability to move object
	 */
	SUPPORTS_MOVE
}
