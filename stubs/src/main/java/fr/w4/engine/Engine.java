// Stand-in of the workflow engine's Java library (fr.w4): the in-memory engine of a host and instance
package fr.w4.engine;

import fr.w4.TWFexception;
import fr.w4.admin.TWFserverConfig;
import fr.w4.buildtime.dynamic.TWFactor;
import fr.w4.basic.TWFname;
import fr.w4.session.TWFnativeSession;
import fr.w4.session.TWFsessionPool;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The in-memory engine of one host and instance, made when first used with the organisation and
 * the procedures of the definition file (see {@link Definitions}). Every operation works for the
 * actor of the session bound to the current thread and fails with code 612 when none is logged in.
 */
public final class Engine extends SearchEngine
{
  /** Version reported by the server configuration: 8.5.6.0. */
  static final int VERSION = 0x08050600;
  /** OS code reported by the server configuration (ordinal of LINUX among NONE, WIN32, AIX, SUN, LINUX...). */
  static final int OS_LINUX = 4;

  private static final Map<String, Engine> _engines = new HashMap<String, Engine>();

  private final String _host;
  private final String _instance;

  private Engine(final String p_host, final String p_instance)
  {
    _host = p_host;
    _instance = p_instance;
    _store = Definitions.load();
  }

  /**
   * @return the engine of the host and instance, made on first use
   */
  public static synchronized Engine get(final String p_host, final String p_instance)
  {
    return _engines.computeIfAbsent(p_host + "/" + p_instance, l_key -> new Engine(p_host, p_instance));
  }

  /**
   * @return the engine of the logged-in session bound to the current thread
   */
  public static Engine current() throws TWFexception
  {
    final TWFnativeSession l_session = TWFsessionPool.getSessionContext().getSession();
    if (l_session.getActorId() == 0)
    {
      throw error(612, "The session is not logged in");
    }
    final Engine l_engine = l_session.getEngine();
    l_engine.fireDueEvents();
    return l_engine;
  }

  /**
   * Checks an authentication name and password.
   *
   * @return the id of the actor
   */
  public synchronized int login(final String p_login, final String p_password) throws TWFexception
  {
    final TWFactor l_actor = find(_store._actors, new TWFname(p_login));
    if (l_actor == null || p_login == null || !_store._passwords.get(l_actor.getId()).equals(p_password))
    {
      throw error(613, "Wrong authentication name or password");
    }
    if (l_actor.getPresence() == TWFactor.WF_DISABLED)
    {
      throw error(613, "The actor is disabled: " + p_login);
    }
    return l_actor.getId();
  }

  /**
   * Logs in with the default identity of the engine: its first administrator.
   *
   * @return the id of the actor
   */
  public synchronized int loginDefault() throws TWFexception
  {
    for (final TWFactor l_actor : _store._actors.values())
    {
      if (_store._administrators.contains(l_actor.getId()) && l_actor.getPresence() != TWFactor.WF_DISABLED)
      {
        return l_actor.getId();
      }
    }
    throw error(613, "The engine has no default identity");
  }

  /**
   * @return a new login id
   */
  public synchronized int nextLoginId()
  {
    return ++_store._lastLoginId;
  }

  /**
   * Starts a transaction.
   *
   * @return what {@link #rollback(Object)} restores: a copy of the whole engine
   */
  public synchronized Object begin()
  {
    return Store.toBytes(_store);
  }

  /**
   * Restores the engine as it was when the transaction started (the changes of other sessions since are lost too).
   */
  public synchronized void rollback(final Object p_transaction)
  {
    final int l_lastLoginId = _store._lastLoginId;
    _store = (Store) Store.fromBytes((byte[]) p_transaction);
    _store._lastLoginId = Math.max(l_lastLoginId, _store._lastLoginId);
  }

  /**
   * @return the configuration of the engine: version, OS and settings
   */
  public synchronized TWFserverConfig getServerConfig()
  {
    final Map<String, Object> l_parameters = new LinkedHashMap<String, Object>();
    l_parameters.put("serverHost", _host);
    l_parameters.put("instanceName", _instance);
    l_parameters.put("engineVersion", (VERSION >>> 24) + "." + (VERSION >> 16 & 0xFF) + "." + (VERSION >> 8 & 0xFF) + "." + (VERSION & 0xFF));
    return new TWFserverConfig(VERSION, OS_LINUX, l_parameters);
  }
}
