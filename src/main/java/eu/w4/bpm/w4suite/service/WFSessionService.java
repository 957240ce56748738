package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMInternalException;
import eu.w4.bpm.BPMVariableMap;
import eu.w4.bpm.service.BPMActorSnapshot;
import eu.w4.bpm.BPMComment;
import eu.w4.bpm.service.BPMConfigurationParameters;
import eu.w4.bpm.service.BPMInvalidSessionException;
import eu.w4.bpm.service.BPMSessionId;
import eu.w4.bpm.service.BPMSessionKey;
import eu.w4.bpm.service.BPMSessionService;
import eu.w4.bpm.search.BPMSearchFilterNotSupportedException;
import eu.w4.bpm.w4suite.server.WFServiceFactory;
import eu.w4.common.configuration.ServerConfigurationKey;
import eu.w4.common.internal.ConfigurationHelper;
import eu.w4.data.DMAuthenticationRefusedException;
import eu.w4.data.server.DMServerSession;
import eu.w4.data.server.implementation.DMDataManager;
import eu.w4.data.service.DMSessionId;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import fr.w4.TWFexception;
import fr.w4.buildtime.ref.TWFactorRef;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements BPM Session service for <b>W4Suite</b> BPM.<br/>
 * <br/>
 * Opens, keeps and closes the native sessions of the engine, one per BPM session id, and hands
 * them to the other services of the package. It also holds the SQL searches when they are on.
 */
public class WFSessionService implements BPMSessionService
{
	/**
	 * Log for this class.
	 */
	private static final Log _log = LogFactory.getLog(DefaultLogSection.BPMAPI);

	/**
	 * Source of the service identifiers, so that a session id issued by another service instance
	 * is refused.
	 */
	private static final AtomicInteger _serviceIdCounter = new AtomicInteger();

	/**
	 * Identifies this service instance. toNativeSession refuses any session id that carries a
	 * different service id.
	 */
	private final int _serviceId;

	/**
	 * Numbers the sessions of this instance only. A session is told apart by this number together
	 * with _serviceId.
	 */
	private final AtomicInteger _sessionIdCounter = new AtomicInteger();

	/**
	 * The open native sessions, keyed by their BPM session id.
	 */
	private final Map<WFSessionId, WFNativeSession> _nativeSessions = new ConcurrentHashMap<WFSessionId, WFNativeSession>();

	private final String _serverHost;

	private final String _instanceName;

	private final boolean _useSqlSearches;

	private final String _sqlConnectionUrl;

	private final String _sqlConnectionUsername;

	private final String _sqlConnectionPassword;

	private final Map<? extends ServerConfigurationKey, String> _parameters;

	/**
	 * Idle time after which a session expires, in milliseconds; 0 means never.
	 */
	private final long _sessionTimeout;

	/**
	 * Set only by getService, and only when useSqlSearches is true. checkSqlSearch and
	 * getSqlSearch test it for null.
	 */
	private WFSqlSearch _sqlSearch;

	/**
	 * The factory that built this service; its cache follows the sessions opened and closed here.
	 */
	private WFServiceFactory _serviceFactory;

	/**
	 * constructs service.
	 */
	private WFSessionService(final String serverHost, final String instanceName, final boolean useSqlSearches,
			final String sqlConnectionUrl, final String sqlConnectionUsername, final String sqlConnectionPassword,
			final Map<? extends ServerConfigurationKey, String> parameters)
	{
		// Starts at 1 and never repeats within the JVM, so two instances never share a service id.
		_serviceId = _serviceIdCounter.incrementAndGet();
		_serverHost = serverHost;
		_instanceName = instanceName;
		_useSqlSearches = useSqlSearches;
		_sqlConnectionUrl = sqlConnectionUrl;
		_sqlConnectionUsername = sqlConnectionUsername;
		_sqlConnectionPassword = sqlConnectionPassword;
		_parameters = parameters;
		// Each timeout unit adds its configured count times its length in milliseconds. For
		// example, a unit worth 60000 ms set to 30 adds 1800000 ms. A total of 0 disables expiry.
		long sessionTimeout = 0;
		for (final WFTimeOutUnit unit : WFTimeOutUnit.values())
		{
			sessionTimeout += ConfigurationHelper.getConfigurationIntValue(parameters, unit.getConfigurationKey())
					* unit.getMilliSecondNb();
		}
		_sessionTimeout = sessionTimeout;
	}

