/*
 * Checked exception for a name that is already taken. It stores the conflicting name next to the
 * message. Both public constructors set the name, so getName returns the value the thrower passed.
 */
package eu.w4.data.document.eecm;

public class EmbeddedECMItemAlreadyExistsException extends EmbeddedECMException {
  private static final long serialVersionUID = -8825155072421537842L;
  private String _name;
  
  /**
   * Both private constructors would leave the name null. They are not reachable from other
   * classes.
   */
  private EmbeddedECMItemAlreadyExistsException() {
    super();
  }
  
  private EmbeddedECMItemAlreadyExistsException(final String message_, final Exception cause_) {
    super(message_, cause_);
  }
  
  public EmbeddedECMItemAlreadyExistsException(final String name_, final String message_) {
    super(message_);
    this._name = name_;
  }
  
  public EmbeddedECMItemAlreadyExistsException(final String name_, final String message_, final Exception cause_) {
    super(message_, cause_);
    this._name = name_;
  }
  
  public String getName() {
    return this._name;
  }
}
