/*
 * Runs the same client scenarios through each of the five mode and protocol pairs that the CSV
 * sources list, so a failure points at one transport. Every client gets its parameters from
 * TestServer.client, which starts the shared server on first use, and each test opens its own
 * sessions. The customer string, the contract locator and the ECM repository name are built from
 * the mode and protocol, which keeps one pair's data apart from another's on the shared server.
 * The last test sends an RMI client through a registry it creates for itself and unexports that
 * registry afterwards.
 */
package eu.w4.bpm.w4suite.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.w4.bpm.BPMDataType;
import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMVariableMap;
import eu.w4.bpm.BPMVariables;
import eu.w4.bpm.client.BPMClient;
import eu.w4.bpm.client.BPMClientFactory;
import eu.w4.bpm.client.BPMProcess;
import eu.w4.bpm.client.BPMSession;
import eu.w4.bpm.client.BPMTask;
import eu.w4.bpm.client.BPMWorkcase;
import eu.w4.bpm.dataset.ActorFieldDescriptor;
import eu.w4.bpm.dataset.TaskFieldDescriptor;
import eu.w4.bpm.dataset.sql.ActorTableFieldDescriptor;
import eu.w4.bpm.search.BPMFilterOperator;
import eu.w4.bpm.search.BPMSortMode;
import eu.w4.bpm.search.BPMTaskAttachment;
import eu.w4.bpm.search.BPMTaskFilter;
import eu.w4.bpm.search.BPMTaskSortBy;
import eu.w4.bpm.service.BPMInvalidSessionException;
import eu.w4.bpm.w4suite.WFId;
import eu.w4.common.configuration.ConfigurationKey;
import eu.w4.common.configuration.NetConfigurationKey;
import eu.w4.data.DMLocator;
import eu.w4.data.client.DMClientFactory;
import eu.w4.data.client.DMSession;
import eu.w4.data.document.eecm.EmbeddedECMRepositoryAlreadyExistsException;
import eu.w4.data.document.eecm.service.EmbeddedECMService;
import eu.w4.data.document.eecm.service.EmbeddedECMSessionId;
import eu.w4.data.implementation.DMLocatorImpl;

import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * A client reaches the server in rmi mode with the SERIALIZATION and XML protocols and
 * in tcp mode with SERIALIZATION, XML and W4, and every BPM, DM and embedded ECM call crosses.
 */
public class NetworkClientTest
{
  /** Search, submit with variables of each carried type, and read the workcase back. */
  @ParameterizedTest
  @CsvSource({ "rmi, SERIALIZATION", "rmi, XML", "tcp, SERIALIZATION", "tcp, XML", "tcp, W4" })
  public void submitsAndReadsVariables(final String p_mode, final String p_protocol) throws Exception
  {
    final BPMClient l_client = BPMClientFactory.getClient(TestServer.client(p_mode, p_protocol));
    final BPMSession l_session = l_client.openSession("alice", "alice");
    // non-ASCII characters and line breaks cross the text protocols unchanged
    final String l_customer = p_mode + p_protocol + " \u00e9\u20ac";
    // The same locator is sent at start and again on submit, and it must read back equal, so the
    // DOCUMENT type has to survive each protocol.
    final DMLocator l_contract = new DMLocatorImpl("docs", p_mode + p_protocol);
    final BPMVariableMap l_start = BPMVariables.createVariableMap();
    l_start.put(BPMVariables.createVariable("customer", BPMDataType.STRING, l_customer));
    l_start.put(BPMVariables.createVariable("contract", BPMDataType.DOCUMENT, l_contract));
    // The process is addressed by its name with a zero object id, the same form WFJobs.id builds.
    final BPMProcess l_order = l_session.getProcess(new WFId(0, "Order"));
    // the types of the definition arrive as copies of BPMDataType.STRING (job 23)
    assertEquals("customer", l_order.getProcessDef().getVariableDefList(BPMDataType.STRING).get(0).getIdentifier());
    final BPMWorkcase l_workcase = l_order.createWorkcase();
    // Starting does not hand back tasks here, so the first task is found by the search below.
    l_workcase.start(l_start);

    final BPMTaskFilter l_filter = l_client.getSearchFactory().createTaskFilter();
    l_filter.workcaseIs(l_workcase.getId());
    l_filter.stateIsAlive();
    // Together the three criteria select live tasks of this workcase whose customer equals the
    // per-pair string, so tasks from other pairs never match.
    l_filter.containsVariable("customer", BPMFilterOperator.EQUAL, l_customer);
    ((BPMTaskAttachment) l_filter).attachAllTaskVariables();
    // The tasks are sorted newest first by creation date, so get(0) is the most recent matching
    // task.
    final List<BPMTask> l_tasks = l_session.searchTasks(l_filter, Collections.singletonList(
      l_client.getSearchFactory().createTaskSort(BPMTaskSortBy.CREATION_DATE, BPMSortMode.DESC)));
    assertEquals(l_customer, l_tasks.get(0).getAttachedTaskVariables().get("customer").getValue());
    // job 9: the task field descriptor factory crosses, and a descriptor of it makes a group field
    final TaskFieldDescriptor l_firstName = l_client.getSearchFactory().getTaskFieldDescriptorFactory()
      .getJoinDescriptor("taskActor", ActorFieldDescriptor.class).getFieldDescriptor(ActorTableFieldDescriptor.FIRST_NAME);
    // The group field is built with ascending sort, 0 and true; only the join descriptor's name is
    // checked after it crosses.
    assertEquals("taskActor", l_client.getSearchFactory().createTaskGroupField(l_firstName, BPMSortMode.ASC, 0, true)
      .getTaskField().getJoinDescriptor().getName());

    // A fixed millisecond instant, so the Date read back can be compared by value with
    // assertEquals.
    final Date l_date = new Date(1700000000000L);
    final BPMVariableMap l_submitted = BPMVariables.createVariableMap();
    l_submitted.put(BPMVariables.createVariable("amount", BPMDataType.INTEGER, Integer.valueOf(12)));
    l_submitted.put(BPMVariables.createVariable("deliveryDate", BPMDataType.DATE, l_date));
    l_submitted.put(BPMVariables.createVariable("contract", BPMDataType.DOCUMENT, l_contract));
    // The line break inside a list item checks that STRING_LIST entries keep embedded newlines.
    l_submitted.put(BPMVariables.createVariable("notes", BPMDataType.STRING_LIST, Arrays.asList("one\nline", "two")));
    // The task is locked before it is submitted.
    l_tasks.get(0).lock();
    // submitGetNew returns the tasks the submission creates, and the first of them must be
    // labelled ApproveOrder.
    assertEquals("ApproveOrder", l_tasks.get(0).submitGetNew(l_submitted).get(0).getLabel());

    // The workcase is fetched again by id, so each assertion compares what the server returns
    // after start and submit.
    final BPMVariableMap l_read = l_session.getWorkcase(l_workcase.getId()).getVariables();
    assertEquals(l_customer, l_read.get("customer").getValue());
    assertEquals(Integer.valueOf(12), l_read.get("amount").getValue());
    assertEquals(l_date, l_read.get("deliveryDate").getValue());
    assertEquals(l_contract, l_read.get("contract").getValue());
    assertEquals(Arrays.asList("one\nline", "two"), l_read.get("notes").getValue());
    l_session.close();
  }

