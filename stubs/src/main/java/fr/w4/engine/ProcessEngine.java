// Stand-in of the workflow engine's Java library (fr.w4): procedures, nodes and activities
package fr.w4.engine;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFTactivityVariable;
import fr.w4.buildtime.basic.TWFTarc;
import fr.w4.buildtime.basic.TWFTgraphicNode;
import fr.w4.buildtime.basic.TWFTprocVariable;
import fr.w4.buildtime.basic.TWFgraphic;
import fr.w4.buildtime.basic.TWFgraphicNode;
import fr.w4.buildtime.basic.TWFpoint;
import fr.w4.buildtime.basic.TWFrect;
import fr.w4.buildtime.dynamic.TWFTnode;
import fr.w4.buildtime.dynamic.TWFactivity;
import fr.w4.buildtime.dynamic.TWFicn;
import fr.w4.buildtime.dynamic.TWFnode;
import fr.w4.buildtime.dynamic.TWFprocedure;
import fr.w4.buildtime.ref.TWFactivityRef;
import fr.w4.buildtime.ref.TWFicnRef;
import fr.w4.buildtime.ref.TWFnodeRef;
import fr.w4.buildtime.ref.TWFprocedureRef;

/**
 * The process definitions of the engine, as read from the definition file.
 */
abstract class ProcessEngine extends OrganisationEngine
{
  public synchronized TWFprocedure getProcedure(final TWFprocedureRef p_procedure) throws TWFexception
  {
    return Store.copy(procedure(p_procedure));
  }

  public synchronized TWFTprocVariable getProcVariables(final TWFprocedureRef p_procedure) throws TWFexception
  {
    return Store.copy(_store._procVariables.get(procedure(p_procedure).getId()));
  }

  public synchronized TWFnode getNode(final TWFnodeRef p_node) throws TWFexception
  {
    return Store.copy(node(p_node));
  }

  public synchronized TWFactivity getActivity(final TWFactivityRef p_activity) throws TWFexception
  {
    return Store.copy(activity(p_activity));
  }

  public synchronized TWFTactivityVariable getActVariables(final TWFactivityRef p_activity) throws TWFexception
  {
    return Store.copy(_store._actVariables.get(activity(p_activity).getId()));
  }

  /**
   * @return the graph of the procedure the reference names: its nodes in order, its arcs and a label box per node
   */
  public synchronized TWFicn getIcn(final TWFicnRef p_icn) throws TWFexception
  {
    final int l_procedureId = procedure(p_icn).getId();
    final TWFicn l_icn = new TWFicn();
    l_icn.setTnode(new TWFTnode());
    l_icn.setTarc(Store.copy(_store._procArcs.get(l_procedureId)));
    l_icn.setGraphic(new TWFgraphic());
    l_icn.getGraphic().setNodes(new TWFTgraphicNode());
    for (final Object l_ref : _store._procNodes.get(l_procedureId))
    {
      final TWFnode l_node = Store.copy(_store._nodes.get(((TWFname) l_ref).getId()));
      final TWFpoint l_center = l_node.getCenter();
      final TWFgraphicNode l_graphic = new TWFgraphicNode();
      l_graphic.setNameRect(new TWFrect(l_center.getX() - 40, l_center.getY() + 30, l_center.getX() + 40, l_center.getY() + 10));
      l_icn.getTnode().add(l_node);
      l_icn.getGraphic().getNodes().add(l_graphic);
    }
    return l_icn;
  }

  /**
   * @return the node of the procedure the reference names (by id, else by name)
   */
  TWFnode node(final int p_procedureId, final TWFname p_ref) throws TWFexception
  {
    final TWFnode l_node = node(p_ref);
    if (l_node.getProcedure().getId() == p_procedureId)
    {
      return l_node;
    }
    for (final Object l_ref : _store._procNodes.get(p_procedureId))
    {
      if (((TWFname) l_ref).getStr().equals(p_ref.getStr()) && p_ref.getStr() != null)
      {
        return _store._nodes.get(((TWFname) l_ref).getId());
      }
    }
    throw error(UNKNOWN_OBJECT, "Unknown node of the procedure: " + p_ref);
  }

  /**
   * @return the arcs of the procedure
   */
  TWFTarc arcs(final int p_procedureId)
  {
    return _store._procArcs.get(p_procedureId);
  }

  /**
   * @return the node at an index of the graph of the procedure
   */
  TWFnode nodeAt(final int p_procedureId, final int p_index)
  {
    return _store._nodes.get(_store._procNodes.get(p_procedureId).nameAt(p_index).getId());
  }

  /**
   * @return the index of a node in the graph of its procedure
   */
  int indexOf(final TWFnode p_node)
  {
    final int l_procedureId = p_node.getProcedure().getId();
    for (int l_index = 0; l_index < _store._procNodes.get(l_procedureId).size(); l_index++)
    {
      if (_store._procNodes.get(l_procedureId).nameAt(l_index).getId() == p_node.getId())
      {
        return l_index;
      }
    }
    return -1;
  }
}
