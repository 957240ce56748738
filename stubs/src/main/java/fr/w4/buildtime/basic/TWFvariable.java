// Stand-in of the workflow engine's Java library (fr.w4): definition of a procedure or activity variable
package fr.w4.buildtime.basic;

import java.io.Serializable;

/**
 * Definition of a procedure or activity variable: name, data type (TWFdata codes), arity (1 single, otherwise multi-valued), mode (1 in, 2 out, 3 in-out).
 */
public class TWFvariable implements Serializable
{
  private String _name;
  private short _type;
  private short _arity;
  private short _mode;

  public String getName()
  {
    return _name;
  }

  public void setName(final String p_name)
  {
    _name = p_name;
  }

  public short getType()
  {
    return _type;
  }

  public void setType(final short p_type)
  {
    _type = p_type;
  }

  public short getArity()
  {
    return _arity;
  }

  public void setArity(final short p_arity)
  {
    _arity = p_arity;
  }

  public short getMode()
  {
    return _mode;
  }

  public void setMode(final short p_mode)
  {
    _mode = p_mode;
  }
}
