// Stand-in of the workflow engine's Java library (fr.w4): graph of a procedure
package fr.w4.buildtime.dynamic;

import fr.w4.TWFexception;
import fr.w4.buildtime.basic.TWFTarc;
import fr.w4.buildtime.basic.TWFgraphic;

import java.io.Serializable;

/**
 * Graph of a procedure: nodes, arcs (indexes in the node list) and graphics.
 */
public class TWFicn implements Serializable
{
  private TWFTnode _tnode;
  private TWFTarc _tarc;
  private TWFgraphic _graphic;

  /**
   * @return the graphic data, one node per node of the graph
   */
  public TWFgraphic unMarshallGraphics() throws TWFexception
  {
    return _graphic;
  }

  public TWFTnode getTnode()
  {
    return _tnode;
  }

  public void setTnode(final TWFTnode p_tnode)
  {
    _tnode = p_tnode;
  }

  public TWFTarc getTarc()
  {
    return _tarc;
  }

  public void setTarc(final TWFTarc p_tarc)
  {
    _tarc = p_tarc;
  }

  public TWFgraphic getGraphic()
  {
    return _graphic;
  }

  public void setGraphic(final TWFgraphic p_graphic)
  {
    _graphic = p_graphic;
  }
}
