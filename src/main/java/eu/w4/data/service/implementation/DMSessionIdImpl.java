package eu.w4.data.service.implementation;

import eu.w4.data.service.DMSessionId;

import java.io.Serializable;
import java.security.Principal;

/**
 * Implémentation de base d'un SessionId
 */
public final class DMSessionIdImpl implements DMSessionId, Serializable {

	private static final long serialVersionUID = -8391779893174955563L;

	private String _userName;
	private long _id;

	public DMSessionIdImpl() {
	}

	/**
	 * Private; instances with content come only from buildSessionId.
	 */
	private DMSessionIdImpl(long id, String userName) {
		_userName = userName;
		_id = id;
	}

	public String getUserName() {
		return _userName;
	}

	public Principal getPrincipal() {
		Principal principal = new Principal() {
			public String getName() {
				return _userName;
			}
		};
		return principal;
	}

	@Override
	public String toString() {
		// A null user name prints just the id, e.g. "42"; otherwise "42 (bob)".
		if (_userName == null) {
			return Long.toString(_id);
		} else {
			return _id + " ("+_userName+")";
		}
	}

	/**
	 * Deux identifiants sont égaux s'ils ont le même id, quel que soit l'utilisateur.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof DMSessionIdImpl)) {
			return false;
		}
		DMSessionIdImpl sessionId = (DMSessionIdImpl)o;
		// The user name is ignored, so ids 42 for two different users are equal.
		return _id == sessionId._id;
	}

	@Override
	public int hashCode() {
		// Keeps only the low 32 bits of the id; consistent with equals since equal ids give equal
		// hashes.
		return (int) _id;
	}

	/**
	 * Construit un nouvel identifiant de session.
	 * @param id l'identifiant numérique de la session
	 * @param userName le nom de l'utilisateur, peut être <tt>null</tt>
	 * @return le nouvel identifiant de session
	 */
	public static DMSessionId buildSessionId(long id, String userName) {
		DMSessionIdImpl newSession = new DMSessionIdImpl(id, userName);
		return newSession;
	}
}
