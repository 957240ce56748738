/*
 * Checked exception for a repository name that is already taken. It stores that name in addition
 * to the message. Each public constructor sets the name, so getName returns exactly what the
 * thrower supplied.
 */
package eu.w4.data.document.eecm;

public class EmbeddedECMRepositoryAlreadyExistsException extends EmbeddedECMException {
  private static final long serialVersionUID = 7349401805400235611L;
  private String _name;
  
  /**
   * Private constructors are not callable from outside. Through them, the name would stay null.
   */
  private EmbeddedECMRepositoryAlreadyExistsException() {
    super();
  }
  
  private EmbeddedECMRepositoryAlreadyExistsException(final String message_, final Exception cause_) {
    super(message_, cause_);
  }
  
  public EmbeddedECMRepositoryAlreadyExistsException(final String name_, final String message_) {
    super(message_);
    this._name = name_;
  }
  
  public EmbeddedECMRepositoryAlreadyExistsException(final String name_, final String message_, final Exception cause_) {
    super(message_, cause_);
    this._name = name_;
  }
  
  public String getName() {
    return this._name;
  }
}