	/**
	 * This method instantiates a {@link WFSessionService} instance for the given engine instance.
	 * When SQL searches are on, the JDBC driver is loaded and the SQL searches are built.
	 *
	 * @param serverHost the engine host
	 * @param instanceName the engine instance
	 * @param useSqlSearches whether task and workcase searches go to the engine database
	 * @param sqlDriverClassName JDBC driver of the engine database
	 * @param sqlConnectionUrl JDBC URL of the engine database
	 * @param sqlConnectionUsername user of the engine database
	 * @param sqlConnectionPassword password of the engine database
	 * @param parameters server parameters, may be null
	 * @return the WFSessionService instance
	 * @throws BPMException if the SQL searches cannot be built
	 */
	public static WFSessionService getService(final String serverHost, final String instanceName,
			final boolean useSqlSearches, final String sqlDriverClassName, final String sqlConnectionUrl,
			final String sqlConnectionUsername, final String sqlConnectionPassword,
			final Map<? extends ServerConfigurationKey, String> parameters) throws BPMException
	{
		final WFSessionService sessionService = new WFSessionService(serverHost, instanceName, useSqlSearches,
				sqlConnectionUrl, sqlConnectionUsername, sqlConnectionPassword, parameters);
		if (useSqlSearches)
		{
			// With no driver class name, nothing is loaded here and the SQL searches are built all
			// the same.
			if (sqlDriverClassName != null)
			{
				try
				{
					Class.forName(sqlDriverClassName);
				}
				catch (final ClassNotFoundException e)
				{
					throw new BPMException("JDBC driver not found: " + sqlDriverClassName, e);
				}
			}
			// Built after construction because the search is given the finished service. This is
			// why the field cannot be final.
			sessionService._sqlSearch = new WFSqlSearch(sessionService);
		}
		return sessionService;
	}

	/**
	 * Joins this service to the cache of opened sessions of the factory that built it.
	 *
	 * @param serviceFactory the factory
	 */
	public void setServiceFactory(final WFServiceFactory serviceFactory)
	{
		// Must be called before any session is opened, closed or expired. register, closeSession
		// and logout dereference the factory without a null check.
		_serviceFactory = serviceFactory;
	}

	/**
	 * Checks that a session service is given to a service under construction.
	 *
	 * @param sessionService the session service
	 */
	static void checkService(final WFSessionService sessionService)
	{
		if (sessionService == null)
		{
			throw new NullPointerException("sessionService is null");
		}
	}

	/**
	 * A variable map given while its attachment was not requested is a service error.
	 */
	static void checkVariableAttachment(final boolean isRequested, final BPMVariableMap variables)
	{
		if (!isRequested && variables != null)
		{
			throw new BPMInternalException("Variables are attached while not requested: " + variables);
		}
	}

	/**
	 * A comment list given while its attachment was not requested is a service error.
	 */
	static void checkCommentsAttachment(final boolean isRequested, final List<BPMComment> comments)
	{
		if (!isRequested && comments != null)
		{
			throw new BPMInternalException("Comments are attached while not requested: " + comments);
		}
	}

