package eu.w4.bpm.client;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.search.BPMSearchFactory;
import eu.w4.bpm.service.BPMSessionKey;
import eu.w4.common.configuration.ConfigurationKey;

import java.util.Map;

/**
 * This interface allows to open a session into the server side.<br>
 * It is necessary for doing any BPM operation.
 *
 * @see BPMSession
 */
public interface BPMClient
{
  /**
   * Opens a new session on the business server.
   *
   * @return New session opened
   * @throws BPMException
   */
  public BPMSession openSession() throws BPMException;

  /**
   * Creates a session on the BPM server.<br>
   *
   * @param p_login
   * @param p_password
   * @return New session opened
   * @throws BPMException
   */
  public BPMSession openSession(String p_login, String p_password) throws BPMException;

  /**
   * Creates a new session on the business server with the given connection parameters.
   *
   * @param p_connectionParameters A set of connection parameters
   * @return New session opened
   * @throws BPMException
   */
  public BPMSession openSession(java.util.Map<? extends BPMSessionKey, String> p_connectionParameters) throws BPMException;

  /**
   * Builds a session on the business server with a challenge login/password.<br/>
   * The password is given in a ciphered type.<br>
   *
   * @param p_login Login
   * @param p_challengeResponsePwd Password in a ciphered type.
   * @throws BPMException
   * @return New session opened
   */
  public BPMSession openSession(String p_login, byte[] p_challengeResponsePwd) throws BPMException;

  /**
   * Get a opened session on the BPM Server.<br>
   * It is necessary to have previously opened a session on the BPM Server with {@link #openSession()}.
   *
   * @param sessionID Session ID
   * @return Session opened
   * @throws BPMException if there is no session associated to the specified id
   */
  public BPMSession getSession(int sessionID) throws BPMException;

  /**
   * Get all creation parameters of this client
   *
   * @return a configuration parameters map
   */
  public Map<? extends ConfigurationKey, String> getParameters();

  /**
   * @return a BPMSearchFactory object to be able to create BPMFilter and BPMSort to search objects on server.
   */
  public BPMSearchFactory getSearchFactory();
}
