// Stand-in of the workflow engine's Java library (fr.w4): lookups and rules shared by the engine
package fr.w4.engine;

import fr.w4.TWFexception;
import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFid;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.dynamic.TWFactivity;
import fr.w4.buildtime.dynamic.TWFactor;
import fr.w4.buildtime.dynamic.TWFdomain;
import fr.w4.buildtime.dynamic.TWFnode;
import fr.w4.buildtime.dynamic.TWFprocedure;
import fr.w4.buildtime.dynamic.TWFrole;
import fr.w4.buildtime.ref.TWFactivityRef;
import fr.w4.buildtime.ref.TWFactorRef;
import fr.w4.buildtime.ref.TWFdomainRef;
import fr.w4.buildtime.ref.TWFnodeRef;
import fr.w4.buildtime.ref.TWFprocedureRef;
import fr.w4.buildtime.ref.TWFroleRef;
import fr.w4.runtime.dynamic.TWFevent;
import fr.w4.runtime.dynamic.TWFtask;
import fr.w4.runtime.dynamic.TWFworkcase;
import fr.w4.runtime.ref.TWFeventRef;
import fr.w4.runtime.ref.TWFtaskRef;
import fr.w4.runtime.ref.TWFworkcaseRef;
import fr.w4.session.TWFsessionContext;
import fr.w4.session.TWFsessionPool;

import java.util.Map;

/**
 * Base of the engine: the store, the current actor, the lookups by reference (id when set, else
 * name) and the organisation rules (role held on a domain or an upper domain).
 */
abstract class EngineBase
{
  /** Id and name of the global domain. */
  static final int GLOBAL_DOMAIN_ID = 1;
  static final String GLOBAL_DOMAIN_NAME = "global";
  /** Prefix of the dynamic roles: their tasks are offered to the actors of the upper role. */
  static final String DYNAMIC_ROLE_PREFIX = "__dynrole_";
  /** Error codes. */
  static final int UNKNOWN_OBJECT = 2001;
  static final int NAME_EXISTS = 2002;
  static final int WRONG_STATE = 4101;
  static final int IN_USE = 4102;
  static final int PRIVILEGE = 604;

  Store _store;

  static TWFexception error(final int p_code, final String p_message)
  {
    return new TWFexception(p_code, p_message);
  }

  static TWFdate now()
  {
    return new TWFdate(System.currentTimeMillis());
  }

  static boolean isSet(final TWFdate p_date)
  {
    return p_date != null && p_date.isSet();
  }

  static boolean isSet(final TWFname p_ref)
  {
    return p_ref != null && (TWFid.isIdSet(p_ref.getId()) || p_ref.getStr() != null && !p_ref.getStr().isEmpty());
  }

  /**
   * @return the id of the actor of the session bound to the current thread, 0 when none
   */
  static int currentActorId()
  {
    final TWFsessionContext l_context = TWFsessionPool.peekSessionContext();
    return l_context == null ? 0 : l_context.getSession().getActorId();
  }

  TWFactorRef currentActorRef() throws TWFexception
  {
    return actorRef(actor(new TWFname(currentActorId())));
  }

  boolean isAdministrator()
  {
    return _store._administrators.contains(currentActorId());
  }

  void checkAdministrator() throws TWFexception
  {
    if (!isAdministrator())
    {
      throw error(PRIVILEGE, "Insufficient privileges: administrator only");
    }
  }

  /**
   * @return the object of the map the reference designates (by id when set, else by name), null when none
   */
  static <T extends TWFname> T find(final Map<Integer, T> p_objects, final TWFname p_ref)
  {
    if (p_ref == null)
    {
      return null;
    }
    if (TWFid.isIdSet(p_ref.getId()))
    {
      return p_objects.get(p_ref.getId());
    }
    for (final T l_object : p_objects.values())
    {
      if (p_ref.getStr() != null && p_ref.getStr().equals(l_object.getStr()))
      {
        return l_object;
      }
    }
    return null;
  }

  static <T extends TWFname> T resolve(final Map<Integer, T> p_objects, final TWFname p_ref, final String p_kind) throws TWFexception
  {
    final T l_object = find(p_objects, p_ref);
    if (l_object == null)
    {
      throw error(UNKNOWN_OBJECT, "Unknown " + p_kind + ": " + p_ref);
    }
    return l_object;
  }

  TWFactor actor(final TWFname p_ref) throws TWFexception
  {
    return resolve(_store._actors, p_ref, "actor");
  }

  TWFrole role(final TWFname p_ref) throws TWFexception
  {
    return resolve(_store._roles, p_ref, "role");
  }

  TWFdomain domain(final TWFname p_ref) throws TWFexception
  {
    final TWFdomain l_domain = find(_store._domains, p_ref);
    if (l_domain == null)
    {
      throw error(9114, "Unknown domain: " + p_ref);
    }
    return l_domain;
  }

