package eu.w4.bpm.service;

import eu.w4.bpm.BPMException;

import java.util.Map;

/**
 * BPM Session service.
 *
 */
public interface BPMSessionService
{
	/**
	 * Opens a new session in the BPM engine using the given credentials. This method must raises
	 * an exception if the given login and password are not accepted by BPM engine. A session is 
	 * automatically closed by the flush procedure. Calling closeSession method is not required.
	 * 
	 * @param login		Login for accessing to the BPM engine
	 * @param password	Password to be used to connect with the given login
	 * @return			BPMSession linked to the given credentials
	 * @throws BPMException 
	 * @see #closeSession(BPMSessionId)
	 */
	public BPMSessionId openSession(String login, String password) throws BPMException;
	
	/**
	 * Opens a new session in the BPM engine using the given credentials. This method must raises
	 * an exception if the given login and password are not accepted by BPM engine. A session is 
	 * automatically closed by the flush procedure. Calling closeSession method is not required.
	 * 
	 * @param parameters Parameters defining the session
	 * @return BPMSession linked to the given parameters
	 * @throws BPMException
	 */
	public BPMSessionId openSession(Map<? extends BPMSessionKey,String> parameters) 
		throws BPMException;
	
	/**
	 * Opens a new session in the BPM engine using the form session parameters contained 
	 * in the properties file. This method must raises an exception if the parameters
	 * given in parameter.properties are not accepted by the BPM engine. 
	 * This method may require a key to establish a connection to the datasource, this key 
	 * should also be contained in the properties file. 
	 * A session is automatically closed by the flush procedure. Calling closeSession method 
	 * is not required.
	 * 
	 * @return BPMSession linked to the body session parameters
	 * @throws BPMException
	 */
	public BPMSessionId openSession()
		throws BPMException;

	
	/**
	 * Opens a new session in the BPM engine using the given credentials. This method must raises
	 * an exception if the given login and password are not accepted by BPM engine. A session is 
	 * automatically closed by the flush procedure. Calling closeSession method is not required.
	 * 
	 * @param login		Login for making the connection
	 * @param password	Password to be used to connect with the login
	 * @return			BPMSession linked to the given credentials
	 * @throws BPMException
	 * @see #closeSession(BPMSessionId)
	 */
	public BPMSessionId openSession(String login, byte[] password) throws BPMException;
		
	/**
	 * Returns the BPMSession associated to the given sessionId parameters.
	 * 
	 * @param sessionId	A unique identifier for the session to get
	 * @return			the session having the given identifier
	 * @throws BPMException
	 */
	public BPMSessionId getSession(int sessionId) throws BPMException;

	/**
	 * Checks if a session is alive.
	 * 
	 * @param sessionId	A unique identifier for the session to get
	 * @throws BPMException when the session is not alive. A
	 * <code>BPMSessionExpiredException</code> will be thrown if the session
	 * expired. 
	 */
	public void checkSession(BPMSessionId sessionId) throws BPMException;
	
	/**
	 * Closes the specified session.
	 * 
	 * @param sessionId	A unique identifier for the session to close
	 * @throws BPMException
	 */
	public void closeSession(BPMSessionId sessionId) throws BPMException;
	
	/**
	 * Closes the specified session.
	 * 
	 * @param sessionId	A unique identifier for the session to close
	 * @param commitNeeded flag indicating whether we should commits the
	 * session at closure time
	 * @throws BPMException
	 */
	public void closeSession(BPMSessionId sessionId, boolean commitNeeded) throws BPMException;
	
	/**
	 * Gets the actor of the session
	 * 
	 * @param sessionId	A unique identifier for the session to get
	 * @throws BPMException
	 */
	public BPMActorSnapshot getSessionActor(BPMSessionId sessionId) throws BPMException;
	
	/**
	 * Gets configuration parameters used to start the server.
	 * 
	 * @param sessionId	A unique identifier for the session
	 * @throws BPMException
	 */
	@Deprecated
	public BPMConfigurationParameters getServerConfigurationParameters(BPMSessionId sessionId) throws BPMException;
	
	/**
	 * Commits the current transaction
	 * @param sessionId	A unique identifier for the session to commit
	 * @throws BPMException
	 */
	public void commit(BPMSessionId sessionId) throws BPMException;
	
	/**
	 * Rollbacks the current transaction
	 * @throws BPMException 
	 */
	public void rollback(BPMSessionId sessionId) throws BPMException;
	
	/**
	 * Returns auto commit state.
	 * 
	 * @param sessionId	the session id to check
	 * @return the auto commit state
	 * @throws BPMException
	 */
	public boolean isAutoCommit(BPMSessionId sessionId) throws BPMException;
	
	/**
	 * Changes auto commit mode.
	 * 
	 * @param sessionId	the session id to use
	 * @param autoCommit the new auto commit state
	 * @throws BPMException
	 */
	public void setAutoCommit(BPMSessionId sessionId, boolean autoCommit) throws BPMException;
}
