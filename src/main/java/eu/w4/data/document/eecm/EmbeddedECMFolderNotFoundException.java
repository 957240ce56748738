/*
 * Checked not-found exception for folders. It adds no fields and forwards the id to
 * EmbeddedECMItemNotFoundException. Code catching that parent also handles this case, and can read
 * the folder id through getId.
 */
package eu.w4.data.document.eecm;

public class EmbeddedECMFolderNotFoundException extends EmbeddedECMItemNotFoundException {
  private static final long serialVersionUID = -4568627038797347980L;
  
  /**
   * Private, so external callers must always supply an id.
   */
  private EmbeddedECMFolderNotFoundException() {
    super();
  }
  
  private EmbeddedECMFolderNotFoundException(final String message_, final Exception cause_) {
    super(message_, cause_);
  }
  
  public EmbeddedECMFolderNotFoundException(final long id_, final String message_) {
    super(id_, message_);
  }
  
  public EmbeddedECMFolderNotFoundException(final long id_, final String message_, final Exception cause_) {
    super(id_, message_, cause_);
  }
}
