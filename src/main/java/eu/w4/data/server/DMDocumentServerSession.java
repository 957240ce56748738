/*
 * Declares the document and folder operations a server session offers on top of the plain data
 * operations and the locking it inherits. Many operations come in pairs, one taking a snapshot
 * already fetched and one taking a DMLocator. Most of them declare DMObjectNotFoundException.
 * Writes such as create, check-in, rename, copy, move and metadata update return a DMLocator.
 * Searches either run a DMQuery from the factory given by getQueryFactory, or take a query string
 * together with a parent folder.
 */
package eu.w4.data.server;

import eu.w4.data.DMException;
import eu.w4.data.DMLocator;
import eu.w4.data.DMObjectAlreadyExistsException;
import eu.w4.data.DMObjectNotFoundException;
import eu.w4.data.document.DMDocumentContent;
import eu.w4.data.document.DMDocumentContentSource;
import eu.w4.data.document.DMDocumentFolderSnapshot;
import eu.w4.data.document.DMDocumentInfo;
import eu.w4.data.document.DMDocumentItemSnapshot;
import eu.w4.data.document.DMDocumentLock;
import eu.w4.data.document.DMDocumentSnapshot;
import eu.w4.data.document.DMDocumentType;
import eu.w4.data.document.DMDocumentTypeDefinition;
import eu.w4.data.document.DMDocumentTypeId;
import eu.w4.data.document.DMInvalidDocumentFolderException;
import eu.w4.data.document.DMRepositoryCapability;
import eu.w4.data.search.DMQuery;
import eu.w4.data.search.DMQueryFactory;
import eu.w4.data.spi.DMProviderException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Also a DMDocumentLock and, through DMDataServerSession, exposes getData, copyData and the
 * locator builders, so one session object serves both levels.
 */
public interface DMDocumentServerSession extends DMDataServerSession, DMDocumentLock
{
	DMDocumentItemSnapshot getDocumentItem(DMLocator locator) throws DMObjectNotFoundException;

	/**
	 * The folder may be a snapshot or a locator; creation may also fail with
	 * DMObjectAlreadyExistsException or a general DMException.
	 */
	DMLocator createDocument(DMDocumentFolderSnapshot folder, DMDocumentInfo docInfo, DMDocumentContentSource contentSource) throws DMException, DMObjectNotFoundException, DMObjectAlreadyExistsException;
	DMLocator createDocument(DMLocator folderLocator, DMDocumentInfo docInfo, DMDocumentContentSource contentSource) throws DMException, DMObjectNotFoundException, DMObjectAlreadyExistsException;
	
	DMLocator createDocument(DMDocumentFolderSnapshot folder, DMDocumentInfo docInfo, DMDocumentContentSource[] javaFiles) throws DMException, DMObjectNotFoundException, DMObjectAlreadyExistsException;
	DMLocator createDocument(DMLocator folderLocator, DMDocumentInfo docInfo, DMDocumentContentSource[] javaFiles) throws DMException, DMObjectNotFoundException, DMObjectAlreadyExistsException;
	
	DMDocumentSnapshot getDocument(DMLocator locator) throws DMObjectNotFoundException;
	DMDocumentSnapshot getMostCurrentDocument(DMLocator locator) throws DMObjectNotFoundException;
	List<DMDocumentSnapshot> getDocumentVersions(DMDocumentSnapshot document) throws DMObjectNotFoundException;
	List<DMDocumentSnapshot> getDocumentVersions(DMLocator document) throws DMObjectNotFoundException;
	
	/**
	 * Only the locator form declares DMObjectNotFoundException.
	 */
	DMDocumentContent getContent(DMDocumentSnapshot document);
	DMDocumentContent getContent(DMLocator document) throws DMObjectNotFoundException;

	/**
	 * checkinType is a plain int with no constants defined in this interface; every overload may
	 * throw DMException besides DMObjectNotFoundException.
	 */
	DMLocator checkinContent(int checkinType, DMDocumentSnapshot document, DMDocumentContentSource javaFile) throws DMObjectNotFoundException, DMException;
	DMLocator checkinContent(int checkinType, DMLocator documentLocator, DMDocumentContentSource javaFile) throws DMObjectNotFoundException, DMException;
	DMLocator checkinContent(int checkinType, DMDocumentSnapshot document, DMDocumentContentSource[] sources) throws DMObjectNotFoundException, DMException;
	DMLocator checkinContent(int checkinType, DMLocator documentLocator, DMDocumentContentSource[] sources) throws DMObjectNotFoundException, DMException;

	DMLocator createFolder(DMDocumentFolderSnapshot parentFolder, DMDocumentInfo folderInfo) throws DMObjectNotFoundException, DMObjectAlreadyExistsException;
	DMLocator createFolder(DMLocator parentFolder, DMDocumentInfo folderInfo) throws DMObjectNotFoundException, DMObjectAlreadyExistsException;
	/**
	 * Takes only a repository name and declares no checked exception, unlike getFolder, which
	 * resolves a locator.
	 */
	DMDocumentFolderSnapshot getRootFolder(String repository);
	DMDocumentFolderSnapshot getFolder(DMLocator locator) throws DMObjectNotFoundException;
	List<DMDocumentItemSnapshot> getChildren(DMDocumentFolderSnapshot folder) throws DMObjectNotFoundException;
	List<DMDocumentItemSnapshot> getChildren(DMLocator folderLocator) throws DMObjectNotFoundException;
	
