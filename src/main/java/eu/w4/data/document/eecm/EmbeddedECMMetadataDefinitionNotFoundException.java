/*
 * Checked exception for a metadata definition that cannot be found. It stores the integer type id
 * and the definition name that were looked up. Public constructors always set both, so getTypeId
 * and getName expose the failed lookup's key.
 */
package eu.w4.data.document.eecm;

public class EmbeddedECMMetadataDefinitionNotFoundException extends EmbeddedECMException {
  private static final long serialVersionUID = 3293815330750080617L;
  private int _typeId;
  private String _name;
  
  /**
   * The private constructors are unavailable outside this class. They would leave typeId at 0 and
   * name null.
   */
  private EmbeddedECMMetadataDefinitionNotFoundException() {
    super();
  }
  
  private EmbeddedECMMetadataDefinitionNotFoundException(final String message_, final Exception cause_) {
    super(message_, cause_);
  }
  
  public EmbeddedECMMetadataDefinitionNotFoundException(final int typeId_, final String name_, final String message_) {
    super(message_);
    this._typeId = typeId_;
    this._name = name_;
  }
  
  public EmbeddedECMMetadataDefinitionNotFoundException(final int typeId_, final String name_, final String message_, final Exception cause_) {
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
