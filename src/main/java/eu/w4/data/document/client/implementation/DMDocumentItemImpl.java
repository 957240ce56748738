/*
 * Shared base for the document and folder wrappers. Each subclass supplies its own snapshot
 * through getSnapshot, and every final accessor here reads from that snapshot. Update, delete and
 * rename send the snapshot, or its data locator, to the document service together with the current
 * session id. The static helpers turn service snapshots back into wrappers and choose the document
 * or folder class from the snapshot's isDocument flag.
 */
package eu.w4.data.document.client.implementation;

import eu.w4.data.DMLocator;
import eu.w4.data.DMObjectAlreadyExistsException;
import eu.w4.data.DMObjectNotFoundException;
import eu.w4.data.DMRuntimeException;
import eu.w4.data.client.DMSession;
import eu.w4.data.client.implementation.DMObjectImpl;
import eu.w4.data.document.DMDocumentFolderSnapshot;
import eu.w4.data.document.DMDocumentItemSnapshot;
import eu.w4.data.document.DMDocumentSnapshot;
import eu.w4.data.document.DMDocumentTypeId;
import eu.w4.data.document.client.DMDocumentItem;
import eu.w4.data.document.service.DMDocumentService;
import eu.w4.data.service.DMSessionId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class DMDocumentItemImpl extends DMObjectImpl implements
		DMDocumentItem,
		Serializable
{
    private static final long serialVersionUID = 832080796243997496L;

    /**
     * Gets the document item snapshot.
     * 
     * @return the documentItem snapshot
     */
    public abstract DMDocumentItemSnapshot getSnapshot();
    
    /**
     * Package-private no-arg constructor
     */
    DMDocumentItemImpl()
    {
    }

    DMDocumentItemImpl(DMSession _session, DMDocumentService _documentService){
    	super(_session, _documentService);
    }
    
    /**
     * 
     * {@inheritDoc}
     */
    public final String getName(){
    	// The accessors from here down call getSnapshot on each use instead of caching, so they
    	// always reflect the snapshot the subclass holds at that moment.
    	return getSnapshot().getName();
    }
    
    /**
     * 
     * {@inheritDoc}
     */
    public final DMDocumentTypeId getDocumentTypeId(){
    	return getSnapshot().getDocumentTypeId();
    }
    
    /**
     * 
     * {@inheritDoc}
     */
    public final String getVersion(){
    	return getSnapshot().getVersion();
    }
    
    /**
     * 
     * {@inheritDoc}
     */
    public final boolean isFolder(){
    	return getSnapshot().isFolder();
    }
    
    /**
     * 
     * {@inheritDoc}
     */
    public final boolean isDocument(){
    	return getSnapshot().isDocument();
    }
    
    /**
     * 
     * {@inheritDoc}
     */
    public final DMDocumentSnapshot getAsDocument(){
    	return getSnapshot().getAsDocument();
    }
    
    /**
     * 
     * {@inheritDoc}
     */
    public final DMDocumentFolderSnapshot getAsFolder(){
    	return getSnapshot().getAsFolder();
    }
    
    /**
     * {@inheritDoc}
     */
    public final DMLocator getDataLocator(){
    	return getSnapshot().getDataLocator();
    }
    
    /**
     * {@inheritDoc}
     */
    public final Map<String, Object> getMetaData(){
    	return getSnapshot().getMetaData();
    }

    /**
     * {@inheritDoc}
     */
    public final Object getMetaDataValue(String name){
    	return getSnapshot().getMetaDataValue(name);
    }

    /**
     * {@inheritDoc}
     */
    public final boolean containsMetaData(String name){
    	return getSnapshot().containsMetaData(name);
    }

    /**
	 * {@inheritDoc}
	 */
	public final DMLocator update(Map<String, Object> updateMetaData)
			throws DMObjectNotFoundException, DMRuntimeException{
		
		DMDocumentService documentService = getDocumentService();
		DMSessionId dmSessionId = getSession().getId();
		// Sends the whole current snapshot plus the metadata changes; the returned locator names
		// the updated item, and the held snapshot is not replaced.
		return documentService.updateDocumentItem(dmSessionId, getSnapshot(), updateMetaData);		
	}

	/**
	 * {@inheritDoc}
	 */
	public final boolean delete() throws DMRuntimeException{
		DMDocumentService documentService = getDocumentService();
		DMSessionId dmSessionId = getSession().getId();		
		// Only the data locator is sent, while update and rename send the whole snapshot; the
		// boolean is whatever the service reports.
		return documentService.deleteDocument(dmSessionId, getSnapshot().getDataLocator());		
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final DMLocator rename(String name)
			throws DMObjectNotFoundException, DMObjectAlreadyExistsException{
		
		DMDocumentService documentService = getDocumentService();
		DMSessionId dmSessionId = getSession().getId();
		return documentService.rename(dmSessionId, getSnapshot(), name);
	}
    
	/**
	 * Helper function to convert snapshot to objects.
	 * @param _session
	 * @param _documentService
	 * @param _snapshotList
	 * @return
	 * @throws DMObjectNotFoundException
	 */
	protected static List<DMDocumentItem> convertSnapshotList(DMSession _session, DMDocumentService _documentService, 
			List<DMDocumentItemSnapshot> _snapshotList)throws DMObjectNotFoundException{
	    
		// A null input list gives an empty result, never null. Otherwise each snapshot maps to one
		// wrapper in the same order, and because the builder returns null for a null snapshot, a
		// null entry stays a null element.
		List<DMDocumentItem> result = new ArrayList<DMDocumentItem>();
		
		if(_snapshotList != null){
			
			Iterator<DMDocumentItemSnapshot> ite = _snapshotList.iterator();			
			while(ite.hasNext()){
				DMDocumentItemSnapshot snapshot = ite.next();
				
				DMDocumentItem item = buildDMDocumentItemFromSnapshot(_session, _documentService, snapshot);
				
				result.add(item);
			}
		}
		
		return result;
	}
	
	 /**
     * Generates a DMDocumentItem from a snapshot.
     * 
     * @param session
     * @param documentService
     * @param snapshot
     * @return
     */
    public static DMDocumentItem buildDMDocumentItemFromSnapshot(
            DMSession session, DMDocumentService documentService,
            DMDocumentItemSnapshot snapshot)
    {
        DMDocumentItem item = null;

        // A null snapshot yields null instead of a wrapper, so a null result from the service
        // reaches the caller of searchDocumentItem as null.
        if (snapshot == null)
            return null;

        // A snapshot whose isDocument is true becomes a DMDocumentImpl, and any other snapshot is
        // treated as a folder and becomes a DMFolderImpl. If such a snapshot is not a
        // DMDocumentFolderSnapshot, the cast throws ClassCastException.
        if (snapshot.isDocument())
        {
            item = DMDocumentImpl.buildDMDocument(session, documentService,
                    (DMDocumentSnapshot) snapshot);
        }
        else
        {
            item = DMFolderImpl.buildDMDocumentFolder(session, documentService,
                    (DMDocumentFolderSnapshot) snapshot);
        }
        return item;
    }
}
