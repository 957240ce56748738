/*
 * Checked exception for a type name that already exists within a repository. It records the
 * integer repository id and the type name. Both public constructors set both fields, so
 * getRepositoryId and getName return what the thrower passed.
 */
package eu.w4.data.document.eecm;

public class EmbeddedECMTypeAlreadyExistsException extends EmbeddedECMException {
  private static final long serialVersionUID = -8517161084410052897L;
  private int _repositoryId;
  private String _name;
  
  /**
   * The private constructors are unreachable from outside this class. They would leave
   * repositoryId 0 and name null.
   */
  private EmbeddedECMTypeAlreadyExistsException() {
    super();
  }
  
  private EmbeddedECMTypeAlreadyExistsException(final String message_, final Exception cause_) {
    super(message_, cause_);
  }
  
  /**
   * Fields are assigned in a different order than the four-argument overload, with no effect,
   * because they do not depend on each other.
   */
  public EmbeddedECMTypeAlreadyExistsException(final int repositoryId_, final String name_, final String message_) {
    super(message_);
    this._name = name_;
    this._repositoryId = repositoryId_;
  }
  
  public EmbeddedECMTypeAlreadyExistsException(final int repositoryId_, final String name_, final String message_, final Exception cause_) {
    super(message_, cause_);
    this._repositoryId = repositoryId_;
    this._name = name_;
  }
  
  public int getRepositoryId() {
    return this._repositoryId;
  }
  
  public String getName() {
    return this._name;
  }
}
