package eu.w4.data.client;

import eu.w4.data.DMException;
import eu.w4.data.DMLocator;
import eu.w4.data.DMObjectAlreadyExistsException;
import eu.w4.data.DMObjectNotFoundException;
import eu.w4.data.DMRuntimeException;
import eu.w4.data.document.DMDocumentContentSource;
import eu.w4.data.document.DMDocumentInfo;
import eu.w4.data.document.DMDocumentType;
import eu.w4.data.document.DMDocumentTypeDefinition;
import eu.w4.data.document.DMDocumentTypeId;
import eu.w4.data.document.DMInvalidDocumentFolderException;
import eu.w4.data.document.client.DMDocument;
import eu.w4.data.document.client.DMDocumentFolder;
import eu.w4.data.document.client.DMDocumentItem;
import eu.w4.data.service.DMSessionId;

import java.util.Collection;
import java.util.List;

/**
 * 
 * Session to access the documents services. It's a session which permits to access the documents services from an already logged user.
 * Method calling a provider method will returned a client object.
 */
public interface DMSession {

    /**
     * @return the session ID
     */
    DMSessionId getId();

    /**
     * Close the session.
     * @throws DMException if the session cant be closed
     */
    void close() throws DMException;

    /**
     * Return a list of all sources identifier.
     * @return the list of source id.
     */
    Collection<String> getSources();

    /**
     * Build a DMLocator object from a string representation.
     * @param external the external string representation of the locator
     * @return the corresponding locator
     */
    DMLocator buildDataLocatorFromExternal(final String external);

    /**
     * Build a locator object with the specified native object id.
     * @param sourceId the source of the native object
     * @param nativeOid the object id
     * @return the locator object
     * @throws DMRuntimeException when either the source is unknown by the data management or the object id is invalid
     */
    DMLocator buildDataLocatorFromNativeObjectId(final String sourceId, final String nativeOid) throws DMRuntimeException;

    /**
     * Create a document into the specified folder. The document has just one content source.
     * @param parentFolder the parent folder to create document into
     * @param documentInfo the document informations
     * @param contentSource the content source
     * @return the new document locator
     * @throws DMException when an error occure
     * @throws DMObjectNotFoundException if the parent or content sources are not found
     * @throws DMObjectAlreadyExistsException if the object already exist
     */
    DMLocator createDocument(final DMDocumentFolder parentFolder, final DMDocumentInfo documentInfo, final DMDocumentContentSource contentSource)
            throws DMException, DMObjectNotFoundException, DMObjectAlreadyExistsException;

    /**
     * Create a document into the specified folder with several content sources.
     * @param parentFolder the parent folder to create document into
     * @param documentInfo the document informations
     * @param contentSources the content sources
     * @return the new document locator
     * @throws DMException when an error occure
     * @throws DMObjectNotFoundException if the parent or content sources are not found
     * @throws DMObjectAlreadyExistsException if the object already exist
     */
    DMLocator createDocument(final DMDocumentFolder parentFolder, final DMDocumentInfo documentInfo, final DMDocumentContentSource[] contentSources)
            throws DMException, DMObjectNotFoundException, DMObjectAlreadyExistsException;

    /**
     * Retrieve a document instance from its data locator.
     * @param locator the document locator
     * @return the corresponding document
     * @throws DMObjectNotFoundException if the document locator is not found
     */
    DMDocument getDocument(final DMLocator locator) throws DMObjectNotFoundException;

    /**
     * Retrieve a document item instance from its data locator.
     * @param locator the document or folder locator
     * @return the corresponding document item
     * @throws DMObjectNotFoundException if the document or folder locator is not found
     */
    DMDocumentItem getDocumentItem(final DMLocator locator) throws DMObjectNotFoundException;

    /**
     * Retrieve the most current document version from a document locator.
     * @param locator the document locator
     * @return the last version created for the document
     * @throws DMObjectNotFoundException if the document locator is not found
     */
    DMDocument getMostCurrentDocument(final DMLocator locator) throws DMObjectNotFoundException;