  /** A refused call comes back as the BPMException the server threw. */
  @ParameterizedTest
  @CsvSource({ "rmi, SERIALIZATION", "rmi, XML", "tcp, SERIALIZATION", "tcp, XML", "tcp, W4" })
  public void refusedCallGivesBPMException(final String p_mode, final String p_protocol) throws Exception
  {
    final BPMClient l_client = BPMClientFactory.getClient(TestServer.client(p_mode, p_protocol));
    // A wrong password must come back both as BPMInvalidSessionException and with the server's
    // exact message, so each protocol has to carry the exception class and its text.
    final BPMException l_refused = assertThrows(BPMInvalidSessionException.class,
      () -> l_client.openSession("alice", "wrong"));
    assertEquals("Invalid authentication context", l_refused.getMessage());
  }

  /** A data manager call and an embedded ECM call cross in the same mode and protocol. */
  @ParameterizedTest
  @CsvSource({ "rmi, SERIALIZATION", "rmi, XML", "tcp, SERIALIZATION", "tcp, XML", "tcp, W4" })
  public void dataManagerAndEmbeddedECM(final String p_mode, final String p_protocol) throws Exception
  {
    final DMSession l_dm = DMClientFactory.getClient(TestServer.client(p_mode, p_protocol)).openSession("alice");
    // TestServer configures a single source, "docs", so the list must hold exactly that one name.
    assertEquals(Collections.singletonList("docs"), l_dm.getSources());
    assertTrue(l_dm.getRootFolder("docs").isFolder());

    // The ECM service is reached through an admin BPM session and then opens its own ECM session
    // with the same credentials.
    final EmbeddedECMService l_ecm = BPMClientFactory.getClient(TestServer.client(p_mode, p_protocol))
      .openSession("admin", "admin").getService().getEmbeddedECMService();
    final EmbeddedECMSessionId l_session = l_ecm.openSession("admin", "admin");
    // Mode, protocol and the current time make the name differ between cases and between runs, so
    // the first create succeeds and only the second one, with the same name, is refused.
    final String l_name = p_mode + p_protocol + System.currentTimeMillis();
    final int l_repository = l_ecm.createRepository(l_session, l_name);
    // createRepository returns an int id, and the root folder's type must report that same id.
    assertEquals(l_repository, l_ecm.getRootFolder(l_session, l_repository).getType().getRepositoryId());
    assertThrows(EmbeddedECMRepositoryAlreadyExistsException.class, () -> l_ecm.createRepository(l_session, l_name));
    l_ecm.closeSession(l_session);
    l_dm.close();
  }

  /** An RMI client finds the server's registry bound in an intermediate registry under its name. */
  @Test
  public void rmiThroughIntermediateRegistry() throws Exception
  {
    // TestServer.client builds a new HashMap on each call, so the puts below change only this
    // test's copy.
    final Map<ConfigurationKey, String> l_parameters = TestServer.client("rmi", "SERIALIZATION");
    final String l_frontPort = TestServer.freePort();
    // The front registry gets a port of its own, separate from the server's registry port.
    final Registry l_front = LocateRegistry.createRegistry(Integer.parseInt(l_frontPort));
    try
    {
      // The server's registry stub is bound under "w4" in the front registry; the client is then
      // pointed at the front port with the intermediate flag and that name, so its lookups have to
      // go through the binding.
      l_front.bind("w4", LocateRegistry.getRegistry("127.0.0.1",
        Integer.parseInt(l_parameters.get(NetConfigurationKey.RMI_REGISTRY_PORT))));
      l_parameters.put(NetConfigurationKey.RMI_REGISTRY_PORT, l_frontPort);
      l_parameters.put(NetConfigurationKey.RMI_USE_INTERMEDIATE_REGISTRY, "true");
      l_parameters.put(NetConfigurationKey.RMI_INTERMEDIATE_REGISTRY_NAME, "w4");
      BPMClientFactory.getClient(l_parameters).openSession("alice", "alice").close();
    }
    finally
    {
      // Forced unexport removes the front registry even while calls are in progress, so it does
      // not stay exported for later tests.
      UnicastRemoteObject.unexportObject(l_front, true);
    }
  }
}
