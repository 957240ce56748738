package eu.w4.data.document.eecm.service.implementation;

import eu.w4.data.document.eecm.EmbeddedECMItemType;
import eu.w4.data.document.eecm.service.EmbeddedECMTypeSnapshot;
import eu.w4.util.basic.BasicHelper;

import java.io.Serializable;

/**
 * Read-only copy of a type, sent to the clients.
 */
class EmbeddedECMTypeSnapshotImpl implements EmbeddedECMTypeSnapshot, Serializable
	{
	/**
	 * Snapshots are serialized to the clients, so this value must stay fixed for streams to remain
	 * readable.
	 */
	private static final long serialVersionUID = 5203384212466181547L;

	private int _id;
	private int _repositoryId;
	private EmbeddedECMItemType _itemType;
	private String _name;

	/**
	 * No-argument constructor for serialization; it leaves every field at its default.
	 */
	private EmbeddedECMTypeSnapshotImpl()
		{
		}

	EmbeddedECMTypeSnapshotImpl(int p_id, int p_repositoryId, EmbeddedECMItemType p_itemType, String p_name)
		{
		_id = p_id;
		_repositoryId = p_repositoryId;
		_itemType = p_itemType;
		_name = p_name;
		}

	/**
	 * {@inheritDoc}
	 *
	 * @see eu.w4.data.document.eecm.service.EmbeddedECMTypeSnapshot#getId()
	 */
	public int getId()
		{
		return _id;
		}

	/**
	 * {@inheritDoc}
	 *
	 * @see eu.w4.data.document.eecm.service.EmbeddedECMTypeSnapshot#getRepositoryId()
	 */
	public int getRepositoryId()
		{
		return _repositoryId;
		}

	/**
	 * {@inheritDoc}
	 *
	 * @see eu.w4.data.document.eecm.service.EmbeddedECMTypeSnapshot#getName()
	 */
	public String getName()
		{
		return _name;
		}

	/**
	 * {@inheritDoc}
	 *
	 * @see eu.w4.data.document.eecm.service.EmbeddedECMTypeSnapshot#getItemType()
	 */
	public EmbeddedECMItemType getItemType()
		{
		return _itemType;
		}

	/**
	 * Two type snapshots are equal when all their fields are equal.
	 *
	 * @param p_object the object with which this snapshot is compared
	 * @return true if the object is a type snapshot with the same fields
	 */
	@Override
	public boolean equals(Object p_object)
		{
		// instanceof is false for null, so equals(null) returns false.
		if (!(p_object instanceof EmbeddedECMTypeSnapshotImpl))
			return false;

		EmbeddedECMTypeSnapshotImpl l_type = (EmbeddedECMTypeSnapshotImpl) p_object;
		// All four fields are compared. Equal snapshots therefore always share an id, which keeps
		// the id-only hashCode consistent.
		return (_id == l_type._id
				&& _repositoryId == l_type._repositoryId
				&& BasicHelper.areEqual(_itemType, l_type._itemType)
				&& BasicHelper.areEqual(_name, l_type._name));
		}

	/**
	 * Returns a hash code value based on the type identifier.
	 *
	 * @return a hash code value for this type snapshot
	 */
	@Override
	public int hashCode()
		{
		// Two snapshots with the same id but different names get the same hash and are still not
		// equal.
		return _id;
		}
	}
