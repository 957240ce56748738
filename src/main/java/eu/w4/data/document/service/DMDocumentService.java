package eu.w4.data.document.service;

import eu.w4.data.DMException;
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
import eu.w4.data.service.DMSessionId;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 
 * <p>The purpose of the Dm Document service is to provide a unique interface
 * over multiple document repository.
 * </p>
 * <p>Two kind of object are managed by the service: the DMDocumentInfo object
 * and the DMDocumentContent object. The former will contains all the information
 * needed to manage the objec (id, name, version , path, ...). The latter will contains
 * the binary object itself (the physical document) </p>
 */
public interface DMDocumentService
{
	/**
	 * Opens a session without a password; the session id it returns is passed to every other call
	 * and stays valid until closeSession.
	 */
	DMSessionId openSession( String userName ) throws DMException;
	
	DMSessionId openSession( String userName, String password ) throws DMException;
	
	/**
	 * Ends the session; the id must not be reused afterwards.
	 */
	void closeSession( DMSessionId sessionId ) throws DMRuntimeException;
	
	/**
	 * Names of the repositories this session can reach; these are the source strings the other
	 * methods accept.
	 */
	List<String> getSources( DMSessionId sessionId );
	
	// ---- LOCATOR METHODS ----
	
	DMLocator buildDataLocatorFromExternal( DMSessionId sessionId, String externalId );
	
	/**
	 * Builds a locator from a source name plus the identifier that repository uses natively.
	 */
	DMLocator buildDataLocatorFromNativeObjectId( DMSessionId sessionId, String source, String nativeObjectId );
	
	// ---- AGGREGATE  ----
	
	DMLocator updateDocumentItem( DMSessionId sessionId, DMDocumentItemSnapshot snapshot, Map<String, Object> metaData ) throws DMObjectNotFoundException ;
	
	// ---- DOCUMENT METHODS ----

	boolean deleteDocument( DMSessionId sessionId, DMLocator locator )
		throws DMRuntimeException;
	
	/**
	 * The copyData overloads without a target string let the target be chosen by the call; the
	 * others name the target source.
	 */
	DMLocator copyData( DMSessionId sessionId, DMDocumentSnapshot target );
	
	DMLocator copyData( DMSessionId sessionId, DMLocator source );
	
	DMLocator copyData( DMSessionId sessionId, String target, DMDocumentSnapshot source );
	
	DMLocator copyData( DMSessionId sessionId, String target, DMLocator source );
	
	/**
	 * Create a new document in the specified folder with the given content
	 * 
	 * @param sessionId the id of the session
	 * @param folder the folder snapshot that contains the document
     * @param info the document info containing the information about the document
	 * @param contentSource the document content source containing the information and the input stream of the document
	 * 
	 * @return the new document's locator
	 * 
	 * @throws DMException if anything goes wrong
     * @throws DMObjectNotFoundException if the folder doesn't exist in the source (info: DMDocumentInfo)
     * @throws DMObjectAlreadyExistsException if an object with the same name already exists in the source (info: DMDocumentInfo)
	 */
	DMLocator createDocument( DMSessionId sessionId, DMDocumentFolderSnapshot folder, DMDocumentInfo info, DMDocumentContentSource contentSource )
		throws DMException, DMObjectNotFoundException, DMObjectAlreadyExistsException;

	/**
	 * Create a new document in the specified folder with the given content
	 * 
	 * @param sessionId the id of the session
	 * @param folder the folder locator that contains the document
     * @param info the document info containing the information about the document
	 * @param contentSource the document content source containing the information and the input stream of the document
	 * 
	 * @return the new document's locator
	 * 
	 * @throws DMException if anything goes wrong
     * @throws DMObjectNotFoundException if the folder doesn't exist in the source (info: DMDocumentInfo)
     * @throws DMObjectAlreadyExistsException if an object with the same name already exists in the source (info: DMDocumentInfo)
	 */
	DMLocator createDocument( DMSessionId sessionId, DMLocator folder, DMDocumentInfo info, DMDocumentContentSource contentSource )
		throws DMException, DMObjectNotFoundException, DMObjectAlreadyExistsException;
	
	/**
	 * Multi-part variant: each array element becomes one content part of the new document.
	 */
	DMLocator createDocument( DMSessionId sessionId, DMDocumentFolderSnapshot folder, DMDocumentInfo info, DMDocumentContentSource[] contentSources )
		throws DMException, DMObjectNotFoundException, DMObjectAlreadyExistsException;
	
    /**
     * Same as the overload above, with the folder given as a locator.
     */
    DMLocator createDocument( DMSessionId sessionId, DMLocator folder, DMDocumentInfo info, DMDocumentContentSource[] contentSources )
		throws DMException, DMObjectNotFoundException, DMObjectAlreadyExistsException;
    
