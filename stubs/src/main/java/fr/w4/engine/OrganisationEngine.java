// Stand-in of the workflow engine's Java library (fr.w4): actors, roles, domains and casts
package fr.w4.engine;

import fr.w4.TWFexception;
import fr.w4.basic.TWFTname;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.dynamic.TWFactor;
import fr.w4.buildtime.dynamic.TWFbusinessType;
import fr.w4.buildtime.dynamic.TWFdomain;
import fr.w4.buildtime.dynamic.TWFprocedure;
import fr.w4.buildtime.dynamic.TWFrole;
import fr.w4.buildtime.ref.TWFactorRef;
import fr.w4.buildtime.ref.TWFbusinessTypeRef;
import fr.w4.buildtime.ref.TWFdomainRef;
import fr.w4.buildtime.ref.TWFroleRef;
import fr.w4.runtime.dynamic.TWFworkcase;

import java.util.Map;

/**
 * The organisation operations of the engine. Changes need an administrator, except an actor
 * modifying himself or changing his own password.
 */
abstract class OrganisationEngine extends EngineBase
{
  public synchronized TWFactor getActor(final TWFactorRef p_actor) throws TWFexception
  {
    return Store.copy(actor(p_actor));
  }

  public synchronized void createActor(final TWFactor p_actor, final TWFname p_password) throws TWFexception
  {
    checkAdministrator();
    checkNewName(_store._actors, p_actor, "actor");
    final TWFactor l_actor = Store.copy(p_actor);
    l_actor.setId(_store.nextId());
    normalise(l_actor);
    _store._actors.put(l_actor.getId(), l_actor);
    _store._passwords.put(l_actor.getId(), p_password == null ? "" : p_password.getStr());
    p_actor.setId(l_actor.getId());
    p_actor.setManagerRef(l_actor.getManagerRef());
    p_actor.setSubstituteRef(l_actor.getSubstituteRef());
  }

  public synchronized void modifyActor(final TWFactor p_actor) throws TWFexception
  {
    final TWFactor l_old = actor(p_actor);
    if (l_old.getId() != currentActorId())
    {
      checkAdministrator();
    }
    if (!l_old.getStr().equals(p_actor.getStr()))
    {
      checkNewName(_store._actors, p_actor, "actor");
    }
    final TWFactor l_actor = Store.copy(p_actor);
    l_actor.setId(l_old.getId());
    normalise(l_actor);
    _store._actors.put(l_actor.getId(), l_actor);
  }

  public synchronized void deleteActor(final TWFactorRef p_actor, final short p_forced) throws TWFexception
  {
    checkAdministrator();
    final int l_id = actor(p_actor).getId();
    if (p_forced == 0 && _store._casts.stream().anyMatch(l_cast -> l_cast._actorId == l_id))
    {
      throw error(IN_USE, "The actor holds roles: " + p_actor);
    }
    _store._casts.removeIf(l_cast -> l_cast._actorId == l_id);
    _store._actors.remove(l_id);
    _store._passwords.remove(l_id);
    _store._administrators.remove(l_id);
  }

  public synchronized void changePassword(final TWFactorRef p_actor, final TWFname p_old, final TWFname p_new, final short p_flags) throws TWFexception
  {
    final int l_id = actor(p_actor).getId();
    if (p_flags == 1 || l_id != currentActorId())
    {
      checkAdministrator();
    }
    if (p_flags != 1 && (p_old == null || !_store._passwords.get(l_id).equals(p_old.getStr())))
    {
      throw error(613, "Wrong password");
    }
    _store._passwords.put(l_id, p_new == null || p_new.getStr() == null ? "" : p_new.getStr());
  }

  public synchronized void assignRole(final TWFactorRef p_actor, final TWFroleRef p_role, final TWFdomainRef p_domain) throws TWFexception
  {
    checkAdministrator();
    final int l_actorId = actor(p_actor).getId();
    final int l_roleId = role(p_role).getId();
    final int l_domainId = domainOrGlobal(p_domain).getId();
    if (!holdsRole(l_actorId, l_roleId, l_domainId, true))
    {
      _store._casts.add(new Store.Cast(l_actorId, l_roleId, l_domainId));
    }
  }

