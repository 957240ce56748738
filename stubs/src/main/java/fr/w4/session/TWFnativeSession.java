// Stand-in of the workflow engine's Java library (fr.w4): a client session of the engine
package fr.w4.session;

import fr.w4.TWFexception;
import fr.w4.admin.TWFserverConfig;
import fr.w4.engine.Engine;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * A client session of the engine of a host and an instance (one in-memory engine per pair in the
 * JVM). The calls without a session argument work on the session bound to the current thread.
 * <p>
 * Life cycle, beside the members the adapter overrides:
 * <ul>
 * <li>{@link #openConnection()} opens the channel and binds the session to the current thread;
 * {@link #closeConnection()} unbinds and closes it; {@link #addToSessionPool()} and
 * {@link #removeFromSessionPool()} re-bind and unbind a kept channel.</li>
 * <li>{@link #wfLogin(String, String)} or {@link #wfLogin(String, byte[])} logs the session in
 * (with or without an open channel); {@link #wfLogout()} logs it out and rolls back an open
 * transaction. Without a login every engine call fails with code 612.</li>
 * <li>{@link #wfSetAutoCommit(boolean)}: false starts a transaction, true commits it;
 * {@link #wfCommit()} and {@link #wfRollback()} end it and start the next one; both fail with
 * code 3050 in autocommit mode. A rollback restores the whole engine as it was when the
 * transaction started.</li>
 * </ul>
 */
public class TWFnativeSession implements Serializable
{
  private final String _serverHost;
  private final String _instanceName;
  private int _actorId;
  private int _loginId;
  private boolean _autoCommit = true;
  private transient TWFsessionContext _context;
  private transient Object _transaction;

  /**
   * Creates a session of the engine of the given host and instance; nothing is connected yet.
   */
  public TWFnativeSession(final String p_serverHost, final String p_instanceName)
  {
    _serverHost = p_serverHost;
    _instanceName = p_instanceName;
  }

  /**
   * Opens the channel and binds this session to the current thread.
   *
   * @return the handle of the channel (never 0)
   */
  public int openConnection() throws TWFexception
  {
    if (_context == null)
    {
      _context = new TWFsessionContext(this);
    }
    TWFsessionPool.addSessionContext(_context);
    return System.identityHashCode(_context) | 1;
  }

  /**
   * Unbinds this session from the current thread and closes the channel.
   */
  public void closeConnection() throws TWFexception
  {
    removeFromSessionPool();
    _context = null;
  }

  /**
   * Binds this session (its open channel) to the current thread again.
   */
  public void addToSessionPool() throws TWFexception
  {
    if (_context == null)
    {
      throw new TWFexception(612, "The connection of the session is not open");
    }
    TWFsessionPool.addSessionContext(_context);
  }

  /**
   * Unbinds this session from the current thread.
   */
  public void removeFromSessionPool() throws TWFexception
  {
    TWFsessionPool.removeSessionContext();
  }

  /**
   * Logs in with an authentication name and a password.
   */
  public void wfLogin(final String p_login, final String p_password) throws TWFexception
  {
    _actorId = getEngine().login(p_login, p_password);
    _loginId = getEngine().nextLoginId();
  }

  /**
   * Logs in with an authentication name and a certificate, checked by the engine as the password
   * (bytes in UTF-8).
   */
  public void wfLogin(final String p_login, final byte[] p_certificate) throws TWFexception
  {
    wfLogin(p_login, p_certificate == null ? null : new String(p_certificate, StandardCharsets.UTF_8));
  }

  /**
   * Logs in with the default identity of the engine configuration.
   */
  public void wfLogin() throws TWFexception
  {
    _actorId = getEngine().loginDefault();
    _loginId = getEngine().nextLoginId();
  }

  /**
   * Logs out; an open transaction is rolled back.
   */
  public void wfLogout() throws TWFexception
  {
    if (_transaction != null)
    {
      getEngine().rollback(_transaction);
      _transaction = null;
    }
    _autoCommit = true;
    _actorId = 0;
    _loginId = 0;
  }

  /**
   * Sets the autocommit mode: false starts a transaction, true commits the open one.
   */
  public void wfSetAutoCommit(final boolean p_autoCommit) throws TWFtransactionException, TWFexception
  {
    checkLoggedIn();
    _transaction = p_autoCommit ? null : getEngine().begin();
    _autoCommit = p_autoCommit;
  }

  /**
   * Commits the transaction and starts the next one.
   */
  public void wfCommit() throws TWFexception
  {
    checkTransaction();
    _transaction = getEngine().begin();
  }

  /**
   * Rolls the transaction back and starts the next one.
   */
  public void wfRollback() throws TWFexception
  {
    checkTransaction();
    getEngine().rollback(_transaction);
    _transaction = getEngine().begin();
  }

  /**
   * @return the id of the logged-in actor, 0 when not logged in
   */
  public int getActorId()
  {
    return _actorId;
  }

  /**
   * @return the id of the login, 0 when not logged in
   */
  public int getLoginId()
  {
    return _loginId;
  }

  /**
   * @return the configuration of the engine server
   */
  public TWFserverConfig wfGetServerConfig() throws TWFexception
  {
    checkLoggedIn();
    return getEngine().getServerConfig();
  }

  /**
   * @return the host of the engine
   */
  public String getServerHost()
  {
    return _serverHost;
  }

  /**
   * @return the instance of the engine
   */
  public String getInstanceName()
  {
    return _instanceName;
  }

  /**
   * @return the engine of this session
   */
  public Engine getEngine()
  {
    return Engine.get(_serverHost, _instanceName);
  }

  private void checkLoggedIn() throws TWFexception
  {
    if (_actorId == 0)
    {
      throw new TWFexception(612, "The session is not logged in");
    }
  }

  private void checkTransaction() throws TWFexception
  {
    checkLoggedIn();
    if (_autoCommit)
    {
      throw new TWFtransactionException(3050, "The session is in autocommit mode");
    }
  }
}
