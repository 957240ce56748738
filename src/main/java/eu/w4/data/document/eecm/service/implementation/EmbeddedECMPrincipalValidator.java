package eu.w4.data.document.eecm.service.implementation;

import eu.w4.common.configuration.ServerConfigurationKey;
import eu.w4.data.document.eecm.EmbeddedECMException;
import eu.w4.data.document.eecm.EmbeddedECMSessionKey;

import java.util.Map;

/**
 * Decides who may open an embedded ECM session and whether that user is an administrator. The
 * class named by server.embeddedEcm.auth-validator is created with its public no-argument
 * constructor, then initialised with the startup parameters.
 */
public interface EmbeddedECMPrincipalValidator
	{
	/**
	 * Initialise the validator; it reads its own keys from the startup parameters.
	 *
	 * @param p_parameters the startup parameters of the embedded ECM
	 * @throws EmbeddedECMException if the validator cannot be initialised
	 */
	public void init(Map<? extends ServerConfigurationKey, String> p_parameters) throws EmbeddedECMException;

	/**
	 * Get the user for a login name and a password.
	 *
	 * @param p_loginName the login name, not null
	 * @param p_password the password
	 * @return the user
	 * @throws EmbeddedECMException if the user is refused
	 */
	public EmbeddedECMUser getECMUser(String p_loginName, String p_password) throws EmbeddedECMException;

	/**
	 * Get the user for session parameters.
	 *
	 * @param p_parameters the session parameters
	 * @return the user
	 * @throws EmbeddedECMException if the user is refused
	 */
	public EmbeddedECMUser getECMUser(Map<? extends EmbeddedECMSessionKey, String> p_parameters) throws EmbeddedECMException;

	/**
	 * Get the settings of the validator, one "  - name: value" line each.
	 *
	 * @return the settings
	 */
	public String getParametersAsString();
	}
