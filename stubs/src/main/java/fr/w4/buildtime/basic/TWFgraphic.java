// Stand-in of the workflow engine's Java library (fr.w4): graphic data of a procedure graph
package fr.w4.buildtime.basic;

import java.io.Serializable;

/**
 * Graphic data of a procedure graph.
 */
public class TWFgraphic implements Serializable
{
  private TWFTgraphicNode _nodes;

  public TWFTgraphicNode getNodes()
  {
    return _nodes;
  }

  public void setNodes(final TWFTgraphicNode p_nodes)
  {
    _nodes = p_nodes;
  }
}
