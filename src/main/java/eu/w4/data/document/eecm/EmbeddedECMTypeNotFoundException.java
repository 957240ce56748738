/*
 * Checked exception for a type that cannot be found. It holds a message and optional cause. The
 * no-argument constructor is private, so every instance made elsewhere includes a message.
 */
package eu.w4.data.document.eecm;

public class EmbeddedECMTypeNotFoundException extends EmbeddedECMException {
  private static final long serialVersionUID = -2561156797022669466L;
  
  private EmbeddedECMTypeNotFoundException() {
    super();
  }

  public EmbeddedECMTypeNotFoundException(final String message_) {
    super(message_);
  }
  
  public EmbeddedECMTypeNotFoundException(final String message_, final Exception cause_) {
    super(message_, cause_);
  }
}