    /**
     * Returns the version the locator points to; getMostCurrentDocument returns the latest version
     * instead.
     */
    DMDocumentSnapshot getDocument( DMSessionId sessionId, DMLocator locator )
		throws DMObjectNotFoundException;

   /**
    * Works for folders as well as documents, since the result is an item snapshot.
    */
   DMDocumentItemSnapshot getDocumentItem( DMSessionId sessionId, DMLocator locator )
		throws DMObjectNotFoundException;
	
   DMDocumentSnapshot getMostCurrentDocument( DMSessionId sessionId, DMLocator locator )
		throws DMObjectNotFoundException;

	/**
	 * All versions of the document, given as a snapshot rather than a locator.
	 */
	List<DMDocumentSnapshot> getDocumentVersions( DMSessionId sessionId, DMDocumentSnapshot documentSnapshot )
		throws DMObjectNotFoundException; 

	List<DMDocumentSnapshot> getDocumentVersions( DMSessionId sessionId, DMLocator locator )
		throws DMObjectNotFoundException;
	
	/**
	 * Only the locator overload declares DMObjectNotFoundException.
	 */
	DMDocumentContent getContent( DMSessionId sessionId, DMDocumentSnapshot snapshot );
	
	DMDocumentContent getContent( DMSessionId sessionId, DMLocator locator )
		throws DMObjectNotFoundException;
	
	/**
     * Creates a new version of a document and sets the content and properties
     * of the indicated content part number
     * 
     * @param sessionId the id of the session
     * @param contentPartNumber the part number of the content to update
     * @param snapshot the document's snapshot
     * @param contentSource an object containing the content's source and properties
     * 
     * @return the new document's locator
     * 
     * @throws DMException if anything goes wrong
     * @throws DMObjectNotFoundException if the object cannot be found in the source
     */
    DMLocator checkinContent( DMSessionId sessionId, int contentPartNumber, DMDocumentSnapshot snapshot, DMDocumentContentSource contentSource )
        throws DMObjectNotFoundException, DMException;
    
    /**
     * Creates a new version of a document and sets the content and properties
     * of the indicated content part number
     * 
     * @param sessionId the id of the session
     * @param contentPartNumber the part number of the content to update
     * @param locator the document's locator
     * @param contentSource an object containing the content's source and properties
     * 
     * @return the new document's locator
     * 
     * @throws DMException if anything goes wrong
     * @throws DMObjectNotFoundException if the object cannot be found in the source
     */
    
	DMLocator checkinContent( DMSessionId sessionId, int contentPartNumber, DMLocator locator, DMDocumentContentSource contentSource )
        throws DMObjectNotFoundException, DMException;
	
    /**
     * Creates a new version of a document and sets the content and properties
     * of the given content part numbers
     * 
     * @param sessionId the id of the session
     * @param contentPartNumber the part number of the content to update
     * @param snapshot the document's snapshot
     * @param contentSources objects containing the contents' sources and properties
     * 
     * @return the new document's locator
     * 
     * @throws DMException if anything goes wrong
     * @throws DMObjectNotFoundException if the object cannot be found in the source
     */
		
	
	DMLocator checkinContent( DMSessionId sessionId, int contentPartNumber, DMDocumentSnapshot snapshot, DMDocumentContentSource[] contentSources )
        throws DMObjectNotFoundException, DMException;
    
    /**
     * Creates a new version of a document and sets the content and properties
     * of the given content part numbers
     * 
     * @param sessionId the id of the session
     * @param contentPartNumber the part number of the content to update
     * @param locator the document's locator
     * @param contentSources objects containing the contents' sources and properties
     * 
     * @return the new document's locator
     * 
     * @throws DMException if anything goes wrong
     * @throws DMObjectNotFoundException if the object cannot be found in the source
     */
	DMLocator checkinContent( DMSessionId sessionId, int contentPartNumber, DMLocator locator, DMDocumentContentSource[] contentSources )
        throws DMObjectNotFoundException, DMException;
    
    /**
     * Creates a sub-folder folder in the specified folder with the given info
     * 
     * @param sessionId the id of the session
     * @param parentFolder the folder snapshot that contains the new folder
     * @param info the folder info containing the information about the folder
     * 
     * @return the new folder's locator
     * 
     * @throws DMObjectNotFoundException if the parentFolder or the new one don't exist in the source
     * @throws DMObjectAlreadyExistsException if an object with the same name already exists in the source
     */
    
