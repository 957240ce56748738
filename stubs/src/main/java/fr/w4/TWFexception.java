// Stand-in of the workflow engine's Java library (fr.w4): error of the engine, identified by a code
package fr.w4;

/**
 * Error of the engine, identified by a code.
 */
public class TWFexception extends Exception
{
  private int _errorCode;

  /**
   * Creates an error with its code and message.
   */
  public TWFexception(final int p_code, final String p_message)
  {
    super(p_message);
    _errorCode = p_code;
  }

  public int getErrorCode()
  {
    return _errorCode;
  }
}
