// Stand-in of the workflow engine's Java library (fr.w4): the in-memory engine
package fr.w4.engine;

import fr.w4.TWFexception;
import fr.w4.admin.*;
import fr.w4.basic.*;
import fr.w4.buildtime.basic.*;
import fr.w4.buildtime.dynamic.*;
import fr.w4.buildtime.ref.*;
import fr.w4.runtime.dynamic.*;
import fr.w4.runtime.ref.*;
import fr.w4.search.*;
import fr.w4.session.*;

import java.util.HashMap;
import java.util.Map;

/**
 * The in-memory engine of one host and instance.
 */
public class Engine
{
  private static final Map<String, Engine> _engines = new HashMap<String, Engine>();

  /**
   * @return the engine of the host and instance, created on first use
   */
  public static synchronized Engine get(final String p_host, final String p_instance)
  {
    return _engines.computeIfAbsent(p_host + "/" + p_instance, l_key -> new Engine());
  }

  /**
   * @return the engine of the session bound to the current thread
   */
  public static Engine current() throws TWFexception
  {
    return TWFsessionPool.getSessionContext().getSession().getEngine();
  }

  public synchronized int login(final String p_login, final String p_password) throws TWFexception
  {
    return 0;
  }

  public synchronized int loginDefault() throws TWFexception
  {
    return 0;
  }

  public synchronized int nextLoginId()
  {
    return 1;
  }

  public synchronized Object begin()
  {
    return null;
  }

  public synchronized void rollback(final Object p_snapshot)
  {
  }

  public synchronized TWFserverConfig getServerConfig()
  {
    return null;
  }

  public synchronized void archiveCases(TWFTworkcaseRef a) throws TWFexception
  {
  }

  public synchronized void assignRole(TWFactorRef a, TWFroleRef r, TWFdomainRef d) throws TWFexception
  {
  }

  public synchronized void attachComment(TWFcomment c, TWFname w) throws TWFexception
  {
  }

  public synchronized void attachDocument(TWFdocumentRef r, TWFdocument d, TWFworkcaseRef w) throws TWFexception
  {
  }

  public synchronized void cancelCases(TWFTworkcaseRef a, boolean f) throws TWFexception
  {
  }

  public synchronized void cancelTasks(TWFTtaskRef a) throws TWFexception
  {
  }

  public synchronized void changePassword(TWFactorRef a, TWFname o, TWFname n, short f) throws TWFexception
  {
  }

  public synchronized void checkRoleOfActor(TWFactorRef a, TWFroleRef r) throws TWFexception
  {
  }

  public synchronized void createActor(TWFactor a, TWFname p) throws TWFexception
  {
  }

  public synchronized TWFworkcaseRef createCase(TWFname prefix, boolean generated, TWFprocedureRef proc, TWFname initiator, TWFname responsible, int priority, TWFdate alarm, TWFdate overdue, TWFname parentTask, TWFdomainRef domain) throws TWFexception
  {
    return null;
  }

  public synchronized void createDomain(TWFdomain d) throws TWFexception
  {
  }

  public synchronized TWFeventRef createEvent(String name, short eventClass, String topic, TWFdate deadline, TWFname related) throws TWFexception
  {
    return null;
  }

  public synchronized void createRole(TWFrole r) throws TWFexception
  {
  }

  public synchronized TWFtaskRef createTask(TWFworkcaseRef w, TWFnodeRef n, TWFactorRef a, TWFroleRef r, short priority, TWFdate alarm, TWFdate overdue, TWFTrawVariable v, TWFdomainRef d) throws TWFexception
  {
    return null;
  }

  public synchronized TWFTtask delegateTasks(TWFTtaskRef t, TWFvector assignees, boolean transmit) throws TWFexception
  {
    return null;
  }

  public synchronized void deleteActor(TWFactorRef a, short f) throws TWFexception
  {
  }

  public synchronized void deleteCases(TWFTworkcaseRef a) throws TWFexception
  {
  }

  public synchronized void deleteDomain(TWFdomainRef d, short f) throws TWFexception
  {
  }

  public synchronized void deleteRole(TWFroleRef r, short f) throws TWFexception
  {
  }

  public synchronized void detachDocument(TWFdocumentRef d, TWFworkcaseRef w) throws TWFexception
  {
  }

  public synchronized TWFTtask endTask(TWFtaskRef t, TWFname out, TWFTrawVariable v, boolean requested) throws TWFexception
  {
    return null;
  }

  public synchronized void eventOccurred(TWFeventRef e) throws TWFexception
  {
  }

  public synchronized TWFTactivityVariable getActVariables(TWFactivityRef a) throws TWFexception
  {
    return null;
  }

  public synchronized TWFactivity getActivity(TWFactivityRef a) throws TWFexception
  {
    return null;
  }

  public synchronized TWFactor getActor(TWFactorRef a) throws TWFexception
  {
    return null;
  }

  public synchronized TWFbusinessType getBusinessType(TWFbusinessTypeRef b) throws TWFexception
  {
    return null;
  }

