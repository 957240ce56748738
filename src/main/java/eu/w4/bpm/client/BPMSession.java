package eu.w4.bpm.client;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.search.BPMActorFilter;
import eu.w4.bpm.search.BPMActorSort;
import eu.w4.bpm.search.BPMDomainFilter;
import eu.w4.bpm.search.BPMDomainSort;
import eu.w4.bpm.search.BPMEventFilter;
import eu.w4.bpm.search.BPMEventSort;
import eu.w4.bpm.search.BPMProcessFilter;
import eu.w4.bpm.search.BPMProcessSort;
import eu.w4.bpm.search.BPMRoleFilter;
import eu.w4.bpm.search.BPMRoleSort;
import eu.w4.bpm.search.BPMStepFilter;
import eu.w4.bpm.search.BPMStepSort;
import eu.w4.bpm.search.BPMTaskAttachment;
import eu.w4.bpm.search.BPMTaskFilter;
import eu.w4.bpm.search.BPMTaskGroupField;
import eu.w4.bpm.search.BPMTaskSort;
import eu.w4.bpm.search.BPMWorkcaseAttachment;
import eu.w4.bpm.search.BPMWorkcaseFilter;
import eu.w4.bpm.search.BPMWorkcaseSort;
import eu.w4.bpm.service.BPMConfigurationParameters;
import eu.w4.bpm.service.BPMService;
import eu.w4.bpm.service.BPMSessionId;
import eu.w4.bpm.service.BPMSessionKey;
import eu.w4.common.dataset.DataTable;
import eu.w4.data.client.DMSession;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This interface allows to create, to update or to delete any kind of object
 *
 */
public interface BPMSession
{
  /**
   * @return the session Id
   */
  public BPMSessionId getId();

  /**
   * Check session
   *
   * @throws BPMException if session is not valid
   */
  public void check() throws BPMException;

  /**
   * Close the session on the BPM Server.<br>
   *
   * @throws BPMException
   */
  public void close() throws BPMException;

  /**
   * Close the session on the BPM Server.<br>
   *
   * @param p_logout Should we logout ?.
   * @throws BPMException
   */
  public void close(boolean p_logout) throws BPMException;

  /**
   * @return the BPMService linked to this session
   */
  public BPMService getService();

  /**
   * Get all creation parameters of this session
   *
   * @return a BPMSessionKey map
   */
  public Map<BPMSessionKey, String> getParameters();

  /**
   * Get the BPM server version.<br>
   *
   * @return a String representing the server version.
   * @throws BPMException 
   */
  public String getServerVersion() throws BPMException;

  /**
   * Get server configuration parameters
   *
   * @return server configuration parameters map
   * @throws BPMException 
   */
  public BPMConfigurationParameters getServerConfigurationParameters() throws BPMException;

  /**
   *
   * Get connected Actor.<br/>
   *
   * @return the BPMActorSnapshot
   * @throws BPMException in case of data persistence error
   */
  public BPMActor getActor() throws BPMException;

  /**
   * Create a new actor. The login may not be blank.
   *
   * @param p_login actor's login
   * @param p_password actor's password
   * @return BPMActor: created actor
   */
  public BPMActor createActor(String p_login, String p_password) throws BPMException;

  /**
   * Create a new actor
   *
   * @param p_login with non blank unique login
   * @param p_password
   * @param p_firstName
   * @param p_lastName
   * @param p_email
   * @param p_locale
   * @return BPMActor
   * @throws BPMException
   */
  public BPMActor createActor(String p_login, String p_password, String p_firstName, String p_lastName, String p_email, Locale p_locale) throws BPMException;

  /**
   * Create a new custom event
   *
   * @param p_eventName
   * @param p_eventTopic
   * @return the internal Id of the newly created event.
   */
  public BPMId createCustomEvent(String p_eventName, String p_eventTopic) throws BPMException;

  /**
   * Create a new role. The role name may not be blank.
   *
   * @param p_roleName the role name
   * @return BPMRoleSnapshot the role
   */
  public BPMRole createRole(String p_roleName) throws BPMException;

