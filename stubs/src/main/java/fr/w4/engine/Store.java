// Stand-in of the workflow engine's Java library (fr.w4): the data of an in-memory engine
package fr.w4.engine;

import fr.w4.basic.TWFTname;
import fr.w4.buildtime.basic.TWFTactivityVariable;
import fr.w4.buildtime.basic.TWFTarc;
import fr.w4.buildtime.basic.TWFTprocVariable;
import fr.w4.buildtime.dynamic.TWFactivity;
import fr.w4.buildtime.dynamic.TWFactor;
import fr.w4.buildtime.dynamic.TWFbusinessType;
import fr.w4.buildtime.dynamic.TWFdomain;
import fr.w4.buildtime.dynamic.TWFnode;
import fr.w4.buildtime.dynamic.TWFprocedure;
import fr.w4.buildtime.dynamic.TWFrole;
import fr.w4.runtime.dynamic.TWFTcomment;
import fr.w4.runtime.dynamic.TWFTrawVariable;
import fr.w4.runtime.dynamic.TWFdocument;
import fr.w4.runtime.dynamic.TWFevent;
import fr.w4.runtime.dynamic.TWFtask;
import fr.w4.runtime.dynamic.TWFtaskMetrics;
import fr.w4.runtime.dynamic.TWFworkcase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Everything an engine holds, by object id. Records are kept as the API classes; callers get
 * copies. A transaction keeps a serialised copy of the whole store to roll back to.
 */
final class Store implements Serializable
{
  /** An actor holds a role on a domain. */
  static final class Cast implements Serializable
  {
    final int _actorId;
    final int _roleId;
    final int _domainId;

    Cast(final int p_actorId, final int p_roleId, final int p_domainId)
    {
      _actorId = p_actorId;
      _roleId = p_roleId;
      _domainId = p_domainId;
    }
  }

  int _lastId = 1;
  int _lastLoginId;
  final Map<Integer, TWFactor> _actors = new LinkedHashMap<Integer, TWFactor>();
  final Map<Integer, String> _passwords = new LinkedHashMap<Integer, String>();
  final Set<Integer> _administrators = new HashSet<Integer>();
  final Map<Integer, TWFrole> _roles = new LinkedHashMap<Integer, TWFrole>();
  final Map<Integer, TWFdomain> _domains = new LinkedHashMap<Integer, TWFdomain>();
  final List<Cast> _casts = new ArrayList<Cast>();
  final Map<Integer, TWFbusinessType> _businessTypes = new LinkedHashMap<Integer, TWFbusinessType>();
  final Map<Integer, TWFprocedure> _procedures = new LinkedHashMap<Integer, TWFprocedure>();
  final Map<Integer, TWFTprocVariable> _procVariables = new LinkedHashMap<Integer, TWFTprocVariable>();
  final Map<Integer, TWFTname> _procNodes = new LinkedHashMap<Integer, TWFTname>();
  final Map<Integer, TWFTarc> _procArcs = new LinkedHashMap<Integer, TWFTarc>();
  final Map<Integer, TWFactivity> _activities = new LinkedHashMap<Integer, TWFactivity>();
  final Map<Integer, TWFTactivityVariable> _actVariables = new LinkedHashMap<Integer, TWFTactivityVariable>();
  final Map<Integer, TWFnode> _nodes = new LinkedHashMap<Integer, TWFnode>();
  final Map<Integer, TWFworkcase> _workcases = new LinkedHashMap<Integer, TWFworkcase>();
  final Map<Integer, TWFTrawVariable> _caseVariables = new LinkedHashMap<Integer, TWFTrawVariable>();
  final Map<Integer, TWFTcomment> _comments = new LinkedHashMap<Integer, TWFTcomment>();
  final Map<Integer, List<Integer>> _caseDocuments = new LinkedHashMap<Integer, List<Integer>>();
  final Map<Integer, TWFdocument> _documents = new LinkedHashMap<Integer, TWFdocument>();
  final Map<Integer, TWFtask> _tasks = new LinkedHashMap<Integer, TWFtask>();
  final Map<Integer, TWFTrawVariable> _taskVariables = new LinkedHashMap<Integer, TWFTrawVariable>();
  final Map<Integer, TWFtaskMetrics> _taskMetrics = new LinkedHashMap<Integer, TWFtaskMetrics>();
  /** Per task: milliseconds spent waiting, running, on hold, suspended, and the time of the last change. */
  final Map<Integer, long[]> _taskDurations = new LinkedHashMap<Integer, long[]>();
  final Map<Integer, TWFevent> _events = new LinkedHashMap<Integer, TWFevent>();

  int nextId()
  {
    return ++_lastId;
  }

  /**
   * @return a deep copy of a value
   */
  @SuppressWarnings("unchecked")
  static <T extends Serializable> T copy(final T p_value)
  {
    return p_value == null ? null : (T) fromBytes(toBytes(p_value));
  }

  static byte[] toBytes(final Serializable p_value)
  {
    try
    {
      final ByteArrayOutputStream l_bytes = new ByteArrayOutputStream();
      try (ObjectOutputStream l_out = new ObjectOutputStream(l_bytes))
      {
        l_out.writeObject(p_value);
      }
      return l_bytes.toByteArray();
    }
    catch (final IOException l_exception)
    {
      throw new IllegalStateException(l_exception);
    }
  }

  static Object fromBytes(final byte[] p_bytes)
  {
    try (ObjectInputStream l_in = new ObjectInputStream(new ByteArrayInputStream(p_bytes)))
    {
      return l_in.readObject();
    }
    catch (final IOException | ClassNotFoundException l_exception)
    {
      throw new IllegalStateException(l_exception);
    }
  }
}
