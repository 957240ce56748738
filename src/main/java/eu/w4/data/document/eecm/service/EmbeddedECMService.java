package eu.w4.data.document.eecm.service;

import eu.w4.data.document.eecm.EmbeddedECMCheckInVersion;
import eu.w4.data.document.eecm.EmbeddedECMException;
import eu.w4.data.document.eecm.EmbeddedECMInvalidSessionException;
import eu.w4.data.document.eecm.EmbeddedECMItemType;
import eu.w4.data.document.eecm.EmbeddedECMMetadataValueType;
import eu.w4.data.document.eecm.EmbeddedECMSessionKey;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * EECMService manage units of work done against EECM dataBase.</br>
 * Uses of this service add, retrieve, update or delete data objects.
 *
 */
public interface EmbeddedECMService
	{
	
	/*******************************************************************/
	/*******************************************************************/
	/** Constants, and global features                                 */
	/*******************************************************************/
	/*******************************************************************/
	
	/**
	 * Default document type name.
	 */
	public final static String DOCUMENT_DEFAULT_TYPE_NAME = "document";
	
	/**
	 * Default folder type name.
	 */
	public final static String FOLDER_DEFAULT_TYPE_NAME = "folder";
	
	/**
	 * {@link String} value for document default start version.
	 */
	public final static String DEFAULT_VERSION = "1.0";
	
	/**
	 * {@link Long} value for document default start version major number.
	 */
	public final static long DEFAULT_VERSION_MAJOR = 1;
	
	/**
	 * {@link Long} value for document default start version minor number.
	 */
	public final static long DEFAULT_VERSION_MINOR = 0;
	
	/**
	 * Name of name default metadata for document and folder.
	 */
	public final static String METADATA_NAME = "_name";
	
	/**
	 * Name of author default metadata for document and folder.
	 */
	public final static String METADATA_CREATOR = "_creator";
	
	/**
	 * Name of creation date metadata for document and folder.
	 */
	public final static String METADATA_CREATION_DATE = "_creationDate";
	
	/**
	 * Name of last author metadata for document and folder.
	 */
	public final static String METADATA_LAST_VERSION_CREATOR = "_lastVersionCreator";
	
	/**
	 * Name of creation date metadata for last version of a document.
	 */
	public final static String METADATA_LAST_VERSION_CREATION_DATE = "_lastVersionCreationDate";

	/**
	 * Name of locked state metadata for documents.
	 */
	public final static String METADATA_IS_LOCKED = "_isLocked";
	
	/**
	 * Name of locker metadata for documents.
	 */
	public final static String METADATA_LOCKER = "_locker";
	
	/**
	 * Name of mime type metadata for documents.
	 */
	public final static String METADATA_MIME_TYPE = "_mimeType";
	
	/**
	 * Name of version major number metadata for documents.
	 */
	public final static String METADATA_VERSION_MAJOR = "_versionMajor";
	
	/**
	 * Name of version minor number metadata for documents.
	 */
	public final static String METADATA_VERSION_MINOR = "_versionMinor";
	
	/**
	 * Name of version metadata for documents.<br/>
	 * This metadata is the string representation of major number and minor number.<br/>
	 * (ex: major number = 2 and minor number = 0, version = 2.0)
	 */
	public final static String METADATA_VERSION = "_version";
	
	/**
	 * Name of isLastVersion metadata for documents.
	 */
	public final static String METADATA_IS_LAST_VERSION = "_isLastVersion";

	/**
	 * Name of has content metadata for documents.
	 */
	public final static String METADATA_HAS_CONTENT = "_hasContent";
	
	/**
	 * EECM open a new session from < userName, userGroups >.
	 *
	 * @param userId
	 * @param userGroups
	 * 
	 * @throws EmbeddedECMInvalidSessionException
	 * @throws EmbeddedECMException
	 */
	public EmbeddedECMSessionId openSession(String userId, String userGroups) throws EmbeddedECMInvalidSessionException, EmbeddedECMException;

	/**
	 * EECM open a new session from authentication parameters<br/>
	 * The authentication parameters Map is composed of :
	 * <br/>- &lt;EmbeddedECMMiscellaneousKey.BASIC_LOGIN, userId<br/>
	 * <br/>- &lt;EmbeddedECMMiscellaneousKey.BASIC_GROUPS, userGroups<br/>
	 * <br/>- &lt;EmbeddedECMMiscellaneousKey.V6_SECURITY_ADDITIONAL_INFORMATION, userInfo<br/>
	 * ...
	 *
	 * @param authParameters
	 * 
	 * @throws EmbeddedECMInvalidSessionException
	 * @throws EmbeddedECMException
	 */
	public EmbeddedECMSessionId openSession(Map<? extends EmbeddedECMSessionKey, String> authParameters ) throws EmbeddedECMInvalidSessionException, EmbeddedECMException;

	/**
	 * EECM closes the session identified by sessionId.
	 *
	 * @param sessionId
	 * @throws EmbeddedECMException
	 */
	public void closeSession(EmbeddedECMSessionId sessionId) throws EmbeddedECMException;
	
	/*********************************/
	/* Repositories-related methods	 */
	/*********************************/
	/**
	 * Creates a new repository (root folder) with the given name. 
	 *
	 * @param sessionId
	 * @param repositoryName
	 * @return the new repository id
	 * @throws EmbeddedECMException
	 */
	public int createRepository(EmbeddedECMSessionId sessionId, String repositoryName) throws EmbeddedECMException;
	
	/**
	 * Deletes the repository (root folder) whose identifier is specified.
	 * Be careful ! Only the repository is deleted, each contained materials remain in the database.
	 * <br/>Notice that a repository identifier is also the root folder identifier.
	 *
	 * @param sessionId
	 * @param repositoryId 
	 * @throws EmbeddedECMException
	 */
	public void deleteRepository(EmbeddedECMSessionId sessionId, int repositoryId) throws EmbeddedECMException;
	
	/**
	 * Deletes the repository (root folder) whose identifier is specified.
	 * All the materials contained in the specified repository are deleted too.
	 * <br/>Notice that a repository identifier is also the root folder identifier.
	 *
	 * @param sessionId
	 * @param repositoryId repository identifier.
	 * @throws EmbeddedECMException
	 */
	public void deleteRepositoryAndAttachedObjects(EmbeddedECMSessionId sessionId, int repositoryId) throws EmbeddedECMException;
	
	/**
	 * Gets the identifier of the repository with the given name.
	 *
	 * @param repositoryName specified repository name
	 * @return repository identifier
	 * @throws EmbeddedECMException
	 */
	public int getRepositoryId(String repositoryName) throws EmbeddedECMException;
	
	/**
	 * Gets all existing repositories in the database.
	 * <br/>The repository identifier (key) and the repository name (value) are returned.
	 *
	 * @return repository list
	 * @throws EmbeddedECMException
	 */
	public Map<Integer, String> getRepositories() throws EmbeddedECMException;
	
	/**************************/
	/* Types-related methods  */
	/**************************/
	/**
	 * Create a new type in an specified repository.
	 * 
	 * @param sessionId
	 * @param repositoryId repository identifier.
	 * @param typeName
	 * @return <li>Types id or,</li><li> {@link EmbeddedECMConstants#EMPTY_TYPE} if the specified type already exists.</li>
	 * @throws EmbeddedECMException
	 */
	public int createType(EmbeddedECMSessionId sessionId, int repositoryId, EmbeddedECMItemType type, String typeName) throws EmbeddedECMException;

	/**
	 * Deletes the specified type.
	 * Be careful, only the type is deleted, each materials containing this type remain in the database.
	 *
	 * @param sessionId
	 * @param typeId the type id to delete
	 * @throws EmbeddedECMException
	 */
	public void deleteType(EmbeddedECMSessionId sessionId, int typeId) throws EmbeddedECMException;

	/**
	 * Deletes the specified type and all attached objects.
	 *
	 * @param sessionId
	 * @param typeId the type id to delete
	 * @throws EmbeddedECMException
	 */
	public void deleteTypeAndAttachedObjects(EmbeddedECMSessionId sessionId, int typeId) throws EmbeddedECMException;

	/**
	 * Get the type id corresponding to a given type name.
	 * <br/>If the type name does not exist the type {@link EmbeddedECMConstants#NO_TYPE} is returned.
	 *
	 * @param sessionId
	 * @param repositoryId repository identifier.
	 * @param typeName
	 * @return correspond type id
	 * @throws EmbeddedECMException
	 */
	public int getTypeId(EmbeddedECMSessionId sessionId, int repositoryId, String typeName) throws EmbeddedECMException;
	
	/**
	 * Get the type corresponding to a given type identifier.
	 * <br/>If the type id does not exist the type {@link EmbeddedECMConstants#NO_TYPE} is returned.
	 *
	 * @param sessionId
	 * @param typeId type id
	 * @return <li>corresponding type</li><li> {@link EmbeddedECMConstants#NO_TYPE} if the specified type does not exist</li>
	 * @throws EmbeddedECMException
	 */
	public EmbeddedECMTypeSnapshot getType(EmbeddedECMSessionId sessionId, int typeId) throws EmbeddedECMException;
	
	/**
	 * Gets all existing types in the database, and for all repositories.
	 *
	 * @return all existing types in database
	 * @throws EmbeddedECMException
	 */
	public Collection<EmbeddedECMTypeSnapshot> getTypes(EmbeddedECMSessionId sessionId) throws EmbeddedECMException;

	/**
	 * Gets all existing types in the specified repository.
	 *
	 * @param sessionId
	 * @param repositoryId repository identifier.
	 * @return type list
	 * @throws EmbeddedECMException
	 */
	public Collection<EmbeddedECMTypeSnapshot> getTypes(EmbeddedECMSessionId sessionId, int repositoryId) throws EmbeddedECMException;

	/**
	 * Gets all existing types for a given repository with a specific item type.
	 *
	 * @param sessionId
	 * @param repositoryId repository identifier.
	 * @param itemType item type
	 * @return List of EmbeddedECMTypeSnapshot for the given repository ID with the item type specified
	 * @throws EmbeddedECMException
	 */
	public Collection<EmbeddedECMTypeSnapshot> getTypes(EmbeddedECMSessionId sessionId, int repositoryId, EmbeddedECMItemType itemType) throws EmbeddedECMException;
	
	/*************************************/
	/* Metadata definitions-related methods	 */
	/*************************************/
	/**
	 * Create a new metadata definition for objects (folders and documents)
	 * of a specific type. It creates the same definition for versions
	 * of the specified type too.<br/>
	 * Default metadata value = null
	 *
	 * @param sessionId
	 * @param name the metadata name.
	 * @param typeId the concerned type identifier.
	 * @param label the metadata label.
	 * @param valueType the metadata value type {@link EmbeddedECMMetadataValueType}
	 * @param isMandatory if set to true, this value is not allowed to be null.
	 * @return metadata definition
	 * @throws EmbeddedECMException
	 */
	public EmbeddedECMMetadataDefinitionSnapshot createMetadataDefinition(EmbeddedECMSessionId sessionId, String name, int typeId, 
			String label, EmbeddedECMMetadataValueType valueType, boolean isMandatory) throws EmbeddedECMException;

	/**
	 * Create a new metadata definition for objects (folders and documents)
	 * of a specific type. It creates the same definition for versions
	 * of the specified type too.
	 *
	 * @param sessionId
	 * @param name the metadata name.
	 * @param typeId the concerned type identifier.
	 * @param label the metadata label.
	 * @param valueType the metadata value type {@link EmbeddedECMMetadataValueType}
	 * @param isMandatory if set to true, this value is not allowed to be null.
	 * @param defaultValue
	 * @return <li>the new metadata definition</li>
	 *         <li>{@link EmbeddedECMConstants#NULL_METADATA} if an error occur</li>
	 * @throws EmbeddedECMException
	 */
	public EmbeddedECMMetadataDefinitionSnapshot createMetadataDefinition(EmbeddedECMSessionId sessionId, String name, int typeId, 
			String label, EmbeddedECMMetadataValueType valueType, boolean isMandatory, Object defaultValue) throws EmbeddedECMException;
	
	/**
	 * Deletes the metadata definition for a given type.
	 * <br/>Be careful, each definitions for the corresponding metadata
	 * from other versions are removed too.
	 * <br/>However, metadata for materials is kept in the database.
	 *
	 * @param sessionId
	 * @param name
	 * @param typeId
	 * @throws EmbeddedECMException
	 */
	public void deleteMetadataDefinition(EmbeddedECMSessionId sessionId, int typeId, String name) throws EmbeddedECMException;

	/**
	 * Deletes the metadata definition for a given type.
	 * <br/>Be careful, each definitions for the corresponding metadata
	 * from other versions are removed too.
	 * <br/>Metadata for materials is removed too if it exists.
	 *
	 * @param sessionId
	 * @param name
	 * @param typeId
	 * @throws EmbeddedECMException
	 */
	public void deleteMetadataDefinitionAndAttachedObjects(EmbeddedECMSessionId sessionId, int typeId, String name) throws EmbeddedECMException;

	/**
	 * Returns the metadata definition for a given name and a given type identifier.
	 * <br/>If the metadata does not exist, the {@link EmbeddedECMConstants#NULL_METADATA} is returned.
	 *
	 * @param sessionId
	 * @param name
	 * @param typeId
	 * @throws EmbeddedECMException
	 */
	public EmbeddedECMMetadataDefinitionSnapshot getMetadataDefinition(EmbeddedECMSessionId sessionId, int typeId, String name) throws EmbeddedECMException;

	/**
	 * Returns all the default EECM metadata definitions for a given repository.
	 *
	 * @param sessionId
	 * @param repositoryId
	 * @return all metadata definitions as {@link Collection} of {@link EmbeddedECMMetadataDefinitionSnapshot}s
	 * @throws EmbeddedECMException
	 */
	public Collection<EmbeddedECMMetadataDefinitionSnapshot> getDefaultMetadataDefinitions(EmbeddedECMSessionId sessionId, int repositoryId) throws EmbeddedECMException;

	/**
	 * Returns all the existing metadata definitions, regardless of any given type.
	 *
	 * @param sessionId
	 * @return all metadata definitions as {@link Collection} of {@link EmbeddedECMMetadataDefinitionSnapshot}s
	 * @throws EmbeddedECMException
	 */
	public Collection<EmbeddedECMMetadataDefinitionSnapshot> getMetadataDefinitions(EmbeddedECMSessionId sessionId) throws EmbeddedECMException;

	/**
	 * Returns all the existing metadata definitions for the specified type
	 * identifier.<br/>
	 * If the specified type identifier does not exist or if no metadata are
	 * used with this type then the empty {@link java.util.Collection} is
	 * returned.
	 * 
	 * @param sessionId
	 * @param typeId
	 * @return all metadata definitions as {@link Collection} of
	 *         {@link EmbeddedECMMetadataDefinitionSnapshot}s
	 * @throws EmbeddedECMException
	 */
	public Collection<EmbeddedECMMetadataDefinitionSnapshot> getMetadataDefinitions(EmbeddedECMSessionId sessionId, int typeId) throws EmbeddedECMException;
	
	
	/*********************************/
	/* Folder-related methods		 */
	/*********************************/
	/**
	 * Get the root folder of the specified repository.
	 * <br/>If no repository corresponds to the specified identifier, null
	 * is returned.
	 *
	 * @param sessionId
	 * @param repositoryId the repository identifier (= the root folder identifier).
	 * @return Repository folder
	 * @throws EmbeddedECMException
	 */
	public EmbeddedECMFolderSnapshot getRootFolder(EmbeddedECMSessionId sessionId, int repositoryId) throws EmbeddedECMException;

	/**
	 * Create a new folder of a specific folder type in a specific repository.
	 * On metadataValues are inserted predefined metadata, including the folder name that
	 * is defined using the {@link EmbeddedECMService#METADATA_NAME} constant.<br/>
	 * 
	 * @param sessionId
	 * @param folderTypeId the folder type identifier
	 * @param parentFolderId the parent folder identifier
	 * @param metadataValues metadata values for the new folder.
	 * @return the newly created folder
	 * @throws EmbeddedECMException
	 * @see EmbeddedECMService
	 */
	public EmbeddedECMFolderSnapshot createFolder(EmbeddedECMSessionId sessionId, int folderTypeId, long parentFolderId, Map<String, Object> metadataValues) throws EmbeddedECMException;
	
	/**
	 * Get a folder according to its identifier.
	 *
	 * @param sessionId
	 * @param folderId the folder id
	 * @return <li>the given folder</li><li> {@link EmbeddedECMConstants#NULL_FOLDER} if the specified id is not a fodler (Warning: no exception).</li>
	 * @throws EmbeddedECMException
	 */
	public EmbeddedECMFolderSnapshot getFolder(EmbeddedECMSessionId sessionId, long folderId) throws EmbeddedECMException;
	
	/*********************************/
	/* Document-related methods		 */
	/*********************************/
	/**
	 * Create a new document of a specific document type in a specific folder.
	 * On metadataValues are inserted predfined metadata, including the document name that
	 * is defined using the {@link EmbeddedECMService#METADATA_NAME} constant.<br/>
	 * Another can be used as parameter and its name must be associated to
	 * {@link EmbeddedECMService#METADATA_MIME_TYPE} in the repository.<br/>
	 * For example, if one want to put inside the mime types Map then he must ensure
	 * that the key <i>mime_type</i> is mapped to {@link EmbeddedECMService#METADATA_MIME_TYPE} :
	 * <br/>- put <i>mime_type</i> in repositoryMetadata
	 * <br/>- then put <{@link EmbeddedECMService#METADATA_MIME_TYPE}, normalMimeType> in metadataValues.
	 * <br/>This place is optional, if a mime type must be associated to to the document
	 * content then if must be put our parameters.<br/>
	 * If the type identifier does not correspond one document type then
	 * no document is created and a {@link EmbeddedECMRuntimeException} will be thrown.
	 * <br/>If the parentFolderId does not correspond to an existing folder then
	 * no document is created and a {@link EmbeddedECMRuntimeException} will be thrown.
	 * <br/>If content is null then no document is created and a
	 * {@link EmbeddedECMRuntimeException} will be thrown.
	 * <br/>If a metadata value is null then no document is created and a
	 * {@link EmbeddedECMRuntimeException} will be thrown.
	 * <br/>If a metadata does not respect its type then no document is
	 * created and a {@link EmbeddedECMRuntimeException} will be thrown.
	 *
	 * @param sessionId
	 * @param documentTypeId the document type
	 * @param parentFolderId the parent folder 
	 * @param content the content as byte[]
	 * @param metadataValues metadata values for the new document
	 * @return the newly created document. The document version name is 1.0.
	 * @throws EmbeddedECMException
	 * @see EmbeddedECMService
	 */
	public EmbeddedECMDocumentSnapshot createDocument(EmbeddedECMSessionId sessionId, int documentTypeId, long parentFolderId, byte[] content, Map<String, Object> metadataValues) throws EmbeddedECMException;
	
	/**
	 * Create a new document of a specific document type in a specific folder.
	 * On metadataValues are inserted predfined metadata, including the document name that
	 * is defined using the {@link EmbeddedECMService#METADATA_NAME} constant.<br/>
	 * Another can be used as parameter and its name must be associated to
	 * {@link EmbeddedECMService#METADATA_MIME_TYPE} in the repository.<br/>
	 * For example, if one want to put inside the mime types Map then he must ensure
	 * that the key <i>mime_type</i> is mapped to {@link EmbeddedECMService#METADATA_MIME_TYPE} :
	 * <br/>- put <i>mime_type</i> in repositoryMetadata
	 * <br/>- then put <{@link EmbeddedECMService#METADATA_MIME_TYPE}, normalMimeType> in metadataValues.
	 * <br/>This place is optional, if a mime type must be associated to to the document
	 * content then if must be put our parameters.<br/>
	 * If the type identifier does not correspond one document type then
	 * no document is created and a {@link EmbeddedECMRuntimeException} will be thrown.
	 * <br/>If the parentFolderId does not correspond to an existing folder then
	 * no document is created and a {@link EmbeddedECMRuntimeException} will be thrown.
	 * <br/>If content is null then no document is created and a
	 * {@link EmbeddedECMRuntimeException} will be thrown.
	 * <br/>If a metadata value is null then no document is created and a
	 * {@link EmbeddedECMRuntimeException} will be thrown.
	 * <br/>If a metadata does not respect its type then no document is
	 * created and a {@link EmbeddedECMRuntimeException} will be thrown.
	 *
	 * @param sessionId
	 * @param documentTypeId the document type
	 * @param parentFolderId the parent folder 
	 * @param metadataValues metadata values for the new document
	 * @return the newly created document. The document version name is 1.0.
	 * @throws EmbeddedECMException
	 * @see EmbeddedECMService
	 */
	public EmbeddedECMDocumentSnapshot createDocument(EmbeddedECMSessionId sessionId, int documentTypeId, long parentFolderId, Map<String, Object> metadataValues) throws EmbeddedECMException;
	
	/**
	 * Retrieve a document from its identifier.
	 *
	 * @param sessionId
	 * @param documentId the document identifier
	 * @return <li>the given document</li><li> {@link EmbeddedECMConstants#NULL_DOCUMENT} if the specified id is not a document (Warning: no exception).</li>
	 * @throws EmbeddedECMException
	 */
	public EmbeddedECMDocumentSnapshot getDocument(EmbeddedECMSessionId sessionId, long documentId) throws EmbeddedECMException;

	/**
	 * Checks if the given identifier corresponds to a document.
	 *
	 * @param sessionId
	 * @param itemId item identifier
	 * @return true if the specified id is a document or false in the other case (Warning: no exception).
	 * @throws EmbeddedECMException
	 */
	public boolean isDocument(EmbeddedECMSessionId sessionId, long itemId) throws EmbeddedECMException;
	
	/**
	 * Checks if the given identifier corresponds to a folder.
	 *
	 * @param sessionId
	 * @param itemId item identifier
	 * @return true if the specified id is a folder or false in the other case (Warning: no exception).
	 * @throws EmbeddedECMException
	 */
	public boolean isFolder(EmbeddedECMSessionId sessionId, long itemId) throws EmbeddedECMException;

	/**
	 * Deletes the given folder.
	 * <br/>If folderId does not correspond to a folder, no deletion is performed,
	 * no exception will be thrown.<br/>
	 * Be careful, if the folder is frozen, all attached frozen documents of one of
	 * fathers will not be removed too.
	 *
	 * @param sessionId
	 * @param folderId
	 * @throws EmbeddedECMException
	 */
	public void deleteFolder(EmbeddedECMSessionId sessionId, long folderId) throws EmbeddedECMException;

	/**
	 * Deletes the given document and all its versions if it is the last document.
	 * <br/>If documentId does not correspond to a document, no deletion is performed,
	 * no exception will be thrown.<br/>
	 * Be careful, if the folder is frozen, all attached frozen documents will not be removed too.
	 *
	 * @param sessionId
	 * @param documentId
	 * @throws EmbeddedECMException
	 */
	public void deleteDocument(EmbeddedECMSessionId sessionId, long documentId) throws EmbeddedECMException;

	/**
	 * Get the id of the parent folder for a specific object.
	 * <br/>If the specified item is the root folder, or if the specified item
	 * is a document, null is returned.
	 *
	 * @param sessionId
	 * @param itemId
	 * @return <li>The father correction identifier</li><li>null if the specified item is the root folder (Warning: no exception).</li>
	 * @throws EmbeddedECMException
	 */
	public EmbeddedECMFolderSnapshot getParentFolder(EmbeddedECMSessionId sessionId, long itemId) throws EmbeddedECMException;
	
	/**
	 * Get the child items of a folder identified.
	 * <br/>Notice that the order is not specified.
	 * <br/>Notice that if no child nodes exist for the given folder then an empty
	 * {@link List} is returned.<br/>
	 * Do not modify this list.
	 *
	 * @param sessionId
	 * @param folderId
	 * @return children for the specified folder (documents and folders).
	 * @throws EmbeddedECMException
	 */
	public List<EmbeddedECMItemSnapshot> getChildren(EmbeddedECMSessionId sessionId, long folderId) throws EmbeddedECMException;
	
	/**
	 * Checks if the given document has a content.
	 *
	 * @param sessionId
	 * @param documentId document identifier.
	 * @return true if the document have a content and false otherwise
	 * @throws EmbeddedECMException
	 */
	public boolean documentHasContent(EmbeddedECMSessionId sessionId, long documentId) throws EmbeddedECMException;
	
	/**
	 * Gets the document content.
	 *
	 * @param sessionId
	 * @param documentId document identifier.
	 * @return the document content. Returns null when document has no contain.
	 * @throws EmbeddedECMException
	 */
	public byte[] getDocumentContent(EmbeddedECMSessionId sessionId, long documentId) throws EmbeddedECMException;

	/**
	 * Lock for edit the given document on the specified repository (can be versions).
	 * <br/>if the user lost a lock, a DAODataConcurrencyException is thrown.
	 * Detail : if documentId does not correspond to a document, no lock occurs
	 * and any exception will be thrown.
	 *
	 * @param sessionId
	 * @param documentId
	 * @throws EmbeddedECMException
	 */
	public void lockDocument(EmbeddedECMSessionId sessionId, long documentId) throws EmbeddedECMException;

	/**
	 * Unlock the given document on the specified repository (can be versions).
	 * <br/>if the user lost a lock, a DAODataConcurrencyException is thrown.
	 * <br/>Detail : if documentId does not correspond to a document, no lock occurs
	 * and any exception will be thrown.
	 *
	 * @param sessionId
	 * @param documentId
	 * @throws EmbeddedECMException
	 */
	public void unlockDocument(EmbeddedECMSessionId sessionId, long documentId) throws EmbeddedECMException;

	/**
	 * Update the given document metadata and unlock it on the specified repository (can be versions).
	 * <br/>if the user lost a lock, a DAODataConcurrencyException is thrown.
	 * <br/>if metadata are updated but not committed, a DAODataConcurrencyException is thrown.
	 * <br/>Detail : if documentId does not correspond to a document, no check out occurs
	 * and any exception will be thrown.
	 *
	 * @param sessionId
	 * @param documentId
	 * @param version the specified version to update.
	 * @param metadatas metadata values
	 * @return the document version corresponding to the specified versions id
	 * @throws EmbeddedECMException
	 */
	public EmbeddedECMDocumentSnapshot checkinDocument(EmbeddedECMSessionId sessionId, long documentId, EmbeddedECMCheckInVersion version, Map<String, Object> metadatas) throws EmbeddedECMException;

	/**
	 * Update the given document and unlock on the specified repository.
	 * <br/>if the user lost a lock, a DAODataConcurrencyException is thrown.
	 * <br/>if metadata are updated but not committed, a DAODataConcurrencyException is thrown.
	 * Detail : if versions_id does not correspond to an existing version, no
	 * check out occurs and any exception will be thrown.<br/>
	 * If the document was not locked ever they whatever for which session ID,
	 * an {@link EmbeddedECMDataConcurrencyException} is received.
	 *
	 * @param sessionId
	 * @param documentId
	 * @param version the specified version to update.
	 * @param content the new content that will be inserted in the new version if it is true. Otherwise, the content will be duplicated. 
	 * @param metadatas metadata values
	 * @return the document version corresponding to the specified versions id
	 * @throws EmbeddedECMException
	 */
	public EmbeddedECMDocumentSnapshot checkinDocument(EmbeddedECMSessionId sessionId, long documentId, EmbeddedECMCheckInVersion version, byte[] content, Map<String, Object> metadatas) throws EmbeddedECMException;

	/**
	 * Get the item type corresponding to a given field and a given identifier.
	 *
	 * @param sessionId
	 * @param itemId
	 * @return the item type corresponding to a given id (document or folder), or null if the specified identifier does not correspond to an item in database.
	 * @throws EmbeddedECMException
	 */
	public EmbeddedECMTypeSnapshot getTypeForItem(EmbeddedECMSessionId sessionId, long itemId) throws EmbeddedECMException;

	/**
	 * Get all metadata names for a given type identifier.
	 * If typeId=EmbeddedECMConstants.NO_TYPE, then all metadata definitions will be returned
	 * If typeId is not null, all metadata definitions valid for the specific type are returned
	 *
	 * @param sessionId
	 * @param typeId
	 * @return a String set
	 * @throws EmbeddedECMException
	 * 
	 * Remark : The wildcards are not treated
	 */
	public java.util.Set<String> getMetadataNames(EmbeddedECMSessionId sessionId, int typeId) throws EmbeddedECMException;

	/**
	 * Get all metadatas values for a given document or folder identifier.
	 *
	 * @param sessionId
	 * @param itemId
	 * @return metadatas of the specified document or folder
	 * @throws EmbeddedECMException
	 * 
	 * Remark : The wildcards are not treated
	 */
	public Map<String, Object> getMetadatas(EmbeddedECMSessionId sessionId, long itemId) throws EmbeddedECMException;

	/**
	 * Update the metadata values of a given folder.
	 * <br/>Notice that if metadatas is null or empty, no modification occur
	 * and no exception will be thrown.<br/>
	 * Attention, all item's metadata are delete of the database in the first step and
	 * creates of new values. So the wildcard is not treated here.
	 *
	 * @param sessionId
	 * @param itemId the concerned item (document or folder)
	 * @param metadatas new metadata values for the given document or folder
	 * @throws EmbeddedECMException
	 */
	public void updateMetadatas(EmbeddedECMSessionId sessionId, long itemId, Map<String, Object> metadatas) throws EmbeddedECMException;
	
	/**
	 * Renames a folder or document and update its name metadata.
	 *
	 * @param sessionId
	 * @param itemId the concerned item (document or folder)
	 * @param newName the new item name
	 * @return the corresponding folder or document with new informations, or null if it does not exists
	 * @throws EmbeddedECMException
	 */
	public EmbeddedECMItemSnapshot renameItem(EmbeddedECMSessionId sessionId, long itemId, String newName) throws EmbeddedECMException;
	
	/**
	 * Move an already existing document or folder to another existing folder.
	 * <br/>Only the document or folder is moved. Each version is not moved.
	 * <br/>If the item has already exists, in the destination folder, an exception is thrown.
	 * <br/>If the item does not exist, an exception is thrown.
	 * <br/>If the destination folder does not exist, an exception is thrown.
	 * <br/>If the parent folder of the item cannot be found, an exception is thrown.
	 * <br/>
	 * The name is not taken in account for the existence of folder or document in the destination
	 * folder.
	 * <br/>
	 * One uses even the path manipulation methods. The initial path and the final path
	 * are compared in order to check if theses paths are included. So, if initial path is under final path,
	 * an exception is thrown. Moreover, in this case, no folder is moved obviously.
	 * The same thing applies for final path and initial path for final path.
	 * 
	 * Remark: Only the options to use SQL or FileSystem Path are considered. MD5 cannot be tested in
	 * this belt method. 
	 *
	 * @param sessionId
	 * @param destinationFolder the folder where the document or folder is moved
	 * @param itemToMove the item that is to be moved
	 * @return the item moved
	 * @throws EmbeddedECMException
	 */
	public EmbeddedECMItemSnapshot moveItem(EmbeddedECMSessionId sessionId, long itemToMove, long destinationFolder) throws EmbeddedECMException;

	/**
	 * Copy a document into another folder and rename it.
	 * <br/>
	 * The document name is <b>mandatory</b>.<br/>
	 * It is valid if null or empty due to the database implementation.
	 * <br/>
	 * All previous versions of a document are not copied. Only the last version
	 * is returned. The creating version is also the last version even if the
	 * last version was a frozen document.
	 * <br/>
	 * If the parent folder corresponding to the document has been
	 * selected for a move, or for a copy, an exception is thrown.
	 *
	 * @param sessionId
	 * @param documentId the document identifier
	 * @param destinationFolderId the destination folder identifier
	 * @param newName the new document name.
	 * @return the copied document (the new one)
	 * @throws EmbeddedECMException
	 */
	public EmbeddedECMDocumentSnapshot copyDocument(EmbeddedECMSessionId sessionId, long documentId, long destinationFolderId, String newName) throws EmbeddedECMException;

	/**
	 * Same as {@link #getDocument(EmbeddedECMSessionId, long)} except
	 * if the given document is a versionable item the last version
	 * of it is returned.
	 * <br/>Be careful, in this method, documentId param must be a versionable document.
	 * Otherwise an {@link EmbeddedECMRuntimeException} will be thrown.
	 *
	 * @param sessionId
	 * @param documentId the document identifier
	 * @return the lastest version of a document
	 * @throws EmbeddedECMException
	 */
	public EmbeddedECMDocumentSnapshot getDocumentLastVersion(EmbeddedECMSessionId sessionId, long documentId) throws EmbeddedECMException;

	/**
	 * Get all available version of the given document.
	 *
	 * @param sessionId
	 * @param documentId
	 * @return the document versions.
	 * @throws EmbeddedECMException
	 */
	public List<EmbeddedECMDocumentSnapshot> getDocumentVersions(EmbeddedECMSessionId sessionId, long documentId) throws EmbeddedECMException;

	/**
	 * Get a versionable item (document or folder) in a specified repository from its path.
	 *
	 * @param sessionId
	 * @param repositoryId the repository identifier
	 * @param itemPath the item path beginning from the root folder,
	 * e.g. documents/pictures/thursday
	 * @return the corresponding item (document of folder), or null if the path does not exist
	 * @throws EmbeddedECMException
	 */
	public EmbeddedECMItemSnapshot getItemFromPath(EmbeddedECMSessionId sessionId, int repositoryId, String itemPath) throws EmbeddedECMException;

	/**
	 * Get a versionable item (document or folder) from a specified folder and its path.
	 *
	 * @param sessionId
	 * @param folderIdentifier the parent folder identifier
	 * @param itemPath the item path beginning from the given folder,
	 * e.g. thursday
	 * @return the corresponding item (document of folder), or null if the path does not exist
	 * @throws EmbeddedECMException
	 */
	public EmbeddedECMItemSnapshot getItemFromPath(EmbeddedECMSessionId sessionId, long folderIdentifier, String itemPath) throws EmbeddedECMException;
	}
