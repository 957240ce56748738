/*
 * Runs the organisation operations as admin on the "organisationJobs" instance, with one client
 * and one admin session opened once before all tests. The tests create their own actors, role and
 * domains under distinct names and read them back through the actor helper, which searches by id,
 * or through getRole and getDomain, so each check sees what was stored rather than the object just
 * changed. Only erin, auditor and export are removed before their tests end, and assignRoles
 * deletes north before it finishes so that the domains test's sub-domain listing stays at two.
 */
package eu.w4.bpm.w4suite.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.client.BPMActor;
import eu.w4.bpm.client.BPMClient;
import eu.w4.bpm.client.BPMDomain;
import eu.w4.bpm.client.BPMRole;
import eu.w4.bpm.client.BPMSession;
import eu.w4.bpm.search.BPMActorFilter;
import eu.w4.bpm.search.BPMActorSortBy;
import eu.w4.bpm.search.BPMDomainFilter;
import eu.w4.bpm.search.BPMRoleFilter;
import eu.w4.bpm.search.BPMSortMode;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Jobs of section D (actors, roles, domains) through a w4suite client on the engine stand-in and
 * its organisation (admin, alice, bob, carol; roles clerk and manager; domain sales).
 */
public class WFOrganisationJobsTest
{
  private static BPMClient _client;

  private static BPMSession _admin;

  @BeforeAll
  public static void openSession() throws Exception
  {
    _client = WFJobs.client("organisationJobs");
    _admin = _client.openSession("admin", "admin");
  }

  /**
   * Finds an actor by name through an id filter and takes the first hit; an empty result makes
   * get(0) throw IndexOutOfBoundsException, which fails the calling test.
   */
  private static BPMActor actor(final String p_name) throws BPMException
  {
    final BPMActorFilter l_filter = _client.getSearchFactory().createActorFilter();
    l_filter.actorIs(WFJobs.id(p_name));
    return _admin.searchActors(l_filter, null).get(0);
  }

  /** Search actors with one sort, get one. */
  @Test
  public void searchActors() throws Exception
  {
    final BPMActorFilter l_filter = _client.getSearchFactory().createActorFilter();
    // "admin" and "alice" are the two names starting with a; sorted descending, "alice" comes
    // before "admin" because 'l' > 'd', which is why get(0) is alice.
    l_filter.actorNameLike("a*");
    final List<BPMActor> l_actors = _admin.searchActors(l_filter, Collections.singletonList(_client
      .getSearchFactory().createActorSort(BPMActorSortBy.AUTHENTICATION_NAME, BPMSortMode.DESC)));
    assertEquals(2, l_actors.size());
    assertEquals("alice", l_actors.get(0).getAuthenticationName());
    assertEquals(Locale.FRENCH, l_actors.get(0).getLocale());
    // Alice's manager id is resolved through the actor service and must name bob.
    assertEquals("bob", _admin.getService().getActorService().getActor(_admin.getId(), l_actors.get(0)
      .getManagerId()).getAuthenticationName());
  }

  /** Create and delete an actor. */
  @Test
  public void createAndDeleteActor() throws Exception
  {
    final BPMActor l_actor = _admin.createActor("erin", "erin", "Erin", "Leroy", "erin@example.org", Locale.UK);
    assertEquals("Erin", l_actor.getFirstName());
    // Created with Locale.UK, the actor is expected to read back with the language only,
    // Locale.ENGLISH.
    assertEquals(Locale.ENGLISH, actor("erin").getLocale());
    assertEquals("erin", _client.openSession("erin", "erin").getActor().getAuthenticationName());
    // Once the actor is deleted, the same credentials that just opened a session must be refused.
    l_actor.delete(true);
    assertThrows(BPMException.class, () -> _client.openSession("erin", "erin"));
  }

  /** Change a password, by the actor and by the administrator. */
  @Test
  public void changePassword() throws Exception
  {
    _admin.createActor("frank", "old");
    final BPMSession l_frank = _client.openSession("frank", "old");
    // An actor changes its own password by giving the current one; a wrong current password is
    // refused, while the admin's one-argument form on the looked-up actor resets it without one.
    l_frank.getActor().changePassword("old", "new");
    assertEquals("frank", _client.openSession("frank", "new").getActor().getAuthenticationName());
    assertThrows(BPMException.class, () -> l_frank.getActor().changePassword("wrong", "other"));
    actor("frank").changePassword("reset");
    assertEquals("frank", _client.openSession("frank", "reset").getActor().getAuthenticationName());
  }

  /** Manager, substitute, presence, disabling and other attributes of an actor. */
  @Test
  public void actorAttributes() throws Exception
  {
    _admin.createActor("gina", "gina");
    final BPMActor l_gina = actor("gina");
    l_gina.setManagerId(WFJobs.id("bob"));
    l_gina.setSubstituteId(WFJobs.id("alice"));
    l_gina.setPresent(false);
    // "lastName" is set through the generic attribute map, and the test expects it to show through
    // getLastName.
    l_gina.setAttributes(Map.<String, Object> of("room", "B12", "lastName", "Moreau"));
    final BPMActor l_changed = actor("gina");
    assertEquals("bob", l_changed.getManagerId().getLogicalId());
    assertEquals("alice", l_changed.getSubstituteId().getLogicalId());
    assertFalse(l_changed.isPresent());
    assertEquals("B12", l_changed.getAttributeValue("room"));
    assertEquals("Moreau", l_changed.getLastName());
    // Disabling comes last because a disabled actor can no longer open a session, which the final
    // assertion checks.
    l_changed.setDisable(true);
    assertTrue(actor("gina").isDisable());
    assertThrows(BPMException.class, () -> _client.openSession("gina", "gina"));
  }

