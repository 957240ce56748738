/*
 * Holds a document's shared item fields plus its content id, both set through the package-private
 * constructor and returned as given. The private no-argument constructor leaves every field at its
 * default value.
 */
package eu.w4.data.document.eecm.service.implementation;

import eu.w4.data.document.eecm.service.EmbeddedECMDocumentSnapshot;
import eu.w4.data.document.eecm.service.EmbeddedECMTypeSnapshot;

import java.io.Serializable;
import java.util.Map;

class EmbeddedECMDocumentSnapshotImpl extends EmbeddedECMItemSnapshotImpl implements EmbeddedECMDocumentSnapshot, Serializable
	{
	private static final long serialVersionUID = 3594322347038422865L;
	private Long _contentId;

	private EmbeddedECMDocumentSnapshotImpl()
		{
		}

	/**
	 * metadatas must not be null, because the base constructor wraps it with
	 * Collections.unmodifiableMap, which rejects null.
	 */
	EmbeddedECMDocumentSnapshotImpl(long id, int repositoryId, Long parentFolderId, EmbeddedECMTypeSnapshot type, Map<String, Object> metadatas, Long contentId)
		{
		super(id, repositoryId, parentFolderId, type, metadatas);
		this._contentId = contentId;
		}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see eu.w4.data.document.eecm.service.EmbeddedECMDocumentSnapshot#getContentId()
	 */
	public Long getContentId()
		{
		return _contentId;
		}
	}
