/*
 * Client-side session that binds one session id to one document service and forwards each
 * operation to that service with the id as first argument. Client folders and documents passed in
 * are unwrapped to their snapshots before the call, and snapshots coming back are wrapped into
 * client objects built with this session and the same service, so those objects share both with
 * it. Instances come from the two static builders, which DMClientImpl reaches through buildSession
 * after the service has opened the session. Search resolves each returned locator through
 * getDocumentItem, so it costs one extra service call per hit.
 */
package eu.w4.data.client.implementation;

import eu.w4.data.DMException;
import eu.w4.data.DMLocator;
import eu.w4.data.DMObjectAlreadyExistsException;
import eu.w4.data.DMObjectNotFoundException;
import eu.w4.data.DMRuntimeException;
import eu.w4.data.client.DMSession;
import eu.w4.data.document.DMDocumentContentSource;
import eu.w4.data.document.DMDocumentFolderSnapshot;
import eu.w4.data.document.DMDocumentInfo;
import eu.w4.data.document.DMDocumentItemSnapshot;
import eu.w4.data.document.DMDocumentSnapshot;
import eu.w4.data.document.DMDocumentType;
import eu.w4.data.document.DMDocumentTypeDefinition;
import eu.w4.data.document.DMDocumentTypeId;
import eu.w4.data.document.DMInvalidDocumentFolderException;
import eu.w4.data.document.client.DMDocument;
import eu.w4.data.document.client.DMDocumentFolder;
import eu.w4.data.document.client.DMDocumentItem;
import eu.w4.data.document.client.implementation.DMDocumentImpl;
import eu.w4.data.document.client.implementation.DMDocumentItemImpl;
import eu.w4.data.document.client.implementation.DMFolderImpl;
import eu.w4.data.document.service.DMDocumentService;
import eu.w4.data.service.DMSessionId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 *
 * Implementation of the Data Management user session.
 */
public class DMSessionImpl implements DMSession {

    /*
     * The session id. Get it from the document session creation.
     */
    private final DMSessionId _sessionId;

    /*
     * Corresponding document service, the bridge between the communication layer and the API layer.
     */
    private final DMDocumentService _documentService;

    /**
     * Base constructor.
     * @param sessionId the session id to keep
     * @param documentService the service to keep which enable the access to the DM abilities.
     */
    DMSessionImpl(final DMSessionId sessionId, final DMDocumentService documentService) {
        // The id and service are fixed here and never reassigned, so every later call and every
        // object built from this session talks to the same service under the same id.
        _sessionId = sessionId;
        _documentService = documentService;
    }

    /**
     * @param sessionId the session ID
     * @param documentService the document service
     * @return a DMSession
     */
    public static DMSessionImpl buildSession(final DMSessionId sessionId, final DMDocumentService documentService) {
        // Gives the same result as getDMSessionImpl; DMClientImpl uses this one after opening a
        // session on the service.
        return new DMSessionImpl(sessionId, documentService);
    }

    /**
     * Builds a new session object for the given session id.
     * @param sessionId the session id
     * @param documentService the document service
     * @return the new session.
     */
    public static final DMSessionImpl getDMSessionImpl(final DMSessionId sessionId, final DMDocumentService documentService) {
        return new DMSessionImpl(sessionId, documentService);
    }

    /* (non-Javadoc)
     * @see eu.w4.data.client.DMSession#getId()
     */
    public final DMSessionId getId() {
        return _sessionId;
    }

    /* (non-Javadoc)
     * @see eu.w4.data.client.DMSession#close()
     */
    public final void close() {
        // Ends the session on the service side; this object keeps its id afterwards, and later
        // calls still forward it, so their outcome rests with the service. The interface allows
        // DMException here, but this override declares none, so callers holding a DMSessionImpl
        // need not catch it.
        _documentService.closeSession(_sessionId);
    }

    /**
     * @return the document service
     */
    public final DMDocumentService getDocumentService() {
        // Exposes the shared service so code holding the session can reach service calls not
        // wrapped by the session.
        return _documentService;
    }

    /* (non-Javadoc)
     * @see eu.w4.data.client.DMSession#getSources()
     */
    public final Collection<String> getSources() {
        // The returned ids are the values getRootFolder and buildDataLocatorFromNativeObjectId
        // take as their source argument.
        return _documentService.getSources(_sessionId);
    }

    /* (non-Javadoc)
     * @see eu.w4.data.client.DMSession#buildDataLocatorFromExternal(java.lang.String)
     */
    public final DMLocator buildDataLocatorFromExternal(final String external) {
        return _documentService.buildDataLocatorFromExternal(_sessionId, external);
    }

    /* (non-Javadoc)
     * @see eu.w4.data.client.DMSession#buildDataLocatorFromNativeObjectId(java.lang.String, java.lang.String)
     */
    public final DMLocator buildDataLocatorFromNativeObjectId(final String sourceId, final String nativeOid) throws DMRuntimeException {
        // The service turns a source id plus a native object id into a locator usable by
        // getDocument, getFolder and getDocumentItem.
        return _documentService.buildDataLocatorFromNativeObjectId(_sessionId, sourceId, nativeOid);
    }

