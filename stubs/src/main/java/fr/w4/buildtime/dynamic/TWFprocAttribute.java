// Stand-in of the workflow engine's Java library (fr.w4): a procedure attribute
package fr.w4.buildtime.dynamic;

import fr.w4.buildtime.basic.TWFdata;

import java.io.Serializable;

/**
 * A procedure attribute (e.g. a lane).
 */
public class TWFprocAttribute implements Serializable
{
  private TWFprocAttrId _procAttrId;
  private TWFdata _attributeValue;

  public TWFprocAttrId getProcAttrId()
  {
    return _procAttrId;
  }

  public void setProcAttrId(final TWFprocAttrId p_procAttrId)
  {
    _procAttrId = p_procAttrId;
  }

  public TWFdata getAttributeValue()
  {
    return _attributeValue;
  }

  public void setAttributeValue(final TWFdata p_attributeValue)
  {
    _attributeValue = p_attributeValue;
  }
}