    DMLocator createFolder( DMSessionId sessionId, DMDocumentFolderSnapshot parentFolder, DMDocumentInfo info )
        throws DMObjectNotFoundException, DMObjectAlreadyExistsException;
    
    
    /**
     * Creates a sub-folder folder in the specified folder with the given info
     * 
     * @param sessionId the id of the session
     * @param parentFolder the folder locator that contains the new folder
     * @param info the folder info containing the information about the folder
     * 
     * @return the new folder's locator
     * 
     * @throws DMObjectNotFoundException if the parentFolder or the new one don't exist in the source
     * @throws DMObjectAlreadyExistsException if an object with the same name already exists in the source
     */
    
    DMLocator createFolder( DMSessionId sessionId, DMLocator parentFolder, DMDocumentInfo info )
        throws DMObjectNotFoundException, DMObjectAlreadyExistsException;
    
	
	// ---- FOLDER METHODS ----

    DMDocumentFolderSnapshot getRootFolder( DMSessionId sessionId, String source );
    
    /**
     * Every method that takes a folder comes in a snapshot form and a locator form; both forms
     * must behave the same.
     */
    DMDocumentFolderSnapshot getFolder( DMSessionId sessionId, DMLocator locator )
        throws DMObjectNotFoundException;
    
    /**
     * Direct children only, with documents and folders mixed.
     */
    List<DMDocumentItemSnapshot> getChildren( DMSessionId sessionId, DMDocumentFolderSnapshot folder )
        throws DMObjectNotFoundException;
    
    List<DMDocumentItemSnapshot> getChildren( DMSessionId sessionId, DMLocator folder )
        throws DMObjectNotFoundException;
    
    /**
     * Renaming gives back a new locator, so any locator held for the old name should be replaced
     * with it.
     */
    DMLocator rename( DMSessionId sessionId, DMDocumentItemSnapshot snapshot, String newName )
    	throws DMObjectNotFoundException, DMObjectAlreadyExistsException;

    DMLocator rename( DMSessionId sessionId, DMLocator locator, String newName )
    	throws DMObjectNotFoundException, DMObjectAlreadyExistsException;
    
	/**
	 * Copies under newName into the target folder; DMInvalidDocumentFolderException signals a
	 * target that cannot hold the document.
	 */
	DMLocator copyDocument( DMSessionId sessionId, DMDocumentSnapshot document, DMDocumentFolderSnapshot targetFolder, String newName )
		throws DMObjectNotFoundException, DMInvalidDocumentFolderException, DMObjectAlreadyExistsException;
	
	DMLocator copyDocument( DMSessionId sessionId, DMLocator document, DMLocator targetFolder, String newName )
		throws DMObjectNotFoundException, DMInvalidDocumentFolderException, DMObjectAlreadyExistsException;
	
	/**
	 * Moving keeps the name, so a same-named item in the target raises
	 * DMObjectAlreadyExistsException.
	 */
	DMLocator moveDocument( DMSessionId sessionId, DMDocumentSnapshot document, DMDocumentFolderSnapshot targetFolder )
		throws DMObjectNotFoundException, DMInvalidDocumentFolderException, DMObjectAlreadyExistsException;
	
	DMLocator moveDocument( DMSessionId sessionId, DMLocator document, DMLocator targetFolder )
		throws DMObjectNotFoundException, DMInvalidDocumentFolderException, DMObjectAlreadyExistsException;
	
	/**
	 * Explicitly locks a document for a specific timeout. A DMDocumentService that doesn't support checked out
	 * documents (VERSIONING_SUPPORTED capability is absent) will ignore the lock call, otherwise
	 * an exception will be through if the document is already lock by someone else.
	 * 
     * @param sessionId the id of the session
	 * @param snapshot the snapshot of the document to lock
	 * 
	 * @throws DMObjectNotFoundException if the document doesn't exist
	 */
	void lockDocument( DMSessionId sessionId, DMDocumentSnapshot snapshot, long timeout ) throws DMObjectNotFoundException;
	
	/**
	 * Explicitly locks a document for a specific timeout. A DMDocumentService that doesn't support checked out
	 * documents (VERSIONING_SUPPORTED capability is absent) will ignore the lock call, otherwise
	 * an exception will be through if the document is already lock by someone else.
	 * 
     * @param sessionId the id of the session
	 * @param locator the locator of the document to lock
	 * 
	 * @throws DMObjectNotFoundException if the document doesn't exist
	 */
	void lockDocument( DMSessionId sessionId, DMLocator locator, long timeout ) throws DMObjectNotFoundException;
	
	/**
	 * Unlocks the explicitely locked document. A DMDocumentService that doesn't support checked out
	 * documents (VERSIONING_SUPPORTED capability is absent) will ignore the unlock call, otherwise
	 * an exception will be through if the document is locked by someone else.
	 * 
     * @param sessionId the id of the session
	 * @param snapshot the snapshot of the document to unlock
	 * 
	 * @throws DMObjectNotFoundException if the document doesn't exist
	 */
	void unlockDocument( DMSessionId sessionId, DMDocumentSnapshot snapshot ) throws DMObjectNotFoundException;
	