  public synchronized void unassignRole(final TWFactorRef p_actor, final TWFroleRef p_role, final TWFdomainRef p_domain) throws TWFexception
  {
    checkAdministrator();
    final int l_actorId = actor(p_actor).getId();
    final int l_roleId = role(p_role).getId();
    final int l_domainId = domainOrGlobal(p_domain).getId();
    if (!_store._casts.removeIf(l_cast -> l_cast._actorId == l_actorId && l_cast._roleId == l_roleId && l_cast._domainId == l_domainId))
    {
      throw error(4007, "The actor does not hold the role on the domain");
    }
  }

  public synchronized void checkRoleOfActor(final TWFactorRef p_actor, final TWFroleRef p_role) throws TWFexception
  {
    if (!holdsRole(actor(p_actor).getId(), role(p_role).getId(), 0, false))
    {
      throw error(4007, "The actor does not hold the role " + p_role.getStr());
    }
  }

  public synchronized boolean hasRole(final TWFactorRef p_actor, final TWFroleRef p_role, final TWFdomainRef p_domain, final boolean p_strict) throws TWFexception
  {
    return holdsRole(actor(p_actor).getId(), role(p_role).getId(), domainOrGlobal(p_domain).getId(), p_strict);
  }

  /**
   * @return the active procedures whose initiator role the actor holds (any when none is set)
   */
  public synchronized TWFTname listProcForNewCase(final TWFactorRef p_actor) throws TWFexception
  {
    final int l_actorId = actor(p_actor).getId();
    final TWFTname l_result = new TWFTname();
    for (final TWFprocedure l_procedure : _store._procedures.values())
    {
      if (l_procedure.getPublicationStatus() != 2
          && (!isSet(l_procedure.getRoleInitiatorRef()) || holdsRole(l_actorId, l_procedure.getRoleInitiatorRef().getId(), 0, false)))
      {
        l_result.add(new TWFname(l_procedure.getId(), l_procedure.getStr()));
      }
    }
    return l_result;
  }

  public synchronized TWFrole getRole(final TWFroleRef p_role) throws TWFexception
  {
    return Store.copy(role(p_role));
  }

  public synchronized void createRole(final TWFrole p_role) throws TWFexception
  {
    checkAdministrator();
    checkNewName(_store._roles, p_role, "role");
    final TWFrole l_role = Store.copy(p_role);
    l_role.setId(_store.nextId());
    l_role.setUpperRoleRef(isSet(p_role.getUpperRoleRef()) ? roleRef(role(p_role.getUpperRoleRef())) : null);
    _store._roles.put(l_role.getId(), l_role);
    p_role.setId(l_role.getId());
    p_role.setUpperRoleRef(l_role.getUpperRoleRef());
  }

  public synchronized void modifyRole(final TWFrole p_role) throws TWFexception
  {
    checkAdministrator();
    final TWFrole l_old = role(p_role);
    final TWFrole l_role = Store.copy(p_role);
    l_role.setId(l_old.getId());
    l_role.setStr(l_old.getStr());
    l_role.setUpperRoleRef(isSet(p_role.getUpperRoleRef()) ? roleRef(role(p_role.getUpperRoleRef())) : null);
    _store._roles.put(l_role.getId(), l_role);
  }

  public synchronized void deleteRole(final TWFroleRef p_role, final short p_forced) throws TWFexception
  {
    checkAdministrator();
    final int l_id = role(p_role).getId();
    if (p_forced == 0 && _store._casts.stream().anyMatch(l_cast -> l_cast._roleId == l_id))
    {
      throw error(IN_USE, "The role is held by actors: " + p_role);
    }
    _store._casts.removeIf(l_cast -> l_cast._roleId == l_id);
    _store._roles.remove(l_id);
  }