    /**
     * Create a new folder at the specified parent folder.
     * @param parentFolder the parent folder
     * @param folderInfo the new folder meta datas
     * @return the new folder locator
     * @throws DMObjectNotFoundException if the parent folder is not found
     * @throws DMObjectAlreadyExistsException if the new folder already exist
     */
    DMLocator createFolder(final DMDocumentFolder parentFolder, final DMDocumentInfo folderInfo) throws DMObjectNotFoundException,
            DMObjectAlreadyExistsException;

    /**
     * Return the root folder of the specified data management source. 
     * @param sourceId the source identifier
     * @return the root folder
     */
    DMDocumentFolder getRootFolder(final String sourceId);

    /**
     * Return a folder byt its locator.
     * @param folderLocator the folder locator
     * @return the folder
     * @throws DMObjectNotFoundException if the folder is not found
     */
    DMDocumentFolder getFolder(final DMLocator folderLocator) throws DMObjectNotFoundException;

    /**
     * Copy a document into a specifed folder with the specifed copy name.
     * @param document the document to copy
     * @param destinationFolder the folder to paste into
     * @param copyName the copy name in the folder
     * @return the new document locator
     * @throws DMObjectNotFoundException if the document or folder is not found
     * @throws DMInvalidDocumentFolderException
     * @throws DMObjectAlreadyExistsException if the new document already exists
     */
    DMLocator copyDocument(final DMDocument document, final DMDocumentFolder destinationFolder, final String copyName)
            throws DMObjectNotFoundException, DMInvalidDocumentFolderException, DMObjectAlreadyExistsException;

    /**
     * Move the document into the specified directory.
     * @param document the document to move
     * @param destinationFolder the folder to move document into
     * @return the document locator
     * @throws DMObjectNotFoundException if the document or folder is not found
     * @throws DMInvalidDocumentFolderException
     * @throws DMObjectAlreadyExistsException if the new document already exists
     */
    DMLocator moveDocument(final DMDocument document, final DMDocumentFolder destinationFolder) throws DMObjectNotFoundException,
            DMInvalidDocumentFolderException, DMObjectAlreadyExistsException;

    /**
     * Return the document types available into the folder.
     * @param folder the folder to find document types for
     * @param dmDocumentType the document type to find descendants for
     * @return the descendant types
     * @throws DMObjectNotFoundException if the folder or the document type is not found
     */
    Collection<DMDocumentTypeId> getDocumentTypeIds(final DMDocumentFolder folder, final DMDocumentType dmDocumentType)
            throws DMObjectNotFoundException;

    /**
     * @param externalType the external type to find
     * @return the corresponding document type
     * @throws DMObjectNotFoundException if the document type is not found.
     */
    DMDocumentTypeId buildDocumentTypeIdFromExternal(final String externalType) throws DMObjectNotFoundException;

    /**
     * 
     * Return the type object in the provider.
     * @param documentTypeId the type id instance
     * @return the type object
     * @throws DMObjectNotFoundException if the type object is not found
     */
    DMDocumentTypeDefinition getDocumentTypeDefinition(final DMDocumentTypeId documentTypeId) throws DMObjectNotFoundException;

    /**
     * Perform a search starting at the specified folder.
     * @param base the base folder
     * @param query the query
     * @return the list of items found
     * @throws DMObjectNotFoundException when the base folder is not found
     */
    List<DMDocumentItem> search(final DMDocumentFolder base, final String query) throws DMObjectNotFoundException;

    /**
     * Search a document specifed with the path query starting with the base folder specified.
     * @param baseFolder the folder to start search with
     * @param path the path to the document to find
     * @return the document item found
     * @throws DMObjectNotFoundException if the object is not found while searching
     */
    DMDocumentItem searchDocumentItem(final DMDocumentFolder baseFolder, final String path) throws DMObjectNotFoundException;
}
