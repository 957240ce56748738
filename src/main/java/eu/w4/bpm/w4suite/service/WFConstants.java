package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMComment;
import eu.w4.bpm.BPMVariableMap;
import eu.w4.data.DMLocator;

import java.util.List;

/**
 * The paired boolean constants name each value of a flag passed to snapshot and activation calls,
 * so the call sites read as intent rather than bare true or false.
 */
public class WFConstants {

  /**
   * The alarm flag is true and the overdue flag is false, so one boolean distinguishes the two
   * cases.
   */
  public static final boolean ALARM_IS_MODIFIED = true;
  public static final boolean OVERDUE_IS_MODIFIED = false;

  public static final String DYN_PREFIX = "__dynrole_";
  
  /** Tells that this activation should not set up new tasks notifications */
  static final boolean NEW_TASKS_ARE_NOT_REQUESTED = false;
  /** Tells that this activation should set up new tasks notifications */
  static final boolean NEW_TASKS_ARE_REQUESTED = true;

// Attachment flags for Task
  /** 
   * Tells that task snapshots should not contain the list of
   * process variables
   */
  static final boolean TASK_VARIABLE_ATTACHMENT_NOT_REQUESTED = false;

// Attachment flags for Workcase 
  /** 
   * Tells that workcase snapshots should not contain the list
   * of workcase variables
   */
  static final boolean WORKCASE_VARIABLE_ATTACHMENT_NOT_REQUESTED = false;
  /** 
   * Tells that workcase snapshots should not contain the list
   * of workcase comments
   */
  static final boolean COMMENT_ATTACHMENT_NOT_REQUESTED = false;
  /** 
   * Tells that workcase snapshots should not contain the list
   * of workcase documents
   */
  static final boolean DOCUMENT_ATTACHMENT_NOT_REQUESTED = false;
  /** 
   * Tells that workcase snapshots should not contain the list
   * of workcase sub processes
   */
  static final boolean WORKCASE_ATTACHMENT_NOT_REQUESTED = false;
  /** 
   * Tells that workcase snapshots should not contain the 
   * snapshot of the workcase initiator
   */
  static final boolean INITIATOR_ATTACHMENT_NOT_REQUESTED = false;
  
  /** 
   * Tells that workcase snapshots should not contain the 
   * snapshot of the workcase process
   */
  static final boolean PROCESS_ATTACHMENT_NOT_REQUESTED = false;

  /**
   * Same role as the other NOT_REQUESTED flags, applied to actor attachment.
   */
  static final boolean ACTOR_ATTACHMENT_NOT_REQUESTED = false;

// Attachment flags for both Task and Workcase 
  /** 
   * Tells that task snapshots should not contain the list of
   * metrics
   */
  static final boolean METRICS_ATTACHMENT_NOT_REQUESTED = false;

  /**
   * Has no matching TASK_VARIABLE or WORKCASE_VARIABLE requested constant, so this one flag serves
   * both.
   */
  static final boolean VARIABLE_ATTACHMENT_REQUESTED = true;

  /** 
   * Tells that task snapshots should contain the list of
   * metrics
   */
  static final boolean METRICS_ATTACHMENT_REQUESTED = true;
  /** 
   * Tells that workcase snapshots should contain the list
   * of workcase comments
   */
  static final boolean COMMENT_ATTACHMENT_REQUESTED = true;
  /** 
   * Tells that workcase snapshots should contain the list
   * of workcase documents
   */
  static final boolean DOCUMENT_ATTACHMENT_REQUESTED = true;
  /** 
   * Tells that workcase snapshots should contain the 
   * snapshot of the workcase initiator
   */
  static final boolean INITIATOR_ATTACHMENT_REQUESTED = true;
  
  /** 
   * Tells that workcase snapshots should contain the 
   * snapshot of the workcase process
   */
  static final boolean PROCESS_ATTACHMENT_REQUESTED = true;

  static final boolean ACTOR_ATTACHMENT_REQUESTED = true;

  /** 
   * This is the special value that means that there is no new value
   * for a task variable. 
   */
  static final BPMVariableMap NO_TASK_VARIABLE = null;
  
  /** 
   * This is the special value that means that there is no new value
   * for a workcase variable. 
   */
  static final BPMVariableMap NO_WORKCASE_VARIABLE = null;

  /** 
   * This is the special value that means that this is no new value
   * for a workcase comment list. 
   */
  static final List<BPMComment> NO_WORKCASE_COMMENT = null;

  /** 
   * This is the special value that means that this is no new value
   * for a workcase document list. 
   */
  static final List<DMLocator> NO_WORKCASE_DOCUMENT = null;
  
  /**
   * This is the special value that means that there is no new value
   * for the initiator snapshot. 
   */
  static final WFActorSnapshot NO_INITIATOR = null;
  
  /**
   * This is the special value that means that there is no new value
   * for the process snapshot. 
   */
  static final WFProcessSnapshot NO_PROCESS = null;

  /** 
   * This is the special value that means that this is no new value
   * for a task metrics. 
   */
  static final WFTaskMetrics NO_TASK_METRICS = null;
  /**
   * Workcase counterpart of NO_TASK_METRICS; null means the metrics are left unchanged.
   */
  static final WFWorkcaseMetrics NO_WORKCASE_METRICS = null;

  /** 
   * This is the special value that means that this is no new value
   * for an attribute of an outcome parameter of a step. 
   */
  static final Object NO_OUT_VALUE = null;

  /** This is the open parenthesis used in criteria */
  static final String PARENTHESIS_OPEN = "(";
  /** This is the close parenthesis used in criteria */
  static final String PARENTHESIS_CLOSE = ")";
  /** This is the AND operator used in criteria */
  static final String AND_OPERATOR = "AND";
  /** This is the OR operator used in criteria */
  static final String OR_OPERATOR = "OR";
  /** Offset added to a state value once archived */
  static final int ARCHIVAL_OFFSET = 30;
}