  public synchronized TWFdomain getDomain(final TWFdomainRef p_domain) throws TWFexception
  {
    return Store.copy(domain(p_domain));
  }

  public synchronized void createDomain(final TWFdomain p_domain) throws TWFexception
  {
    checkAdministrator();
    if (find(_store._domains, new TWFname(p_domain.getStr())) != null)
    {
      throw error(2035, "A domain of this name exists: " + p_domain.getStr());
    }
    final TWFdomain l_domain = Store.copy(p_domain);
    l_domain.setId(_store.nextId());
    l_domain.setUpperDomainRef(domainOrGlobal(p_domain.getUpperDomainRef()));
    _store._domains.put(l_domain.getId(), l_domain);
    p_domain.setId(l_domain.getId());
    p_domain.setUpperDomainRef(l_domain.getUpperDomainRef());
  }

  public synchronized void modifyDomain(final TWFdomain p_domain) throws TWFexception
  {
    checkAdministrator();
    final TWFdomain l_old = domain(p_domain);
    if (l_old.getId() == GLOBAL_DOMAIN_ID)
    {
      throw error(2037, "The global domain cannot be changed");
    }
    final TWFdomainRef l_upper = domainOrGlobal(p_domain.getUpperDomainRef());
    if (isSameOrUpper(l_old.getId(), l_upper.getId()))
    {
      throw error(IN_USE, "A domain cannot be below itself");
    }
    final TWFdomain l_domain = Store.copy(p_domain);
    l_domain.setId(l_old.getId());
    l_domain.setStr(l_old.getStr());
    l_domain.setUpperDomainRef(l_upper);
    _store._domains.put(l_domain.getId(), l_domain);
  }

  public synchronized void deleteDomain(final TWFdomainRef p_domain, final short p_forced) throws TWFexception
  {
    checkAdministrator();
    final int l_id = domain(p_domain).getId();
    if (l_id == GLOBAL_DOMAIN_ID)
    {
      throw error(2037, "The global domain cannot be deleted");
    }
    for (final TWFdomain l_domain : _store._domains.values())
    {
      if (l_domain.getUpperDomainRef() != null && l_domain.getUpperDomainRef().getId() == l_id)
      {
        throw error(2043, "The domain is the upper domain of " + l_domain.getStr());
      }
    }
    for (final TWFworkcase l_workcase : _store._workcases.values())
    {
      if (l_workcase.getDomainRef() != null && l_workcase.getDomainRef().getId() == l_id)
      {
        throw error(l_workcase.getState() >= 530 ? 2040 : 2039, "The domain is used in workcase " + l_workcase.getStr());
      }
    }
    if (p_forced == 0 && _store._casts.stream().anyMatch(l_cast -> l_cast._domainId == l_id))
    {
      throw error(2038, "The domain is used by role assignments");
    }
    _store._casts.removeIf(l_cast -> l_cast._domainId == l_id);
    _store._domains.remove(l_id);
  }

  public synchronized TWFbusinessType getBusinessType(final TWFbusinessTypeRef p_type) throws TWFexception
  {
    return Store.copy(resolve(_store._businessTypes, p_type, "business type"));
  }

  private void normalise(final TWFactor p_actor) throws TWFexception
  {
    p_actor.setManagerRef(isSet(p_actor.getManagerRef()) ? actorRef(actor(p_actor.getManagerRef())) : null);
    p_actor.setSubstituteRef(isSet(p_actor.getSubstituteRef()) ? actorRef(actor(p_actor.getSubstituteRef())) : null);
  }

  private static void checkNewName(final Map<Integer, ? extends TWFname> p_objects, final TWFname p_object, final String p_kind) throws TWFexception
  {
    if (p_object.getStr() == null || p_object.getStr().isEmpty())
    {
      throw error(UNKNOWN_OBJECT, "A name is needed for a new " + p_kind);
    }
    if (find(p_objects, new TWFname(p_object.getStr())) != null)
    {
      throw error(NAME_EXISTS, "An " + p_kind + " of this name exists: " + p_object.getStr());
    }
  }
}
