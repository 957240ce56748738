package eu.w4.data.document.eecm.service.implementation;

import eu.w4.data.document.eecm.service.EmbeddedECMItemSnapshot;
import eu.w4.data.document.eecm.service.EmbeddedECMTypeSnapshot;
import eu.w4.util.basic.BasicHelper;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

abstract class EmbeddedECMItemSnapshotImpl implements EmbeddedECMItemSnapshot, Serializable
	{
	private static final long serialVersionUID = 8978427421173993625L;

	private long _id;
	private int _repositoryId;
	private Long _parentFolderId;
	private EmbeddedECMTypeSnapshot _type;
	private Map<String, Object> _metadatas;

	
	protected EmbeddedECMItemSnapshotImpl()
		{
		}
	
	EmbeddedECMItemSnapshotImpl(long id, int repositoryId, Long parentFolderId, EmbeddedECMTypeSnapshot type, Map<String, Object> metadatas)
		{
		this._id = id;
		this._repositoryId = repositoryId;
		this._parentFolderId = parentFolderId;
		this._type = type;
		// Wrapping means callers cannot change the map through this snapshot, but changes the
		// caller later makes to the original map still show through.
		this._metadatas = Collections.unmodifiableMap(metadatas);
		}

	/**
	 * {@inheritDoc}
	 * 
	 * @see eu.w4.data.document.eecm.service.EmbeddedECMItemSnapshot#getId()
	 */
	public long getId()
		{
		return _id;
		}

	/**
	 * Get the repository id.
	 *
	 * @return the repositoryId
	 */
	public int getRepositoryId()
		{
		return _repositoryId;
		}

	/**
	 * {@inheritDoc}
	 * 
	 * @see eu.w4.data.document.eecm.service.EmbeddedECMItemSnapshot#getParentFolderId()
	 */
	public Long getParentFolderId()
		{
		return _parentFolderId;
		}

	/**
	 * {@inheritDoc}
	 * 
	 * @see eu.w4.data.document.eecm.service.EmbeddedECMItemSnapshot#getType()
	 */
	public EmbeddedECMTypeSnapshot getType()
		{
		return _type;
		}

	/**
	 * {@inheritDoc}
	 * 
	 * @see eu.w4.data.document.eecm.service.EmbeddedECMItemSnapshot#getMetadatas()
	 */
	public Map<String, Object> getMetadatas()
		{
		return Collections.unmodifiableMap(_metadatas);
		}

	// Equality methods
	/**
	 * Test the object emptyness and the type of the object. And then if the two
	 * item snapshots have the same content.
	 * 
	 * @param object
	 *            The object with which this snapshot is compared.
	 * @return true if the parameter object is not null, an item snapshot and
	 *         its fields are equal to this snapshot ones.
	 */
	@Override
	public boolean equals(Object object)
		{
		if (object == null)
			return false;

		if (!(object instanceof EmbeddedECMItemSnapshotImpl))
			return false;

		EmbeddedECMItemSnapshotImpl item = (EmbeddedECMItemSnapshotImpl) object;
		// Equality compares all fields including metadata, while hashCode uses only the id; equal
		// snapshots always share an id, so the two stay consistent.
		return (BasicHelper.areEqual(this._id, item._id)
				&& BasicHelper.areEqual(this._repositoryId, item._repositoryId)
				&& BasicHelper.areEqual(this._parentFolderId, item._parentFolderId)
				&& BasicHelper.areEqual(this._type, item._type)
				&& BasicHelper.areEqual(this._metadatas, item._metadatas));
		}

	/**
	 * Returns a hash code value based on the item identifier.
	 * 
	 * @return a hash code value for this item snapshot.
	 */
	public int hashCode()
		{
		return new Long(this._id).hashCode();
		}
}
