/*
 * Exposes document-management operations behind session ids by resolving each id to a server
 * session held by a data manager and forwarding the call's arguments to the matching method of
 * that session. Opening a session authenticates a user against the data manager and returns only
 * the new session's id, which callers pass to every later call until closeSession. Each
 * session-bound operation captures the calling thread's context class loader first and puts it
 * back in a finally block. Most operations also log failures through the shared DMAPI log before
 * rethrowing them. The only instance state is the data manager reference, fixed at construction.
 */
package eu.w4.data.document.service.implementation;

import eu.w4.data.DMException;
import eu.w4.data.DMInvalidSessionException;
import eu.w4.data.DMLocator;
import eu.w4.data.DMObjectAlreadyExistsException;
import eu.w4.data.DMObjectNotFoundException;
import eu.w4.data.DMRuntimeException;
import eu.w4.data.document.DMDocumentContent;
import eu.w4.data.document.DMDocumentContentSource;
import eu.w4.data.document.DMDocumentFolderSnapshot;
import eu.w4.data.document.DMDocumentInfo;
import eu.w4.data.document.DMDocumentItemSnapshot;
import eu.w4.data.document.DMDocumentSnapshot;
import eu.w4.data.document.DMDocumentType;
import eu.w4.data.document.DMDocumentTypeDefinition;
import eu.w4.data.document.DMDocumentTypeId;
import eu.w4.data.document.DMInvalidDocumentFolderException;
import eu.w4.data.document.DMRepositoryCapability;
import eu.w4.data.document.service.DMDocumentService;
import eu.w4.data.server.DMServerSession;
import eu.w4.data.server.implementation.DMDataManager;
import eu.w4.data.service.DMSessionId;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Marked final and built only through the package-private constructor or getService, so each
 * instance is bound to the one data manager it was given.
 */
public final class DMDocumentServiceImpl implements DMDocumentService
{
	/**
	 * Shared by all instances and written to the DMAPI log section. Debug output below is guarded
	 * by isDebugEnabled, so message strings are only concatenated when debug logging is on.
	 */
	private static Log _log = LogFactory.getLog(DefaultLogSection.DMAPI);
	/**
	 * Source of every server session: authentication creates sessions through it, and getDMSession
	 * resolves ids back to them.
	 */
	private final DMDataManager _dataManager;

	/**
	 * Package-private, so code outside this package obtains an instance through getService. The
	 * data manager is stored as given, with no null check.
	 */
	DMDocumentServiceImpl(final DMDataManager dataManager)
	{
		super();
		_dataManager = dataManager;
	}

	/**
	 * Builds a fresh instance on each call rather than returning a shared one. Two calls with the
	 * same data manager therefore give two distinct services that share only that manager.
	 */
	public static DMDocumentServiceImpl getService(final DMDataManager dataManager)
	{
		DMDocumentServiceImpl service = new DMDocumentServiceImpl(dataManager);
		return service;
	}

	/**
	 * Authenticates by user name alone and returns just the id of the new server session; the
	 * session object stays with the data manager, where getDMSession finds it later. Unlike the
	 * session-bound operations, this method does not save or restore the thread's context class
	 * loader.
	 */
	public DMSessionId openSession(final String userName) throws DMException
	{
		try {
			DMServerSession newSession = _dataManager.authenticate(userName);
			// The guard keeps the string concatenation from running when debug logging is off.
			if (_log.isDebugEnabled())
				_log.debug("getSessionId[" + userName + "] --> [" + newSession + "]");
			return newSession.getId();
		}
		catch (RuntimeException re) {
			// The failure is logged with this service as the source and rethrown as is, so callers
			// still see the original exception type.
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			// Error does not extend RuntimeException, so it needs its own clause to be logged
			// before propagating. Anything that is neither a RuntimeException nor an Error leaves
			// this method without being logged here.
			_log.error(this, err);
			throw err;
		}
	}

	/**
	 * Same flow as the single-argument form, but the password is passed to the data manager's
	 * two-argument authenticate. The debug line records only the user name and the resulting
	 * session, never the password.
	 */
	public DMSessionId openSession(final String userName, final String password) throws DMException
	{
		try {
			DMServerSession newSession = _dataManager.authenticate(userName, password);
			if (_log.isDebugEnabled())
				_log.debug("getSessionId[" + userName + "] --> [" + newSession + "]");
			return newSession.getId();
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		}
	}

	//=============================================================================
	// Session
	//=============================================================================