    /* (non-Javadoc)
     * @see eu.w4.data.client.DMSession#createDocument(eu.w4.data.document.client.DMDocumentFolder, eu.w4.data.document.DMDocumentInfo, eu.w4.data.document.DMDocumentContentSource)
     */
    public final DMLocator createDocument(final DMDocumentFolder parentFolder, final DMDocumentInfo documentInfo, final DMDocumentContentSource contentSource)
            throws DMException, DMObjectNotFoundException, DMObjectAlreadyExistsException {
        // Only the parent folder's snapshot crosses to the service, so a null parentFolder fails
        // here with a NullPointerException before any service call.
        return _documentService.createDocument(_sessionId, parentFolder.getSnapshot(), documentInfo, contentSource);
    }

    /* (non-Javadoc)
     * @see eu.w4.data.client.DMSession#createDocument(eu.w4.data.document.client.DMDocumentFolder, eu.w4.data.document.DMDocumentInfo, eu.w4.data.document.DMDocumentContentSource[])
     */
    public final DMLocator createDocument(final DMDocumentFolder parentFolder, final DMDocumentInfo documentInfo, final DMDocumentContentSource[] contentSources)
            throws DMException, DMObjectNotFoundException, DMObjectAlreadyExistsException {
        // Same path as the single-source overload; the whole array goes to the service in one
        // call.
        return _documentService.createDocument(_sessionId, parentFolder.getSnapshot(), documentInfo, contentSources);
    }

    /* (non-Javadoc)
     * @see eu.w4.data.client.DMSession#getDocument(eu.w4.data.DMLocator)
     */
    public final DMDocument getDocument(final DMLocator locator) throws DMObjectNotFoundException {
        final DMDocumentSnapshot documentSnapshot = _documentService.getDocument(_sessionId, locator);
        // Passing this makes the built document's getSession return this session.
        return DMDocumentImpl.buildDMDocument(this, _documentService, documentSnapshot);
    }

    /* (non-Javadoc)
     * @see eu.w4.data.client.DMSession#getDocumentItem(eu.w4.data.DMLocator)
     */
    public final DMDocumentItem getDocumentItem(final DMLocator locator) throws DMObjectNotFoundException {
        final DMDocumentItemSnapshot snapshot = _documentService.getDocumentItem(_sessionId, locator);
        // The builder gets an item snapshot, which may stand for a document or a folder, and
        // yields the matching client item.
        return DMDocumentItemImpl.buildDMDocumentItemFromSnapshot(this, _documentService, snapshot);
    }

    /* (non-Javadoc)
     * @see eu.w4.data.client.DMSession#getMostCurrentDocument(eu.w4.data.DMLocator)
     */
    public final DMDocument getMostCurrentDocument(final DMLocator locator) throws DMObjectNotFoundException {
        // Same wrapping as getDocument, but the service picks the newest version reached from the
        // locator, which may differ from the one it names.
        final DMDocumentSnapshot snapshot = _documentService.getMostCurrentDocument(_sessionId, locator);
        return DMDocumentImpl.buildDMDocument(this, _documentService, snapshot);
    }

    /* (non-Javadoc)
     * @see eu.w4.data.client.DMSession#createFolder(eu.w4.data.document.client.DMDocumentFolder, eu.w4.data.document.DMDocumentInfo)
     */
    public final DMLocator createFolder(final DMDocumentFolder parentFolder, final DMDocumentInfo folderInfo) throws DMObjectNotFoundException,
            DMObjectAlreadyExistsException {
        // Returns only the new folder's locator; call getFolder with it to get a client folder.
        return _documentService.createFolder(_sessionId, parentFolder.getSnapshot(), folderInfo);
    }

    /* (non-Javadoc)
     * @see eu.w4.data.client.DMSession#getRootFolder(java.lang.String)
     */
    public final DMDocumentFolder getRootFolder(final String source) {
        final DMDocumentFolderSnapshot snapshot = _documentService.getRootFolder(_sessionId, source);
        // The root folder is built like any folder from getFolder, carrying this session and
        // service.
        return DMFolderImpl.buildDMDocumentFolder(this, _documentService, snapshot);
    }

    /* (non-Javadoc)
     * @see eu.w4.data.client.DMSession#getFolder(eu.w4.data.DMLocator)
     */
    public final DMDocumentFolder getFolder(final DMLocator folderLocator) throws DMObjectNotFoundException {
        final DMDocumentFolderSnapshot snapshot = _documentService.getFolder(_sessionId, folderLocator);
        return DMFolderImpl.buildDMDocumentFolder(this, _documentService, snapshot);
    }

