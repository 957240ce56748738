/*
 * Declares the session-scoped operations on process definitions: search over processes and steps,
 * lookup of a process, of its definition model or of one step, a startability check and workcase
 * creation. The filter and sort factories take no session id, and their results are then passed
 * with a session id to searchProcesses or searchSteps. The createWorkcase overloads range from a
 * process id alone to a full form with domain, suffix flag, name, initiator, responsible, priority
 * and dates. The named constants give readable values for the suffix flag and for the optional
 * arguments.
 */
package eu.w4.bpm.service;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.model.BPMProcessDef;
import eu.w4.bpm.search.BPMProcessFilter;
import eu.w4.bpm.search.BPMProcessSort;
import eu.w4.bpm.search.BPMProcessSortBy;
import eu.w4.bpm.search.BPMSortMode;
import eu.w4.bpm.search.BPMStepFilter;
import eu.w4.bpm.search.BPMStepSort;
import eu.w4.bpm.search.BPMStepSortBy;

import java.util.Date;
import java.util.List;

public interface BPMProcessService
{
	/**
	 * Named values for the appendGeneratedSuffix argument of createWorkcase, so a call reads
	 * GENERATED_SUFFIX_IS_APPENDED rather than a bare true.
	 */
	boolean GENERATED_SUFFIX_IS_NOT_APPENDED = false;
	boolean GENERATED_SUFFIX_IS_APPENDED = true;
	
	/**
	 * Null defaults a caller can pass for the optional createWorkcase arguments; as interface
	 * fields they are implicitly public, static and final.
	 */
	String  DEFAULT_WORKCASE_NAME = null;
	Date    DEFAULT_WORKCASE_ALARM_DATE = null;
	Date    DEFAULT_WORKCASE_OVERDUE_DATE = null;
	BPMId   DEFAULT_WORKCASE_DOMAIN_ID = null;
	BPMId	DEFAULT_WORKCASE_INITIATOR_ID = null;
	BPMId	DEFAULT_WORKCASE_RESPONSIBLE_ID = null;

	BPMProcessFilter createProcessFilter()
		throws BPMException;
	
	BPMProcessSort createProcessSort(BPMProcessSortBy sortBy, BPMSortMode sortMode)
		throws BPMException;
	
	BPMStepFilter createStepFilter()
		throws BPMException;
	
	BPMStepSort createStepSort(BPMStepSortBy sortBy, BPMSortMode sortMode)
		throws BPMException;

	List<BPMProcessSnapshot> searchProcesses(BPMSessionId			sessionId,
					 						 BPMProcessFilter		sampleFilter,
					 						 List<BPMProcessSort>	listOfSorts)
		throws BPMException;
	
	List<BPMStepSnapshot> searchSteps(BPMSessionId     sessionId, 
									  BPMStepFilter    sampleFilter, 
			 				          List<BPMStepSort>	listOfSorts)
		throws BPMException;
	
	BPMProcessSnapshot getProcess(BPMSessionId  	sessionId,
								  BPMId		    	processId)
		throws BPMException;
	
	/**
	 * Checks one process; BPMActorService.getStartableProcessIds returns ids for the whole session
	 * instead.
	 */
	boolean isStartable(BPMSessionId	sessionId,
						BPMId			processId)
		throws BPMException;
	
	/**
	 * Shortest form: only the process id is given.
	 */
	BPMWorkcaseSnapshot createWorkcase(BPMSessionId		sessionId,
			                           BPMId			processId)
		throws BPMException;
	
	/**
	 * Adds a workcase name; DEFAULT_WORKCASE_NAME supplies null here.
	 */
	BPMWorkcaseSnapshot createWorkcase(BPMSessionId	sessionId,
			                           BPMId		processId,
			                           String		name)
		throws BPMException;

	/**
	 * Adds the suffix flag before the name; pass GENERATED_SUFFIX_IS_APPENDED or
	 * GENERATED_SUFFIX_IS_NOT_APPENDED.
	 */
	BPMWorkcaseSnapshot createWorkcase(BPMSessionId		sessionId,
			                           BPMId			processId,
			                           boolean			appendGeneratedSuffix,
			                           String			name)
		throws BPMException;

	/**
	 * Adds a domain id; DEFAULT_WORKCASE_DOMAIN_ID supplies null.
	 */
	BPMWorkcaseSnapshot createWorkcase(BPMSessionId		sessionId,
			                           BPMId			processId,
			                           BPMId			domainId)
		throws BPMException;

	
	BPMWorkcaseSnapshot createWorkcase(BPMSessionId		sessionId,
			                           BPMId			processId,
			                           BPMId			domainId,
			                           String			name)
		throws BPMException;

	/**
	 * Full form. DEFAULT_WORKCASE_DOMAIN_ID, DEFAULT_WORKCASE_NAME, DEFAULT_WORKCASE_INITIATOR_ID,
	 * DEFAULT_WORKCASE_RESPONSIBLE_ID, DEFAULT_WORKCASE_ALARM_DATE and
	 * DEFAULT_WORKCASE_OVERDUE_DATE supply null for the matching arguments. workcasePriority is a
	 * primitive int, so it has no null default.
	 */
	BPMWorkcaseSnapshot createWorkcase(BPMSessionId		sessionId,
			                           BPMId			processId,
			                           BPMId			domainId,
			                           boolean 			appendGeneratedSuffix,
			                           String			name,
			                           BPMId			initiatorId,
			                           BPMId			responsibleId,
			                           int				workcasePriority,
			                           Date		    	alarmDate,
			                           Date		    	overdueDate)
		throws BPMException;


	/**
	 * Domain, suffix flag and name without the initiator, responsible, priority and dates of the
	 * full form.
	 */
	BPMWorkcaseSnapshot createWorkcase(BPMSessionId		sessionId,
			                           BPMId			processId,
			                           BPMId			domainId,
			                           boolean 			appendGeneratedSuffix,
			                           String			name)
		throws BPMException;

	/**
	 * Returns the definition model as a BPMProcessDef, rather than the BPMProcessSnapshot that
	 * getProcess returns.
	 */
	BPMProcessDef getProcessDef(BPMSessionId sessionId, BPMId processId)
		throws BPMException;
	
	/**
	 * A step is addressed by its id and the id of its process.
	 */
	BPMStepSnapshot getStep(BPMSessionId	sessionId,
							BPMId			stepId,
							BPMId			processId)
		throws BPMException;
}
