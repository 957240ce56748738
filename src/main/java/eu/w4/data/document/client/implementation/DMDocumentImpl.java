/*
 * Wraps one document snapshot together with the session and document service passed to the
 * superclass, so a client can read the snapshot's fields and also ask the service to act on the
 * document. Getters and setters work directly on the held snapshot. Each remote operation gets the
 * service and the session id, then passes the snapshot or its data locator to the matching service
 * call. Operations that change repository data return a locator or a new wrapper and never replace
 * the held snapshot, so this object keeps describing the state it was built with.
 */
package eu.w4.data.document.client.implementation;

import eu.w4.data.DMException;
import eu.w4.data.DMLocator;
import eu.w4.data.DMObjectAlreadyExistsException;
import eu.w4.data.DMObjectNotFoundException;
import eu.w4.data.DMRuntimeException;
import eu.w4.data.client.DMSession;
import eu.w4.data.document.DMDocumentContent;
import eu.w4.data.document.DMDocumentContentSource;
import eu.w4.data.document.DMDocumentSnapshot;
import eu.w4.data.document.DMInvalidDocumentFolderException;
import eu.w4.data.document.client.DMDocument;
import eu.w4.data.document.client.DMDocumentFolder;
import eu.w4.data.document.service.DMDocumentService;
import eu.w4.data.service.DMSessionId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DMDocumentImpl extends DMDocumentItemImpl implements DMDocument,
        Serializable
{
    private static final long serialVersionUID = 4388276203923475333L;

    /**
     * Every getter, setter and service call in this class works on this snapshot, and getSnapshot
     * returns this same object; the no-arg constructor leaves it unset.
     */
    private DMDocumentSnapshot _document;

    /**
     * Package-private no-arg constructor
     */
    DMDocumentImpl()
    {
    }

    DMDocumentImpl(DMSession _session, DMDocumentService _documentService,
            DMDocumentSnapshot document)
    {
        super(_session, _documentService);
        _document = document;
    }
    
    /**
     * Builds the document object based on the snapshot
     * @param session
     * @param documentService
     * @param document
     * @return
     */
    public static DMDocumentImpl buildDMDocument(DMSession session, DMDocumentService documentService, DMDocumentSnapshot document){
        return new DMDocumentImpl(session, documentService, document);
    }

    
    public long getContentLength() {
        return _document.getContentLength();
    }

    public boolean isLocked()
    {
        return _document.isLocked();
    }

    public void setLocked(boolean value)
    {
        // Changes the held snapshot itself instead of calling the service, so the new value also
        // shows through getSnapshot; lock and unlock are the methods that go through the service.
        _document.setLocked(value);
    }

    public void setContentLength(long contentLength)
    {
        _document.setContentLength(contentLength);
    }

    /**
     * Gets the document snapshot
     * @return the document snapshot
     */
    @Override
    public final DMDocumentSnapshot getSnapshot()
    {
    	return _document;
    }
    
    /**
	 * Gets the most current document in the version hierarchy of this document.
	 * @return the most recent version of the document in the version hierarchy
	 * @throws DMObjectNotFoundException 
	 */
	public final DMDocument getMostCurrentDocument() throws DMObjectNotFoundException{
				
		DMDocumentService documentService = getDocumentService();
		DMSessionId dmSessionId = getSession().getId();
		// The service gets only this document's data locator here, while getVersions passes the
		// whole snapshot.
		DMDocumentSnapshot document = documentService.getMostCurrentDocument(dmSessionId, getSnapshot().getDataLocator());
        
        // If the service's answer equals the held snapshot, this wrapper is already the newest
        // version and is returned as is; otherwise a fresh wrapper is built on the same session
        // and service. The returned snapshot must not be null, because equals is called on it.
        if(document.equals(_document))
        	return this;
        
        return new DMDocumentImpl(getSession(), documentService, document);
	}
	
	/**
	 * Gets the versions that exist for this document.
	 * @return a list of DMDocuments that represents versions
	 * of the document.
	 * @throws DMObjectNotFoundException
	 */
	public final List<DMDocument> getVersions() throws DMObjectNotFoundException{
		DMDocumentService documentService = getDocumentService();
	      DMSessionId dmSessionId = getSession().getId();
	      List<DMDocumentSnapshot> documentSnapshotList = documentService.getDocumentVersions(dmSessionId, _document);
	      return convertDMDocumentSnapshotList(getSession(), documentService, documentSnapshotList);
	}
	
    /**
     * Wraps each snapshot in a DMDocumentImpl bound to the given session and service, keeping list
     * order, so three version snapshots give a three-element list in the same order. A null list
     * yields an empty list rather than null. Entries are not checked, so a null entry becomes a
     * wrapper around a null snapshot.
     */
    protected static List<DMDocument> convertDMDocumentSnapshotList(DMSession _session,
            DMDocumentService _documentService, List<DMDocumentSnapshot> _snapshotList) throws DMObjectNotFoundException
    {
        List<DMDocument> result = new ArrayList<DMDocument>();

        if (_snapshotList != null)
        {
            Iterator<DMDocumentSnapshot> ite = _snapshotList.iterator();
            while (ite.hasNext())
            {
                DMDocumentSnapshot snapshot = ite.next();

                DMDocument item = buildDMDocument(_session, _documentService,
                        snapshot);

                result.add(item);
            }
        }

        return result;
    }
	
	public final void lock(long lockingTimeout_Milliseconds)  throws DMObjectNotFoundException{
		DMDocumentService documentService = getDocumentService();
	      DMSessionId dmSessionId = getSession().getId();
	      // The timeout is passed to the service as given, in milliseconds, together with the
	      // whole held snapshot.
	      documentService.lockDocument(dmSessionId, _document, lockingTimeout_Milliseconds);
	}
	
	public final void unlock()  throws DMObjectNotFoundException{
		DMDocumentService documentService = getDocumentService();
	      DMSessionId dmSessionId = getSession().getId();
	      documentService.unlockDocument(dmSessionId, _document);
	}

	
    /**
     * {@inheritDoc}
     */
    public final DMLocator copy() throws DMRuntimeException
    {
        DMDocumentService documentService = getDocumentService();
        DMSessionId dmSessionId = getSession().getId();
        return documentService.copyData(dmSessionId, _document);
    }

    /**
     * {@inheritDoc}
     */
    public final DMLocator copyData(String destinationRepositoryName)
            throws DMRuntimeException
    {
        DMDocumentService documentService = getDocumentService();
        DMSessionId dmSessionId = getSession().getId();
        return documentService.copyData(dmSessionId, destinationRepositoryName,
                _document);
    }

    /**
     * {@inheritDoc}
     */
    public final DMDocumentContent getContent()
    {
        DMDocumentService documentService = getDocumentService();
        DMSessionId dmSessionId = getSession().getId();
        return documentService.getContent(dmSessionId, _document);
    }

    /**
     * {@inheritDoc}
     */
    public final DMLocator checkinContent(int mode, DMDocumentContentSource src)
            throws DMObjectNotFoundException, DMException
    {
        DMDocumentService documentService = getDocumentService();
        DMSessionId dmSessionId = getSession().getId();
        // The result is the locator the service returns for the checked-in content; the held
        // snapshot stays as it was, so the new state has to be read through that locator.
        return documentService.checkinContent(dmSessionId, mode, _document,
                src);
    }

	/**
     * {@inheritDoc}
     */
    public final DMLocator checkinContent(int mode, DMDocumentContentSource src[])
            throws DMObjectNotFoundException, DMException
    {
        DMDocumentService documentService = getDocumentService();
        DMSessionId dmSessionId = getSession().getId();
        // Works like the single-source overload but hands the whole source array to the service in
        // one call; mode is passed through unchanged in both overloads.
        return documentService.checkinContent(dmSessionId, mode, _document,
                src);
    }

    /**
     * {@inheritDoc}
     */
    public final DMLocator copyDocument(DMDocumentFolder folder, String copyName)
            throws DMObjectNotFoundException, DMInvalidDocumentFolderException,
            DMObjectAlreadyExistsException
    {
        DMDocumentService documentService = getDocumentService();
        DMSessionId dmSessionId = getSession().getId();
        // The folder must not be null, because its snapshot is read here; only that snapshot and
        // the new name reach the service.
        return documentService.copyDocument(dmSessionId, _document, folder.getSnapshot(),
                copyName);
    }

    /**
     * {@inheritDoc}
     */
    public final DMLocator moveDocument(DMDocumentFolder folder)
            throws DMObjectNotFoundException, DMInvalidDocumentFolderException,
            DMObjectAlreadyExistsException
    {
        DMDocumentService documentService = getDocumentService();
        DMSessionId dmSessionId = getSession().getId();
        // Returns the service's locator and leaves the held snapshot untouched, so after a move
        // this wrapper still describes the document as it was before.
        return documentService.moveDocument(dmSessionId, _document, folder.getSnapshot());
    }

    @Override
    public final boolean equals(Object object)
    {
        if (object == null)
            return false;
        // Any DMDocument implementation with a matching data locator is equal, not only this
        // class; a DMFolderImpl never matches because it is not a DMDocument.
        if (!(object instanceof DMDocument))
            return false;
        DMDocument document = (DMDocument) object;
        
        return getDataLocator().equals(document.getDataLocator());
    }

    @Override
    public final int hashCode()
    {
        DMLocator locator = getDataLocator();
        // A null locator hashes to 0. Otherwise the locator's own hash is used, which keeps
        // hashCode consistent with the locator-based equals.
        if (locator == null)
        {
            return 0;
        }

        return locator.hashCode();
    }
    

}
