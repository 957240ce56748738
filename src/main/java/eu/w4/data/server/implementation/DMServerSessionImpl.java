/*
 * Serves one client's data-manager session on the server by routing data, document, folder, type
 * and search requests to the provider session of the repository that owns the target. That
 * repository is read from a locator, snapshot, type id or query, or is resolved from a source name
 * through the data manager. Nearly every public operation runs in the same order: checkValidity,
 * obtain a provider session with getProviderSession or getDocumentProviderSession, make one
 * provider call, and give the session back with releaseProviderSession in a finally block. The
 * repository's pool flag and provider limit decide how provider sessions are obtained and
 * returned: a semaphore-limited session per call, a pooled session, or one cached session per
 * repository kept in _providerSessions. close() closes the cached sessions, unregisters from the
 * data manager and drops the manager reference, after which checkValidity rejects every call.
 */
package eu.w4.data.server.implementation;

import eu.w4.data.DMData;
import eu.w4.data.DMException;
import eu.w4.data.DMInvalidDataException;
import eu.w4.data.DMInvalidSessionException;
import eu.w4.data.DMLocator;
import eu.w4.data.DMObjectAlreadyExistsException;
import eu.w4.data.DMObjectNotFoundException;
import eu.w4.data.DMUnavailableRepositoryException;
import eu.w4.data.document.DMDocumentContent;
import eu.w4.data.document.DMDocumentContentSource;
import eu.w4.data.document.DMDocumentFolderSnapshot;
import eu.w4.data.document.DMDocumentInfo;
import eu.w4.data.document.DMDocumentItemSnapshot;
import eu.w4.data.document.DMDocumentSnapshot;
import eu.w4.data.document.DMDocumentType;
import eu.w4.data.document.DMDocumentTypeDefinition;
import eu.w4.data.document.DMDocumentTypeId;
import eu.w4.data.document.DMIncompatibleRepositoryException;
import eu.w4.data.document.DMInvalidContentPartNumberException;
import eu.w4.data.document.DMInvalidDocumentFolderException;
import eu.w4.data.document.DMRepositoryCapability;
import eu.w4.data.document.implementation.DMDocumentContentImpl;
import eu.w4.data.document.implementation.DMDocumentTypeIdImpl;
import eu.w4.data.document.spi.DMDocumentProviderSession;
import eu.w4.data.implementation.DMLocatorImpl;
import eu.w4.data.implementation.DMQueryFactoryImpl;
import eu.w4.data.implementation.DMQueryImpl;
import eu.w4.data.search.DMQuery;
import eu.w4.data.search.DMQueryFactory;
import eu.w4.data.server.DMServerSession;
import eu.w4.data.service.DMSessionId;
import eu.w4.data.service.implementation.DMSessionIdImpl;
import eu.w4.data.spi.DMDataProviderSession;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Server-sided implementation of a persistent data manager session.
 * <br/>
 * <br/>A data manager session is created by the service {@link DMService} at the request of a client,
 * and once started, it is associated with a specific {@link DMSessionId session id}. All the
 * facilities offered by the data manager are then made available to the user: data creation,
 * data loading, data deletion, document item creation, search, etc...
 * <br/>
 * <br/>A session remains alive until it is closed with {@link DMServerSession#close() close()}.
 */
public final class DMServerSessionImpl implements DMServerSession {

    /**
     * Length of the single leading "/" that searchDocumentItem strips from a path, so "/a/b"
     * becomes "a/b" before it reaches the provider.
     */
    private static final int PATH_SEPARATOR_LENGTH = "/".length();

    /** data manager owning this session */
    private DMDataManager _dataManager;

    /**
     * Identity of this session: either built from the data manager's next id plus the user name,
     * or handed in by the caller. equals, hashCode and toString all go through it, and
     * checkValidity rejects an id without a user name.
     */
    private final DMSessionId _id;

    /**
     * Holds all the open provider sessions mapped by their repository name <br/>
     * <b>key</b> : repository name (String) <br/>
     * <b>value</b> : provider session (DMDataProviderSession) <br/>
     * Concurrent, as releaseProviderSession changes it outside the monitor of this session.
     */
    private Map<String, DMDataProviderSession> _providerSessions = new ConcurrentHashMap<String, DMDataProviderSession>();

    /** Log for this class */
    private static Log _log = LogFactory.getLog(DefaultLogSection.DMAPI);

    /**
     * Stays null when the session is built without a password. Every openProviderSession call
     * receives it together with the id's principal, so provider sessions opened later use the
     * credentials given at build time.
     */
    private String _password;

    /**
     * Asks the data manager for a fresh id and binds it to the user name; no password is kept, so
     * provider sessions are opened with a null password.
     */
    private DMServerSessionImpl(DMDataManager dataManager, String userName) {
        this._dataManager = dataManager;
        this._id = DMSessionIdImpl.buildSessionId(dataManager.newSessionId(), userName);
    }

    /**
     * Same fresh-id construction as the two-argument form, but keeps the password for later
     * provider session opening.
     */
    private DMServerSessionImpl(DMDataManager dataManager, String userName, String password) {
        this._dataManager = dataManager;
        this._id = DMSessionIdImpl.buildSessionId(dataManager.newSessionId(), userName);
        this._password = password;
    }

    /**
     * Reuses an id chosen by the caller instead of asking the data manager for a new one; the
     * chained constructor sets manager and id before the password is added.
     */
    private DMServerSessionImpl(DMDataManager dataManager, DMSessionId sessionId, String password) {
        this(dataManager, sessionId);
        this._password = password;
    }

    /**
     * Takes the caller's id as is, so two sessions built from equal ids compare equal through
     * equals.
     */
    private DMServerSessionImpl(DMDataManager dataManager, DMSessionId sessionId) {
        this._dataManager = dataManager;
        this._id = sessionId;
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#getId()
     */
    public DMSessionId getId() {
        return this._id;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return this._id.toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object object) {
        // Only another DMServerSessionImpl can be equal, and only when both ids are equal; any
        // other object, null included, fails the instanceof test and gives false.
        boolean equal = false;
        if (object instanceof DMServerSessionImpl) {
            DMServerSessionImpl session = (DMServerSessionImpl) object;
            equal = true;
            equal &= this._id.equals(session._id);
            if (!equal) {
                return false;
            }
        }
        return equal;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Derived from the id alone, in step with equals, so equal sessions always hash alike.
        return this._id.hashCode();
    }

    /**
     * Starts a data manager session for the specified user and registers it, so that it can be
     * later identified through the returned {@link DMSessionId session id}.
     * @param dataManager the contained data manager
     * @param userName the name identifying the user
     * @return a new {@link DMServerSessionImpl persistence session}
     */
    static DMServerSessionImpl buildSession(DMDataManager dataManager, String userName) {
        // Registration happens before the session is returned, so the data manager knows it before
        // any caller can use it; close() undoes this with unregisterSession.
        DMServerSessionImpl newSession = new DMServerSessionImpl(dataManager, userName);
        dataManager.registerSession(newSession);
        return newSession;
    }

    /**
     * Same as the user-name factory, but the password is kept for opening provider sessions.
     */
    static DMServerSessionImpl buildSession(DMDataManager dataManager, String userName, String password) {
        DMServerSessionImpl newSession = new DMServerSessionImpl(dataManager, userName, password);
        dataManager.registerSession(newSession);
        return newSession;
    }

    /**
     * Registers a session under an existing id with a password; no new id is drawn from the data
     * manager.
     */
    static DMServerSessionImpl buildSession(DMDataManager dataManager, DMSessionId sessionId, String password) {
        DMServerSessionImpl newSession = new DMServerSessionImpl(dataManager, sessionId, password);
        dataManager.registerSession(newSession);
        return newSession;
    }

    /**
     * The only public factory; it takes an existing id and no password, so provider sessions of
     * this session are opened with a null password.
     */
    public static DMServerSessionImpl buildSession(DMDataManager dataManager, DMSessionId sessionId) {
        DMServerSessionImpl newSession = new DMServerSessionImpl(dataManager, sessionId);
        dataManager.registerSession(newSession);
        return newSession;
    }

    /**
     * Closes this session. Providers are closed and the manager unregisters this session. Once
     * closed, this session can be released by the garbage collector.
     */
    public synchronized void close() {
        if (_log.isDebugEnabled()) {
            _log.debug("close: closing session [" + this + "]");
        }
        // Provider sessions are closed while _dataManager is still set, because
        // closeAllProviderSessions looks each repository up through it to give back semaphore
        // permits.
        if (this._providerSessions != null) {
            closeAllProviderSessions();
        }
        // Unregistering comes after the provider sessions are closed, so the manager drops the
        // session only once its repositories have been released.
        if (this._dataManager != null) {
            this._dataManager.unregisterSession(this);
        }
        // Both fields are nulled last; from then on checkValidity throws
        // DMInvalidSessionException, and a second close() only logs, since both null checks skip
        // their work.
        this._providerSessions = null;
        this._dataManager = null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#getUserName()
     */
    public String getUserName() {
        // A closed session fails here with DMInvalidSessionException even though the id, and so
        // the user name, is still held.
        checkValidity();

        return this._id.getUserName();
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#getSources()
     */
    public List<String> getSources() {
        checkValidity();

        // The source list comes from the data manager; no repository is contacted.
        return this._dataManager.getSources();
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#createData(java.lang.String, eu.w4.data.DMData)
     */
    public DMLocator createData(String source, DMData dmData) {
        if (_log.isDebugEnabled()) {
            _log.debug("createData: from [" + dmData + "] into source [" + source + "]");
        }
        checkValidity();
        // The target repository is resolved from the source name by the data manager, not read
        // from the data object.
        String repositoryName = this._dataManager.getRepositoryFromSource(source);
        DMDataProviderSession providerSession = getProviderSession(repositoryName);
        DMLocator newDataLocator;
        try {
            // The flag is false here and true in every copyData variant; that flag is the only
            // difference this class makes between creating and copying.
            newDataLocator = providerSession.createData(dmData, false);
        } finally {
            // Released in a finally block so the permit, pool entry or cached session is handed
            // back even when createData throws; every provider call below follows the same
            // pattern.
            releaseProviderSession(repositoryName, providerSession);
        }
        return newDataLocator;
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#getData(eu.w4.data.DMLocator)
     */
    public DMData getData(DMLocator locator) throws DMObjectNotFoundException {
        if (_log.isDebugEnabled()) {
            _log.debug("getData: locator [" + locator + "]");
        }
        try {
            // The validity check sits inside the try, but only DMObjectNotFoundException is
            // caught, so a DMInvalidSessionException passes through untouched.
            checkValidity();

            // Unlike createData, the repository comes from the locator itself.
            String repositoryName = locator.getRepository();
            DMDataProviderSession providerSession = getProviderSession(repositoryName);
            DMData data;
            try {
                data = providerSession.getData(locator);
            } finally {
                releaseProviderSession(repositoryName, providerSession);
            }
            return data;
        } catch (DMObjectNotFoundException e) {
            // The not-found error is given the locator's string as its data before being rethrown,
            // so the caller learns which item was missing.
            e.setData(locator.toString());
            throw e;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#updateData(eu.w4.data.DMData)
     */
    public DMLocator updateData(DMData data) throws DMObjectNotFoundException {
        throw new UnsupportedOperationException();
    }

    public DMLocator updateDocument(DMDocumentItemSnapshot documentItemSnapshot, Map<String, Object> updateMetaData)
            throws DMObjectNotFoundException {
        if (_log.isDebugEnabled()) {
            _log.debug("updateData: data [" + documentItemSnapshot + "] meta [" + updateMetaData + "]");
        }
        try {
            DMLocator updatedDataLocator = null;
            checkValidity();
            // The repository is taken from the snapshot, and the same snapshot is later used to
            // build the error data.
            String repositoryName = documentItemSnapshot.getRepository();
            DMDocumentProviderSession providerSession = getDocumentProviderSession(repositoryName);

            try {
                // Locking the snapshot object serializes updates made through this same snapshot
                // instance; a different snapshot object for the same item is not excluded.
                synchronized (documentItemSnapshot) {
                    // An empty metadata map reaches the provider as null; a null map fails here
                    // with NullPointerException, which is not caught, while the finally block
                    // still releases the provider session.
                    if (updateMetaData.isEmpty()) {
                        updatedDataLocator = providerSession.update(documentItemSnapshot, null);
                    } else {
                        updatedDataLocator = providerSession.update(documentItemSnapshot, updateMetaData);
                    }
                }
            } finally {
                releaseProviderSession(repositoryName, providerSession);
            }

            return updatedDataLocator;
        } catch (DMObjectNotFoundException e) {
            // The error data is the snapshot's data locator string.
            e.setData(documentItemSnapshot.getDataLocator().toString());
            throw e;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#deleteData(eu.w4.data.DMLocator)
     */
    public boolean deleteData(DMLocator locator) {
        if (_log.isDebugEnabled()) {
            _log.debug("deleteData: locator [" + locator + "]");
        }
        checkValidity();
        String repositoryName = locator.getRepository();
        DMDataProviderSession providerSession = getProviderSession(repositoryName);
        boolean ok;
        try {
            // The provider's boolean is logged and returned unchanged.
            ok = providerSession.delete(locator);
            if (_log.isDebugEnabled()) {
                _log.debug("deleteData: deleted [" + ok + "]");
            }
        } finally {
            releaseProviderSession(repositoryName, providerSession);
        }

        return ok;
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#copyData(eu.w4.data.DMData)
     */
    public DMLocator copyData(DMData source) {
        if (_log.isDebugEnabled()) {
            _log.debug("copyData: data [" + source + "]");
        }
        checkValidity();

        // The copy is created in the same repository the data came from, through a createData call
        // with the copy flag set.
        String targetRepository = source.getRepository();
        DMDataProviderSession providerSession = getProviderSession(targetRepository);
        DMLocator newDataLocator;
        try {
            newDataLocator = providerSession.createData(source, true);
        } finally {
            releaseProviderSession(targetRepository, providerSession);
        }
        return newDataLocator;
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#copyData(eu.w4.data.DMLocator)
     */
    public DMLocator copyData(DMLocator source) throws DMObjectNotFoundException {
        if (_log.isDebugEnabled()) {
            _log.debug("copyData: data [" + source + "]");
        }
        checkValidity();

        // The target repository is the one named by the source locator, so source and copy always
        // share a repository in this overload.
        String targetRepository = source.getRepository();
        // getData takes and releases its own provider session for the same repository, so the
        // data is read before the target session is taken.
        DMData dataToCopy = getData(source);
        // Taken only after getData has returned, which has already released its own session for
        // this repository.
        DMDataProviderSession providerSession = getProviderSession(targetRepository);
        DMLocator newDataLocator;
        try {
            newDataLocator = providerSession.createData(dataToCopy, true);
        } finally {
            releaseProviderSession(targetRepository, providerSession);
        }
        return newDataLocator;
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#copyData(java.lang.String, eu.w4.data.DMData)
     */
    public DMLocator copyData(String source, DMData data) {
        if (_log.isDebugEnabled()) {
            _log.debug("copyData: into source [" + source + "] data [" + data + "]");
        }
        checkValidity();

        // Repository names are compared ignoring case: data in "Docs" copied to a source that
        // resolves to "docs" takes the same-repository branch, while "archive" takes the other.
        String sourceRepository = data.getRepository();
        String targetRepository = this._dataManager.getRepositoryFromSource(source);
        DMLocator dataLocator;
        if (targetRepository.equalsIgnoreCase(sourceRepository)) {
            // Delegates to copyData(DMData), which reads the repository from the data again and
            // creates the copy there.
            dataLocator = copyData(data);
        } else {
            DMDataProviderSession providerSession = getProviderSession(targetRepository);
            try {
                // The data object read from another repository is handed directly to the target
                // provider, which creates the copy from it.
                dataLocator = providerSession.createData(data, true);
            } finally {
                releaseProviderSession(targetRepository, providerSession);
            }
        }
        return dataLocator;
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#copyData(java.lang.String, eu.w4.data.DMLocator)
     */
    public DMLocator copyData(String source, DMLocator data) throws DMObjectNotFoundException {
        if (_log.isDebugEnabled()) {
            _log.debug("copyData: into source [" + source + "] data [" + data + "]");
        }
        checkValidity();

        String sourceRepository = data.getRepository();
        String targetRepository = this._dataManager.getRepositoryFromSource(source);
        DMLocator dataLocator;
        if (targetRepository.equalsIgnoreCase(sourceRepository)) {
            // Same-repository copies go through copyData(DMLocator), which loads the data by
            // locator before creating the copy.
            dataLocator = copyData(data);
        } else {
            // Reads the data from its own repository before the target session is taken, as a
            // call waiting for a permit of the target repository holds the monitor getData needs.
            DMData dataToCopy = getData(data);
            // The target session is taken only after getData has finished with the source
            // repository.
            DMDataProviderSession providerSession = getProviderSession(targetRepository);
            try {
                dataLocator = providerSession.createData(dataToCopy, true);
            } finally {
                releaseProviderSession(targetRepository, providerSession);
            }
        }
        return dataLocator;
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#getDocumentItem(eu.w4.data.DMLocator)
     */
    public DMDocumentItemSnapshot getDocumentItem(DMLocator locator) throws DMObjectNotFoundException {
        if (_log.isDebugEnabled()) {
            _log.debug("getDocumentItem: locator [" + locator + "]");
        }
        try {
            checkValidity();
            String repositoryName = locator.getRepository();
            DMDocumentProviderSession providerSession = getDocumentProviderSession(repositoryName);
            DMDocumentItemSnapshot result;
            try {
                // The item is returned whether it is a folder or a document; getDocument and
                // getFolder add a type check on top of this same call.
                result = providerSession.getDocumentItem(locator);
            } finally {
                releaseProviderSession(repositoryName, providerSession);
            }
            return result;
        } catch (DMObjectNotFoundException e) {
            e.setData(locator.toString());
            throw e;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#createDocument(eu.w4.data.document.DMDocumentFolderSnapshot
     * , eu.w4.data.document.DMDocumentInfo, eu.w4.data.document.DMDocumentContentSource)
     */
    public DMLocator createDocument(DMDocumentFolderSnapshot folder, DMDocumentInfo info, DMDocumentContentSource source)
            throws DMException, DMObjectNotFoundException, DMObjectAlreadyExistsException {
        // Snapshot overloads only reduce to the locator form, so logging, validity check and error
        // data all come from the locator version.
        return createDocument(folder.getDataLocator(), info, source);
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#createDocument(eu.w4.data.DMLocator,
     * eu.w4.data.document.DMDocumentInfo, eu.w4.data.document.DMDocumentContentSource)
     */
    public DMLocator createDocument(DMLocator folder, DMDocumentInfo info, DMDocumentContentSource source)
            throws DMException, DMObjectNotFoundException, DMObjectAlreadyExistsException {
        if (_log.isDebugEnabled()) {
            _log.debug("createDocument: mime [" + source.getMimeType() + "] named [" + info.getName()
                    + "] documentType [" + info.getDocumentTypeName() + "] into folder [" + folder + "]");
        }

        try {
            checkValidity();
            // The new document is created in the repository of the target folder.
            String repositoryName = folder.getRepository();
            DMDocumentProviderSession providerSession = getDocumentProviderSession(repositoryName);
            DMLocator newDataLocator;
            try {
                // A DMObjectNotFoundException from here is tagged with the folder locator, since
                // the folder is the lookup this method makes.
                newDataLocator = providerSession.createDocument(folder, info, source);
            } finally {
                releaseProviderSession(repositoryName, providerSession);
            }
            return newDataLocator;
        } catch (DMObjectNotFoundException e) {
            e.setData(folder.toString());
            throw e;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#createDocument(eu.w4.data.document.DMDocumentFolderSnapshot
     * , eu.w4.data.document.DMDocumentInfo, eu.w4.data.document.DMDocumentContentSource[])
     */
    public DMLocator createDocument(DMDocumentFolderSnapshot folder, DMDocumentInfo info,
            DMDocumentContentSource[] sources) throws DMException, DMObjectAlreadyExistsException,
            DMObjectNotFoundException {
        // Reduces the folder snapshot to its locator and reuses the multi-part locator overload.
        return createDocument(folder.getDataLocator(), info, sources);
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#createDocument(eu.w4.data.DMLocator,
     * eu.w4.data.document.DMDocumentInfo, eu.w4.data.document.DMDocumentContentSource[])
     */
    public DMLocator createDocument(DMLocator folder, DMDocumentInfo info, DMDocumentContentSource[] sources)
            throws DMException, DMObjectAlreadyExistsException, DMObjectNotFoundException {
        if (_log.isDebugEnabled()) {
            _log.debug("createDocument: multi-part [" + sources.length + "] named [" + info.getName()
                    + "] documentType [" + info.getDocumentTypeName() + "] into folder [" + folder + "]");
        }

        try {
            checkValidity();
            String repositoryName = folder.getRepository();
            DMDocumentProviderSession providerSession = getDocumentProviderSession(repositoryName);
            DMLocator newDataLocator;
            try {
                // All content parts go to the provider in one call, so a single provider session
                // covers the whole multi-part creation.
                newDataLocator = providerSession.createDocument(folder, info, sources);
            } finally {
                releaseProviderSession(repositoryName, providerSession);
            }
            return newDataLocator;
        } catch (DMObjectNotFoundException e) {
            e.setData(folder.toString());
            throw e;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#getDocument(eu.w4.data.DMLocator)
     */
    public DMDocumentSnapshot getDocument(DMLocator locator) throws DMObjectNotFoundException {
        if (_log.isDebugEnabled()) {
            _log.debug("getDocument: locator [" + locator + "]");
        }

        try {
            checkValidity();
            String repositoryName = locator.getRepository();
            DMDocumentProviderSession providerSession = getDocumentProviderSession(repositoryName);
            DMDocumentSnapshot document;
            try {
                DMDocumentItemSnapshot documentItem = providerSession.getDocumentItem(locator);
                // A folder at the locator is rejected with DMInvalidDataException carrying the
                // locator; this is thrown inside the try, so the provider session is still
                // released.
                if (documentItem.isFolder()) {
                    throw new DMInvalidDataException(locator.toString());
                }
                document = (DMDocumentSnapshot) documentItem;
            } finally {
                releaseProviderSession(repositoryName, providerSession);
            }
            return document;
        } catch (DMObjectNotFoundException e) {
            e.setData(locator.toString());
            throw e;
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#getMostCurrentDocument(eu.w4.data.DMLocator)
     */
    public DMDocumentSnapshot getMostCurrentDocument(DMLocator locator) throws DMObjectNotFoundException {
        if (_log.isDebugEnabled()) {
            _log.debug("getMostCurrentDocument: locator [" + locator + "]");
        }

        try {
            checkValidity();
            String repositoryName = locator.getRepository();
            DMDocumentProviderSession providerSession = getDocumentProviderSession(repositoryName);
            DMDocumentSnapshot document;
            try {
                // Unlike getDocument, asks the provider for the most current version of the item
                // at the locator, then applies the same folder rejection and cast.
                DMDocumentItemSnapshot documentItem = providerSession.getMostCurrentVersion(locator);
                if (documentItem.isFolder()) {
                    throw new DMInvalidDataException(locator.toString());
                }
                document = (DMDocumentSnapshot) documentItem;
            } finally {
                releaseProviderSession(repositoryName, providerSession);
            }
            return document;
        } catch (DMObjectNotFoundException e) {
            e.setData(locator.toString());
            throw e;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#getDocumentVersions(eu.w4.data.document.DMDocumentSnapshot)
     */
    public List<DMDocumentSnapshot> getDocumentVersions(DMDocumentSnapshot document)
            throws DMObjectNotFoundException {
        // Reduces the snapshot to its locator, so versions are looked up from the locator the
        // snapshot holds.
        return getDocumentVersions(document.getDataLocator());
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#getDocumentVersions(eu.w4.data.DMLocator)
     */
    public List<DMDocumentSnapshot> getDocumentVersions(DMLocator document) throws DMObjectNotFoundException {
        if (_log.isDebugEnabled()) {
            _log.debug("getDocumentVersions: from document [" + document + "]");
        }
        try {
            checkValidity();
            String repositoryName = document.getRepository();
            DMDocumentProviderSession providerSession = getDocumentProviderSession(repositoryName);
            List<DMDocumentSnapshot> versions;
            try {
                // The version list is whatever the provider returns; no filtering or ordering is
                // added here.
                versions = providerSession.getVersions(document);
            } finally {
                releaseProviderSession(repositoryName, providerSession);
            }
            return versions;
        } catch (DMObjectNotFoundException e) {
            e.setData(document.toString());
            throw e;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#getContent(eu.w4.data.document.DMDocumentSnapshot)
     */
    public DMDocumentContent getContent(DMDocumentSnapshot document) {
        if (_log.isDebugEnabled()) {
            _log.debug("getContent: document [" + document + "]");
        }
        // The snapshot overload logs once and the locator overload logs again, so debug output
        // shows two lines per call.
        return getContent(document.getDataLocator());
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#getContent(eu.w4.data.DMLocator)
     */
    public DMDocumentContent getContent(DMLocator document) {
        if (_log.isDebugEnabled()) {
            _log.debug("getContent: locator [" + document + "]");
        }
        checkValidity();

        // No provider session is taken or released here; the content object is given this session
        // and the locator, so it stays bound to this session.
        DMDocumentContentImpl content = DMDocumentContentImpl.buildDocumentContent(this, document);

        return content;
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#createFolder(eu.w4.data.document.DMDocumentFolderSnapshot ,
     * eu.w4.data.document.DMDocumentInfo)
     */
    public DMLocator createFolder(DMDocumentFolderSnapshot parentFolder, DMDocumentInfo info)
            throws DMObjectNotFoundException, DMObjectAlreadyExistsException {
        // Reduces the parent snapshot to its locator before delegating.
        return createFolder(parentFolder.getDataLocator(), info);
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#createFolder(eu.w4.data.DMLocator,
     * eu.w4.data.document.DMDocumentInfo)
     */
    public DMLocator createFolder(DMLocator parentFolder, DMDocumentInfo info) throws DMObjectNotFoundException,
            DMObjectAlreadyExistsException {
        if (_log.isDebugEnabled()) {
            _log.debug("createFolder: named [" + info.getName() + "] documentType [" + info.getDocumentTypeName()
                            + "] into folder [" + parentFolder + "]");
        }
        try {
        checkValidity();
		// The new folder is created in the repository of its parent.
		String repositoryName = parentFolder.getRepository();
        DMDocumentProviderSession providerSession = getDocumentProviderSession(repositoryName);
        DMLocator newDataLocator;
        try {
            // The error data set below is the parent's locator, the only item this method looks
            // up.
            newDataLocator = providerSession.createFolder(parentFolder, info);
        } finally {
            releaseProviderSession(repositoryName, providerSession);
        }
        return newDataLocator;
        } catch (DMObjectNotFoundException e) {
            e.setData(parentFolder.toString());
            throw e;
        }
	}

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#getRootFolder(java.lang.String)
     */
    public DMDocumentFolderSnapshot getRootFolder(String source) {
        if (_log.isDebugEnabled()) {
            _log.debug("getRootFolder: source [" + source + "]");
        }
        checkValidity();
        // The root folder is reached through a source name rather than a locator, as there is no
        // item to read a repository from.
        String repositoryName = this._dataManager.getRepositoryFromSource(source);
        DMDocumentProviderSession providerSession = getDocumentProviderSession(repositoryName);
        DMDocumentFolderSnapshot rootFolder;
        try {
            rootFolder = providerSession.getRootFolder();
        } finally {
            releaseProviderSession(repositoryName, providerSession);
        }
        return rootFolder;
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#getFolder(eu.w4.data.DMLocator)
     */
    public DMDocumentFolderSnapshot getFolder(DMLocator locator) throws DMObjectNotFoundException {

        if (_log.isDebugEnabled()) {
            _log.debug("getFolder: locator [" + locator + "]");
        }

        try {
            checkValidity();
            String repositoryName = locator.getRepository();
            DMDocumentProviderSession providerSession = getDocumentProviderSession(repositoryName);
            DMDocumentFolderSnapshot folder;
            try {
                DMDocumentItemSnapshot documentItem = providerSession.getDocumentItem(locator);
                // Mirror image of getDocument: a document at the locator raises
                // DMInvalidDataException instead of being returned as a folder.
                if (!documentItem.isFolder()) {
                    throw new DMInvalidDataException(locator.toString());
                }
                folder = (DMDocumentFolderSnapshot) documentItem;
            } finally {
                releaseProviderSession(repositoryName, providerSession);
            }
            return folder;
        } catch (DMObjectNotFoundException e) {
            e.setData(locator.toString());
            throw e;
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#getChildren(eu.w4.data.document.DMDocumentFolderSnapshot)
     */
    public List<DMDocumentItemSnapshot> getChildren(DMDocumentFolderSnapshot folder)
            throws DMObjectNotFoundException {
        // Reduces the folder snapshot to its locator before listing its children.
        return getChildren(folder.getDataLocator());
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#getChildren(eu.w4.data.DMLocator)
     */
    public List<DMDocumentItemSnapshot> getChildren(DMLocator folder) throws DMObjectNotFoundException {
        if (_log.isDebugEnabled()) {
            _log.debug("getChildren: from folder [" + folder + "]");
        }
        try {
            checkValidity();
            String repositoryName = folder.getRepository();
            DMDocumentProviderSession providerSession = getDocumentProviderSession(repositoryName);
            List<DMDocumentItemSnapshot> children;
            try {
                // Children are returned as item snapshots of mixed type, folders and documents
                // alike.
                children = providerSession.getChildren(folder);
            } finally {
                releaseProviderSession(repositoryName, providerSession);
            }
            return children;
        } catch (DMObjectNotFoundException e) {
            e.setData(folder.toString());
            throw e;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#rename(eu.w4.data.document.DMDocumentItemSnapshot,
     * java.lang.String)
     */
    public DMLocator rename(DMDocumentItemSnapshot documentItem, String name) throws DMObjectNotFoundException,
            DMObjectAlreadyExistsException {
        // Reduces the snapshot to its locator; the provider returns the locator under which the
        // renamed item can be found.
        return rename(documentItem.getDataLocator(), name);
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#rename(eu.w4.data.DMLocator, java.lang.String)
     */
    public DMLocator rename(DMLocator documentItem, String name) throws DMObjectNotFoundException,
            DMObjectAlreadyExistsException {
        if (_log.isDebugEnabled()) {
            _log.debug("rename: item [" + documentItem + "] new name [" + name + "]");
        }
        try {
            checkValidity();
            String repositoryName = documentItem.getRepository();
            DMDocumentProviderSession providerSession = getDocumentProviderSession(repositoryName);
            DMLocator newLocator;
            try {
                // Locking the locator object serializes renames, check-ins and moves that share
                // this same locator instance; distinct locator objects for the same item are not
                // serialized.
                synchronized (documentItem) {
                    newLocator = providerSession.rename(documentItem, name);
                }
            } finally {
                releaseProviderSession(repositoryName, providerSession);
            }
            return newLocator;
        } catch (DMObjectNotFoundException e) {
            e.setData(documentItem.toString());
            throw e;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#checkinContent(int,
     * eu.w4.data.document.DMDocumentSnapshot,eu.w4.data.document.DMDocumentContentSource)
     */
    public DMLocator checkinContent(int mode, DMDocumentSnapshot document, DMDocumentContentSource source)
            throws DMObjectNotFoundException, DMException {
        // The mode is passed through untouched; this layer never interprets it.
        return checkinContent(mode, document.getDataLocator(), source);
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#checkinContent(int, eu.w4.data.DMLocator,
     * eu.w4.data.document.DMDocumentContentSource)
     */
    public DMLocator checkinContent(int mode, DMLocator document, DMDocumentContentSource source)
            throws DMObjectNotFoundException, DMException {
        if (_log.isDebugEnabled()) {
            _log.debug("checkinContent: mime [" + source.getMimeType() + "] into document [" + document + "] mode ["
                            + mode + "]");
        }

        try {
            checkValidity();
            String repositoryName = document.getRepository();
            DMDocumentProviderSession providerSession = getDocumentProviderSession(repositoryName);
            DMLocator newLocator;
            try {
                // Check-ins through the same locator instance run one after another because of
                // this lock.
                synchronized (document) {
                    newLocator = providerSession.checkinContent(mode, document, source);
                }
            } finally {
                releaseProviderSession(repositoryName, providerSession);
            }
            return newLocator;
        } catch (DMObjectNotFoundException e) {
            e.setData(document.toString());
            throw e;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#checkinContent(int,
     * eu.w4.data.document.DMDocumentSnapshot, eu.w4.data.document.DMDocumentContentSource[])
     */
    public DMLocator checkinContent(int mode, DMDocumentSnapshot document, DMDocumentContentSource[] sources)
            throws DMObjectNotFoundException, DMException {

        // Reduces the snapshot to its locator and keeps all content parts in one call.
        return checkinContent(mode, document.getDataLocator(), sources);
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#checkinContent(int, eu.w4.data.DMLocator,
     * eu.w4.data.document.DMDocumentContentSource[])
     */
    public DMLocator checkinContent(int mode, DMLocator document, DMDocumentContentSource[] sources)
            throws DMObjectNotFoundException, DMException {
        if (_log.isDebugEnabled()) {
            _log.debug("checkinContent: multi-part [" + sources.length + "] into document [" + document + "] mode ["
                            + mode + "]");
        }

        try {
            checkValidity();
            String repositoryName = document.getRepository();
            DMDocumentProviderSession providerSession = getDocumentProviderSession(repositoryName);
            DMLocator newLocator;
            try {
                synchronized (document) {
                    // The multi-part check-in holds the same locator lock as the single-part one,
                    // so the two cannot interleave on one locator instance.
                    newLocator = providerSession.checkinContent(mode, document, sources);
                }
            } finally {
                releaseProviderSession(repositoryName, providerSession);
            }
            return newLocator;
        } catch (DMObjectNotFoundException e) {
            e.setData(document.toString());
            throw e;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#copyDocument(eu.w4.data.document.DMDocumentSnapshot,
     * eu.w4.data.document.DMDocumentFolderSnapshot, java.lang.String)
     */
    public DMLocator copyDocument(DMDocumentSnapshot document, DMDocumentFolderSnapshot folder, String copyName)
            throws DMObjectNotFoundException, DMInvalidDocumentFolderException, DMObjectAlreadyExistsException {
        // Reduces both snapshots to locators; the repository check happens in the locator
        // overload.
        return copyDocument(document.getDataLocator(), folder.getDataLocator(), copyName);
    }

    /**
     * {@inheritDoc}
     */
    public DMLocator copyDocument(DMLocator document, DMLocator folder, String copyName)
            throws DMObjectNotFoundException, DMInvalidDocumentFolderException, DMObjectAlreadyExistsException {
        if (_log.isDebugEnabled()) {
            _log.debug("copyDocument: document [" + document + "] into folder [" + folder + "] with new name ["
                            + copyName + "]");
        }

        try {
            checkValidity();
            String repositoryName = document.getRepository();
            String targetRepository = folder.getRepository();
            // Cross-repository copies are refused before any provider session is taken: a document
            // in "docs" and a folder in "archive" throw DMInvalidDocumentFolderException, while
            // "Docs" and "docs" pass since case is ignored.
            if (!targetRepository.equalsIgnoreCase(repositoryName)) {
                throw new DMInvalidDocumentFolderException(folder.toString());
            }
            DMDocumentProviderSession providerSession = getDocumentProviderSession(repositoryName);
            DMLocator newLocator;
            try {
                newLocator = providerSession.copyDocument(document, folder, copyName);
            } finally {
                releaseProviderSession(repositoryName, providerSession);
            }
            return newLocator;
        } catch (DMObjectNotFoundException e) {
            // A not-found error is tagged with the document locator, even when the provider failed
            // to find the folder.
            e.setData(document.toString());
            throw e;
        } catch (DMInvalidDocumentFolderException e) {
            // Both the local repository check and any DMInvalidDocumentFolderException from the
            // provider get the folder's string set before being rethrown.
            e.setFolder(folder.toString());
            throw e;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * eu.w4.data.server.DMServerSession#moveDocument(eu.w4.data.document.DMDocumentSnapshot,
     * eu.w4.data.document.DMDocumentFolderSnapshot)
     */
    public DMLocator moveDocument(DMDocumentSnapshot document, DMDocumentFolderSnapshot folder)
            throws DMObjectNotFoundException, DMInvalidDocumentFolderException, DMObjectAlreadyExistsException {
        // Reduces both snapshots to locators before the repository check.
        return moveDocument(document.getDataLocator(), folder.getDataLocator());
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#moveDocument(eu.w4.data.DMLocator, eu.w4.data.DMLocator)
     */
    public DMLocator moveDocument(DMLocator document, DMLocator folder) throws DMObjectNotFoundException,
            DMInvalidDocumentFolderException, DMObjectAlreadyExistsException {
        if (_log.isDebugEnabled()) {
            _log.debug("moveDocument: document [" + document + "] into folder [" + folder + "]");
        }
        try {
            checkValidity();
            String repositoryName = document.getRepository();
            String targetRepository = folder.getRepository();
            // Moves follow the same rule as copies: document and folder must share a repository,
            // compared ignoring case.
            if (!targetRepository.equalsIgnoreCase(repositoryName)) {
                throw new DMInvalidDocumentFolderException(folder.toString());
            }
            DMDocumentProviderSession providerSession = getDocumentProviderSession(repositoryName);
            DMLocator newLocator;
            try {
                // The document locator is locked like in rename and checkinContent, so these
                // operations do not interleave on one locator instance.
                synchronized (document) {
                    newLocator = providerSession.moveDocument(document, folder);
                }
            } finally {
                releaseProviderSession(repositoryName, providerSession);
            }
            return newLocator;
        } catch (DMObjectNotFoundException e) {
            e.setData(document.toString());
            throw e;
        } catch (DMInvalidDocumentFolderException e) {
            e.setFolder(folder.toString());
            throw e;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * eu.w4.data.server.DMServerSession#lockDocument(eu.w4.data.document.DMDocumentSnapshot, long)
     */
    public void lockDocument(DMDocumentSnapshot document, long timeout) throws DMObjectNotFoundException {
        // Reduces the snapshot to its locator before locking.
        lockDocument(document.getDataLocator(), timeout);
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#lockDocument(eu.w4.data.DMLocator, long)
     */
    public void lockDocument(DMLocator document, long timeout) throws DMObjectNotFoundException {
        checkValidity();

        String repositoryName = document.getRepository();
        DMDocumentProviderSession providerSession = getDocumentProviderSession(repositoryName);
        try {
            // The timeout is passed to the provider unchanged; a DMObjectNotFoundException from
            // here reaches the caller without any data set, as no catch wraps this call.
            providerSession.lockDocument(document, timeout);
        } finally {
            releaseProviderSession(repositoryName, providerSession);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#unlockDocument(eu.w4.data.document.DMDocumentSnapshot)
     */
    public void unlockDocument(DMDocumentSnapshot document) throws DMObjectNotFoundException {
        // Reduces the snapshot to its locator before unlocking.
        unlockDocument(document.getDataLocator());
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#unlockDocument(eu.w4.data.DMLocator)
     */
    public void unlockDocument(DMLocator document) throws DMObjectNotFoundException {
        checkValidity();

        String repositoryName = document.getRepository();
        DMDocumentProviderSession providerSession = getDocumentProviderSession(repositoryName);
        try {
            // Only the provider session is released in the finally block; any provider exception
            // propagates as thrown.
            providerSession.unlockDocument(document);
        } finally {
            releaseProviderSession(repositoryName, providerSession);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#getPath(eu.w4.data.DMLocator)
     */
    public String getPath(DMLocator item) throws DMObjectNotFoundException {
        checkValidity();

        String repositoryName = item.getRepository();
        DMDocumentProviderSession providerSession = getDocumentProviderSession(repositoryName);
        String result;
        try {
            // The path string is the provider's own; this layer adds no separator handling.
            result = providerSession.getPath(item);
        } finally {
            releaseProviderSession(repositoryName, providerSession);
        }
        return result;

    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#getDocumentTypeIds(eu.w4.data.document.DMDocumentFolderSnapshot, eu.w4.data.document.DMDocumentType)
     */
    public Collection<DMDocumentTypeId> getDocumentTypeIds(DMDocumentFolderSnapshot folder, DMDocumentType dmDocumentType) throws DMObjectNotFoundException
        {
        // Reduces the folder snapshot to its locator and keeps the type filter.
        return getDocumentTypeIds(folder.getDataLocator(), dmDocumentType);
        }

    /**
     * {@inheritDoc}
     */
    public Collection<DMDocumentTypeId> getDocumentTypeIds(DMLocator folder, DMDocumentType dmDocumentType) throws DMObjectNotFoundException
        {
        if (_log.isDebugEnabled()) {
            _log.debug("getDocumentTypeIds: folder [" + folder + "] dmDocumentType [" + dmDocumentType + "]");
        }

        checkValidity();
        String repositoryName = folder.getRepository();
        DMDocumentProviderSession providerSession = getDocumentProviderSession(repositoryName);
        Collection<DMDocumentTypeId> documentTypeIds;
        try {
            // The provider receives both the folder and the document type and returns the matching
            // type ids.
            documentTypeIds = providerSession.getDocumentTypeIds(folder, dmDocumentType);
        } finally {
            releaseProviderSession(repositoryName, providerSession);
        }
        return documentTypeIds;
        }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#getDocumentTypeIds(eu.w4.data.document.DMDocumentFolderSnapshot)
     */
    public Collection<DMDocumentTypeId> getDocumentTypeIds(DMDocumentFolderSnapshot folder) throws DMObjectNotFoundException {
        // Reduces the folder snapshot to its locator.
        return getDocumentTypeIds(folder.getDataLocator());
    }

    /**
     * {@inheritDoc}
     */
    public Collection<DMDocumentTypeId> getDocumentTypeIds(DMLocator folder) throws DMObjectNotFoundException {
        if (_log.isDebugEnabled()) {
            _log.debug("getDocumentTypeIds: folder [" + folder + "]");
        }

        checkValidity();
        String repositoryName = folder.getRepository();
        DMDocumentProviderSession providerSession = getDocumentProviderSession(repositoryName);
        Collection<DMDocumentTypeId> documentTypeIds;
        try {
            // Without a type argument, the provider alone decides which type ids the folder
            // offers.
            documentTypeIds = providerSession.getDocumentTypeIds(folder);
        } finally {
            releaseProviderSession(repositoryName, providerSession);
        }
        return documentTypeIds;
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#getDocumentTypeDefinition(eu.w4.data.document.DMDocumentTypeId)
     */
    public DMDocumentTypeDefinition getDocumentTypeDefinition(DMDocumentTypeId documentTypeId)
            throws DMObjectNotFoundException {
        if (_log.isDebugEnabled()) {
            _log.debug("getDocumentTypeDefinition: documentType [" + documentTypeId + "]");
        }
        DMDocumentTypeDefinition result = null;
        // The repository is read from the type id, so definitions are fetched from the repository
        // that issued the id.
        String repositoryName = documentTypeId.getRepository();
        DMDocumentProviderSession providerSession = getDocumentProviderSession(repositoryName);
        try {
            result = providerSession.getDocumentTypeDefinition(documentTypeId);
        } finally {
            releaseProviderSession(repositoryName, providerSession);
        }
        return result;
    }

    /**
     * Checks the validity of this session. An invalid session is either closed or does not
     * represent a valid user. An exception is thrown if the session is invalid.
     * @throws DMInvalidSessionException throw if the session is invalid
     */
    private synchronized void checkValidity() {
        // Synchronized with close(), so a check sees the fields either fully before close nulls
        // them or after; a null _dataManager is what marks a closed session.
        if (this._id == null) {
            throw new DMInvalidSessionException();
        }
        if (this._id.getUserName() == null) {
            throw new DMInvalidSessionException();
        }
        if (this._dataManager == null) {
            throw new DMInvalidSessionException();
        }
        // After the local checks pass, the data manager runs its own check on this session, and
        // any exception it throws ends the calling operation.
        this._dataManager.checkSession(this);
    }

    /**
     * Retrieves a provider session from the specified repository.
     * @param repositoryName the name of the repository where the provider session should be opened
     * @return a valid provider session
     * @throws DMUnavailableRepositoryException throw if the provider session cannot be opened in
     *             the specified repository
     */
    private synchronized DMDataProviderSession getProviderSession(String repositoryName) {
        DMDataProviderSession providerSession = null;
        // The pool flag and provider limit pick one of three strategies; releaseProviderSession
        // reads the same two settings, so they must give the same answer at get and release time,
        // or a permit or pooled session is not handed back.
        DMRepository repository = this._dataManager.getRepository(repositoryName);
        // si le pool n'est pas actif et le nombre de providers est limite, on ouvre un nouveau
        // provider
        // sinon si le pool est actif, on recupere un provider du pool
        // sinon on reutilise le provider existant ou on l ouvre s'il n'existe pas encore
        if (!repository.isUsePool() && repository.getMaxProviderNb() > 0) {
            // In the limited unpooled mode each call opens its own session with its own permit, and
            // releaseProviderSession closes it; a session in the map belongs to a call of another
            // thread that is still running, so it is left open.
            // Acquiring before opening keeps the number of open providers within the repository
            // limit; this call runs inside the monitor of this session, so other callers of this
            // session wait while it blocks.
            repository.semAcquire();
            try {
                // The principal comes from the id and the password from build time.
                providerSession = repository.openProviderSession(this._id.getPrincipal(), this._password);
            } catch (RuntimeException e) {
                // A failed open hands back its permit before the exception leaves, so the
                // repository's count of open providers is not lowered for good.
                repository.semRelease();
                throw e;
            }
            if (providerSession == null) {
                // A null provider session counts as an unavailable repository; the permit is
                // returned first.
                repository.semRelease();
                throw new DMUnavailableRepositoryException(repositoryName);
            }
            // Recorded so that close() can close it and release its permit if the call is still
            // running. put replaces an entry from a concurrent call: if call A puts sA and call B
            // then puts sB, A's release runs remove("r", sA), which does nothing, and B's later
            // release removes sB.
            this._providerSessions.put(repositoryName, providerSession);
        } else {
            if (repository.isUsePool() && repository.getMaxProviderNb() > 0) {
                // Pooled and limited: the pool hands out the session and takes it back in
                // releaseProviderSession; nothing enters the map, so close() never touches pooled
                // sessions.
                providerSession = repository.getProviderSessionFromPool();
            }
            else {
                // A limit of zero or below, whatever the pool flag: one provider session per
                // repository is cached in the map and shared by all calls of this session; release
                // leaves it open and close() closes it.
                providerSession = this._providerSessions.get(repositoryName);
                if (providerSession == null) {
                    if (_log.isDebugEnabled()) {
                        // getUserName re-enters checkValidity; both synchronize on this session,
                        // and Java monitors are reentrant, so the call does not block.
                        _log.debug("getProviderSession: user [" + (getUserName()) + "] opening provider session in repository "
                                + "[" + repositoryName + "]");
                    }
                    providerSession = repository.openProviderSession(this._id.getPrincipal(), this._password);
                    if (providerSession == null) {
                        // Nothing is cached when opening fails, so the next call tries to open
                        // again.
                        throw new DMUnavailableRepositoryException(repositoryName);
                    }
                    this._providerSessions.put(repositoryName, providerSession);
                }
            }
        }
        return providerSession;
    }

    /**
     * Undoes getProviderSession for the same repository: limited unpooled sessions are closed and
     * their permits returned, pooled ones go back to the pool, and cached ones are left open in
     * the map for reuse.
     */
    private void releaseProviderSession(String repositoryName, DMDataProviderSession providerSession ) {
        try {
            DMRepository repository = this._dataManager.getRepository(repositoryName);
            if (!repository.isUsePool() && repository.getMaxProviderNb() > 0) {
                // The session is closed first; the two-argument remove then drops the entry only
                // if the map still holds this very session for the repository, and the permit
                // taken in getProviderSession is given back last.
                providerSession.closeSession();
                this._providerSessions.remove(repositoryName, providerSession);
                repository.semRelease();
            }
            else if (repository.isUsePool() && repository.getMaxProviderNb() > 0) {
                // Pooled sessions are returned to the pool without being closed.
                repository.releaseProviderSessionFromPool(providerSession);
            }
        } catch (RuntimeException e) {
            // Any RuntimeException is logged and swallowed, so a failing release never replaces
            // the result or the exception of the operation whose finally block called it.
            _log.error("A provider session on repository [" + repositoryName + "] could not be closed");
        }
    }

    /**
     * Retrieves a provider session from the specified repository. If the provider session is not a
     * document provider session, an exception is thrown.
     * @param repositoryName the name of the repository where the provider session should be opened
     * @throws DMIncompatibleRepositoryException thrown if the specific repository has the wrong
     *             provider type
     * @return a provider session
     */
    private DMDocumentProviderSession getDocumentProviderSession(String repositoryName) {

        // Every document operation goes through here, so each one inherits the session strategy
        // that getProviderSession picks for the repository.
        DMDataProviderSession providerSession = getProviderSession(repositoryName);
        try {
            // The cast fails for repositories whose provider is not a document provider; the
            // provider session was obtained before the cast, so it is released here.
            DMDocumentProviderSession docProviderSession = (DMDocumentProviderSession) providerSession;
            return docProviderSession;
        } catch (ClassCastException e) {
            releaseProviderSession(repositoryName, providerSession);
            // The original ClassCastException is kept as the cause of the incompatible-repository
            // error.
            throw new DMIncompatibleRepositoryException(repositoryName, e);
        }
    }

    /**
     * Closes all the provider sessions associated with this manager session.
     */
    private synchronized void closeAllProviderSessions() {
        // Called only from close(); iteration over the concurrent map does not fail if a running
        // call releases and removes an entry at the same time.
        Iterator<Map.Entry<String, DMDataProviderSession>> iter = this._providerSessions.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, DMDataProviderSession> entry = iter.next();
            // Each entry has its own try, so a failure closing one provider session is logged as a
            // warning and the loop goes on to close the others.
            try {
                if (_log.isDebugEnabled()) {
                    _log.debug("closeAllProviderSessions: closing provider session [" + entry.getKey() + "]");
                }
                DMDataProviderSession providerSession = entry.getValue();
                providerSession.closeSession();
                DMRepository repository = this._dataManager.getRepository(entry.getKey());
                // The permit is released only after closeSession returns, and only for limited
                // unpooled repositories, matching where getProviderSession acquired one.
                if (repository.getMaxProviderNb() > 0 && !repository.isUsePool()) {
                    repository.semRelease();
                }
            } catch (Throwable t) {
                _log.warning(this, t);
            }
        }
        // Emptied after the loop so no closed session stays reachable through the map.
        this._providerSessions.clear();
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#getContentSource(eu.w4.data.document.DMDocumentSnapshot )
     */
    public DMDocumentContentSource[] getContentSource(DMDocumentSnapshot ownerDocument)
            throws DMObjectNotFoundException {
        // Reduces the snapshot to its locator and returns every content part.
        return getContentSource(ownerDocument.getDataLocator());
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#getContentSource(eu.w4.data.DMLocator)
     */
    public DMDocumentContentSource[] getContentSource(DMLocator ownerDocument) throws DMObjectNotFoundException {
        if (_log.isDebugEnabled()) {
            _log.debug("getContentSource: document [" + ownerDocument + "]");
        }

        try {
            checkValidity();
            String repositoryName = ownerDocument.getRepository();
            DMDocumentProviderSession providerSession = getDocumentProviderSession(repositoryName);
            DMDocumentContentSource[] result;
            try {
                // The provider returns all content parts of the document as an array.
                result = providerSession.getContent(ownerDocument);
            } finally {
                releaseProviderSession(repositoryName, providerSession);
            }
            return result;
        } catch (DMObjectNotFoundException e) {
            e.setData(ownerDocument.toString());
            throw e;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#getContentSource(eu.w4.data.document.DMDocumentSnapshot ,
     * int )
     */
    public DMDocumentContentSource getContentSource(DMDocumentSnapshot ownerDocument, int partNumber)
            throws DMObjectNotFoundException, DMInvalidContentPartNumberException {
        // Reduces the snapshot to its locator and keeps the part number.
        return getContentSource(ownerDocument.getDataLocator(), partNumber);
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#getContentSource(eu.w4.data.DMLocator, int)
     */
    public DMDocumentContentSource getContentSource(DMLocator ownerDocument, int partNumber)
            throws DMObjectNotFoundException, DMInvalidContentPartNumberException {
        if (_log.isDebugEnabled()) {
            _log.debug("getContentSource: document [" + ownerDocument + "] part [" + partNumber + "]");
        }

        try {
            DMDocumentContentSource result = null;
            checkValidity();
            String repositoryName = ownerDocument.getRepository();
            DMDocumentProviderSession providerSession = getDocumentProviderSession(repositoryName);
            try {
                // The part number goes to the provider unchecked; a
                // DMInvalidContentPartNumberException from it passes through this method
                // unchanged.
                result = providerSession.getContent(ownerDocument, partNumber);
            } finally {
                releaseProviderSession(repositoryName, providerSession);
            }
            return result;
        } catch (DMObjectNotFoundException e) {
            e.setData(ownerDocument.toString());
            throw e;
        }
    }

    /**
     * Builds a query factory bound to the repository of the specified source.
     * @param source the source whose repository is queried
     * @return a query factory wrapping the provider's one
     */
    public DMQueryFactory getQueryFactory(String source) {

        if (_log.isDebugEnabled()) {
            _log.debug("getQueryFactory: source [" + source + "]");
        }

        checkValidity();

        String repositoryName = this._dataManager.getRepositoryFromSource(source);
        DMDocumentProviderSession providerSession = getDocumentProviderSession(repositoryName);
        DMQueryFactory queryFactory;

        try {

            // The provider's factory is fetched while the provider session is held, then wrapped
            // with the repository name; the session is released before the wrapper is returned.
            DMQueryFactory providerQueryFactory = providerSession.getQueryFactory();
            queryFactory = buildQueryFactory(repositoryName, providerQueryFactory);
        } finally {
            releaseProviderSession(repositoryName, providerSession);
        }

        return queryFactory;
    }

    private DMQueryFactory buildQueryFactory(String repository, DMQueryFactory providerQueryFactory) {

        // The repository name is stored alongside the provider factory in the wrapper.
        return new DMQueryFactoryImpl(repository, providerQueryFactory);
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#search(eu.w4.data.DMQuery)
     */
    public List<DMDocumentItemSnapshot> search(DMQuery query) {

        if (_log.isDebugEnabled()) {
            _log.debug("search: query [" + query + "]");
        }

        checkValidity();

        // on vérifie que la query est bien une DMQueryImpl.
        DMQueryImpl queryImpl = checkQuery(query);

        // The repository comes from the query itself, and the provider receives the query's
        // provider-level form.
        String repositoryName = queryImpl.getRepository();
        DMDocumentProviderSession providerSession = getDocumentProviderSession(repositoryName);
        List<DMDocumentItemSnapshot> docItems;
        try {
            docItems = providerSession.search(queryImpl.getProviderQuery());
        } finally {
            releaseProviderSession(repositoryName, providerSession);
        }
        return docItems;
    }

    private DMQueryImpl checkQuery(DMQuery query) {
        // Any other DMQuery implementation is rejected with DMInvalidDataException carrying the
        // query's string; a null query fails on toString with NullPointerException.
        if (query instanceof DMQueryImpl) {
            return (DMQueryImpl) query;
        }
        throw new DMInvalidDataException(query.toString());
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#searchDocumentItem(eu.w4.data.document.DMDocumentFolderSnapshot
     * , java.lang.String)
     */
    public DMDocumentItemSnapshot searchDocumentItem(DMDocumentFolderSnapshot baseFolder, String path)
            throws DMObjectNotFoundException {
        return searchDocumentItem(baseFolder.getDataLocator(), path);
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#searchDocumentItem(eu.w4.data.DMLocator,
     * java.lang.String)
     */
    public DMDocumentItemSnapshot searchDocumentItem(DMLocator baseFolder, String path)
            throws DMObjectNotFoundException {

        if (_log.isDebugEnabled()) {
            _log.debug("searchItem: base [" + baseFolder + "] path [" + path + "]");
        }

        checkValidity();

        // A null or empty path stands for the base folder itself, fetched through getFolder, which
        // rejects a base that is not a folder.
        if (path == null || path.length() == 0) {
            return getFolder(baseFolder);
        }

        String searchPath;
        // Only one leading slash is removed: "/a/b" becomes "a/b" and "//a" becomes "/a"; a path
        // without a slash is used as is, relative to the base folder.
        if (path.startsWith("/")) {
            searchPath = path.substring(PATH_SEPARATOR_LENGTH);
        } else {
            searchPath = path;
        }

        String repositoryName = baseFolder.getRepository();
        DMDocumentProviderSession providerSession = getDocumentProviderSession(repositoryName);
        DMDocumentItemSnapshot documentItemSnapshot;
        try {
            documentItemSnapshot = providerSession.searchByPath(baseFolder, searchPath);
        } catch (DMObjectNotFoundException e) {
            // Here the error data is the base folder's external form rather than its toString, and
            // it is set even when the missing item lies deeper in the path.
            e.setData(baseFolder.toExternal());
            throw e;
        } finally {
            releaseProviderSession(repositoryName, providerSession);
        }

        return documentItemSnapshot;
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#search(eu.w4.data.document.DMDocumentFolderSnapshot ,
     * java.lang.String)
     */
    public List<DMDocumentItemSnapshot> search(final DMDocumentFolderSnapshot base, final String queryString)
            throws DMObjectNotFoundException {
        return search(base.getDataLocator(), queryString);
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#search(eu.w4.data.DMLocator, java.lang.String)
     */
    public List<DMDocumentItemSnapshot> search(final DMLocator base, final String queryString)
            throws DMObjectNotFoundException {

        if (_log.isDebugEnabled()) {
            _log.debug("search: base [" + base + "] queryString [" + queryString + "]");
        }

        // Null arguments are rejected before the validity check, so they raise
        // NullPointerException even on a closed session.
        if (base == null) {
            throw new NullPointerException("base == null");
        }

        if (queryString == null) {
            throw new NullPointerException("queryString== null");
        }

        checkValidity();

        String repositoryName = base.getRepository();
        DMDocumentProviderSession providerSession = getDocumentProviderSession(repositoryName);
        List<DMDocumentItemSnapshot> matchingItems;
        try {
            matchingItems = providerSession.search(base, queryString);
        } finally {
            releaseProviderSession(repositoryName, providerSession);
        }
        return matchingItems;
    }

    /**
     * Completes the specified locator with its provider-specific object id if it is missing.
     * @param locator the locator to use to find a data
     * @return the completed locator
     */
    private DMLocatorImpl completeDataLocator(DMLocator locator) {
        // Only DMLocatorImpl is accepted; any other DMLocator type fails this cast with
        // ClassCastException.
        DMLocatorImpl dataLocator = (DMLocatorImpl) locator;
        // The locator is completed in place and the same object is returned; one that already
        // carries a provider id needs no provider session at all.
        if (dataLocator.getProviderNativeObjectId() == null) {
            // The repository name is lower-cased once and used for both the provider session
            // lookup and its release, so both see the same key.
            String repositoryName = dataLocator.getRepository().toLowerCase();
            DMDataProviderSession providerSession = getProviderSession(repositoryName);

            try {
                // The provider turns the locator's string id into its own object form, which is
                // then stored on the locator.
                Object nativeObjectId = providerSession.buildObjectId(dataLocator.getNativeObjectId());
                dataLocator.setProviderNativeObjectId(nativeObjectId);
            } finally {
                releaseProviderSession(repositoryName, providerSession);
            }
        }
        return dataLocator;
    }

    /**
     * Builds a data locator ready to use.
     * @param repository the name of the repository where the data belongs to
     * @param nativeObjectId the provider-specific data locator
     * @return a new completed data locator
     */
    private DMLocatorImpl buildDataLocator(String repository, Object nativeObjectId) {
        String externalNativeObjectId = null;
        // A null native id leaves the external id null; otherwise it is the id's toString, e.g. a
        // Long 42 gives "42". No provider is consulted, so the id is not checked against the
        // repository.
        if (nativeObjectId != null) {
            externalNativeObjectId = nativeObjectId.toString();
        }
        return new DMLocatorImpl(repository, externalNativeObjectId, nativeObjectId);
    }

    /*
     * (non-Javadoc)
     * 
     * @see eu.w4.data.server.DMServerSession#buildDataLocatorFromExternal(java.lang.String)
     */
    public DMLocator buildDataLocatorFromExternal(String external) {
        if (_log.isDebugEnabled()) {
            _log.debug("buildDataLocatorfromExternal: external [" + external + "]");
        }

        checkValidity();

        // The external string is parsed by DMDataManager, then completeDataLocator may open a
        // provider session to add the provider-level id.
        DMLocator locator = DMDataManager.buildDataLocatorFromExternal(external);
        return completeDataLocator(locator);
    }

    /**
     * Builds a locator from a source name and a provider-level id without contacting any provider.
     */
    public DMLocator buildDataLocatorFromNativeObjectId(String source, Object nativeOid) {
        if (_log.isDebugEnabled()) {
            _log.debug("buildDataLocatorFromNativeObjectId: category [" + source + "]" + " nativeOid" + nativeOid);

        }

        checkValidity();

        String repository = this._dataManager.getRepositoryFromSource(source);

        // The null check runs only after the session check and the source lookup have passed.
        if (nativeOid == null) {
            throw new NullPointerException("nativeOid == null");
        }

        return buildDataLocator(repository, nativeOid);

    }

    public DMDocumentTypeId getDocumentTypeId(String source, String documentTypeName)
            throws DMObjectNotFoundException {
        if (_log.isDebugEnabled()) {
            _log.debug("findDocumentTypeId: source [" + source + "] documentType [" + documentTypeName + "]");
        }

        checkValidity();

        String repositoryName = this._dataManager.getRepositoryFromSource(source);
        DMDocumentProviderSession providerSession = getDocumentProviderSession(repositoryName);
        DMDocumentTypeId foundDocumentTypeId;
        try {
            // The provider resolves the type name within the repository mapped from the source.
            foundDocumentTypeId = providerSession.getDocumentTypeId(documentTypeName);
        } finally {
            releaseProviderSession(repositoryName, providerSession);
        }
        return foundDocumentTypeId;
    }

    public boolean capabilitySupported(String source, DMRepositoryCapability dmRepositoryCapability) {
        if (_log.isDebugEnabled()) {
            _log.debug("capabilitySupported: source [" + source + "] dmRepositoryCapability ["
                            + dmRepositoryCapability + "]");
        }

        checkValidity();

        String repositoryName = this._dataManager.getRepositoryFromSource(source);
        DMDocumentProviderSession providerSession = getDocumentProviderSession(repositoryName);
        boolean result;
        try {
            // The answer is the provider's own for that repository; nothing is cached between
            // calls.
            result = providerSession.capabilitySupported(dmRepositoryCapability);
        } finally {
            releaseProviderSession(repositoryName, providerSession);
        }
        return result;
    }

    public boolean capabilitySupported(DMLocator locator, DMRepositoryCapability dmRepositoryCapability) {

        // The repository is taken from the locator, lower-cased, instead of being resolved from a
        // source name.
        String repositoryName = locator.getRepository().toLowerCase();
        DMDocumentProviderSession providerSession = getDocumentProviderSession(repositoryName);
        boolean result;
        try {
            result = providerSession.capabilitySupported(dmRepositoryCapability);
        } finally {
            releaseProviderSession(repositoryName, providerSession);
        }
        return result;
    }

    public DMDocumentTypeId buildDocumentTypeIdFromExternal(String external) throws DMObjectNotFoundException {
        if (_log.isDebugEnabled()) {
            _log.debug("buildDocumentTypeIdFromExternal: external [" + external + "]");
        }

        checkValidity();

        // Splits at the first colon: "repo:Invoice" gives repository "repo" and name "Invoice",
        // "repo:a:b" gives name "a:b". A missing colon (-1) or a leading one (0) fails the pos < 1
        // test and raises DMInvalidDataException.
        int pos = external.indexOf(':');
        if (pos < 1) {
            throw new DMInvalidDataException(external);
        }
        String repositoryValue = external.substring(0, pos);
        String documentTypeName = external.substring(pos + 1);
        // The type id is built locally with a null third argument; no provider session is opened,
        // so the name is not checked against the repository.
        return new DMDocumentTypeIdImpl(repositoryValue, documentTypeName, null);

    }

}
