/*
 * Unchecked counterpart in the package. It extends RuntimeException rather than
 * EmbeddedECMException, so a catch of EmbeddedECMException does not intercept it, and methods need
 * not declare it.
 */
package eu.w4.data.document.eecm;

public class EmbeddedECMRuntimeException extends RuntimeException {
  private static final long serialVersionUID = -3021898097792255330L;
  
  private EmbeddedECMRuntimeException() {
    super();
  }

  public EmbeddedECMRuntimeException(final String message_) {
    super(message_);
  }
  
  public EmbeddedECMRuntimeException(final String message_, final Exception cause_) {
    super(message_, cause_);
  }
}