  public synchronized TWFworkcase getCase(TWFworkcaseRef w) throws TWFexception
  {
    return null;
  }

  public synchronized TWFcaseMetrics getCaseMetrics(TWFworkcaseRef w) throws TWFexception
  {
    return null;
  }

  public synchronized TWFTrawVariable getCaseVariables(TWFworkcaseRef w, TWFTname names) throws TWFexception
  {
    return null;
  }

  public synchronized TWFTcomment getComments(TWFworkcaseRef w) throws TWFexception
  {
    return null;
  }

  public synchronized TWFdocument getDocument(TWFdocumentRef d) throws TWFexception
  {
    return null;
  }

  public synchronized TWFTdocument getDocuments(TWFworkcaseRef w) throws TWFexception
  {
    return null;
  }

  public synchronized TWFdomain getDomain(TWFdomainRef d) throws TWFexception
  {
    return null;
  }

  public synchronized TWFevent getEvent(TWFeventRef e) throws TWFexception
  {
    return null;
  }

  public synchronized TWFfullWorkcase getFullCase(TWFworkcaseRef w, TWFTname names) throws TWFexception
  {
    return null;
  }

  public synchronized TWFfullTask getFullTask(TWFtaskRef t, TWFTname tn, TWFTname cn) throws TWFexception
  {
    return null;
  }

  public synchronized TWFicn getIcn(TWFicnRef i) throws TWFexception
  {
    return null;
  }

  public synchronized TWFnode getNode(TWFnodeRef n) throws TWFexception
  {
    return null;
  }

  public synchronized TWFTprocVariable getProcVariables(TWFprocedureRef p) throws TWFexception
  {
    return null;
  }

  public synchronized TWFprocedure getProcedure(TWFprocedureRef p) throws TWFexception
  {
    return null;
  }

  public synchronized TWFrole getRole(TWFroleRef r) throws TWFexception
  {
    return null;
  }

  public synchronized TWFtask getTask(TWFtaskRef t) throws TWFexception
  {
    return null;
  }

  public synchronized TWFtaskMetrics getTaskMetrics(TWFtaskRef t) throws TWFexception
  {
    return null;
  }

  public synchronized TWFTrawVariable getTaskVariables(TWFtaskRef t, TWFTname names) throws TWFexception
  {
    return null;
  }

  public synchronized boolean hasRole(TWFactorRef a, TWFroleRef r, TWFdomainRef d, boolean strict) throws TWFexception
  {
    return false;
  }

  public synchronized void holdTask(TWFtaskRef t, TWFTrawVariable v, short state) throws TWFexception
  {
  }

  public synchronized TWFTname listProcForNewCase(TWFactorRef a) throws TWFexception
  {
    return null;
  }

  public synchronized void modifyActor(TWFactor a) throws TWFexception
  {
  }

  public synchronized void modifyCase(TWFworkcase w) throws TWFexception
  {
  }

  public synchronized void modifyDomain(TWFdomain d) throws TWFexception
  {
  }

  public synchronized void modifyEvent(TWFevent e) throws TWFexception
  {
  }

  public synchronized void modifyRole(TWFrole r) throws TWFexception
  {
  }

  public synchronized void modifyTask(TWFtask t) throws TWFexception
  {
  }

  public synchronized void processTask(TWFtaskRef t) throws TWFexception
  {
  }

  public synchronized void pushCaseBack(TWFworkcaseRef w) throws TWFexception
  {
  }

  public synchronized void pushTaskBack(TWFtaskRef t) throws TWFexception
  {
  }

  public synchronized TWFTtask reassignTask(TWFtaskRef t, TWFname actor, TWFname role, boolean transmit) throws TWFexception
  {
    return null;
  }

  public synchronized void renameCase(TWFworkcase w, TWFname name, boolean unique) throws TWFexception
  {
  }

  public synchronized void search(TWFvector result, TWFTselection<?> selection, TWFenum sortBy, TWFsortMode mode, short maxSize) throws TWFexception
  {
  }

  public synchronized void searchFull(TWFvector result, TWFvector sort, TWFTname names, TWFTname caseNames, TWFname where, TWFTselection<?> selection, short maxSize) throws TWFexception
  {
  }

  public synchronized void setCaseResponsible(TWFworkcaseRef w, TWFactorRef a) throws TWFexception
  {
  }

  public synchronized void setCaseVariables(TWFworkcaseRef w, TWFTrawVariable v) throws TWFexception
  {
  }

  public synchronized void setTaskVariable(TWFtaskRef t, String name, TWFdata value) throws TWFexception
  {
  }

  public synchronized TWFTtask startCase(TWFworkcaseRef w) throws TWFexception
  {
    return null;
  }

  public synchronized void unassignRole(TWFactorRef a, TWFroleRef r, TWFdomainRef d) throws TWFexception
  {
  }

  public synchronized void waitForEvent(TWFeventRef e, TWFtaskRef t, TWFTrawVariable v, boolean save) throws TWFexception
  {
  }
}
