/*
 * Folder wrapper that holds one folder snapshot along with the session and service kept by the
 * base class. Navigation methods ask the service for children, search hits or a named item. They
 * turn the returned snapshots into document or folder wrappers through the base class builders, so
 * a caller can walk the tree. Equality and hashing use only the data locator.
 */
package eu.w4.data.document.client.implementation;

import eu.w4.data.DMLocator;
import eu.w4.data.DMObjectNotFoundException;
import eu.w4.data.client.DMSession;
import eu.w4.data.document.DMDocumentFolderSnapshot;
import eu.w4.data.document.DMDocumentItemSnapshot;
import eu.w4.data.document.DMDocumentType;
import eu.w4.data.document.DMDocumentTypeId;
import eu.w4.data.document.client.DMDocumentFolder;
import eu.w4.data.document.client.DMDocumentItem;
import eu.w4.data.document.service.DMDocumentService;
import eu.w4.data.service.DMSessionId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This class is the client-centric abstraction of the abstracted remote data
 * object, in this case the DMDocumentFolderSnapshot. It acts as such that it
 * contains the data reference, and extends the remote snapshot with methods
 * using the data reference, to be able to fetch data or publish changes
 * to/about 
 * the remote object.
 * 
 */
public class DMFolderImpl extends DMDocumentItemImpl implements DMDocumentFolder, Serializable
{
	private static final long serialVersionUID = -6313333820747170287L;

	/**
	 * Assigned only in the constructor; every service call in this class passes this snapshot to
	 * identify the folder.
	 */
	private DMDocumentFolderSnapshot _folder;

	/**
	 * Private constructor to prevent non generator calls.
	 */
	private DMFolderImpl(){}

	DMFolderImpl(DMSession _session, DMDocumentService _documentService, DMDocumentFolderSnapshot _folder){
		super(_session, _documentService);
		this._folder = _folder;
	}
	
	/**
	 * Generates a DMFolderImpl from a snapshot.
	 * 
	 * @param session
	 * @param documentService
	 * @param folder
	 * @return
	 */
	public static DMFolderImpl buildDMDocumentFolder(DMSession session, DMDocumentService documentService, DMDocumentFolderSnapshot folder){
		return new DMFolderImpl(session, documentService, folder);
	}
	
	public boolean isContainer(){
		return true;
	}
	
    /**
     * Get the DMDocumentFolderSnapshot associated with this object.
     * 
     * @return the DMDocumentFolderSnapshot associated with this object
     */
    @Override
    public final DMDocumentFolderSnapshot getSnapshot()
    {
    	return _folder;
    }
    
    public final List<DMDocumentItem> getChildren() throws DMObjectNotFoundException{
    	DMDocumentService documentService = getDocumentService();
		DMSessionId dmSessionId = getSession().getId();
    	List<DMDocumentItemSnapshot> documentItemSnapshotList = documentService.getChildren(dmSessionId, _folder);
        // The service returns snapshots, and convertSnapshotList wraps them; children can be a mix
        // of documents and folders, and each gets the matching wrapper class.
        return convertSnapshotList(getSession(), documentService, documentItemSnapshotList);
    }

    /**
     * This overload narrows the type ids by a DMDocumentType. It is not declared on
     * DMDocumentFolder, so only code holding a DMFolderImpl can call it.
     */
    public final Collection<DMDocumentTypeId> getDocumentTypeIds(
            DMDocumentType dmDocumentType) throws DMObjectNotFoundException
    {
        DMDocumentService documentService = getDocumentService();
        DMSessionId dmSessionId = getSession().getId();
        return documentService.getDocumentTypeIds(dmSessionId, _folder, dmDocumentType);
    }
    
    public final Collection<DMDocumentTypeId> getDocumentTypeIds()
            throws DMObjectNotFoundException
    {
        DMDocumentService documentService = getDocumentService();
        DMSessionId dmSessionId = getSession().getId();
        return documentService.getDocumentTypeIds(dmSessionId, _folder);
    }

	public final List<DMDocumentItem> search(String query) throws DMObjectNotFoundException{
		DMDocumentService documentService = getDocumentService();
		DMSessionId dmSessionId = getSession().getId();
		
		// Search costs one service call for the locators and then one getDocumentItem call per
		// locator, so three hits mean four calls in all. The locator list must not be null,
		// because the loop below iterates it directly.
		List<DMLocator> documentLocators = documentService.search(dmSessionId, _folder, query);
		List<DMDocumentItemSnapshot> documentItemSnapshots = new ArrayList<DMDocumentItemSnapshot>();
		
		for(DMLocator locator : documentLocators){
			documentItemSnapshots.add(documentService.getDocumentItem(dmSessionId, locator));
		}
		
		return convertSnapshotList(getSession(), documentService, documentItemSnapshots);
	}
	
	public final DMDocumentItem searchDocumentItem(String name) throws DMObjectNotFoundException{
		DMDocumentService documentService = getDocumentService();
		DMSessionId dmSessionId = getSession().getId();
		DMDocumentItemSnapshot documentItemSnapshot = documentService.searchDocumentItem(dmSessionId, _folder, name);
		
		// If the service returns no snapshot, the builder turns that null into a null result
		// instead of a wrapper.
		return buildDMDocumentItemFromSnapshot(getSession(), documentService, documentItemSnapshot);
	}
	
	@Override
	public final boolean equals(Object object)
    {
        if (object == null)
            return false;
        // Only DMDocumentFolder instances can match, so a DMDocumentImpl with the same locator is
        // never equal to a folder here.
        if (!(object instanceof DMDocumentFolder))
            return false;
        DMDocumentFolder folder = (DMDocumentFolder) object;
        
        return getDataLocator().equals(folder.getDataLocator());
    }

	@Override
	public final int hashCode()
    {
        DMLocator locator = getDataLocator();
        // A null locator hashes to 0. Otherwise the locator's hash keeps this consistent with
        // equals.
        if (locator == null)
        {
            return 0;
        }

        return locator.hashCode();
    }

}
