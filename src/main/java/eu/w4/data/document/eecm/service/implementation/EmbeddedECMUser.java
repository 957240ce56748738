package eu.w4.data.document.eecm.service.implementation;

/**
 * A user of the embedded ECM, as the principal validator accepted it: the service keeps one per
 * open session and reads its name (creator and locker columns) and its administrator flag.
 */
public class EmbeddedECMUser
	{
	/**
	 * Both fields are final and have no setters. A user's administrator status cannot change after
	 * the validator builds it.
	 */
	private final String _username;
	private final boolean _administrator;

	/**
	 * Build a user.
	 *
	 * @param p_username the user name
	 * @param p_administrator true if the user may manage repositories, types and metadata
	 *            definitions
	 */
	public EmbeddedECMUser(String p_username, boolean p_administrator)
		{
		// Neither value is checked here, so a null username is stored as it is.
		_username = p_username;
		_administrator = p_administrator;
		}

	/**
	 * Get the username.
	 *
	 * @return the username
	 */
	public String getUsername()
		{
		return _username;
		}

	/**
	 * Check if the user is administrator.
	 *
	 * @return true if the user is administrator
	 */
	public boolean isAdministrator()
		{
		return _administrator;
		}
	}