	/**
	 * rename, copyDocument and moveDocument declare DMObjectAlreadyExistsException, and copy and
	 * move also declare DMInvalidDocumentFolderException.
	 */
	DMLocator rename(DMDocumentItemSnapshot documentItem, String newName) throws DMObjectNotFoundException, DMObjectAlreadyExistsException;
	DMLocator rename(DMLocator documentItem, String newName) throws DMObjectNotFoundException, DMObjectAlreadyExistsException;
	DMLocator copyDocument(DMDocumentSnapshot document, DMDocumentFolderSnapshot destinationFolder, String newName) throws DMObjectNotFoundException, DMInvalidDocumentFolderException, DMObjectAlreadyExistsException;
	DMLocator copyDocument(DMLocator documentLocator, DMLocator destinationFolderLocator, String newName) throws DMObjectNotFoundException, DMInvalidDocumentFolderException, DMObjectAlreadyExistsException;
	DMLocator moveDocument(DMDocumentSnapshot document, DMDocumentFolderSnapshot destinationFolder) throws DMObjectNotFoundException, DMInvalidDocumentFolderException, DMObjectAlreadyExistsException;
	DMLocator moveDocument(DMLocator documentLocator, DMLocator destinationFolderLocator) throws DMObjectNotFoundException, DMInvalidDocumentFolderException, DMObjectAlreadyExistsException;
	
	/**
	 * Locking and unlocking each accept a snapshot or a locator; only locking takes a duration.
	 */
	void lockDocument(DMDocumentSnapshot document, long duration) throws DMObjectNotFoundException;
	void lockDocument(DMLocator documentLocator, long duration) throws DMObjectNotFoundException;

	void unlockDocument(DMDocumentSnapshot document) throws DMObjectNotFoundException;
	void unlockDocument(DMLocator documentLocator) throws DMObjectNotFoundException;

	String getPath(DMLocator locator) throws DMObjectNotFoundException;
	
	Collection<DMDocumentTypeId> getDocumentTypeIds(DMDocumentFolderSnapshot folder) throws DMObjectNotFoundException;
	Collection<DMDocumentTypeId> getDocumentTypeIds(DMLocator folderLocator) throws DMObjectNotFoundException;
	Collection<DMDocumentTypeId> getDocumentTypeIds(DMDocumentFolderSnapshot folder, DMDocumentType documentType) throws DMObjectNotFoundException;
	Collection<DMDocumentTypeId> getDocumentTypeIds(DMLocator folderLocator, DMDocumentType documentType) throws DMObjectNotFoundException;
	/**
	 * The native id comes first and the repository second, the reverse of
	 * buildDataLocatorFromNativeObjectId.
	 */
	DMDocumentTypeId getDocumentTypeId(String nativeId, String repository) throws DMObjectNotFoundException;
	
	DMDocumentTypeDefinition getDocumentTypeDefinition(DMDocumentTypeId documentTypeId) throws DMObjectNotFoundException;

	/**
	 * When the factory is a DMQueryFactoryImpl, its queries wrap the provider's query and carry
	 * this repository name. They start with item type ALL_TYPE (3) and max results 0 until
	 * setDocumentItemType or setMaxResults changes them, and can then be passed to
	 * search(DMQuery).
	 */
	DMQueryFactory getQueryFactory(String repository);
	List<DMDocumentItemSnapshot> search(DMQuery query);
	/**
	 * The string form takes a parent folder as snapshot or locator; searchDocumentItem returns a
	 * single item instead of a list.
	 */
	List<DMDocumentItemSnapshot> search(DMDocumentFolderSnapshot parentFolder, String query) throws DMObjectNotFoundException;
	List<DMDocumentItemSnapshot> search(DMLocator parentFolderLocator, String query) throws DMObjectNotFoundException;
	DMDocumentItemSnapshot searchDocumentItem(DMDocumentFolderSnapshot parentFolder, String query) throws DMObjectNotFoundException;
	DMDocumentItemSnapshot searchDocumentItem(DMLocator parentFolderLocator, String query) throws DMObjectNotFoundException;
	
	/**
	 * The array form returns DMDocumentContentSource[], and the indexed form returns a single
	 * source chosen by index.
	 */
	DMDocumentContentSource[] getContentSource(DMDocumentSnapshot document) throws DMObjectNotFoundException;
	DMDocumentContentSource[] getContentSource(DMLocator documentLocator) throws DMObjectNotFoundException;
	DMDocumentContentSource getContentSource(DMDocumentSnapshot document, int index) throws DMObjectNotFoundException;
	DMDocumentContentSource getContentSource(DMLocator documentLocator, int index) throws DMObjectNotFoundException;
	
	/**
	 * Takes metadata as a map keyed by String and, unlike the other writes, also declares
	 * DMProviderException.
	 */
	DMLocator updateDocument(DMDocumentItemSnapshot documentItem, Map<String, Object> metadata) throws DMObjectNotFoundException, DMProviderException;
	
	DMDocumentTypeId buildDocumentTypeIdFromExternal(String id) throws DMObjectNotFoundException;
	/**
	 * A capability can be checked by repository name or by a locator, which on DMLocatorImpl
	 * carries that name in getRepository.
	 */
	boolean capabilitySupported(String repository, DMRepositoryCapability capability);
	boolean capabilitySupported(DMLocator locator, DMRepositoryCapability capability);
}
