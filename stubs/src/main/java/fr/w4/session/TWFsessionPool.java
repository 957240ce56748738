// Stand-in of the workflow engine's Java library (fr.w4): the session bound to each thread
package fr.w4.session;

import fr.w4.TWFexception;

/**
 * The session bound to each thread: every engine call without a session argument works on it.
 */
public class TWFsessionPool
{
  private static final ThreadLocal<TWFsessionContext> _current = new ThreadLocal<TWFsessionContext>();

  private TWFsessionPool()
  {
  }

  /**
   * @return the context bound to the current thread
   */
  public static TWFsessionContext getSessionContext() throws TWFnoSessionOpenException
  {
    final TWFsessionContext l_context = _current.get();
    if (l_context == null)
    {
      throw new TWFnoSessionOpenException();
    }
    return l_context;
  }

  /**
   * Binds the context to the current thread.
   */
  public static void addSessionContext(final TWFsessionContext p_context) throws TWFexception
  {
    _current.set(p_context);
  }

  /**
   * Unbinds the context bound to the current thread.
   */
  public static void removeSessionContext()
  {
    _current.remove();
  }

  /**
   * @return the context bound to the current thread, null when none
   */
  public static TWFsessionContext peekSessionContext()
  {
    return _current.get();
  }
}
