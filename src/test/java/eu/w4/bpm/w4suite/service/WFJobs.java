package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMDataType;
import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMVariableMap;
import eu.w4.bpm.BPMVariables;
import eu.w4.bpm.client.BPMClient;
import eu.w4.bpm.client.BPMClientFactory;
import eu.w4.bpm.client.BPMProcess;
import eu.w4.bpm.client.BPMSession;
import eu.w4.bpm.client.BPMTask;
import eu.w4.bpm.client.BPMWorkcase;
import eu.w4.bpm.configuration.BPMConfigurationKey;
import eu.w4.bpm.w4suite.WFId;
import eu.w4.common.configuration.ConfigurationKey;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry points of the tests of the engine adapter: a client in w4suite mode on its own engine
 * instance, so that the test classes do not share workcases, and the shipped definitions.
 */
final class WFJobs
{
  /**
   * Static helpers only; never instantiated.
   */
  private WFJobs()
  {
  }

  /**
   * @return the parameters of a w4suite client of the given engine instance
   */
  static Map<ConfigurationKey, String> parameters(final String p_instance)
  {
    final Map<ConfigurationKey, String> l_parameters = new HashMap<ConfigurationKey, String>();
    // w4suite mode on an instance named by the caller; each test class uses its own instance so
    // workcases are not shared.
    l_parameters.put(BPMConfigurationKey.COMMUNICATION_MODE, "w4suite");
    l_parameters.put(BPMConfigurationKey.W4_SUITE_SERVER_HOST, "localhost");
    l_parameters.put(BPMConfigurationKey.W4_SUITE_SERVER_INSTANCE, p_instance);
    return l_parameters;
  }

  static BPMClient client(final String p_instance) throws BPMException
  {
    return BPMClientFactory.getClient(parameters(p_instance));
  }

  /**
   * @return the id of an object given by its name
   */
  static BPMId id(final String p_name)
  {
    // Ids are built from the name alone, with 0 as the first argument.
    return new WFId(0, p_name);
  }

  /**
   * @return the object id of an id, to compare ids read in different ways
   */
  static int objectId(final BPMId p_id)
  {
    // toWFId turns any BPMId into a WFId, so ids obtained from searches and from getters compare
    // by object id.
    return WFId.toWFId(p_id).getObjectId();
  }

  /**
   * @return variables customer (string) and amount (int)
   */
  static BPMVariableMap orderVariables(final String p_customer, final int p_amount)
  {
    final BPMVariableMap l_variables = BPMVariables.createVariableMap();
    l_variables.put(BPMVariables.createVariable("customer", BPMDataType.STRING, p_customer));
    // amount is boxed, as INTEGER variables hold an Integer.
    l_variables.put(BPMVariables.createVariable("amount", BPMDataType.INTEGER, Integer.valueOf(p_amount)));
    return l_variables;
  }

  /**
   * Creates and starts a workcase of the procedure; returns its first tasks.
   */
  static List<BPMTask> start(final BPMSession p_session, final String p_procedure, final BPMVariableMap p_variables)
    throws BPMException
  {
    final BPMProcess l_process = p_session.getProcess(id(p_procedure));
    final BPMWorkcase l_workcase = l_process.createWorkcase();
    // Returns the tasks created by the start, not the workcase.
    return l_workcase.startGetNew(p_variables);
  }
}
