package eu.w4.data.search;

/**
 * Item type values; ALL_TYPE covers both documents and folders.
 */
public interface DMQuery
{
	int DOCUMENT_TYPE = 1;
	
	int DOCUMENT_FOLDER_TYPE = 2;
	
	int ALL_TYPE = 3;
	
	/**
	 * Set max results
	 * 
	 * @param maxResults - Max results
	 */
	void setMaxResults(int maxResults);
	
	/**
	 * Set document item type (Document or Folder)
	 * 
	 * @param documentItemType - Document item type
	 */
	void setDocumentItemType(int documentItemType);
	
}
