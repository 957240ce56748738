package eu.w4.data.document.eecm.service.implementation;

import eu.w4.data.document.eecm.service.EmbeddedECMSessionId;

import java.io.Serializable;

/**
 * Session handle given to the clients. It travels to remote clients and back, so two handles are
 * equal when they have the same identifier.
 */
class EmbeddedECMSessionIdImpl implements EmbeddedECMSessionId, Serializable
	{
	/**
	 * Handles are serialized to the clients, so this value must stay fixed for streams to remain
	 * readable.
	 */
	private static final long serialVersionUID = -2417046263913850716L;

	private int _id;
	private String _username;
	/**
	 * The user name and administrator flag play no part in equality, so a returned handle is
	 * matched on _id alone.
	 */
	private boolean _administrator;

	/**
	 * No-argument constructor for serialization; it leaves every field at its default.
	 */
	private EmbeddedECMSessionIdImpl()
		{
		}

	EmbeddedECMSessionIdImpl(int p_id, String p_username, boolean p_administrator)
		{
		_id = p_id;
		_username = p_username;
		_administrator = p_administrator;
		}

	/**
	 * {@inheritDoc}
	 *
	 * @see eu.w4.data.document.eecm.service.EmbeddedECMSessionId#getUsername()
	 */
	public String getUsername()
		{
		return _username;
		}

	/**
	 * {@inheritDoc}
	 *
	 * @see eu.w4.data.document.eecm.service.EmbeddedECMSessionId#isAdministrator()
	 */
	public boolean isAdministrator()
		{
		return _administrator;
		}

	/**
	 * Two session ids are equal when they have the same identifier.
	 *
	 * @param p_object the object compared with this session id
	 * @return true if the object is a session id with the same identifier
	 */
	@Override
	public boolean equals(Object p_object)
		{
		// instanceof is false for null, so equals(null) returns false.
		if (!(p_object instanceof EmbeddedECMSessionIdImpl))
			return false;
		return _id == ((EmbeddedECMSessionIdImpl) p_object)._id;
		}

	/**
	 * Returns a hash code value based on the identifier.
	 *
	 * @return the identifier
	 */
	@Override
	public int hashCode()
		{
		// The identifier is used as its own hash, which is consistent with equals: id 42 hashes to
		// 42.
		return _id;
		}

	@Override
	public String toString()
		{
		// For example "7 (admin)". A null username prints as "null".
		return _id + " (" + _username + ")";
		}
	}