	public void closeSession(final DMSessionId sessionId) throws DMRuntimeException
	{
		// The loader is captured before any work, so the finally block can put it back even when
		// the id is unknown and getDMSession throws.
		ClassLoader contextClassLoader = saveContext();
		try {
			if (_log.isDebugEnabled())
				_log.debug("closeSession[" + sessionId + "]");
			// An id the data manager does not resolve makes getDMSession throw
			// DMInvalidSessionException. Closing an unknown id therefore fails instead of being
			// silently ignored.
			DMServerSession session = getDMSession(sessionId);
			if (session != null)
				session.close();
			// Reached only after close returns normally; a failure in close skips this line and
			// goes to the catch clauses.
			if (_log.isDebugEnabled())
				_log.debug("Session[" + sessionId + "] closed");
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			// Runs on success and on every failure path, including a DMInvalidSessionException
			// from the lookup.
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Releases nothing because its body is empty. Sessions are closed one at a time through
	 * closeSession.
	 */
	public void dispose() throws DMRuntimeException
	{
	}

	/**
	 * Central lookup used by every session-bound operation here. A null from the data manager
	 * becomes DMInvalidSessionException, so callers of this method never receive null and need no
	 * null check of their own.
	 */
	private DMServerSession getDMSession(final DMSessionId sessionId)
	{
		if (_log.isDebugEnabled())
			_log.debug("getDMSession[" + sessionId + "]");
		DMServerSession session = _dataManager.getDMSession(sessionId);
		// Because getDMSession declares no checked exceptions, this exception is unchecked. It is
		// thrown inside the callers' try blocks, so in most callers their catch clauses log it
		// before it leaves the service.
		if (session == null)
			throw new DMInvalidSessionException(sessionId);
		if (_log.isDebugEnabled())
			_log.debug("return: " + session);
		return session;
	}

	//=============================================================================
	// Sources
	//=============================================================================

	public List<String> getSources(final DMSessionId sessionId) throws DMRuntimeException
	{
		// Returns whatever list the session produces for its sources, adding no filtering or
		// sorting of its own.
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			List<String> sources = session.getSources();
			if (_log.isDebugEnabled())
				_log.debug("getSources[" + sessionId + "] --> sources = [" + sources + "]");
			return sources;
		}
		catch (DMRuntimeException se) {
			_log.error(this, se);
			throw se;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	//=============================================================================
	// DMLocator
	//=============================================================================

	public DMLocator buildDataLocatorFromExternal(final DMSessionId sessionId, final String external)
	{
		// Turns an external string form into a locator by delegating to the session. The parsing
		// rules live in the session; this method only adds session lookup, logging and loader
		// restoration.
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			DMLocator locator = session.buildDataLocatorFromExternal(external);
			if (_log.isDebugEnabled())
				_log.debug("buildDataLocatorFromExternal[" + sessionId + ", " + external + "] --> DMLocator = [" + locator + "]");
			return locator;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Builds a locator from a source name plus that source's own object id. Both strings are
	 * passed through untouched, so validation and not-found handling are up to the session.
	 */
	public DMLocator buildDataLocatorFromNativeObjectId(final DMSessionId sessionId, final String source, final String nativeOid) throws DMRuntimeException
	{
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			DMLocator locator = session.buildDataLocatorFromNativeObjectId(source, nativeOid);
			if (_log.isDebugEnabled())
				_log.debug("buildDataLocatorFromNativeObjectId[" + sessionId + ", " + source + ", " + nativeOid + "] --> DMLocator = [" + locator + "]");
			return locator;
		}
		catch (DMRuntimeException se) {
			_log.error(this, se);
			throw se;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	//=============================================================================
	// Update document
	//=============================================================================

	/**
	 * Update metadata of a document
	 *
	 * @param sessionId
	 * @param documentItem
	 * @param updateMetaData
	 * @return dataLocator
	 * @throws DMRuntimeException : in case of other error
	 */
	public DMLocator updateDocumentItem(final DMSessionId sessionId, DMDocumentItemSnapshot documentItem, final Map<String, Object> updateMetaData) 
	throws DMObjectNotFoundException, DMRuntimeException
	{
		// Applies the metadata map to the given item through the session's updateDocument and
		// returns the locator the session reports afterwards. The debug line is labelled
		// updateDocument, so log searches must use that name rather than this method's.
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			DMLocator locator = session.updateDocument(documentItem, updateMetaData);
			if (_log.isDebugEnabled())
				_log.debug("updateDocument[" + sessionId + ", " + documentItem + ", " + updateMetaData + "] --> DMLocator = [" + locator + "]");
			return locator;
		}
		catch (DMObjectNotFoundException onfe) {
			// DMObjectNotFoundException has its own clause and is rethrown unchanged, which keeps
			// its declared type visible to callers.
			_log.error(this, onfe);
			throw onfe;
		}
		catch (DMRuntimeException se) {
			_log.error(this, se);
			throw se;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}



	//=============================================================================
	// Delete
	//=============================================================================

	/**
	 * Delete metadata and content of a document.
	 *
	 * @throws DMRuntimeException : in case of other error
	 */
	public boolean deleteDocument(final DMSessionId sessionId, final DMLocator locator) throws DMRuntimeException
	{
		// The boolean comes straight from the session's deleteData. False is returned to the
		// caller as is and is not turned into an exception.
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			boolean deleted = session.deleteData(locator);
			if (_log.isDebugEnabled())
				_log.debug("deleteDocument[" + sessionId + ", " + locator + "] --> Deleted = [" + deleted + "]");
			return deleted;
		}
		catch (DMRuntimeException se) {
			_log.error(this, se);
			throw se;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	//=============================================================================
	// Copy - Documents
	//=============================================================================

	/**
	 * Copy a document.
	 *
	 * @param source Document to copy
	 * @return dataLocator of the copy
	 * @throws DMRuntimeException : in case of other error
	 */
	public DMLocator copyData(final DMSessionId sessionId, final DMDocumentSnapshot source) throws DMRuntimeException
	{
		// Copies the item described by the snapshot, with no target source given, and returns the
		// locator of the copy as reported by the session.
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			DMLocator locator = session.copyData(source);
			if (_log.isDebugEnabled())
				_log.debug("copyData[" + sessionId + ", " + source + "] --> DMLocator = [" + locator + "]");
			return locator;
		}
		catch (DMRuntimeException se) {
			_log.error(this, se);
			throw se;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Locator variant of the plain copy. Its signature declares only DMRuntimeException, so the
	 * not-found exception from the session is handled by a dedicated clause below.
	 */
	public DMLocator copyData(final DMSessionId sessionId, final DMLocator source) throws DMRuntimeException
	{
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			DMLocator locator = session.copyData(source);
			if (_log.isDebugEnabled())
				_log.debug("copyData[" + sessionId + ", " + source + "] --> DMLocator = [" + locator + "]");
			return locator;
		}
		catch (DMRuntimeException se) {
			_log.error(this, se);
			throw se;
		}
		catch (DMObjectNotFoundException e) {
			_log.error(this, e);
			// A missing source item is turned into a DMRuntimeException built from the original.
			// Callers of this overload therefore see DMRuntimeException rather than the not-found
			// type.
			throw new DMRuntimeException(e);
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Copies a snapshot into the named source. The debug line records the target source before the
	 * item, matching the argument order of the session call.
	 */
	public DMLocator copyData(final DMSessionId sessionId, final String source, final DMDocumentSnapshot data) throws DMRuntimeException
	{
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			DMLocator locator = session.copyData(source, data);
			if (_log.isDebugEnabled())
				_log.debug("copyData[" + sessionId + ", " + source + ", " + data + "] --> DMLocator = [" + locator + "]");
			return locator;
		}
		catch (DMRuntimeException se) {
			_log.error(this, se);
			throw se;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Locator form of the copy into a named source. Like the other locator copy, a not-found
	 * outcome reaches the caller only as a DMRuntimeException.
	 */
	public DMLocator copyData(final DMSessionId sessionId, final String source, final DMLocator data) throws DMRuntimeException
	{
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			DMLocator locator = session.copyData(source, data);
			if (_log.isDebugEnabled())
				_log.debug("copyData[" + sessionId + ", " + source + ", " + data + "] --> DMLocator = [" + locator + "]");
			return locator;
		}
		catch (DMRuntimeException se) {
			_log.error(this, se);
			throw se;
		}
		catch (DMObjectNotFoundException e) {
			_log.error(this, e);
			throw new DMRuntimeException(e);
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	//=============================================================================
	// Documents
	//=============================================================================

	/**
	 * Create a document in a folder with specified name and content.
	 *
	 * @param sessionId Id of an opened session
	 * @param folder
	 * @param info Properties of the document
	 * @param source DataSource of the content
	 * @return dataLocator
	 * @throws DMException
	 */
	public DMLocator createDocument(final DMSessionId sessionId, final DMDocumentFolderSnapshot folder, final DMDocumentInfo info, final DMDocumentContentSource source) 
	throws DMException, DMObjectNotFoundException, DMObjectAlreadyExistsException
	{
		// Forwards the folder snapshot, the info and the single content source to the session in
		// that order. The not-found and already-exists outcomes are each logged and rethrown with
		// their own type.
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			DMLocator locator = session.createDocument(folder, info, source);
			if (_log.isDebugEnabled())
				_log.debug("createDocument[" + sessionId + ", " + folder + ", " + info + ", " + source + "] --> DMLocator = [" + locator + "]");
			return locator;
		}
		catch (DMObjectNotFoundException onfe) {
			_log.error(this, onfe);
			throw onfe;
		}
		catch (DMObjectAlreadyExistsException oaee) {
			_log.error(this, oaee);
			throw oaee;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Same as the snapshot-folder creation, but the target folder is identified by locator, so
	 * resolving it is left to the session.
	 */
	public DMLocator createDocument(final DMSessionId sessionId, final DMLocator folder, final DMDocumentInfo info, final DMDocumentContentSource source) throws DMException, DMObjectNotFoundException, DMObjectAlreadyExistsException
	{
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			DMLocator locator = session.createDocument(folder, info, source);
			if (_log.isDebugEnabled())
				_log.debug("createDocument[" + sessionId + ", " + folder + ", " + info + ", " + source + "] --> DMLocator = [" + locator + "]");
			return locator;
		}
		catch (DMObjectNotFoundException onfe) {
			_log.error(this, onfe);
			throw onfe;
		}
		catch (DMObjectAlreadyExistsException oaee) {
			_log.error(this, oaee);
			throw oaee;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Create a document in a folder with specified name and content.
	 * Content can be specifed with several sources.
	 *
	 * @param sessionId Id of an opened session
	 * @param folder
	 * @param info Properties of the document
	 * @param sources List of content sources
	 * @return dataLocator
	 * @throws DMException
	 */
	public DMLocator createDocument(final DMSessionId sessionId, final DMDocumentFolderSnapshot folder, final DMDocumentInfo info, final DMDocumentContentSource[] sources) throws DMException, DMObjectNotFoundException, DMObjectAlreadyExistsException
	{
		// Multi-source creation catches DMException as a whole rather than its subtypes one by
		// one, so any DMException the session raises is logged once and rethrown unchanged. The
		// debug line concatenates the array with its default toString, which shows the array's
		// type and hash rather than its elements.
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			DMLocator locator = session.createDocument(folder, info, sources);
			if (_log.isDebugEnabled())
				_log.debug("createDocument[" + sessionId + ", " + folder + ", " + info + ", " + sources + "] --> DMLocator = [" + locator + "]");
			return locator;
		}
		catch (DMException dme) {
			_log.error(this, dme);
			throw dme;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Locator form of the multi-source creation. It uses the same single DMException clause and
	 * formats the array the same way in the debug line.
	 */
	public DMLocator createDocument(final DMSessionId sessionId, final DMLocator folder, final DMDocumentInfo info, final DMDocumentContentSource[] sources) throws DMException, DMObjectNotFoundException, DMObjectAlreadyExistsException
	{
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			DMLocator locator = session.createDocument(folder, info, sources);
			if (_log.isDebugEnabled())
				_log.debug("createDocument[" + sessionId + ", " + folder + ", " + info + ", " + sources + "] --> DMLocator = [" + locator + "]");
			return locator;
		}
		catch (DMException dme) {
			_log.error(this, dme);
			throw dme;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Get the document corresponding to a Locator
	 *
	 * @param sessionId Id of an opened session
	 * @param locator
	 * @return The document
	 */
	public DMDocumentSnapshot getDocument(final DMSessionId sessionId, final DMLocator locator) throws DMObjectNotFoundException
	{
		// Reads the document snapshot for the locator from the session. A not-found outcome is
		// logged as an error and rethrown; a successful read is logged only at debug level.
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			DMDocumentSnapshot document = session.getDocument(locator);
			if (_log.isDebugEnabled())
				_log.debug("getDocument[" + sessionId + ", " + locator + "] --> DMDocumentSnapshot = [" + document + "]");
			return document;
		}
		catch (DMObjectNotFoundException onfe) {
			_log.error(this, onfe);
			throw onfe;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Get the item corresponding to a Locator (document or folder)
	 *
	 * @param sessionId Id of an opened session
	 * @param locator
	 * @return The document item
	 */
	public DMDocumentItemSnapshot getDocumentItem(final DMSessionId sessionId, final DMLocator locator) throws DMObjectNotFoundException
	{
		// The result has the item snapshot type shared with getChildren and searchDocumentItem, so
		// it can be passed to operations that accept that type.
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			DMDocumentItemSnapshot documentItem = session.getDocumentItem(locator);
			if (_log.isDebugEnabled())
				_log.debug("getDocumentItem[" + sessionId + ", " + locator + "] --> DMDocumentItemSnapshot = [" + documentItem + "]");
			return documentItem;
		}
		catch (DMObjectNotFoundException onfe) {
			_log.error(this, onfe);
			throw onfe;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Get the most current version of a document.
	 *
	 * @param sessionId Id of an opened session
	 * @param locator
	 * @return The most current document
	 */
	public DMDocumentSnapshot getMostCurrentDocument(final DMSessionId sessionId, final DMLocator locator) throws DMObjectNotFoundException
	{
		// Forwards to the session's getMostCurrentDocument. Which version counts as most current
		// is decided there, not here.
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			DMDocumentSnapshot document = session.getMostCurrentDocument(locator);
			if (_log.isDebugEnabled())
				_log.debug("getMostCurrentDocument[" + sessionId + ", " + locator + "] --> DMDocumentSnapshot = [" + document + "]");
			return document;
		}
		catch (DMObjectNotFoundException onfe) {
			_log.error(this, onfe);
			throw onfe;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Get the versions of a document.
	 *
	 * @param sessionId Id of an opened session
	 * @param document
	 * @return List of document versions
	 */
	public List<DMDocumentSnapshot> getDocumentVersions(final DMSessionId sessionId, final DMDocumentSnapshot document) throws DMObjectNotFoundException
	{
		// The version list is whatever the session returns for the snapshot. This method neither
		// sorts it nor inspects it, apart from printing it in the debug line.
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			List<DMDocumentSnapshot> list = session.getDocumentVersions(document);
			if (_log.isDebugEnabled())
				_log.debug("getDocumentVersions[" + sessionId + ", " + document + "] --> List = [" + list + "]");
			return list;
		}
		catch (DMObjectNotFoundException onfe) {
			_log.error(this, onfe);
			throw onfe;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Get the versions of a document.
	 *
	 * @param sessionId Id of an opened session
	 * @param document
	 * @return List of document versions
	 */
	public List<DMDocumentSnapshot> getDocumentVersions(final DMSessionId sessionId, final DMLocator document) throws DMObjectNotFoundException
	{
		// Locator twin of the snapshot variant. Both log under the same getDocumentVersions label,
		// so the log line alone does not show which overload ran.
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			List<DMDocumentSnapshot> list = session.getDocumentVersions(document);
			if (_log.isDebugEnabled())
				_log.debug("getDocumentVersions[" + sessionId + ", " + document + "] --> List = [" + list + "]");
			return list;
		}
		catch (DMObjectNotFoundException onfe) {
			_log.error(this, onfe);
			throw onfe;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Declares no checked exceptions, so only RuntimeException and Error are caught. The content
	 * object from the session is returned to the caller without wrapping.
	 */
	public DMDocumentContent getContent(final DMSessionId sessionId, final DMDocumentSnapshot document)
	{
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			DMDocumentContent content = session.getContent(document);
			if (_log.isDebugEnabled())
				_log.debug("getContent[" + sessionId + ", " + document + "] --> DMDocumentContent = [" + content + "]");
			return content;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Locator variant of content retrieval. It has the same two catch clauses and returns the
	 * session's content object as is.
	 */
	public DMDocumentContent getContent(final DMSessionId sessionId, final DMLocator document) throws DMObjectNotFoundException
	{
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			DMDocumentContent content = session.getContent(document);
			if (_log.isDebugEnabled())
				_log.debug("getContent[" + sessionId + ", " + document + "] --> DMDocumentContent = [" + content + "]");
			return content;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Passes the integer mode to the session's checkinContent untouched; its meaning and valid
	 * range are defined there. The returned locator is whatever the session assigns to the
	 * checked-in content.
	 */
	public DMLocator checkinContent(final DMSessionId sessionId, final int mode, final DMDocumentSnapshot document, final DMDocumentContentSource source) throws DMObjectNotFoundException, DMException
	{
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			DMLocator locator = session.checkinContent(mode, document, source);
			if (_log.isDebugEnabled())
				_log.debug("checkinContent[" + sessionId + ", " + mode + ", " + document + ", " + source + "] --> DMLocator = [" + locator + "]");
			return locator;
		}
		catch (DMException dme) {
			_log.error(this, dme);
			throw dme;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Locator form of the single-source check-in. A single DMException clause logs and rethrows
	 * any DMException the session raises.
	 */
	public DMLocator checkinContent(final DMSessionId sessionId, final int mode, final DMLocator document, final DMDocumentContentSource source) throws DMObjectNotFoundException, DMException
	{
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			DMLocator locator = session.checkinContent(mode, document, source);
			if (_log.isDebugEnabled())
				_log.debug("checkinContent[" + sessionId + ", " + mode + ", " + document + ", " + source + "] --> DMLocator = [" + locator + "]");
			return locator;
		}
		catch (DMException dme) {
			_log.error(this, dme);
			throw dme;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Multi-source check-in for a snapshot. As with multi-source creation, the debug line shows
	 * the array reference rather than the individual sources.
	 */
	public DMLocator checkinContent(final DMSessionId sessionId, final int mode, final DMDocumentSnapshot document, final DMDocumentContentSource[] sources) throws DMObjectNotFoundException, DMException
	{
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			DMLocator locator = session.checkinContent(mode, document, sources);
			if (_log.isDebugEnabled())
				_log.debug("checkinContent[" + sessionId + ", " + mode + ", " + document + ", " + sources + "] --> DMLocator = [" + locator + "]");
			return locator;
		}
		catch (DMException dme) {
			_log.error(this, dme);
			throw dme;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Locator form of the multi-source check-in. The argument order mode, document, sources
	 * matches the session call.
	 */
	public DMLocator checkinContent(final DMSessionId sessionId, final int mode, final DMLocator document, final DMDocumentContentSource[] sources) throws DMObjectNotFoundException, DMException
	{
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			DMLocator locator = session.checkinContent(mode, document, sources);
			if (_log.isDebugEnabled())
				_log.debug("checkinContent[" + sessionId + ", " + mode + ", " + document + ", " + sources + "] --> DMLocator = [" + locator + "]");
			return locator;
		}
		catch (DMException dme) {
			_log.error(this, dme);
			throw dme;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	//=============================================================================
	// Folder
	//=============================================================================
	public DMLocator createFolder(final DMSessionId sessionId, final DMDocumentFolderSnapshot parentFolder, final DMDocumentInfo info) throws DMObjectNotFoundException, DMObjectAlreadyExistsException
	{
		// Creates a folder under the parent snapshot from the given info and returns the new
		// folder's locator from the session. Both declared exception types are logged and rethrown
		// with their own type.
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			DMLocator locator = session.createFolder(parentFolder, info);
			if (_log.isDebugEnabled())
				_log.debug("createFolder[" + sessionId + ", " + parentFolder + ", " + info + "] --> DMLocator = [" + locator + "]");
			return locator;
		}
		catch (DMObjectAlreadyExistsException oaee) {
			_log.error(this, oaee);
			throw oaee;
		}
		catch (DMObjectNotFoundException onfe) {
			_log.error(this, onfe);
			throw onfe;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Locator form of folder creation. The parent is resolved by the session, so a locator that
	 * names no folder surfaces as whatever that call throws.
	 */
	public DMLocator createFolder(final DMSessionId sessionId, final DMLocator parentFolder, final DMDocumentInfo info) throws DMObjectNotFoundException, DMObjectAlreadyExistsException
	{
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			DMLocator locator = session.createFolder(parentFolder, info);
			if (_log.isDebugEnabled())
				_log.debug("createFolder[" + sessionId + ", " + parentFolder + ", " + info + "] --> DMLocator = [" + locator + "]");
			return locator;
		}
		catch (DMObjectAlreadyExistsException oaee) {
			_log.error(this, oaee);
			throw oaee;
		}
		catch (DMObjectNotFoundException onfe) {
			_log.error(this, onfe);
			throw onfe;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Get the root folder of a repository.
	 *
	 * @param sessionId Id of an opened session
	 * @param source Name of a data source defined for this repository
	 * @return The root folder
	 */
	public DMDocumentFolderSnapshot getRootFolder(final DMSessionId sessionId, final String source)
	{
		// Declares no checked exceptions. Whatever the session returns for the source name is
		// passed back unchanged, and only unchecked failures are logged.
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			DMDocumentFolderSnapshot folder = session.getRootFolder(source);
			if (_log.isDebugEnabled())
				_log.debug("getRootFolder[" + sessionId + ", " + source + "] --> DMDocumentFolderSnapshot = [" + folder + "]");
			return folder;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Get a folder corresponding to a Locator
	 *
	 * @param sessionId Id of an opened session
	 * @param locator
	 * @return The folder
	 */
	public DMDocumentFolderSnapshot getFolder(final DMSessionId sessionId, final DMLocator locator) throws DMObjectNotFoundException
	{
		// Reads a folder snapshot by locator. Resolving the locator, and deciding whether it names
		// a folder, is done by the session.
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			DMDocumentFolderSnapshot folder = session.getFolder(locator);
			if (_log.isDebugEnabled())
				_log.debug("getFolder[" + sessionId + ", " + locator + "] --> DMDocumentFolderSnapshot = [" + folder + "]");
			return folder;
		}
		catch (DMObjectNotFoundException onfe) {
			_log.error(this, onfe);
			throw onfe;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Get the children of a folder.
	 *
	 * @param sessionId Id of an opened session
	 * @param folder
	 * @return The children of the folder
	 */
	public List<DMDocumentItemSnapshot> getChildren(final DMSessionId sessionId, final DMDocumentFolderSnapshot folder) throws DMObjectNotFoundException
	{
		// Returns the session's child list directly. Unlike search, the items are not converted
		// into locators.
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			List<DMDocumentItemSnapshot> list = session.getChildren(folder);
			if (_log.isDebugEnabled())
				_log.debug("getChildren[" + sessionId + ", " + folder + "] --> List = [" + list + "]");
			return list;
		}
		catch (DMObjectNotFoundException onfe) {
			_log.error(this, onfe);
			throw onfe;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Locator form of getChildren, with the same logging and the same direct return of the
	 * session's list.
	 */
	public List<DMDocumentItemSnapshot> getChildren(final DMSessionId sessionId, final DMLocator folder) throws DMObjectNotFoundException
	{
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			List<DMDocumentItemSnapshot> list = session.getChildren(folder);
			if (_log.isDebugEnabled())
				_log.debug("getChildren[" + sessionId + ", " + folder + "] --> List = [" + list + "]");
			return list;
		}
		catch (DMObjectNotFoundException onfe) {
			_log.error(this, onfe);
			throw onfe;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Rename a document or folder
	 *
	 * @param sessionId Id of an opened session
	 * @param documentItem
	 * @param name
	 * @return dataLocator
	 * @throws DMObjectNotFoundException : if document not found
	 * @throws DMObjectAlreadyExistsException : if name already exist
	 */
	public DMLocator rename(final DMSessionId sessionId, final DMDocumentItemSnapshot documentItem, final String name) throws DMObjectNotFoundException, DMObjectAlreadyExistsException
	{
		// The returned locator comes from the session's rename, not from the input item. Callers
		// that keep references can take the post-rename value from here.
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			DMLocator locator = session.rename(documentItem, name);
			if (_log.isDebugEnabled())
				_log.debug("rename[" + sessionId + ", " + documentItem + ", " + name + "] --> DMLocator = [" + locator + "]");
			return locator;
		}
		catch (DMObjectAlreadyExistsException oaee) {
			_log.error(this, oaee);
			throw oaee;
		}
		catch (DMObjectNotFoundException onfe) {
			_log.error(this, onfe);
			throw onfe;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Locator form of rename. The new name string is passed through with no trimming or checking
	 * in this method.
	 */
	public DMLocator rename(final DMSessionId sessionId, final DMLocator documentItem, final String name) throws DMObjectNotFoundException, DMObjectAlreadyExistsException
	{
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			DMLocator locator = session.rename(documentItem, name);
			if (_log.isDebugEnabled())
				_log.debug("rename[" + sessionId + ", " + documentItem + ", " + name + "] --> DMLocator = [" + locator + "]");
			return locator;
		}
		catch (DMObjectAlreadyExistsException oaee) {
			_log.error(this, oaee);
			throw oaee;
		}
		catch (DMObjectNotFoundException onfe) {
			_log.error(this, onfe);
			throw onfe;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Make a copy of a document in a folder, with a new name.
	 *
	 * @param sessionId Id of an opened session
	 * @param document
	 * @param folder
	 * @param copyName
	 * @return dataLocator
	 * @throws DMObjectNotFoundException : if document or folder not found
	 * @throws DMInvalidDocumentFolderException : if locator doesn't correspond to a folder
	 * @throws DMObjectAlreadyExistsException : if name already exist
	 */
	public DMLocator copyDocument(final DMSessionId sessionId, final DMDocumentSnapshot document, final DMDocumentFolderSnapshot folder, final String copyName) 
	throws DMObjectNotFoundException, DMInvalidDocumentFolderException, DMObjectAlreadyExistsException
	{
		// Copies the document into the target folder under copyName. Each of the three declared
		// exception types has its own clause and is rethrown with its own type after logging.
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			DMLocator locator = session.copyDocument(document, folder, copyName);
			if (_log.isDebugEnabled())
				_log.debug("copyDocument[" + sessionId + ", " + document + ", " + folder + ", " + copyName + "] --> DMLocator = [" + locator + "]");
			return locator;
		}
		catch (DMInvalidDocumentFolderException idfe) {
			_log.error(this, idfe);
			throw idfe;
		}
		catch (DMObjectAlreadyExistsException oaee) {
			_log.error(this, oaee);
			throw oaee;
		}
		catch (DMObjectNotFoundException onfe) {
			_log.error(this, onfe);
			throw onfe;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Locator form of copyDocument, where both the document and the target folder are locators.
	 * Checking that the folder locator names a folder is left to the session.
	 */
	public DMLocator copyDocument(final DMSessionId sessionId, final DMLocator document, final DMLocator folder, final String copyName) 
	throws DMObjectNotFoundException, DMInvalidDocumentFolderException, DMObjectAlreadyExistsException
	{
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			DMLocator locator = session.copyDocument(document, folder, copyName);
			if (_log.isDebugEnabled())
				_log.debug("copyDocument[" + sessionId + ", " + document + ", " + folder + ", " + copyName + "] --> DMLocator = [" + locator + "]");
			return locator;
		}
		catch (DMInvalidDocumentFolderException idfe) {
			_log.error(this, idfe);
			throw idfe;
		}
		catch (DMObjectAlreadyExistsException oaee) {
			_log.error(this, oaee);
			throw oaee;
		}
		catch (DMObjectNotFoundException onfe) {
			_log.error(this, onfe);
			throw onfe;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Move a document in a new folder.
	 *
	 * @param sessionId Id of an opened session
	 * @param document
	 * @param folder
	 * @return dataLocator
	 * @throws DMObjectNotFoundException : if document not found
	 * @throws DMInvalidDocumentFolderException : if locator doesn't correspond to a folder
	 * @throws DMObjectAlreadyExistsException : if name already exist
	 */
	public DMLocator moveDocument(final DMSessionId sessionId, final DMDocumentSnapshot document, final DMDocumentFolderSnapshot folder) 
	throws DMObjectNotFoundException, DMInvalidDocumentFolderException, DMObjectAlreadyExistsException
	{
		// Moves the document into the folder and returns the locator the session reports
		// afterwards. Unlike copyDocument, no new name is passed.
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			DMLocator locator = session.moveDocument(document, folder);
			if (_log.isDebugEnabled())
				_log.debug("moveDocument[" + sessionId + ", " + document + ", " + folder + "] --> DMLocator = [" + locator + "]");
			return locator;
		}
		catch (DMInvalidDocumentFolderException idfe) {
			_log.error(this, idfe);
			throw idfe;
		}
		catch (DMObjectAlreadyExistsException oaee) {
			_log.error(this, oaee);
			throw oaee;
		}
		catch (DMObjectNotFoundException onfe) {
			_log.error(this, onfe);
			throw onfe;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Locator form of moveDocument. It has the same three specific exception clauses ahead of the
	 * RuntimeException and Error ones.
	 */
	public DMLocator moveDocument(final DMSessionId sessionId, final DMLocator document, final DMLocator folder) 
	throws DMObjectNotFoundException, DMInvalidDocumentFolderException, DMObjectAlreadyExistsException
	{
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			DMLocator locator = session.moveDocument(document, folder);
			if (_log.isDebugEnabled())
				_log.debug("moveDocument[" + sessionId + ", " + document + ", " + folder + "] --> DMLocator = [" + locator + "]");
			return locator;
		}
		catch (DMInvalidDocumentFolderException idfe) {
			_log.error(this, idfe);
			throw idfe;
		}
		catch (DMObjectAlreadyExistsException oaee) {
			_log.error(this, oaee);
			throw oaee;
		}
		catch (DMObjectNotFoundException onfe) {
			_log.error(this, onfe);
			throw onfe;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	//=============================================================================
	// Lock
	//=============================================================================

	public void lockDocument(final DMSessionId sessionId, final DMDocumentSnapshot document, final long timeout) throws DMObjectNotFoundException
	{
		// The debug line is written before the lock call, so it appears even when locking then
		// fails. The timeout is passed to the session unchanged; its unit and the handling of zero
		// or negative values are defined there.
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			if (_log.isDebugEnabled())
				_log.debug("lockDocument[" + sessionId + ", " + document + ", " + timeout + "]");
			session.lockDocument(document, timeout);
		}
		catch (DMObjectNotFoundException onfe) {
			_log.error(this, onfe);
			throw onfe;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Locator form of lockDocument. Nothing is returned, so success is signalled only by the
	 * absence of an exception.
	 */
	public void lockDocument(final DMSessionId sessionId, final DMLocator document, final long timeout) throws DMObjectNotFoundException
	{
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			if (_log.isDebugEnabled())
				_log.debug("lockDocument[" + sessionId + ", " + document + ", " + timeout + "]");
			session.lockDocument(document, timeout);
		}
		catch (DMObjectNotFoundException onfe) {
			_log.error(this, onfe);
			throw onfe;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Logs the request before calling the session and returns nothing. A not-found outcome is
	 * logged and rethrown.
	 */
	public void unlockDocument(final DMSessionId sessionId, final DMDocumentSnapshot document) throws DMObjectNotFoundException
	{
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			if (_log.isDebugEnabled())
				_log.debug("unlockDocument[" + sessionId + ", " + document + "]");
			session.unlockDocument(document);
		}
		catch (DMObjectNotFoundException onfe) {
			_log.error(this, onfe);
			throw onfe;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Locator form of unlockDocument, otherwise identical to the snapshot form.
	 */
	public void unlockDocument(final DMSessionId sessionId, final DMLocator document) throws DMObjectNotFoundException
	{
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			if (_log.isDebugEnabled())
				_log.debug("unlockDocument[" + sessionId + ", " + document + "]");
			session.unlockDocument(document);
		}
		catch (DMObjectNotFoundException onfe) {
			_log.error(this, onfe);
			throw onfe;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	//=============================================================================
	// Path
	//=============================================================================
	public String getPath(final DMSessionId sessionId, final DMLocator item) throws DMObjectNotFoundException
	{
		// Unlike most operations here, the debug line comes before the session lookup and the
		// resulting path is not logged. An invalid session id therefore still leaves a debug
		// entry.
		ClassLoader contextClassLoader = saveContext();
		try {
			if (_log.isDebugEnabled())
				_log.debug("getPath: sessionId=[" + sessionId + "], item=[" + item + "]");
			DMServerSession session = getDMSession(sessionId);
			return session.getPath(item);
		}
		catch (DMObjectNotFoundException onfe) {
			_log.error(this, onfe);
			throw onfe;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	//=============================================================================
	// Type
	//=============================================================================

	public Collection<DMDocumentTypeId> getDocumentTypeIds(final DMSessionId sessionId, final DMDocumentFolderSnapshot folder, final DMDocumentType dmDocumentType) throws DMObjectNotFoundException
	{
		// Filters by the given document type through the session. The debug line omits
		// dmDocumentType, so calls that differ only in that argument log identically.
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			Collection<DMDocumentTypeId> typeIds = session.getDocumentTypeIds(folder, dmDocumentType);
			if (_log.isDebugEnabled())
				_log.debug("getDocumentTypeIds[" + sessionId + ", " + folder + "] --> Collection = [" + typeIds + "]");
			return typeIds;
		}
		catch (DMObjectNotFoundException onfe) {
			_log.error(this, onfe);
			throw onfe;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Locator form of the type-filtered lookup. It has the same debug line, which leaves the type
	 * out.
	 */
	public Collection<DMDocumentTypeId> getDocumentTypeIds(final DMSessionId sessionId, final DMLocator folder, final DMDocumentType dmDocumentType) throws DMObjectNotFoundException
	{
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			Collection<DMDocumentTypeId> typeIds = session.getDocumentTypeIds(folder, dmDocumentType);
			if (_log.isDebugEnabled())
				_log.debug("getDocumentTypeIds[" + sessionId + ", " + folder + "] --> Collection = [" + typeIds + "]");
			return typeIds;
		}
		catch (DMObjectNotFoundException onfe) {
			_log.error(this, onfe);
			throw onfe;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Unfiltered lookup: asks the session for the type ids of the folder without a DMDocumentType
	 * argument.
	 */
	public Collection<DMDocumentTypeId> getDocumentTypeIds(final DMSessionId sessionId, final DMDocumentFolderSnapshot folder) throws DMObjectNotFoundException
	{
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			Collection<DMDocumentTypeId> typeIds = session.getDocumentTypeIds(folder);
			if (_log.isDebugEnabled())
				_log.debug("getDocumentTypeIds[" + sessionId + ", " + folder + "] --> Collection = [" + typeIds + "]");
			return typeIds;
		}
		catch (DMObjectNotFoundException onfe) {
			_log.error(this, onfe);
			throw onfe;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Locator form of the unfiltered type-id lookup, with the same logging and rethrow behaviour.
	 */
	public Collection<DMDocumentTypeId> getDocumentTypeIds(final DMSessionId sessionId, final DMLocator folder) throws DMObjectNotFoundException
	{
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			Collection<DMDocumentTypeId> typeIds = session.getDocumentTypeIds(folder);
			if (_log.isDebugEnabled())
				_log.debug("getDocumentTypeIds[" + sessionId + ", " + folder + "] --> Collection = [" + typeIds + "]");
			return typeIds;
		}
		catch (DMObjectNotFoundException onfe) {
			_log.error(this, onfe);
			throw onfe;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Resolves a type name within a source to its id. The debug line is labelled
	 * findDocumentTypeId, which is the name to search for in the logs.
	 */
	public DMDocumentTypeId getDocumentTypeId(final DMSessionId sessionId, final String source, final String documentTypeName) throws DMObjectNotFoundException
	{
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			DMDocumentTypeId typeId = session.getDocumentTypeId(source, documentTypeName);
			if (_log.isDebugEnabled())
				_log.debug("findDocumentTypeId[" + sessionId + ", " + source + ", " + documentTypeName + "] --> DMDocumentTypeId = [" + typeId + "]");
			return typeId;
		}
		catch (DMObjectNotFoundException onfe) {
			_log.error(this, onfe);
			throw onfe;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Parses an external string form into a type id through the session. The string is passed
	 * unchanged, so empty or malformed input is judged by the session.
	 */
	public DMDocumentTypeId buildDocumentTypeIdFromExternal(final DMSessionId sessionId, final String external) throws DMObjectNotFoundException
	{
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			DMDocumentTypeId typeId = session.buildDocumentTypeIdFromExternal(external);
			if (_log.isDebugEnabled())
				_log.debug("buildDocumentTypeIdFromExternal[" + sessionId + ", " + external + "] --> DMDocumentTypeId = [" + typeId + "]");
			return typeId;
		}
		catch (DMObjectNotFoundException onfe) {
			_log.error(this, onfe);
			throw onfe;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Fetches the definition for a type id. A not-found outcome is logged and rethrown, as in the
	 * other lookups.
	 */
	public DMDocumentTypeDefinition getDocumentTypeDefinition(final DMSessionId sessionId, final DMDocumentTypeId documentTypeId) throws DMObjectNotFoundException
	{
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			DMDocumentTypeDefinition typeDefinition = session.getDocumentTypeDefinition(documentTypeId);
			if (_log.isDebugEnabled())
				_log.debug("getDocumentTypeDefinition[" + sessionId + ", " + documentTypeId + "] --> DMDocumentTypeDefinition = [" + typeDefinition + "]");
			return typeDefinition;
		}
		catch (DMObjectNotFoundException onfe) {
			_log.error(this, onfe);
			throw onfe;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	//=============================================================================
	// Search
	//=============================================================================

	/**
	 * Search for documents or folders that match the conditions specified in a query.
	 *
	 * @param sessionId Id of an opened session
	 * @param base
	 * @param queryString
	 * @return List of documents
	 */
	public List<DMLocator> search(final DMSessionId sessionId, final DMDocumentFolderSnapshot base, final String queryString) 
	throws DMObjectNotFoundException
	{
		// The session answers with item snapshots, which are logged in full at debug level and
		// then reduced to their locators. Callers never receive the snapshots themselves.
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			List<DMDocumentItemSnapshot> list = session.search(base, queryString);
			if (_log.isDebugEnabled())
				_log.debug("search[" + sessionId + ", " + base + ", " + queryString + "] --> List = [" + list + "]");
			// Conversion happens after the debug line, so the log shows snapshots while the caller
			// gets locators in the same order.
			List<DMLocator> result = convertToLocatorList(list);
			return result;
		}
		catch (DMObjectNotFoundException onfe) {
			_log.error(this, onfe);
			throw onfe;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Locator form of search, using the same snapshot-to-locator conversion.
	 */
	public List<DMLocator> search(final DMSessionId sessionId, final DMLocator base, final String queryString) 
	throws DMObjectNotFoundException
	{
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			List<DMDocumentItemSnapshot> list = session.search(base, queryString);
			if (_log.isDebugEnabled())
				_log.debug("search[" + sessionId + ", " + base + ", " + queryString + "] --> List = [" + list + "]");
			List<DMLocator> result = convertToLocatorList(list);
			return result;
		}
		catch (DMObjectNotFoundException onfe) {
			_log.error(this, onfe);
			throw onfe;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Maps each snapshot to its data locator in iteration order and always returns a new
	 * ArrayList. For example, a list of three snapshots gives three locators, the first being the
	 * first snapshot's locator.
	 */
	private List<DMLocator> convertToLocatorList(final List<DMDocumentItemSnapshot> list)
	{
		List<DMLocator> result = new ArrayList<DMLocator>();
		// A null input returns the empty list, so both search overloads hand back a list, never
		// null, even when the session produced none.
		if (list == null)
			return result;
		Iterator<DMDocumentItemSnapshot> ite = list.iterator();
		while (ite.hasNext()) {
			DMDocumentItemSnapshot item = ite.next();
			// One entry is added per snapshot with no de-duplication, so two snapshots with equal
			// locators yield two equal entries.
			result.add(item.getDataLocator());
		}
		return result;
	}

	public DMDocumentItemSnapshot searchDocumentItem(final DMSessionId sessionId, final DMDocumentFolderSnapshot baseFolder, final String path) 
	throws DMObjectNotFoundException
	{
		// Resolves a path relative to the base folder snapshot to a single item. The path syntax
		// is interpreted by the session.
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			DMDocumentItemSnapshot item = session.searchDocumentItem(baseFolder, path);
			if (_log.isDebugEnabled())
				_log.debug("searchDocumentItem[" + sessionId + ", " + baseFolder + ", " + path + "] --> DMDocumentItemSnapshot = [" + item + "]");
			return item;
		}
		catch (DMObjectNotFoundException onfe) {
			_log.error(this, onfe);
			throw onfe;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Locator form of the path lookup, returning the same item snapshot type.
	 */
	public DMDocumentItemSnapshot searchDocumentItem(final DMSessionId sessionId, final DMLocator baseFolder, final String path) 
	throws DMObjectNotFoundException
	{
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			DMDocumentItemSnapshot item = session.searchDocumentItem(baseFolder, path);
			if (_log.isDebugEnabled())
				_log.debug("searchDocumentItem[" + sessionId + ", " + baseFolder + ", " + path + "] --> DMDocumentItemSnapshot = [" + item + "]");
			return item;
		}
		catch (DMObjectNotFoundException onfe) {
			_log.error(this, onfe);
			throw onfe;
		}
		catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		}
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	//=============================================================================
	// Caracteristics
	//=============================================================================

	/**
	 * Check if the data source supports some capabilities
	 *
	 * @param sessionId Id of an opened session
	 * @param source
	 * @param dmRepositoryCapability
	 * @return Boolean true if capability supported
	 */
	public boolean capabilitySupported(final DMSessionId sessionId, final String source, final DMRepositoryCapability dmRepositoryCapability)
	{
		// Has only an Error clause, so an unchecked exception that is not an Error leaves without
		// being logged. This includes the one getDMSession throws for an unknown id. The class
		// loader is still restored by the finally block.
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			return session.capabilitySupported(source, dmRepositoryCapability);
		} 
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Locator form of the capability check, with the same Error-only logging.
	 */
	public boolean capabilitySupported(final DMSessionId sessionId, final DMLocator locator, final DMRepositoryCapability dmRepositoryCapability) 
	{
		ClassLoader contextClassLoader = saveContext();
		try {
			DMServerSession session = getDMSession(sessionId);
			return session.capabilitySupported(locator, dmRepositoryCapability);
		} 
		catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			restoreContext(contextClassLoader);
		}
	}

	/**
	 * Captures the current thread's context class loader. Every session-bound operation calls this
	 * before its try block and passes the result to restoreContext in its finally block.
	 */
	private ClassLoader saveContext() 
	{
		return Thread.currentThread().getContextClassLoader();
	}
	/**
	 * Resets the thread's context class loader to the captured one. The reset runs whether the
	 * delegated call returned, threw or raised an Error, so a loader changed during the call does
	 * not persist on the caller's thread.
	 */
	private void restoreContext(final ClassLoader contextClassLoader) 
	{
		Thread.currentThread().setContextClassLoader(contextClassLoader);
	}
}
