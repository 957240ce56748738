// Stand-in of the workflow engine's Java library (fr.w4): graphic data of a node
package fr.w4.buildtime.basic;

import java.io.Serializable;

/**
 * Graphic data of a node.
 */
public class TWFgraphicNode implements Serializable
{
  private TWFrect _nameRect;

  public TWFrect getNameRect()
  {
    return _nameRect;
  }

  public void setNameRect(final TWFrect p_nameRect)
  {
    _nameRect = p_nameRect;
  }
}
