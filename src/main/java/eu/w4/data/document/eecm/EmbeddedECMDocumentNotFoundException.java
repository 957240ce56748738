/*
 * Checked not-found exception for documents. It keeps no state of its own and hands the id to
 * EmbeddedECMItemNotFoundException. A catch for that parent type therefore also receives this
 * exception, with getId available.
 */
package eu.w4.data.document.eecm;

public class EmbeddedECMDocumentNotFoundException extends EmbeddedECMItemNotFoundException {
  private static final long serialVersionUID = 1411696932870797961L;

  /**
   * Private, so outside code cannot create an instance without an id.
   */
  private EmbeddedECMDocumentNotFoundException() {
    super();
  }
  
  private EmbeddedECMDocumentNotFoundException(final String message_, final Exception cause_) {
    super(message_, cause_);
  }
  
  public EmbeddedECMDocumentNotFoundException(final long id_, final String message_) {
    super(id_, message_);
  }
  
  public EmbeddedECMDocumentNotFoundException(final long id_, final String message_, final Exception cause_) {
    super(id_, message_, cause_);
  }
}
