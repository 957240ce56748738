// Stand-in of the workflow engine's Java library (fr.w4): error of a transaction call
package fr.w4.session;

import fr.w4.TWFexception;

/**
 * Error of a transaction call.
 */
public class TWFtransactionException extends TWFexception
{
  /**
   * Creates the error.
   */
  public TWFtransactionException(final int p_code, final String p_message)
  {
    super(p_code, p_message);
  }
}
