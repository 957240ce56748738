// Stand-in of the workflow engine's Java library (fr.w4): id of a procedure attribute
package fr.w4.buildtime.dynamic;

import fr.w4.basic.TWFname;

import java.io.Serializable;

/**
 * Id of a procedure attribute.
 */
public class TWFprocAttrId implements Serializable
{
  private TWFname _name;

  public TWFname getName()
  {
    return _name;
  }

  public void setName(final TWFname p_name)
  {
    _name = p_name;
  }
}
