/*
 * Checked exception that carries an expected and a found version number alongside its message and
 * optional cause. Only the two constructors taking both numbers are public. The private ones leave
 * both numbers at zero and are reachable only from inside this class. Callers read the pair
 * through getExpectedVersion and getFoundVersion.
 */
package eu.w4.common.audittrail;

import eu.w4.common.CheckedException;

public class AuditTrailVersionException extends CheckedException {

  private static final long serialVersionUID = 2560331543317105201L;

  /**
   * Expected version number
   */
  private int _expectedVersion;
  
  /**
   * Found version number
   */
  private int _foundVersion;
  
  /**
   * Do not use this constructor, prefer one with specific informations
   */
  private AuditTrailVersionException() {
    super();
  }

  private AuditTrailVersionException(String message, Exception exception) {
    super(message, exception);
  }

   /**
   * Constructor
   */
  public AuditTrailVersionException(int expectedVersion, int foundVersion, String message)
  {
    super(message);
    _expectedVersion = expectedVersion;
    _foundVersion = foundVersion;
  }

  public AuditTrailVersionException(int expectedVersion, int foundVersion, String message, Exception exception) {
    super(message, exception);
    _expectedVersion = expectedVersion;
    _foundVersion = foundVersion;
  }

  public int getExpectedVersion() {
    return _expectedVersion;
  }

  public int getFoundVersion() {
    return _foundVersion;
  }
  
}
