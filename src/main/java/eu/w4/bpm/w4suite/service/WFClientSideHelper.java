/*
 * Converts between the BPM enums (BPMState, BPMStepType) and the integer codes used on the
 * workflow side, and supplies argument checks and small utilities for client-side services,
 * criteria and search objects. State decoding first strips the archival offset through
 * getOnlineState, so toBPMState and isUnderTest accept both online and archived codes. Step-type
 * decoding reduces the code modulo 256 before matching. The id checks all funnel into
 * checkIsNotNull, and isGlobalDomain tests a domain id by its numeric object id first, then by its
 * logical id. Every member is static and the class keeps no mutable state.
 */
package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMNotYetImplementedException;
import eu.w4.bpm.BPMState;
import eu.w4.bpm.BPMStepType;
import eu.w4.bpm.service.BPMIncompleteSnapshotException;
import eu.w4.bpm.w4suite.WFId;
import eu.w4.util.basic.BasicHelper;
import eu.w4.util.configuration.DefaultConfigurationParameter;

import java.util.Date;

/**
 * Helper class that provides utility functions, that are not dependent on 
 * TWF objects, and that can be used on client side: services, criteria,
 * search objects.
 */
public class WFClientSideHelper {

  /**
   * Numeric object id that isGlobalDomain compares against when the domain id carries a set object
   * id.
   */
  public static final int GLOBAL_DOMAIN_ID = 1;

  /**
   * String form of GLOBAL_DOMAIN_ID, i.e. "1", for callers that need the id as text.
   */
  public static final String GLOBAL_DOMAIN_INTERNAL_ID = 
    Integer.toString(GLOBAL_DOMAIN_ID);

  /**
   * Logical id that isGlobalDomain compares against, case-sensitively, when no numeric object id
   * is set.
   */
  public static final String GLOBAL_DOMAIN_LOGICAL_ID = "global";

  /** 
   * Hint that indicates that all search queries have to be done using
   * temporary tables.
   */
  public static final String USE_TEMP_TABLE = "dbHint.useTemporaryTables";

  /**
   * Hint that indicates if the queries defined for W4Suite bpm extensions
   * should use some JDBC calls for metrics fields and process variables
   * or not.
   */
  public static final String USE_JDBC = 
    DefaultConfigurationParameter.BPM_W4SUITE_USE_SQL_SEARCHES.getName();

  /*
   * Method that tells if an object id is not the NULL_ID
   */
  public static boolean isSet(int id) {
    
    // An id counts as set only when WFId.getLongId yields a strictly positive value, so zero and
    // negative results are treated as unset.
    return (WFId.getLongId(id) > 0);
  }
  
  static void checkActorIdIsNotNull(BPMId actorId) {
    
    checkIsNotNull(actorId, "actorId");
  }
  
  static void checkEventIdIsNotNull(BPMId eventId) {
    
    checkIsNotNull(eventId, "eventId");
  }
  
  static void checkTaskIdIsNotNull(BPMId taskId) {
    
    checkIsNotNull(taskId, "taskId");
  }
  
  static void checkDocumentIdIsNotNull(BPMId documentId) {
    
    checkIsNotNull(documentId, "documentId");
  }
  
  static void checkRoleIdIsNotNull(BPMId roleId) {
    
    checkIsNotNull(roleId, "roleId");
  }
  
  static void checkDomainIdIsNotNull(BPMId domainId) {
    
    checkIsNotNull(domainId, "domainId");
  }
  
  static void checkSubstituteIdIsNotNull(BPMId substituteId) {
    
    checkIsNotNull(substituteId, "substituteId");
  }
  
  static void checkWorkcaseIdIsNotNull(BPMId workcaseId) {
    
    checkIsNotNull(workcaseId, "workcaseId");
  }
  
  static void checkStepIdIsNotNull(BPMId stepId) {
    
    checkIsNotNull(stepId, "stepId");
  }
  
  static void checkProcessIdIsNotNull(BPMId processId) {
    
    checkIsNotNull(processId, "processId");
  }

  /**
   * Shared by the check*IdIsNotNull wrappers; refName only shapes the message, e.g.
   * checkTaskIdIsNotNull(null) throws NullPointerException("taskId is null").
   */
  static void checkIsNotNull(Object obj, String refName) {
    
    if (obj == null) {
      throw new NullPointerException(refName + " is null");
    }
  }