  /**
   * Create a new role. The role name may not be blank.
   *
   * @param p_roleName the role name
   * @param p_idUpRole id of role to set as upper role of new role
   * @return the BPMRoleSnapshot asked
   */
  public BPMRole createRole(String p_roleName, BPMId p_idUpRole) throws BPMException;

  /**
   * Create a new domain.
   * The domain name may not be blank.
   *
   * @param p_domainName the domain name
   * @return the BPMDomainSnapshot asked
   */
  public BPMDomain createDomain(String p_domainName) throws BPMException;

  /**
   * Create a new domain.
   * The domain name may not be blank.
   *
   * @param p_domainName the domain name
   * @param p_upDomainId id of the domain to set as upper domain of new domain
   * @return the BPMDomainSnapshot asked
   */
  public BPMDomain createDomain(String p_domainName, BPMId p_upDomainId) throws BPMException;

  /**
   * Return an BPMTask from the task's id
   *
   * @param p_id The task id
   * @throws BPMException If the task is not found
   * @return the BPMTask
   */
  public BPMTask getTask(BPMId p_id) throws BPMException;

  /**
   * Return an BPMTask from the task's id
   *
   * @param p_id The task id
   * @param p_additionnalInformationToLoad a selected set of additional information about the BPMTask returned. By default, no additionnal information is loaded
   * @throws BPMException If the task is not found
   * @return the BPMTask
   */
  public BPMTask getTask(BPMId p_id, BPMTaskAttachment p_additionnalInformationToLoad) throws BPMException;

  /**
   * Return an BPMEvent from the event type's id
   *
   * @param p_id The event id
   * @throws BPMException If theevent is not found
   * @return the BPMEvent
   */
  public BPMEvent getEvent(BPMId p_id) throws BPMException;
  
  /**
   * Return a role from its id
   *
   * @param p_idRole the id of the role
   * @return role or null if no role with specified id is found
   * @throws BPMException if internal error occurs
   */
  public BPMRole getRole(BPMId p_idRole) throws BPMException;

  /**
   * Return a domain from its id
   *
   * @param p_idDomain the id of the domain
   * @return the BPMDomainSnapshot asked or null if no domain with given id exists
   * @throws BPMException if internal error occurs
   */
  public BPMDomain getDomain(BPMId p_idDomain) throws BPMException;

  /**
   * Return an activity from its id
   *
   * @param p_id The activity Id
   * @return the BPMActivitySnapshot
   * @throws BPMException If an activity with given id does not exist or if a persistence error occurs
   */
  public BPMActivity getActivity(BPMId p_id) throws BPMException;

  /**
   * Return a process from its id
   *
   * @param p_id The internal process Id
   * @throws BPMException If a process with given id does not exist or if a persistence error occurs
   * @return a BPMProcessSnapshot
   */
  public BPMProcess getProcess(BPMId p_id) throws BPMException;

  /**
   * Return a workcase from its id (no additional attachments, i.e. list of tasks, execution plan, ...)
   *
   * @param p_id The internal process Id
   * @throws BPMException If a process with given id does not exist or if a persistence error occurs
   * @return a BPMWorkcaseSnapshot
   */
  public BPMWorkcase getWorkcase(BPMId p_id) throws BPMException;

  /**
   * Get a workcase from its id
   *
   * @param p_id The internal workcase Id
   * @param p_additionnalInformationToLoad a selected set of additional information about the BPMWorkcase. By default, no additionnal information is loaded
   * @return a BPMWorkcaseSnapshot
   */
  public BPMWorkcase getWorkcase(BPMId p_id, BPMWorkcaseAttachment p_additionnalInformationToLoad) throws BPMException;

  /**
   * Retrieve all process, activity ids startable by the current actor
   *
   * @see BPMProcess#isStartable()
   */
  public List<BPMId> getStartableProcessIds() throws BPMException;

  // ********************* S E A R C H **************

  /**
   * Search for processes
   *
   * @param p_filter
   * @return a list of BPMProcessSnapshot
   */
  public List<BPMProcess> searchProcesses(BPMProcessFilter p_filter, List<BPMProcessSort> p_sorts) throws BPMException;

