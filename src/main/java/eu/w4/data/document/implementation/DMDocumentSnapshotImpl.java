/*
 * Snapshot of a document item that adds a lock flag, a content length and document/folder flags to
 * the shared item state. buildDocument sets the folder flag to the opposite of the document flag
 * and leaves the content length at zero until setContentLength is called. getAsDocument returns
 * the object itself and getAsFolder always throws.
 */
package eu.w4.data.document.implementation;

import eu.w4.data.document.DMDocumentFolderSnapshot;
import eu.w4.data.document.DMDocumentSnapshot;
import eu.w4.data.document.DMDocumentTypeId;
import eu.w4.data.implementation.DMLocatorImpl;

import java.util.Map;

public final class DMDocumentSnapshotImpl extends DMDocumentItemSnapshotImpl implements DMDocumentSnapshot {
	private static final long serialVersionUID = 1865617518621116154L;

	/**
	 * Package-private, so other classes in this package can read and set these fields directly.
	 */
	long _contentLength;
	boolean _isLocked;
	boolean _isDocument;
	boolean _isFolder;

	public DMDocumentSnapshotImpl() {}

	private DMDocumentSnapshotImpl(
			DMLocatorImpl locator,
			String name, DMDocumentTypeId documentTypeId,
			String version,
			Map<String, Object> metaData,
			boolean isDocument,
			boolean isLocked) {
		super(locator, name, documentTypeId, version, metaData);
		_isDocument = isDocument;
		// The two flags stay opposite: buildDocument with isDocument false yields isDocument false
		// and isFolder true.
		_isFolder = !isDocument;
		_isLocked = isLocked;
	}

	public boolean isDocument() {
		return _isDocument;
	}

	public boolean isFolder() {
		return _isFolder;
	}

	public boolean isLocked() {
		return _isLocked;
	}

	public void setLocked(boolean value) {
		_isLocked = value;
	}

	public DMDocumentSnapshot getAsDocument() {
		return this;
	}

	public DMDocumentFolderSnapshot getAsFolder() {
		throw new ClassCastException(DMDocumentSnapshot.class.getName() + " -> " + DMDocumentFolderSnapshot.class.getName());
		
	}

	public static DMDocumentSnapshot buildDocument(
			DMLocatorImpl locator,
			String name,
			DMDocumentTypeId documentTypeId,
			String version,
			Map<String, Object> metaData,
			boolean isDocument,
			boolean isLocked) {

		return new DMDocumentSnapshotImpl(locator,
				name,
				documentTypeId,
				version,
				metaData,
				isDocument,
				isLocked);
	}

	public long getContentLength() {
		return _contentLength;
	}

	public void setContentLength(long contentLength) {
		_contentLength = contentLength;
	}

	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		// Accepts any DMDocumentSnapshot, then defers to the parent comparison, which also
		// requires a DMDocumentItemSnapshotImpl.
		if (!(object instanceof DMDocumentSnapshot)) {
			return false;
		}
		return super.equals(object);
	}

	public int hashCode() {
		return super.hashCode();
	}
}
