/*
 * One client on the "eventJobs" engine instance and one session of alice are opened once before
 * all tests, so every test acts as that actor and sees what the others created on that instance.
 * The tests take a custom event through creation, deadline, search and occurrence; read a business
 * type and build a data locator through the business type service; get a document locator from the
 * custom service; and compare the API version the utility service reports.
 */
package eu.w4.bpm.w4suite.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import eu.w4.bpm.BPMDataLocator;
import eu.w4.bpm.BPMState;
import eu.w4.bpm.BPMVersion;
import eu.w4.bpm.client.BPMClient;
import eu.w4.bpm.client.BPMEvent;
import eu.w4.bpm.client.BPMSession;
import eu.w4.bpm.client.BPMWorkcase;
import eu.w4.bpm.search.BPMEventFilter;
import eu.w4.bpm.service.BPMEventClass;
import eu.w4.bpm.service.BPMService;
import eu.w4.bpm.w4suite.WFLocator;
import eu.w4.data.DMLocator;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Jobs of section E (events, business types, custom and utility services) through a w4suite
 * client on the engine stand-in.
 */
public class WFEventServiceJobsTest
{
  private static BPMClient _client;

  private static BPMSession _alice;

  @BeforeAll
  public static void openSession() throws Exception
  {
    _client = WFJobs.client("eventJobs");
    _alice = _client.openSession("alice", "alice");
  }

  /** Create a custom event, find it, set its deadline, make it occur. */
  @Test
  public void customEvents() throws Exception
  {
    // createCustomEvent returns an id, which getEvent turns into the event object.
    final BPMEvent l_event = _alice.getEvent(_alice.createCustomEvent("paid", "invoice paid"));
    assertEquals(BPMEventClass.CUSTOM, l_event.getEventClass());
    assertEquals("alice", l_event.getCreatorId().getLogicalId());
    // 86400000 ms is 24 × 60 × 60 × 1000, so the deadline is one day after now.
    final Date l_deadline = new Date(System.currentTimeMillis() + 86400000L);
    l_event.setDeadlineDate(l_deadline);
    final BPMEventFilter l_filter = _client.getSearchFactory().createEventFilter();
    l_filter.eventNameLike("paid");
    l_filter.stateIsAlive();
    // The name match together with stateIsAlive is expected to give exactly one event; a second
    // live "paid" event on this instance would break the size check.
    final List<BPMEvent> l_found = _alice.searchEvents(l_filter, null);
    assertEquals(1, l_found.size());
    assertEquals(l_deadline, l_found.get(0).getDeadlineDate());
    // The event occurs through the searched copy and its state is read again by id, so DONE shows
    // the change reached the engine.
    l_found.get(0).occur();
    assertEquals(BPMState.DONE, _alice.getEvent(l_event.getId()).getState());
  }

  /** Read a business type. */
  @Test
  public void businessType() throws Exception
  {
    final eu.w4.bpm.service.BPMBusinessTypeSnapshot l_type = _alice.getService().getBusinessTypeService()
      .getBusinessType(_alice.getId(), WFJobs.id("Address"));
    assertEquals("Address", l_type.getLabel());
    // The type infos map field names to type names, and zipCode must map to "string".
    assertEquals("string", l_type.getTypeInfos().get("zipCode"));
  }

  /** A locator of business data. */
  @Test
  public void businessDataLocator() throws Exception
  {
    // The locator is built from a system name, a native object id and the Address type id; only
    // the native id is checked.
    final BPMDataLocator l_locator = _alice.getService().getBusinessTypeService().buildBPMDataLocator(
      _alice.getId(), "crm", "customer-7", WFJobs.id("Address"));
    assertEquals("customer-7", l_locator.getNativeObjectId());
  }

  /** The custom service gives the locator of an engine document. */
  @Test
  public void customServiceDocumentLocator() throws Exception
  {
    final BPMWorkcase l_workcase = _alice.getProcess(WFJobs.id("Order")).createWorkcase();
    l_workcase.attach(new WFLocator("localhost", "eventJobs", "invoice.pdf", "invoice", "archive", "/2024/7"));
    // The attached locator is read back from a freshly fetched workcase, so the one compared below
    // is what the engine stored.
    final WFLocator l_attached = (WFLocator) _alice.getWorkcase(l_workcase.getId()).getDocuments().get(0);
    final BPMService l_service = _alice.getService();
    // The custom service is cast to CustomService of this package to reach getDocumentLocator,
    // which must map the document's id back to an equal locator.
    final DMLocator l_locator = ((CustomService) l_service.getCustomService()).getDocumentLocator(_alice.getId(),
      l_attached.getId());
    assertEquals(l_attached, l_locator);
    assertEquals("invoice.pdf", ((WFLocator) l_locator).getName());
  }

  /** The version of the API served. */
  @Test
  public void serverApiVersion() throws Exception
  {
    // The server must report the same version as the BPMVersion class on the test's own classpath.
    assertEquals(BPMVersion.getVersion(), _alice.getService().getUtilityService().getServerBpmApiVersion());
  }
}
