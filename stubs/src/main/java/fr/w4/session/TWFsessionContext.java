// Stand-in of the workflow engine's Java library (fr.w4): token binding a session to a thread
package fr.w4.session;

/**
 * Token binding a session to a thread (see TWFsessionPool).
 */
public class TWFsessionContext
{
  private TWFnativeSession _session;

  /**
   * Creates the token of a session.
   */
  public TWFsessionContext(final TWFnativeSession p_session)
  {
    _session = p_session;
  }

  public TWFnativeSession getSession()
  {
    return _session;
  }
}
