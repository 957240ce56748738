/*
 * Checked exception for a path that leads to no item. It carries a message and optional cause
 * only. The no-argument constructor is private, so instances from other classes always have a
 * message.
 */
package eu.w4.data.document.eecm;

public class EmbeddedECMPathToItemNotFoundException extends EmbeddedECMException {
  private static final long serialVersionUID = -8809162820308857876L;
  
  private EmbeddedECMPathToItemNotFoundException() {
    super();
  }

  public EmbeddedECMPathToItemNotFoundException(final String message_) {
    super(message_);
  }
  
  public EmbeddedECMPathToItemNotFoundException(final String message_, final Exception cause_) {
    super(message_, cause_);
  }

}
