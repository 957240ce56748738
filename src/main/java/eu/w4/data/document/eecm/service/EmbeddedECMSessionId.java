package eu.w4.data.document.eecm.service;

/**
 * Handle returned by openSession and passed to each service call on behalf of that user.
 */
public interface EmbeddedECMSessionId
	{
	/**
	 * Get the username.
	 * @return the username
	 */
	public String getUsername();
	
	/**
	 * Check if the user is administrator
	 * @return true is the user is administrator.
	 */
	public boolean isAdministrator();
	}