  /**
   * @return the procedure of the id, or of the name: its active revision (publication status 1 or 3) of highest number
   */
  TWFprocedure procedure(final TWFname p_ref) throws TWFexception
  {
    if (p_ref != null && !TWFid.isIdSet(p_ref.getId()))
    {
      TWFprocedure l_active = null;
      for (final TWFprocedure l_procedure : _store._procedures.values())
      {
        if (l_procedure.getStr().equals(p_ref.getStr()) && l_procedure.getPublicationStatus() != 2
            && (l_active == null || l_procedure.getRevisionNumber() > l_active.getRevisionNumber()))
        {
          l_active = l_procedure;
        }
      }
      if (l_active != null)
      {
        return l_active;
      }
    }
    return resolve(_store._procedures, p_ref, "procedure");
  }

  TWFnode node(final TWFname p_ref) throws TWFexception
  {
    return resolve(_store._nodes, p_ref, "node");
  }

  TWFactivity activity(final TWFname p_ref) throws TWFexception
  {
    return resolve(_store._activities, p_ref, "activity");
  }

  TWFworkcase workcase(final TWFname p_ref) throws TWFexception
  {
    return resolve(_store._workcases, p_ref, "workcase");
  }

  TWFtask task(final TWFname p_ref) throws TWFexception
  {
    return resolve(_store._tasks, p_ref, "task");
  }

  TWFevent event(final TWFname p_ref) throws TWFexception
  {
    return resolve(_store._events, p_ref, "event");
  }

  static TWFactorRef actorRef(final TWFname p_object)
  {
    return p_object == null ? null : new TWFactorRef(p_object.getId(), p_object.getStr());
  }

  static TWFroleRef roleRef(final TWFname p_object)
  {
    return p_object == null ? null : new TWFroleRef(p_object.getId(), p_object.getStr());
  }

  static TWFdomainRef domainRef(final TWFname p_object)
  {
    return p_object == null ? null : new TWFdomainRef(p_object.getId(), p_object.getStr());
  }

  static TWFprocedureRef procedureRef(final TWFname p_object)
  {
    return p_object == null ? null : new TWFprocedureRef(p_object.getId(), p_object.getStr());
  }

  static TWFnodeRef nodeRef(final TWFname p_object)
  {
    return p_object == null ? null : new TWFnodeRef(p_object.getId(), p_object.getStr());
  }

  static TWFactivityRef activityRef(final TWFname p_object)
  {
    return p_object == null ? null : new TWFactivityRef(p_object.getId(), p_object.getStr());
  }

  static TWFworkcaseRef workcaseRef(final TWFname p_object)
  {
    return p_object == null ? null : new TWFworkcaseRef(p_object.getId(), p_object.getStr());
  }

  static TWFtaskRef taskRef(final TWFname p_object)
  {
    return p_object == null ? null : new TWFtaskRef(p_object.getId(), p_object.getStr());
  }

  static TWFeventRef eventRef(final TWFname p_object)
  {
    return p_object == null ? null : new TWFeventRef(p_object.getId(), p_object.getStr());
  }

  /**
   * @return the full reference (id and name) of the domain given, the global domain when not given
   */
  TWFdomainRef domainOrGlobal(final TWFname p_ref) throws TWFexception
  {
    return domainRef(isSet(p_ref) ? domain(p_ref) : _store._domains.get(GLOBAL_DOMAIN_ID));
  }

  /**
   * @return true when the first domain is the second one or one of its upper domains
   */
  boolean isSameOrUpper(final int p_upperId, final int p_domainId)
  {
    for (TWFdomain l_domain = _store._domains.get(p_domainId); l_domain != null;
        l_domain = l_domain.getUpperDomainRef() == null ? null : _store._domains.get(l_domain.getUpperDomainRef().getId()))
    {
      if (l_domain.getId() == p_upperId)
      {
        return true;
      }
    }
    return false;
  }

  /**
   * @return true when the actor holds the role on the domain (0 = any), or on an upper domain when not strict;
   *         a dynamic role is held through its upper role
   */
  boolean holdsRole(final int p_actorId, final int p_roleId, final int p_domainId, final boolean p_strict)
  {
    for (final Store.Cast l_cast : _store._casts)
    {
      if (l_cast._actorId == p_actorId && l_cast._roleId == p_roleId
          && (p_domainId == 0 || l_cast._domainId == p_domainId || !p_strict && isSameOrUpper(l_cast._domainId, p_domainId)))
      {
        return true;
      }
    }
    final TWFrole l_role = _store._roles.get(p_roleId);
    return l_role != null && l_role.getStr().startsWith(DYNAMIC_ROLE_PREFIX) && l_role.getUpperRoleRef() != null
        && holdsRole(p_actorId, l_role.getUpperRoleRef().getId(), p_domainId, p_strict);
  }
}
