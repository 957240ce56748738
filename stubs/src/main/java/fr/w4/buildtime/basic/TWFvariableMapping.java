// Stand-in of the workflow engine's Java library (fr.w4): mapping of an activity variable on a procedure variable
package fr.w4.buildtime.basic;

import fr.w4.basic.TWFname;

import java.io.Serializable;

/**
 * Mapping of an activity variable on a procedure variable; mode 1 in, 2 out, 3 in-out.
 */
public class TWFvariableMapping implements Serializable
{
  private short _mode;
  private TWFname _proVarName;
  private TWFname _actVarName;

  public short getMode()
  {
    return _mode;
  }

  public void setMode(final short p_mode)
  {
    _mode = p_mode;
  }

  public TWFname getProVarName()
  {
    return _proVarName;
  }

  public void setProVarName(final TWFname p_proVarName)
  {
    _proVarName = p_proVarName;
  }

  public TWFname getActVarName()
  {
    return _actVarName;
  }

  public void setActVarName(final TWFname p_actVarName)
  {
    _actVarName = p_actVarName;
  }
}