	/** {@inheritDoc} */
	public BPMSessionId openSession(final String login, final String password) throws BPMException
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("Calling openSession(login=" + login + ")");
		}
		final WFNativeSession nativeSession = new WFNativeSession(_serverHost, _instanceName);
		try
		{
			// If the login fails, the native session is never registered, so there is nothing to
			// remove.
			nativeSession.wfLogin(login, password);
		}
		catch (final TWFexception e)
		{
			final BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		}
		return register(nativeSession);
	}

	/** {@inheritDoc} */
	public BPMSessionId openSession(final String login, final byte[] password) throws BPMException
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("Calling openSession(login=" + login + ", byte[])");
		}
		final WFNativeSession nativeSession = new WFNativeSession(_serverHost, _instanceName);
		try
		{
			nativeSession.wfLogin(login, password);
		}
		catch (final TWFexception e)
		{
			final BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		}
		return register(nativeSession);
	}

	/** {@inheritDoc} */
	public BPMSessionId openSession() throws BPMException
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("Calling openSession()");
		}
		final WFNativeSession nativeSession = new WFNativeSession(_serverHost, _instanceName);
		try
		{
			nativeSession.wfLogin();
		}
		catch (final TWFexception e)
		{
			final BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		}
		return register(nativeSession);
	}

	/**
	 * Re-attaches to an open session from the values of its {@link WFSessionKey} map.
	 */
	public BPMSessionId openSession(final Map<? extends BPMSessionKey, String> parameters) throws BPMException
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("Calling openSession(parameters=" + parameters + ")");
		}
		final WFSessionId sessionId;
		try
		{
			// A missing key reaches parseInt as null and also raises NumberFormatException, so it
			// ends as an invalid session. ACTOR_NAME is taken as is and may be null.
			sessionId = new WFSessionId(Integer.parseInt(parameters.get(WFSessionKey.SERVICE_ID)),
					Integer.parseInt(parameters.get(WFSessionKey.SESSION_ID)),
					Integer.parseInt(parameters.get(WFSessionKey.ACTOR_ID)),
					Integer.parseInt(parameters.get(WFSessionKey.LOGIN_ID)),
					parameters.get(WFSessionKey.ACTOR_NAME));
		}
		catch (final NumberFormatException e)
		{
			throw new BPMInvalidSessionException("Invalid session parameters: " + parameters);
		}
		// Succeeds only if the rebuilt id matches a key of _nativeSessions. It also applies the
		// service id check and the expiry check.
		toNativeSession(sessionId);
		return sessionId;
	}

	/** {@inheritDoc} */
	public BPMSessionId getSession(final int sessionId) throws BPMException
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("Calling getSession(sessionId=" + sessionId + ")");
		}
		// Linear scan on the session number alone. The matching id then goes through the expiry
		// check before it is returned.
		for (final WFSessionId wfSessionId : _nativeSessions.keySet())
		{
			if (wfSessionId.getSessionId() == sessionId)
			{
				toNativeSession(wfSessionId);
				return wfSessionId;
			}
		}
		throw new BPMInvalidSessionException("Unknown session: " + sessionId);
	}

	/** {@inheritDoc} */
	public void checkSession(final BPMSessionId sessionId) throws BPMException
	{
		toNativeSession(sessionId);
	}

	/** {@inheritDoc} */
	public void closeSession(final BPMSessionId sessionId) throws BPMException
	{
		closeSession(sessionId, false);
	}

	/**
	 * Removes the session; a pending transaction is committed when asked, else rolled back.
	 */
	public void closeSession(final BPMSessionId sessionId, final boolean commitNeeded) throws BPMException
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("Calling closeSession(sessionId=" + sessionId + ", commitNeeded=" + commitNeeded + ")");
		}
		// Looked up first, so a foreign, unknown or expired id throws before anything is removed.
		// An expired session has already been dropped and logged out by toNativeSession.
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		// Removed from the map, the factory cache and the document sessions before the logout. A
		// failing logout therefore still leaves the session closed for callers.
		_nativeSessions.remove(sessionId);
		_serviceFactory.removeBPMSessionIdFromCache(sessionId);
		closeDMSession(sessionId);
		try
		{
			WFConverter.openConnection(nativeSession);
			// A transaction is pending only when autocommit is off. It is ended one way or the
			// other, and autocommit is restored before the logout.
			if (!nativeSession.wfIsAutoCommit())
			{
				if (commitNeeded)
				{
					nativeSession.wfCommit();
				}
				else
				{
					nativeSession.wfRollback();
				}
				nativeSession.wfSetAutoCommit(true);
			}
			nativeSession.wfLogout();
		}
		catch (final TWFexception e)
		{
			final BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		}
		catch (final RuntimeException re)
		{
			_log.error(this, re);
			throw re;
		}
		catch (final Error err)
		{
			_log.error(this, err);
			throw err;
		}
		finally
		{
			// The connection is closed on every path, including a rethrown Error.
			WFConverter.closeConnection(nativeSession);
		}
	}

	/** {@inheritDoc} */
	public BPMActorSnapshot getSessionActor(final BPMSessionId sessionId) throws BPMException
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("Calling getSessionActor(sessionId=" + sessionId + ")");
		}
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try
		{
			WFConverter.openConnection(nativeSession);
			return WFConverter.toWFActorSnapshot(WFConverter.toTWFactorRef(sessionId));
		}
		catch (final TWFexception e)
		{
			final BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		}
		catch (final RuntimeException re)
		{
			_log.error(this, re);
			throw re;
		}
		catch (final Error err)
		{
			_log.error(this, err);
			throw err;
		}
		finally
		{
			WFConverter.closeConnection(nativeSession);
		}
	}

	/** {@inheritDoc} */
	@Deprecated
	public BPMConfigurationParameters getServerConfigurationParameters(final BPMSessionId sessionId)
			throws BPMException
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("Calling getServerConfigurationParameters(sessionId=" + sessionId + ")");
		}
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try
		{
			WFConverter.openConnection(nativeSession);
			// Copied into a new HashMap so the returned parameters do not share the engine's map.
			return new WFConfigurationParameters(new HashMap<String, Object>(nativeSession.wfGetServerConfig()
					.getParameters()));
		}
		catch (final TWFexception e)
		{
			final BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		}
		catch (final RuntimeException re)
		{
			_log.error(this, re);
			throw re;
		}
		catch (final Error err)
		{
			_log.error(this, err);
			throw err;
		}
		finally
		{
			WFConverter.closeConnection(nativeSession);
		}
	}

	/** {@inheritDoc} */
	public void commit(final BPMSessionId sessionId) throws BPMException
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("Calling commit(sessionId=" + sessionId + ")");
		}
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try
		{
			WFConverter.openConnection(nativeSession);
			nativeSession.wfCommit();
		}
		catch (final TWFexception e)
		{
			final BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		}
		catch (final RuntimeException re)
		{
			_log.error(this, re);
			throw re;
		}
		catch (final Error err)
		{
			_log.error(this, err);
			throw err;
		}
		finally
		{
			WFConverter.closeConnection(nativeSession);
		}
	}

	/** {@inheritDoc} */
	public void rollback(final BPMSessionId sessionId) throws BPMException
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("Calling rollback(sessionId=" + sessionId + ")");
		}
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try
		{
			WFConverter.openConnection(nativeSession);
			nativeSession.wfRollback();
		}
		catch (final TWFexception e)
		{
			final BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		}
		catch (final RuntimeException re)
		{
			_log.error(this, re);
			throw re;
		}
		catch (final Error err)
		{
			_log.error(this, err);
			throw err;
		}
		finally
		{
			WFConverter.closeConnection(nativeSession);
		}
	}

	/** {@inheritDoc} */
	public boolean isAutoCommit(final BPMSessionId sessionId) throws BPMException
	{
		// Unlike the other calls, this read opens no connection and logs nothing.
		return toNativeSession(sessionId).wfIsAutoCommit();
	}

	/** {@inheritDoc} */
	public void setAutoCommit(final BPMSessionId sessionId, final boolean autoCommit) throws BPMException
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("Calling setAutoCommit(sessionId=" + sessionId + ", autoCommit=" + autoCommit + ")");
		}
		final WFNativeSession nativeSession = toNativeSession(sessionId);
		try
		{
			WFConverter.openConnection(nativeSession);
			nativeSession.wfSetAutoCommit(autoCommit);
		}
		catch (final TWFexception e)
		{
			final BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		}
		catch (final RuntimeException re)
		{
			_log.error(this, re);
			throw re;
		}
		catch (final Error err)
		{
			_log.error(this, err);
			throw err;
		}
		finally
		{
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * Returns the native session of an open session; it does not open its connection.
	 *
	 * @param sessionId the BPM session id
	 * @return the native session
	 * @throws BPMInvalidSessionException if the id is foreign, unknown or timed out
	 */
	WFNativeSession toNativeSession(final BPMSessionId sessionId) throws BPMInvalidSessionException
	{
		final WFSessionId wfSessionId;
		try
		{
			wfSessionId = WFSessionId.getWFSessionId(sessionId);
		}
		catch (final ClassCastException e)
		{
			throw new BPMInvalidSessionException("Not a session of this service: " + sessionId);
		}
		// getWFSessionId may return null; any other id type is caught as a ClassCastException
		// above. Both cases end the same way.
		if (wfSessionId == null || wfSessionId.getServiceId() != _serviceId)
		{
			throw new BPMInvalidSessionException("Not a session of this service: " + sessionId);
		}
		final WFNativeSession nativeSession = _nativeSessions.get(wfSessionId);
		if (nativeSession == null)
		{
			throw new BPMInvalidSessionException("Unknown session: " + sessionId);
		}
		// Expiry is checked on access. An expired session is removed, its document session closed
		// and its native session logged out, and the caller gets an invalid session.
		if (isExpired(nativeSession))
		{
			_nativeSessions.remove(wfSessionId);
			closeDMSession(wfSessionId);
			logout(nativeSession);
			throw new BPMInvalidSessionException("Session timed out: " + sessionId);
		}
		return nativeSession;
	}

	/**
	 * Validates the session id on the paths that do not use the native session.
	 */
	void checkSessionId(final BPMSessionId sessionId) throws BPMException
	{
		// Applies the same checks as toNativeSession, expiry included, and discards the native
		// session.
		toNativeSession(sessionId);
	}

	/**
	 * Refuses a criterion that only the SQL searches handle when they are off.
	 */
	void checkSqlSearch(final String searchCriterion) throws BPMException
	{
		if (_sqlSearch == null)
		{
			throw new BPMSearchFilterNotSupportedException("The " + searchCriterion + " needs the SQL searches, which are off");
		}
	}

	WFSqlSearch getSqlSearch() throws BPMException
	{
		if (_sqlSearch == null)
		{
			throw new BPMException("SQL searches are not configured");
		}
		return _sqlSearch;
	}

	boolean getUseSqlSearches()
	{
		return _useSqlSearches;
	}

	Map<? extends ServerConfigurationKey, String> getParameters()
	{
		return _parameters;
	}

	String getServerHost()
	{
		return _serverHost;
	}

	String getInstanceName()
	{
		return _instanceName;
	}

	String getSqlConnectionUrl()
	{
		return _sqlConnectionUrl;
	}

	String getSqlConnectionUsername()
	{
		return _sqlConnectionUsername;
	}

	String getSqlConnectionPassword()
	{
		return _sqlConnectionPassword;
	}

	/**
	 * Gives a logged-in native session its BPM session id, named after its actor, and keeps it;
	 * expired sessions are flushed on the way.
	 */
	private WFSessionId register(final WFNativeSession nativeSession) throws BPMException
	{
		// Expired sessions are flushed on each new login, so sessions that are never used again
		// still get dropped.
		flushExpiredSessions();
		final String actorName;
		try
		{
			WFConverter.openConnection(nativeSession);
			actorName = new TWFactorRef(nativeSession.getActorId(), null).wfGetActor().getStr();
		}
		catch (final TWFexception e)
		{
			final BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		}
		finally
		{
			WFConverter.closeConnection(nativeSession);
		}
		// The counter is incremented only after the actor name has been read, so a failed read
		// consumes no number.
		final WFSessionId sessionId = new WFSessionId(_serviceId, _sessionIdCounter.incrementAndGet(),
				nativeSession.getActorId(), nativeSession.getLoginId(), actorName);
		nativeSession.setSessionId(sessionId);
		// The session goes into the map before it is cached in the factory and authenticated for
		// documents.
		_nativeSessions.put(sessionId, nativeSession);
		_serviceFactory.cacheBPMSessionId(sessionId);
		// With no data manager, the session simply has no document session.
		final DMDataManager dataManager = (DMDataManager) DMDataManager.getDataManagerAuthenticate();
		if (dataManager != null)
		{
			// The document session of BPMSession.getDMSession() goes by the same id.
			try
			{
				dataManager.authenticate(sessionId);
			}
			catch (final DMAuthenticationRefusedException e)
			{
				// A refused document authentication does not stop the BPM session from opening.
				_log.info("No document session for " + actorName + ": " + e.getMessage());
			}
		}
		return sessionId;
	}

	/**
	 * Closes the document session opened under a BPM session id, if it is still open.
	 */
	private static void closeDMSession(final DMSessionId sessionId)
	{
		final DMDataManager dataManager = (DMDataManager) DMDataManager.getDataManagerAuthenticate();
		final DMServerSession dmSession = dataManager == null ? null : dataManager.getDMSession(sessionId);
		if (dmSession != null)
		{
			dmSession.close();
		}
	}

	private boolean isExpired(final WFNativeSession nativeSession)
	{
		// Strictly greater than the timeout. For example, with a timeout of 1800000 ms, a session
		// last called 1800001 ms ago is expired, while one called exactly 1800000 ms ago is not.
		return _sessionTimeout > 0 && System.currentTimeMillis() - nativeSession.getLastCallTime() > _sessionTimeout;
	}

	private void flushExpiredSessions()
	{
		for (final Map.Entry<WFSessionId, WFNativeSession> entry : _nativeSessions.entrySet())
		{
			// remove(key, value) succeeds only while the entry still maps to this session. If
			// another thread has already dropped it, it is not logged out twice. Iteration over
			// the ConcurrentHashMap tolerates these removals.
			if (isExpired(entry.getValue()) && _nativeSessions.remove(entry.getKey(), entry.getValue()))
			{
				closeDMSession(entry.getKey());
				logout(entry.getValue());
			}
		}
	}

	/**
	 * Logs a dropped session out and removes it from the factory's cache; a failure is only logged.
	 */
	private void logout(final WFNativeSession nativeSession)
	{
		// The cache entry goes first. A failed logout is only logged, so the flush goes on with
		// the other sessions.
		_serviceFactory.removeBPMSessionIdFromCache(nativeSession.getSessionId());
		try
		{
			WFConverter.openConnection(nativeSession);
			nativeSession.wfLogout();
		}
		catch (final TWFexception e)
		{
			_log.error(this, WFConverter.toBPMException(e));
		}
		finally
		{
			WFConverter.closeConnection(nativeSession);
		}
	}
}
