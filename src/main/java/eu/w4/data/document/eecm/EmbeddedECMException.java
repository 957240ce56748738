/*
 * Root checked exception for the package. Every exception shown here except
 * EmbeddedECMRuntimeException extends it, directly or through EmbeddedECMItemNotFoundException.
 */
package eu.w4.data.document.eecm;

public class EmbeddedECMException extends Exception {
  private static final long serialVersionUID = -3093708530381843113L;

  /**
   * Protected, so only subclasses can build an instance without a message.
   */
  protected EmbeddedECMException() {
    super();
  }
  
  public EmbeddedECMException(final String message_) {
    super(message_);
  }
  
  public EmbeddedECMException(final String message_, final Exception cause_) {
    super(message_, cause_);
  }
}
