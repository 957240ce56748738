package eu.w4.data.document.client;

import eu.w4.data.DMException;
import eu.w4.data.DMLocator;
import eu.w4.data.DMObjectAlreadyExistsException;
import eu.w4.data.DMObjectNotFoundException;
import eu.w4.data.DMRuntimeException;
import eu.w4.data.document.DMDocumentContent;
import eu.w4.data.document.DMDocumentContentSource;
import eu.w4.data.document.DMDocumentSnapshot;
import eu.w4.data.document.DMInvalidDocumentFolderException;

import java.util.List;

/**
 * Abstracted DMDocument to provide both remote and local publishing
 * and fetching information methods.
 */
public interface DMDocument extends DMDocumentItem, DMDocumentSnapshot
{
	/**
	 * Get the DMDocumentSnapshot associated with this DMDocument
	 * @return the object's snapshot
	 */
	DMDocumentSnapshot getSnapshot();

	/**
	 * Creates a copy of the document data.
	 * 
	 * @return the Locator of the new (copy) data.
	 * @throws DMRuntimeException
	 */
	DMLocator copy() throws DMRuntimeException;

	/**
	 * Copies the document data into the repository named by destRepoName and returns the locator
	 * of the copy; copy() is the same operation without a destination repository.
	 */
	DMLocator copyData(String destRepoName) throws DMRuntimeException;

	/**
	 * Fetches the content from the document service on every call; nothing is cached on the client
	 * object.
	 */
	DMDocumentContent getContent();

	/**
	 * Overwrites the repository content of the document.
	 * 
	 * @param mode
	 *            the check-in mode passed on to the document service
	 * @param src
	 *            the DMDocumentContentSource for the new content
	 * @return the Locator object of the new document
	 * @throws DMObjectNotFoundException
	 */
	DMLocator checkinContent(int mode, DMDocumentContentSource src)
			throws DMObjectNotFoundException, DMException;

	/**
	 * Array form of checkinContent, handing every source to the service in a single check-in with
	 * the same mode.
	 */
	DMLocator checkinContent(int mode, DMDocumentContentSource[] src)
			throws DMObjectNotFoundException, DMException;

	/**
	 * 
	 * @param folder
	 *            new parent of this DMDocument
	 * @param copyName
	 *            name of the new (copy) DMDocument
	 * @return the Locator object of the new (copy) DMDocument
	 * @throws DMObjectNotFoundException
	 * @throws DMInvalidDocumentFolderException
	 * @throws DMObjectAlreadyExistsException
	 */
	DMLocator copyDocument(DMDocumentFolder folder, String copyName)
			throws DMObjectNotFoundException, DMInvalidDocumentFolderException,
			DMObjectAlreadyExistsException;

	/**
	 * Moves this document under the given folder; the returned locator is the one to use
	 * afterwards.
	 */
	DMLocator moveDocument(DMDocumentFolder folder)
			throws DMObjectNotFoundException,
			DMInvalidDocumentFolderException, DMObjectAlreadyExistsException;

	/**
	 * Each call asks the service again and builds new client objects, one per version.
	 */
	List<DMDocument> getVersions() throws DMObjectNotFoundException;

	/**
	 * May return this same object when the service reports this document as the most current
	 * version.
	 */
	DMDocument getMostCurrentDocument() throws DMObjectNotFoundException;

	/**
	 * The timeout is given in milliseconds and passed to the service unchanged.
	 */
	void lock(long lockingTimeout_Milliseconds)
			throws DMObjectNotFoundException;

	/**
	 * Releases the lock through the same session that holds this object.
	 */
	void unlock() throws DMObjectNotFoundException;

}