	/**
	 * Unlocks the explicitely locked document. A DMDocumentService that doesn't support checked out
	 * documents (VERSIONING_SUPPORTED capability is absent) will ignore the unlock call, otherwise
	 * an exception will be through if the document is locked by someone else.
	 * 
     * @param sessionId the id of the session
	 * @param locator the locator of the document to unlock
	 * 
	 * @throws DMObjectNotFoundException if the document doesn't exist
	 */
	void unlockDocument( DMSessionId sessionId, DMLocator locator ) throws DMObjectNotFoundException;
	
	/**
	 * Retrieves the path starting from a document to its root (i.e. the parent of the root folder)
	 * 
	 * @param sessionId the id of the session
	 * @param locator the locator of the document
	 * 
	 * @return a string representing the path of the document
	 * 
	 * @throws DMObjectNotFoundException if the locator doesn't exist
	 */
	
	public String getPath( DMSessionId sessionId,  DMLocator locator ) throws DMObjectNotFoundException;
	
	// ----- DOCUMENT TYPE METHODS ----
	
	Collection<DMDocumentTypeId> getDocumentTypeIds( DMSessionId sessionId, DMDocumentFolderSnapshot folder, DMDocumentType documentType )
		throws DMObjectNotFoundException;
		
	/**
	 * Document type ids are scoped to the folder's repository and filtered by kind.
	 */
	Collection<DMDocumentTypeId> getDocumentTypeIds( DMSessionId sessionId, DMLocator folder, DMDocumentType documentType )
		throws DMObjectNotFoundException;
	
	/**
	 * Without a kind, every document type the folder allows is returned.
	 */
	Collection<DMDocumentTypeId> getDocumentTypeIds( DMSessionId sessionId, DMDocumentFolderSnapshot folder )
		throws DMObjectNotFoundException;
	
	Collection<DMDocumentTypeId> getDocumentTypeIds( DMSessionId sessionId, DMLocator folder )
		throws DMObjectNotFoundException;

	/**
	 * Parses the repository:name form produced by toExternal back into an id.
	 */
	DMDocumentTypeId buildDocumentTypeIdFromExternal( DMSessionId sessionId, String documentTypeExternalId )
		throws DMObjectNotFoundException;
	
	/**
	 * Looks up a type by its name within one source.
	 */
	DMDocumentTypeId getDocumentTypeId( DMSessionId sessionId, String source, String documentTypeName )
		throws DMObjectNotFoundException;
	
	/**
	 * The full definition behind an id; ids alone carry only repository, name and caption.
	 */
	DMDocumentTypeDefinition getDocumentTypeDefinition( DMSessionId sessionId, DMDocumentTypeId documentTypeId )
		throws DMObjectNotFoundException;
	
	// ----- SEARCH METHODS ----

    /**
     * Search for documents in the indicated path
     * 
     * @param sessionId the id of the session
     * @param folder the folder snapshot where to search in
     * @param path the path to the document ( i.e ../documentFolderSomething )
     * 
     * @return the list of the document locators in the indicated path
     * 
     * @throws DMObjectNotFoundException if the indicated folder doesn't exist
     */
    
	List<DMLocator> search( DMSessionId sessionId, DMDocumentFolderSnapshot folder, String path )
		throws DMObjectNotFoundException;
	
	/**
     * Search for documents in the indicated path
     * 
     * @param sessionId the id of the session
     * @param folder the folder locator where to search in
     * @param path the path to the document ( i.e ../documentFolderSomething )
     * 
     * @return the list of the document locators in the indicated path
     * 
     * @throws DMObjectNotFoundException if the indicated folder doesn't exist
     */
    
	List<DMLocator> search( DMSessionId sessionId, DMLocator folder, String path )
		throws DMObjectNotFoundException;
	
	/**
	 * Returns the single item at the path rather than a list of locators.
	 */
	DMDocumentItemSnapshot searchDocumentItem( DMSessionId sessionId, DMDocumentFolderSnapshot folder, String path )
		throws DMObjectNotFoundException;
	
	DMDocumentItemSnapshot searchDocumentItem( DMSessionId sessionId, DMLocator folder, String path )
		throws DMObjectNotFoundException;

	// ----- POLICY METHODS ----

	boolean capabilitySupported( DMSessionId sessionId, String source, DMRepositoryCapability policy );
	
	/**
	 * Asks about the repository the locator belongs to instead of naming the source.
	 */
	boolean capabilitySupported( DMSessionId sessionId, DMLocator locator, DMRepositoryCapability policy );
}
