/*
 * Checked exception for a repository that cannot be found. It has only a message and optional
 * cause. The empty constructor is private, so any external instance has a message.
 */
package eu.w4.data.document.eecm;

public class EmbeddedECMRepositoryNotFoundException extends EmbeddedECMException {
  private static final long serialVersionUID = 3167683943718074525L;
  
  private EmbeddedECMRepositoryNotFoundException() {
    super();
  }

  public EmbeddedECMRepositoryNotFoundException(final String message_) {
    super(message_);
  }
  
  public EmbeddedECMRepositoryNotFoundException(final String message_, final Exception cause_) {
    super(message_, cause_);
  }
}