  /* 
   * Method that checks that maxSize is strictly positive and fits in a short
   */
  static final short checkMaxSize(int maxSize) throws IllegalArgumentException {
    // Accepts 1 to 32767 (Short.MAX_VALUE), so the narrowing cast below cannot change the value.
    if (maxSize > 0 && maxSize <= Short.MAX_VALUE) {
      return (short) maxSize;
    }
    String message = "";
    // Picks the message by which bound failed: 0 gives "maxSize should be strictly positive. Here:
    // 0", 40000 gives "maxSize too big: 40000".
    if (maxSize <= 0) {
      message = "maxSize should be strictly positive. Here: ";
    } else {
      message = "maxSize too big: ";
    }
    IllegalArgumentException iae = 
      new IllegalArgumentException(
          message + maxSize);
    throw iae;
  }

  /*
   * Method that creates an exception for downloaded but incomplete snapshot
   */
  static final BPMIncompleteSnapshotException createIncompleteSnapshotException(
      String missingPart, String objectKind, Object snapshotObject) {
    
    // The exception is returned, not thrown, so the caller must throw it; the snapshot object is
    // appended through its toString.
    return new BPMIncompleteSnapshotException(missingPart + " not attached to this " + objectKind + " snapshot: " + snapshotObject);
  }

  public static Date cloneDate(Date date) {
    Date newDate = null;
    // A null date stays null; otherwise a copy is returned so later changes to either Date do not
    // affect the other.
    if (date != null) {
      newDate = (Date) date.clone();
    }
    return newDate;
  }

  public static int toTWFstate(BPMState state) {

    int wfState;
    // A null state makes the enum switch throw NullPointerException.
    switch (state) {
    case CREATED:
      wfState = 1;
      break;
    case OFFERED:
      wfState = 3;
      break;
    case RUNNING:
      wfState = 4;
      break;
    case SAVED:
      wfState = 5;
      break;
    case SUSPENDED:
      wfState = 7;
      break;
    case DONE:
      wfState = 501;
      break;
    case CANCELLED:
      wfState = 502;
      break;
    case REASSIGNED:
      wfState = 506;
      break;
    case DELEGATED :
      wfState = 507;
      break;
    // Any enum constant not listed yields 0, which toBPMState rejects, so such states do not
    // round-trip. This method never produces 504 or 505.
    default:
      wfState = 0;
      break;
    }
    return wfState;
  }

  public static BPMState toBPMState(short wfState) {

    BPMState state;
    // Archived codes are brought back into the online range first, e.g. 531 becomes 501 and maps
    // to DONE.
    switch (getOnlineState(wfState)) {
    case 1:
      state = BPMState.CREATED;
      break;
    case 3:
      state = BPMState.OFFERED;
      break;
    case 4:
      state = BPMState.RUNNING;
      break;
    case 5:
      state = BPMState.SAVED;
      break;
    case 7:
      state = BPMState.SUSPENDED;
      break;
    case 501:
    // Both 501 and 504 map to DONE, and both 505 and 506 map to REASSIGNED; isUnderTest tells the
    // pairs apart.
    case 504:
      state = BPMState.DONE;
      break;
    case 502:
      state = BPMState.CANCELLED;
      break;
    case 506:
    case 505:
      state = BPMState.REASSIGNED;
      break;
    case 507:
      state = BPMState.DELEGATED;
      break;
    default:
      // The message shows the code as passed in, before the archival offset is removed.
      throw new BPMNotYetImplementedException("State " + wfState
          + " is unknown");
    }

    return state;
  }

  public static boolean isUnderTest(short wfState) {
    boolean testStatus;
    // Uses the same code set as toBPMState, so a code is accepted here exactly when toBPMState
    // accepts it.
    switch (getOnlineState(wfState)) {
    case 3:
    case 4:
    case 5:
    case 7:
    case 1:
    case 507:
    case 506:
    case 501:
    case 502: 
      testStatus = false;
      break;
    // Only 504 and 505, online or archived (534, 535), report true.
    case 504:
    case 505:
      testStatus = true;
      break;
    default:
      throw new BPMNotYetImplementedException("State " + wfState
          + " is unknown");
    }

    return testStatus;
  }

  private static short getOnlineState(short wfState) {
    short onlineState;
    if (isArchived(wfState)) {
      // Subtracts ARCHIVAL_OFFSET (30): 530 becomes 500 and 537 becomes 507.
      onlineState = (short) (wfState - WFConstants.ARCHIVAL_OFFSET);
    } else {
      onlineState = wfState;
    }
    return onlineState;
  }

  public static boolean isArchived(short wfState) {
    // Codes of 530 and above are treated as archived, so anything below 530, including 504 to 507,
    // counts as online.
    return (wfState >= 530);
  }

