package eu.w4.data.document.eecm.service.implementation;

import eu.w4.bpm.w4suite.service.WFNativeSession;
import eu.w4.common.configuration.ServerConfigurationKey;
import eu.w4.common.internal.ConfigurationHelper;
import eu.w4.data.document.eecm.EmbeddedECMException;
import eu.w4.data.document.eecm.EmbeddedECMInvalidSessionException;
import eu.w4.data.document.eecm.EmbeddedECMSessionKey;
import eu.w4.data.document.eecm.EmbeddedECMW4SuiteSessionKey;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import fr.w4.TWFexception;

import java.util.Map;

/**
 * The default principal validator of the embedded ECM: the users are the actors of the workflow
 * engine of server.embeddedEcm.w4Suite.server.host and .instance. A login name and its password
 * are checked by logging in to that engine, unless server.embeddedEcm.trustAllUsers is set, which
 * accepts any login name as it is. The engine's administrator actor is the ECM administrator.
 * <p>
 * Session keys ({@link EmbeddedECMW4SuiteSessionKey}) name the actor (actorId) and its engine
 * login (loginId); carrying no password, they are accepted only when all users are trusted.
 */
public class EmbeddedECMW4SuitePrincipalValidator implements EmbeddedECMPrincipalValidator
{
  private static final Log _log = LogFactory.getLog(DefaultLogSection.EMBEDDED_ECM);
  /** The administrator actor of the engine */
  private static final String ADMINISTRATOR = "admin";

  private String _serverHost;
  private String _instanceName;
  private boolean _trustAllUsers;

  /**
   * {@inheritDoc}
   *
   * @see EmbeddedECMPrincipalValidator#init(Map)
   */
  public void init(Map<? extends ServerConfigurationKey, String> p_parameters)
  {
    // getECMUser relies on init having run first. Until then host and instance are null and
    // trustAllUsers is false.
    _serverHost = ConfigurationHelper.getConfigurationStringValue(p_parameters, ServerConfigurationKey.SERVER_EMBEDDED_ECM_W4SUITE_SERVER_HOST);
    _instanceName = ConfigurationHelper.getConfigurationStringValue(p_parameters, ServerConfigurationKey.SERVER_EMBEDDED_ECM_W4SUITE_SERVER_INSTANCE);
    _trustAllUsers = ConfigurationHelper.getConfigurationBooleanValue(p_parameters, ServerConfigurationKey.SERVER_EMBEDDED_ECM_TRUST_ALL_USERS);
  }

  /**
   * {@inheritDoc}
   *
   * @see EmbeddedECMPrincipalValidator#getECMUser(String, String)
   */
  public EmbeddedECMUser getECMUser(String p_loginName, String p_password) throws EmbeddedECMException
  {
    // When all users are trusted, the password is never read. Any login name is accepted, and the
    // name "admin" gets administrator rights.
    if (!_trustAllUsers)
    {
      // log in as the session service of the engine adapter does, then log out at once
      final WFNativeSession l_session = new WFNativeSession(_serverHost, _instanceName);
      try
      {
        // If wfLogin throws, no connection is opened and none is closed.
        l_session.wfLogin(p_loginName, p_password);
        l_session.openConnection();
        // The inner try makes closeConnection run even when wfLogout throws. A TWFexception from
        // logout still reaches the catch and refuses the user.
        try
        {
          l_session.wfLogout();
        }
        finally
        {
          l_session.closeConnection();
        }
      }
      catch (TWFexception l_exception)
      {
        // The message names the login but never includes the password.
        final String l_message = "User [" + p_loginName + "] cannot be authenticated by the workflow engine";
        _log.error(l_message, l_exception);
        throw new EmbeddedECMInvalidSessionException(l_message, l_exception);
      }
    }
    // Only the exact, case-sensitive name "admin" is an administrator. Calling equals on the
    // constant gives false for a null name.
    return new EmbeddedECMUser(p_loginName, ADMINISTRATOR.equals(p_loginName));
  }

  /**
   * {@inheritDoc}
   *
   * @see EmbeddedECMPrincipalValidator#getECMUser(Map)
   */
  public EmbeddedECMUser getECMUser(Map<? extends EmbeddedECMSessionKey, String> p_parameters) throws EmbeddedECMException
  {
    final String l_actorId = p_parameters.get(EmbeddedECMW4SuiteSessionKey.ACTOR_ID);
    // LOGIN_ID is checked only for presence; its value is not used afterwards.
    if (l_actorId == null || p_parameters.get(EmbeddedECMW4SuiteSessionKey.LOGIN_ID) == null)
    {
      final String l_message = "Session keys [" + EmbeddedECMW4SuiteSessionKey.ACTOR_ID.getName() + "] and ["
          + EmbeddedECMW4SuiteSessionKey.LOGIN_ID.getName() + "] are required";
      _log.error(l_message);
      throw new EmbeddedECMInvalidSessionException(l_message);
    }
    // These keys carry no password, so without trust every session is refused. The check for
    // missing keys runs first and reports that failure instead.
    if (!_trustAllUsers)
    {
      final String l_message = "User [" + l_actorId + "] cannot be authenticated without a password";
      _log.error(l_message);
      throw new EmbeddedECMInvalidSessionException(l_message);
    }
    // The actor id becomes the user name, so actor "admin" is the administrator.
    return new EmbeddedECMUser(l_actorId, ADMINISTRATOR.equals(l_actorId));
  }

  /**
   * {@inheritDoc}
   *
   * @see EmbeddedECMPrincipalValidator#getParametersAsString()
   */
  public String getParametersAsString()
  {
    // Each setting goes on its own line, for example "  - Trust all users: false".
    final StringBuilder l_parameters = new StringBuilder();
    l_parameters
        .append("  - Workflow engine host: ").append(_serverHost).append("\n")
        .append("  - Workflow engine instance: ").append(_instanceName).append("\n")
        .append("  - Trust all users: ").append(_trustAllUsers).append("\n");
    return l_parameters.toString();
  }
}
