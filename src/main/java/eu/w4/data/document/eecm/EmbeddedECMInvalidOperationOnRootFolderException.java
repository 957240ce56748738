/*
 * Checked exception for an operation the root folder does not allow. It holds only a message and
 * optional cause. The no-argument constructor is private, so any instance made elsewhere has a
 * message.
 */
package eu.w4.data.document.eecm;

public class EmbeddedECMInvalidOperationOnRootFolderException extends EmbeddedECMException {
  private static final long serialVersionUID = -5957462564456714557L;

  private EmbeddedECMInvalidOperationOnRootFolderException() {
    super();
  }
  
  public EmbeddedECMInvalidOperationOnRootFolderException(final String message_) {
    super(message_);
  }
  
  public EmbeddedECMInvalidOperationOnRootFolderException(final String message_, final Exception cause_) {
    super(message_, cause_);
  }
}
