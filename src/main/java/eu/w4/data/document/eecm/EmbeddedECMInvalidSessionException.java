/*
 * Checked exception signalling an invalid session. It contains a message and optionally a cause.
 * Hiding the empty constructor forces external callers to provide a message.
 */
package eu.w4.data.document.eecm;

public class EmbeddedECMInvalidSessionException extends EmbeddedECMException {
  private static final long serialVersionUID = -4804786064539345159L;

  private EmbeddedECMInvalidSessionException() {
    super();
  }
  
  public EmbeddedECMInvalidSessionException(final String message_) {
    super(message_);
  }
  
  public EmbeddedECMInvalidSessionException(final String message_, final Exception cause_) {
    super(message_, cause_);
  }
}
