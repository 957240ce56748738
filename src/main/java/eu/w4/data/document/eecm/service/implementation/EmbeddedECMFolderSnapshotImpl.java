/*
 * Folder snapshot that stores only the shared item fields, passed straight to the base constructor
 * with no checks of its own.
 */
package eu.w4.data.document.eecm.service.implementation;

import eu.w4.data.document.eecm.service.EmbeddedECMFolderSnapshot;
import eu.w4.data.document.eecm.service.EmbeddedECMTypeSnapshot;

import java.io.Serializable;
import java.util.Map;

class EmbeddedECMFolderSnapshotImpl extends EmbeddedECMItemSnapshotImpl implements EmbeddedECMFolderSnapshot, Serializable
	{
	private static final long serialVersionUID = 933687645661115771L;

	/**
	 * Other classes cannot call this; it leaves every field at its default, and instances are
	 * normally built through the package-private constructor.
	 */
	private EmbeddedECMFolderSnapshotImpl()
		{
		}

	EmbeddedECMFolderSnapshotImpl(long id, int repositoryId, Long parentFolderId, EmbeddedECMTypeSnapshot type, Map<String, Object> metadatas)
		{
		super(id, repositoryId, parentFolderId, type, metadatas);
		}
	}