  public static int toTWFnodeType(BPMStepType stepType) {

    int nodeType;
    switch (stepType) {
    case VOID:
      nodeType = 0;
      break;
    case AUTOMATED:
      nodeType = 32;
      break;
    case AUTOMATED_ALARM:
      nodeType = 88;
      break;
    case AUTOMATED_OVERDUE:
      nodeType = 90;
      break;
    case CANCEL:
      nodeType = 80;
      break;
    case AND_SPLIT:
      nodeType = 81;
      break;
    case AND_JOIN:
      nodeType = 82;
      break;
    case OR_SPLIT:
      nodeType = 83;
      break;
    case OR_JOIN:
      nodeType = 84;
      break;
    case START:
      nodeType = 85;
      break;
    case FINISH:
      nodeType = 86;
      break;
    case DELETE:
      nodeType = 87;
      break;
    case CONNECTOR:
      nodeType = 37;
      break;
    case CONNECTOR_ALARM:
      nodeType = 94;
      break;
    case CONNECTOR_OVERDUE:
      nodeType = 95;
      break;
    case HTTP:
      nodeType = 36;
      break;
    case HTTP_ALARM:
      nodeType = 92;
      break;
    case HTTP_OVERDUE:
      nodeType = 93;
      break;
    case MANUAL:
      nodeType = 31;
      break;
    case MANUAL_ALARM:
      nodeType = 89;
      break;
    case MANUAL_OVERDUE:
      nodeType = 91;
      break;
    case SUBPROCESS:
      nodeType = 10;
      break;
    default:
      // A null stepType fails earlier: switching on a null enum throws NullPointerException.
      throw new BPMNotYetImplementedException("Step type " + stepType
          + " is unknown");
    }

    return nodeType;
  }

  public static BPMStepType toBPMStepType(short wfType) {

    BPMStepType bpmType;
    // Java's % keeps the dividend's sign, so 288 becomes 32 (AUTOMATED) and -1 stays -1 (VOID),
    // while -224 stays -224 and reaches the default branch.
    switch (wfType % 256) {
    case -1:
    case 0:
      bpmType = BPMStepType.VOID;
      break;
    case 32:
      bpmType = BPMStepType.AUTOMATED;
      break;
    case 88:
      bpmType = BPMStepType.AUTOMATED_ALARM;
      break;
    case 90:
      bpmType = BPMStepType.AUTOMATED_OVERDUE;
      break;
    case 80:
      bpmType = BPMStepType.CANCEL;
      break;
    case 81:
      bpmType = BPMStepType.AND_SPLIT;
      break;
    case 82:
      bpmType = BPMStepType.AND_JOIN;
      break;
    case 83:
      bpmType = BPMStepType.OR_SPLIT;
      break;
    case 84:
      bpmType = BPMStepType.OR_JOIN;
      break;
    case 85:
      bpmType = BPMStepType.START;
      break;
    case 86:
      bpmType = BPMStepType.FINISH;
      break;
    case 87:
      bpmType = BPMStepType.DELETE;
      break;
    case 37:
      bpmType = BPMStepType.CONNECTOR;
      break;
    case 94:
      bpmType = BPMStepType.CONNECTOR_ALARM;
      break;
    case 95:
      bpmType = BPMStepType.CONNECTOR_OVERDUE;
      break;
    case 36:
      bpmType = BPMStepType.HTTP;
      break;
    case 92:
      bpmType = BPMStepType.HTTP_ALARM;
      break;
    case 93:
      bpmType = BPMStepType.HTTP_OVERDUE;
      break;
    case 31:
      bpmType = BPMStepType.MANUAL;
      break;
    case 89:
      bpmType = BPMStepType.MANUAL_ALARM;
      break;
    case 91:
      bpmType = BPMStepType.MANUAL_OVERDUE;
      break;
    case 10:
      bpmType = BPMStepType.SUBPROCESS;
      break;
    default:
      throw new BPMNotYetImplementedException("Step type " + wfType
          + " is unknown");
    }

    return bpmType;
  }
  
  public static boolean isGlobalDomain(BPMId domainId) {
    
    boolean isGlobalDomain;
    // A null domain id is read as the global domain.
    if (domainId == null) {
      isGlobalDomain = true;
    } else {
      int objectId = WFId.toWFId(domainId).getObjectId();
      // A set numeric object id decides the result on its own; the logical id is only consulted
      // when the object id is unset.
      if (isSet(objectId)) {
        isGlobalDomain = (objectId == GLOBAL_DOMAIN_ID);
      } else {
        String logicalId = domainId.getLogicalId();
        // When the logical id is not explicit by BasicHelper.isExplicit, the domain again defaults
        // to global.
        if (BasicHelper.isExplicit(logicalId)) {
          isGlobalDomain = logicalId.equals(GLOBAL_DOMAIN_LOGICAL_ID);
        } else {
          isGlobalDomain = true;
        }
      }
    }
    return isGlobalDomain;
  }
 }