  /**
   * Search for steps (activities)
   *
   * @param p_filter
   * @param p_sorts
   * @return a list of BPMStepSnapshot
   */
  public List<BPMStep> searchSteps(BPMStepFilter p_filter, List<BPMStepSort> p_sorts) throws BPMException;

  /**
   * Search for workcases
   *
   * @param p_filter
   * @return a list of BPMWorkcaseSnapshot
   */
  public List<BPMWorkcase> searchWorkcases(BPMWorkcaseFilter p_filter, List<BPMWorkcaseSort> p_sorts) throws BPMException;

  /**
   * Search for tasks
   *
   * @param p_filter
   * @return a list of BPMTaskSnapshot
   */
  public List<BPMTask> searchTasks(BPMTaskFilter p_filter, List<BPMTaskSort> p_sorts) throws BPMException;

  /**
   * Counts tasks matching filter, grouped by group fields
   *
   * @param p_filter
   * @param p_groupFields
   * @return a DataTable of counters
   */
  public DataTable countTasks(BPMTaskFilter p_filter, List<BPMTaskGroupField> p_groupFields) throws BPMException;

  /**
   * Search for actors
   *
   * @param p_filter
   * @param p_sorts
   * @return a list of BPMActorSnapshot
   */
  public List<BPMActor> searchActors(BPMActorFilter p_filter, List<BPMActorSort> p_sorts) throws BPMException;

  /**
   * Search for events
   *
   * @param p_filter
   * @param p_sorts
   * @return a list of BPMEvent
   */
  public List<BPMEvent> searchEvents(BPMEventFilter p_filter, List<BPMEventSort> p_sorts) throws BPMException;

  /**
   * Search for professional roles
   *
   * @param p_filter
   * @return a list of BPMRoleSnapshot
   */
  public List<BPMRole> searchRoles(BPMRoleFilter p_filter, List<BPMRoleSort> p_sorts) throws BPMException;

  /**
   * Get domains matching with filter
   *
   * @param p_filter
   * @return a list of BPMDomainSnapshot
   */
  public List<BPMDomain> searchDomains(BPMDomainFilter p_filter, List<BPMDomainSort> p_sorts) throws BPMException;

  /**
   * Get the data session belonging to this session.
   *
   * @return the data session
   * @throws BPMException
   */
  public DMSession getDMSession() throws BPMException;

  // ********************* commit / rollback **************

  /**
   * Commits the changes done since the beginning of the session or the latest commit or rollback.
   *
   * @throws BPMException if commit fails
   */
  public void commit() throws BPMException;

  /**
   * Rollback all changes done since the beginning of the session or the latest commit or rollback.
   *
   * @throws BPMException if rollback fails
   */
  public void rollback() throws BPMException;

  /**
   * Get commit status on time of changed objects of this session.
   *
   * @return boolean the current auto-commit session status
   */
  public boolean isAutoCommit() throws BPMException;

  /**
   * Set commit status on time of changed objects of this session.
   *
   * @param p_status the new auto-commit status with true to ask automatic commit of changed objects
   * @throws BPMException if an error happens during execution
   */
  public void setAutoCommit(boolean p_status) throws BPMException;
  
  // ********************* Synchronization of users **************

  /**
   * Synchronize all users with an external directory
   *
   * @param p_deleteOthers Ignore unknown actors
   * @throws BPMException
   */
  public void synchronizeActors(boolean p_deleteOthers) throws BPMException;

  /**
   * Synchronize all users with an external directory
   *
   * @throws BPMException
   */
  public void synchronizeActors() throws BPMException;

  /**
   * Synchronize professional roles with an external directory
   *
   * @param p_deleteOthers Ignore unknown roles
   * @see #synchronizeRoles()
   */
  public void synchronizeRoles(boolean p_deleteOthers) throws BPMException;
  
  /**
   * Synchronize professional roles with an external directory
   *
   * @see #synchronizeRoles(boolean)
   */
  public void synchronizeRoles() throws BPMException;
}
