package eu.w4.data.document;

/**
 *  In repositories that support locking of documents (using the Lock and Unlock calls) this constant fields provide symbolic names
 * for the values of the releaseLock parameter in the checkIn call.
 **/
public interface DMDocumentLock
{
	/**
	 * With this option the lock on the document is maintained after the check in, but the document must be checked out again to make another
	 * change. <br/>
	 * <br/>
	 * By default use this value on check in object operation that supports locking.
	 */
	public static final int CHECKIN_KEEP_LOCK = 0;

	/**
	 * With this option the lock on the document is removed after the check in, allowing other users to update the document.
	 */
	public static final int CHECKIN_RELEASE_LOCK = 1;

	/**
	 * With this option, the minor version number of the document is incremented.
	 */
	public static final int CHECKIN_MINOR_VERSION = 2;

	/**
	 * With this option, the major version number of the document is incremented.
	 */
	public static final int CHECKIN_MAJOR_VERSION = 3;
}