    /* (non-Javadoc)
     * @see eu.w4.data.client.DMSession#copyDocument(eu.w4.data.document.client.DMDocument, eu.w4.data.document.client.DMDocumentFolder, java.lang.String)
     */
    public final DMLocator copyDocument(final DMDocument document, final DMDocumentFolder destinationFolder, final String copyName) throws DMObjectNotFoundException,
            DMInvalidDocumentFolderException, DMObjectAlreadyExistsException {
        // Both the source document and the destination go to the service as snapshots; the copy's
        // locator comes back, not a client object.
        return _documentService.copyDocument(_sessionId, document.getSnapshot(), destinationFolder.getSnapshot(), copyName);
    }

    /* (non-Javadoc)
     * @see eu.w4.data.client.DMSession#moveDocument(eu.w4.data.document.client.DMDocument, eu.w4.data.document.client.DMDocumentFolder)
     */
    public final DMLocator moveDocument(final DMDocument document, final DMDocumentFolder destinationFolder) throws DMObjectNotFoundException,
            DMInvalidDocumentFolderException, DMObjectAlreadyExistsException {
        // The returned locator is the document's locator after the move, which the caller should
        // use from then on.
        return _documentService.moveDocument(_sessionId, document.getSnapshot(), destinationFolder.getSnapshot());
    }

    /* (non-Javadoc)
     * @see eu.w4.data.client.DMSession#getDocumentTypeIds(eu.w4.data.document.client.DMDocumentFolder, eu.w4.data.document.DMDocumentType)
     */
    public final Collection<DMDocumentTypeId> getDocumentTypeIds(final DMDocumentFolder folder, final DMDocumentType dmDocumentType)
            throws DMObjectNotFoundException {
        // The folder goes as a snapshot; the type is passed through unchanged.
        return _documentService.getDocumentTypeIds(_sessionId, folder.getSnapshot(), dmDocumentType);
    }

    /* (non-Javadoc)
     * @see eu.w4.data.client.DMSession#buildDocumentTypeIdFromExternal(java.lang.String)
     */
    public final DMDocumentTypeId buildDocumentTypeIdFromExternal(final String externalType) throws DMObjectNotFoundException {
        // Pairs with getDocumentTypeDefinition, which takes the id built here.
        return _documentService.buildDocumentTypeIdFromExternal(_sessionId, externalType);
    }

    /* (non-Javadoc)
     * @see eu.w4.data.client.DMSession#getDocumentTypeDefinition(eu.w4.data.document.DMDocumentTypeId)
     */
    public final DMDocumentTypeDefinition getDocumentTypeDefinition(final DMDocumentTypeId documentTypeId) throws DMObjectNotFoundException {
        return _documentService.getDocumentTypeDefinition(_sessionId, documentTypeId);
    }

    /* (non-Javadoc)
     * @see eu.w4.data.client.DMSession#search(eu.w4.data.document.client.DMDocumentFolder, java.lang.String)
     */
    public final List<DMDocumentItem> search(final DMDocumentFolder base, final String query) throws DMObjectNotFoundException {
        // The service returns bare locators, not snapshots, so each must be fetched again below.
        final List<DMLocator> locList = _documentService.search(_sessionId, base.getSnapshot(), query);
        // Each hit costs one more service call: a search returning 3 locators makes 1 search call
        // and then 3 getDocumentItem calls.
        final List<DMDocumentItem> result = convertDMLocatorListIntoDMDocumentItemList(locList);
        return result;
    }

    /**
     * @param locatorList the locator list
     * @return the corresponding instances
     * @throws DMObjectNotFoundException if a locator is not found
     */
    private List<DMDocumentItem> convertDMLocatorListIntoDMDocumentItemList(final List<DMLocator> locatorList) throws DMObjectNotFoundException {
        // A fresh list is returned each time, so callers may change it without touching service
        // data.
        final List<DMDocumentItem> result = new ArrayList<DMDocumentItem>();
        // A null locator list from the service gives an empty result rather than an exception.
        if (locatorList != null) {
            final Iterator<DMLocator> ite = locatorList.iterator();
            DMDocumentItem item;
            DMLocator locator;
            // Order of the locator list is kept in the result, and duplicate locators give
            // duplicate items, since nothing is filtered.
            while (ite.hasNext()) {
                locator = ite.next();
                // If any locator no longer resolves, DMObjectNotFoundException escapes and the
                // items gathered so far are dropped, so one stale hit fails the whole search.
                item = getDocumentItem(locator);
                result.add(item);
            }
        }
        return result;
    }

    /* (non-Javadoc)
     * @see eu.w4.data.client.DMSession#searchDocumentItem(eu.w4.data.document.client.DMDocumentFolder, java.lang.String)
     */
    public final DMDocumentItem searchDocumentItem(final DMDocumentFolder baseFolder, final String path) throws DMObjectNotFoundException {
        // Unlike search, the service resolves the path to a single item snapshot itself, so no
        // second lookup is needed.
        final DMDocumentItemSnapshot snapshot = _documentService.searchDocumentItem(_sessionId, baseFolder.getSnapshot(), path);
        // Wrapped the same way as getDocumentItem, so the item may be a document or a folder.
        return DMDocumentItemImpl.buildDMDocumentItemFromSnapshot(this, _documentService, snapshot);
    }
}
