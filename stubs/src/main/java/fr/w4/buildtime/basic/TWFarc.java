// Stand-in of the workflow engine's Java library (fr.w4): link between two nodes of a procedure
package fr.w4.buildtime.basic;

import fr.w4.basic.TWFname;

import java.io.Serializable;

/**
 * Link between two nodes of a procedure: indexes of the nodes in the graph, label (out value), type (0 normal, 1 conditional, 2 synchronisation) and bend points.
 */
public class TWFarc implements Serializable
{
  private TWFname _name;
  private int _previousIndice;
  private int _nextIndice;
  private short _type;
  private TWFTpoint _tpoint;

  public TWFname getName()
  {
    return _name;
  }

  public void setName(final TWFname p_name)
  {
    _name = p_name;
  }

  public int getPreviousIndice()
  {
    return _previousIndice;
  }

  public void setPreviousIndice(final int p_previousIndice)
  {
    _previousIndice = p_previousIndice;
  }

  public int getNextIndice()
  {
    return _nextIndice;
  }

  public void setNextIndice(final int p_nextIndice)
  {
    _nextIndice = p_nextIndice;
  }

  public short getType()
  {
    return _type;
  }

  public void setType(final short p_type)
  {
    _type = p_type;
  }

  public TWFTpoint getTpoint()
  {
    return _tpoint;
  }

  public void setTpoint(final TWFTpoint p_tpoint)
  {
    _tpoint = p_tpoint;
  }
}
