/*
 * Snapshot of a folder item. Its kind flags are fixed to folder and container, not document.
 * getAsFolder returns the object itself and getAsDocument throws ClassCastException. Instances
 * come from buildFolder, and all stored data lives in the parent class.
 */
package eu.w4.data.document.implementation;

import eu.w4.data.document.DMDocumentFolderSnapshot;
import eu.w4.data.document.DMDocumentSnapshot;
import eu.w4.data.document.DMDocumentTypeId;
import eu.w4.data.implementation.DMLocatorImpl;

import java.util.Map;

public final class DMDocumentFolderSnapshotImpl extends DMDocumentItemSnapshotImpl implements DMDocumentFolderSnapshot {
	private static final long serialVersionUID = 2456123514891769320L;

	public DMDocumentFolderSnapshotImpl() {}
	private DMDocumentFolderSnapshotImpl(
		DMLocatorImpl locator,
		String name,
		DMDocumentTypeId documentTypeId,
		String version,
		Map<String, Object> metaData
	) {
		super(locator, name, documentTypeId, version, metaData);
	}

	@Override
	public boolean isDocument() {
		return false;
	}

	@Override
	public boolean isFolder() {
		return true;
	}

	@Override
	public boolean isContainer() {
		return true;
	}

	@Override
	public DMDocumentSnapshot getAsDocument() {
		throw new ClassCastException(DMDocumentFolderSnapshot.class.getName() + " -> " + DMDocumentSnapshot.class.getName());
	}

	@Override
	public DMDocumentFolderSnapshot getAsFolder() {
		return this;
	}

	public static DMDocumentFolderSnapshot buildFolder(
		DMLocatorImpl locator,
		String name,
		DMDocumentTypeId documentTypeId,
		String version,
		Map<String, Object> metaData
	) {
		return new DMDocumentFolderSnapshotImpl(locator, name, documentTypeId, version, metaData);
	}

	@Override
	public boolean equals(Object object) {
		if(object == null) {
			return false;
		}
		// Rejects document snapshots before the parent's field comparison, so a document with
		// identical fields never equals a folder.
		if(!(object instanceof DMDocumentFolderSnapshot)) {
			return false;
		}
		return super.equals(object);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
