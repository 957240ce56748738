package eu.w4.data.document.client;

import eu.w4.data.DMObjectNotFoundException;
import eu.w4.data.document.DMDocumentFolderSnapshot;
import eu.w4.data.document.DMDocumentTypeId;

import java.util.Collection;
import java.util.List;

/**
 * Abstraction of the DMDocumentFolderSnapshot to provide local methods
 * and methods for data updating and fetching from an external source
 * together with searching methods.
 */
public interface DMDocumentFolder extends DMDocumentItem, DMDocumentFolderSnapshot
{

	/**
	 * Get the DMDocumentFolderSnapshot associated with this DMDocumentFolder
	 * @return the object's snapshot
	 */
	DMDocumentFolderSnapshot getSnapshot();
		
	/**
	 * 
	 * @return a <code>List</code> of <code>DMDocumentItem</code>
	 * containing this folder's children
	 * @throws DMObjectNotFoundException
	 */
	List<DMDocumentItem> getChildren() throws DMObjectNotFoundException;
	
	/**
	 * Returns the document type ids available for this folder, as reported by the service.
	 */
	Collection<DMDocumentTypeId> getDocumentTypeIds()
			throws DMObjectNotFoundException;
	
	/**
	 * Searches for all documents and folders that matches the query string.
	 * 
	 * @param query
	 *            the query to search for
	 * @return a list of DMDocumentItem or an empty list
	 * @throws DMObjectNotFoundException
	 */
	List<DMDocumentItem> search(String query) throws DMObjectNotFoundException;

	/**
	 * Searches for a DMDocumentItem in the current folder by the specified path.
	 * 
	 * @param name the path of the DMDocumentItem to search for.
	 * @return the DMDocumentItem found or null if there is not such document. 
	 * @throws DMObjectNotFoundException
	 */
	DMDocumentItem searchDocumentItem(String name) throws DMObjectNotFoundException;

}
