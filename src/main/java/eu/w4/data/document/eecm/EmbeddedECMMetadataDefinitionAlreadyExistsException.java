/*
 * Checked exception for a metadata definition that already exists. It records an integer type id
 * and the definition name beside the message. Both public constructors set both fields, so
 * getTypeId and getName return the thrower's values.
 */
package eu.w4.data.document.eecm;

public class EmbeddedECMMetadataDefinitionAlreadyExistsException extends EmbeddedECMException {
  private static final long serialVersionUID = 8491527045117392595L;
  private int _typeId;
  private String _name;
  
  /**
   * The private constructors cannot be called from other classes. They would leave typeId 0 and
   * name null.
   */
  private EmbeddedECMMetadataDefinitionAlreadyExistsException() {
    super();
  }
  
  private EmbeddedECMMetadataDefinitionAlreadyExistsException(final String message_, final Exception cause_) {
    super(message_, cause_);
  }
  
  /**
   * Assignment order of name and typeId differs from the four-argument overload. The effect is the
   * same, since the two fields are independent.
   */
  public EmbeddedECMMetadataDefinitionAlreadyExistsException(final int typeId_, final String name_, final String message_) {
    super(message_);
    this._name = name_;
    this._typeId = typeId_;
  }
  
  public EmbeddedECMMetadataDefinitionAlreadyExistsException(final int typeId_, final String name_, final String message_, final Exception cause_) {
    super(message_, cause_);
    this._typeId = typeId_;
    this._name = name_;
  }
  
  public int getTypeId() {
    return this._typeId;
  }
  
  public String getName() {
    return this._name;
  }
}
