// Stand-in of the workflow engine's Java library (fr.w4): no session is bound to the current thread
package fr.w4.session;

import fr.w4.TWFexception;

/**
 * No session is bound to the current thread.
 */
public class TWFnoSessionOpenException extends TWFexception
{
  /**
   * Creates the error (code 612).
   */
  public TWFnoSessionOpenException()
  {
    super(612, "No session bound to the current thread");
  }
}
