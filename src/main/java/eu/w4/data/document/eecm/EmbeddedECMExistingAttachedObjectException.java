/*
 * Checked exception for an existing attached object. It holds only a message and an optional
 * cause. Because the no-argument constructor is private, every instance created outside this class
 * has a message.
 */
package eu.w4.data.document.eecm;

public class EmbeddedECMExistingAttachedObjectException extends EmbeddedECMException {
  private static final long serialVersionUID = -5098391043175911381L;
  
  private EmbeddedECMExistingAttachedObjectException() {
    super();
  }
  
  public EmbeddedECMExistingAttachedObjectException(final String message_) {
    super(message_);
  }
  
  public EmbeddedECMExistingAttachedObjectException(final String message_, final Exception cause_) {
    super(message_, cause_);
  }
}