  /** Assign and unassign roles, on a domain too, and test membership. */
  @Test
  public void assignRoles() throws Exception
  {
    _admin.createActor("henri", "henri");
    final BPMActor l_henri = actor("henri");
    final BPMRole l_manager = _admin.getRole(WFJobs.id("manager"));
    assertFalse(l_henri.hasRole(WFJobs.id("manager")));
    l_henri.assignRole(WFJobs.id("manager"));
    assertTrue(l_henri.hasRole(WFJobs.id("manager")));
    assertTrue(l_manager.isAssignedTo(l_henri.getId()));
    l_henri.assignRole(WFJobs.id("clerk"), WFJobs.id("sales"));
    // The role is held on sales itself, so it counts there even with inherited domains excluded.
    assertTrue(l_henri.hasRole(WFJobs.id("clerk"), WFJobs.id("sales"), false));
    // held on sales, the role counts on a sub-domain only when inherited domains count
    final BPMDomain l_north = _admin.createDomain("north", WFJobs.id("sales"));
    assertTrue(l_henri.hasRole(WFJobs.id("clerk"), l_north.getId(), true));
    assertFalse(l_henri.hasRole(WFJobs.id("clerk"), l_north.getId(), false));
    // With true, the role check on the role side also counts henri's clerk assignment on sales for
    // its sub-domain north.
    assertTrue(_admin.getRole(WFJobs.id("clerk")).isAssignedTo(l_henri.getId(), l_north.getId(), true));
    // North is removed here, otherwise the domains test's search of sales with sub-domains would
    // return three names instead of two.
    l_north.delete();
    // A null domain argument gives NullPointerException rather than a BPMException.
    assertThrows(NullPointerException.class, () -> l_henri.assignRole(WFJobs.id("manager"), null));
    l_henri.unassignRole(WFJobs.id("manager"));
    assertFalse(l_manager.isAssignedTo(l_henri.getId()));
  }

  /** Roles. */
  @Test
  public void roles() throws Exception
  {
    // Auditor is created under manager, and the upper role is checked by reading the role back by
    // name.
    final BPMRole l_auditor = _admin.createRole("auditor", WFJobs.id("manager"));
    l_auditor.setDescription("Audits the orders");
    final BPMRole l_read = _admin.getRole(WFJobs.id("auditor"));
    assertEquals("Audits the orders", l_read.getDescription());
    assertEquals("manager", l_read.getUpperRoleId().getLogicalId());
    l_read.setUpperRoleId(null);
    final BPMRoleFilter l_filter = _client.getSearchFactory().createRoleFilter();
    l_filter.roleNameLike("aud*");
    l_filter.roleIs(l_read.getId());
    // Name pattern and id together match exactly the new role; after the delete the same filter
    // must find none.
    assertEquals(1, _admin.searchRoles(l_filter, null).size());
    l_read.delete();
    assertTrue(_admin.searchRoles(l_filter, null).isEmpty());
  }

  /** Domains. */
  @Test
  public void domains() throws Exception
  {
    final BPMDomain l_export = _admin.createDomain("export", WFJobs.id("sales"));
    l_export.setDescription("Export sales");
    final BPMDomain l_read = _admin.getDomain(WFJobs.id("export"));
    assertEquals("Export sales", l_read.getDescription());
    assertEquals("sales", l_read.getUpperDomainId().getLogicalId());
    final BPMDomainFilter l_filter = _client.getSearchFactory().createDomainFilter();
    l_filter.upperDomainIs(WFJobs.id("sales"));
    l_filter.domainIs(l_read.getId());
    assertEquals(1, _admin.searchDomains(l_filter, null).size());
    final BPMDomainFilter l_below = _client.getSearchFactory().createDomainFilter();
    l_below.domainIs(_admin.getDomain(WFJobs.id("sales")).getId());
    l_below.withSubDomains();
    // The sub-domain search from sales lists sales first and then export, the only sub-domain left
    // once assignRoles has deleted north.
    assertEquals(List.of("sales", "export"),
      _admin.searchDomains(l_below, null).stream().map(l_domain -> l_domain.getId().getLogicalId()).collect(Collectors.toList()));
    // Once export is moved under global, the filter that still requires upper domain sales finds
    // nothing.
    l_read.setUpperDomainId(WFJobs.id("global"));
    assertTrue(_admin.searchDomains(l_filter, null).isEmpty());
    l_read.delete();
    // After the delete, reading the domain by name must throw.
    assertThrows(BPMException.class, () -> _admin.getDomain(WFJobs.id("export")));
  }

  /** Rule of job 46: a domain name already taken is refused. */
  @Test
  public void duplicateDomainIsRefused() throws Exception
  {
    // Sales already exists in the organisation, so creating it again must be refused with
    // BPMDomainAlreadyExistsException.
    assertThrows(eu.w4.bpm.BPMDomainAlreadyExistsException.class, () -> _admin.createDomain("sales"));
  }

  /** Synchronisation of actors and roles from the directory (none here: nothing changes). */
  @Test
  public void synchronize() throws Exception
  {
    // Counting before synchronizing, rather than fixing a number, keeps the check valid whatever
    // actors other tests have created.
    final int l_actorNb = _admin.searchActors(null, null).size();
    _admin.synchronizeActors();
    _admin.synchronizeRoles(false);
    // Besides the session-wide calls, synchronizing a single actor and a single role is exercised
    // too.
    actor("bob").synchronize();
    _admin.getRole(WFJobs.id("clerk")).synchronize();
    assertEquals(l_actorNb, _admin.searchActors(null, null).size());
  }
}
