/*
 * Checked exception for a caller that lacks the privileges for an operation. It carries just a
 * message and optionally a cause. The no-argument form is private, so outside code cannot omit the
 * message.
 */
package eu.w4.data.document.eecm;

public class EmbeddedECMInsufficientPrivilegesException extends EmbeddedECMException {
  private static final long serialVersionUID = -8825155072421537842L;
  
  private EmbeddedECMInsufficientPrivilegesException() {
    super();
  }

  public EmbeddedECMInsufficientPrivilegesException(final String message_) {
    super(message_);
  }
  
  public EmbeddedECMInsufficientPrivilegesException(final String message_, final Exception cause_) {
    super(message_, cause_);
  }
}
