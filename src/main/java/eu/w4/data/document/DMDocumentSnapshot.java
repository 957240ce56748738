package eu.w4.data.document;

/**
 * Snapshot of document version instance. Repositories that support locking usually consider a
 * document as either <b>Locked</b> or <b>Unlocked</b>.
 **/
public interface DMDocumentSnapshot extends DMDocumentItemSnapshot
{
	/**
	 * Returns the size of the main content of the document in the storage space.
	 * 
	 * @return The size of the main content of the document. Can be 0 if no content is
	 *         associated with the document.
	 */
	long getContentLength();

	/**
	 * Sets the length of the main content part associated with the document.
	 * 
	 * @param size
	 *            The size of the document.
	 */
	void setContentLength(long size);

	/**
	 * Indicates if the document is currently locked.
	 * 
	 * @return Whether this document is currently locked.
	 */
	boolean isLocked();

	/**
	 * Changes the value for the lock flag of the document.
	 * 
	 * @param locked
	 *            The new value for the document lock flag.
	 */
	void setLocked(boolean locked);
}
