/*
 * Turns a native TWFexception into the matching BPMException subclass, chosen by its numeric error
 * code, and keeps the native exception as the cause. convert is the entry point. For code 4052 it
 * calls getNeedMoreCriteriaMsg, which is the only user of the message and method-name constants
 * and builds its text from the native exception's stack trace. The class holds no state, so calls
 * are independent of each other.
 */
package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMDomainAlreadyExistsException;
import eu.w4.bpm.BPMDomainAssignedToActorException;
import eu.w4.bpm.BPMDomainIsAnUpperDomainException;
import eu.w4.bpm.BPMDomainUsedInArchivedWorkcaseException;
import eu.w4.bpm.BPMDomainUsedInWorkcaseException;
import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMInsufficientPrivilegeException;
import eu.w4.bpm.BPMNativeException;
import eu.w4.bpm.BPMUnauthorizedActionOnSystemDomainException;
import eu.w4.bpm.BPMUnknownDomainException;
import eu.w4.bpm.client.BPMTransactionException;
import eu.w4.bpm.search.BPMSearchFilterNotSupportedException;
import eu.w4.bpm.service.BPMInvalidSessionException;

import fr.w4.TWFexception;

class WFtoBPMExceptionConverter {
    private static final String    NEED_MORE_CRITERIA_MSG = "More criteria are required";
    /**
     * The begin and end parts are joined around ACTOR_MSG_PART or ROLE_MSG_PART: "a" plus "n
     * actor" reads "an actor", and "a" plus " role" reads "a role".
     */
    private static final String    NEED_RELATED_CRITERIA_MSG_BEGIN = "The 'refersDomainOrUpperDomains' criterion may be used only in combination with a"; 
    private static final String    NEED_RELATED_CRITERIA_MSG_END = " related criterion";
    private static final String    ACTOR_MSG_PART = "n actor";
    private static final String    ROLE_MSG_PART = " role";    
    private static final String    NEED_RELATED_ACTOR_CRITERIA_MSG = NEED_RELATED_CRITERIA_MSG_BEGIN + ACTOR_MSG_PART + NEED_RELATED_CRITERIA_MSG_END;    
    private static final String    NEED_RELATED_ROLE_CRITERIA_MSG = NEED_RELATED_CRITERIA_MSG_BEGIN + ROLE_MSG_PART + NEED_RELATED_CRITERIA_MSG_END;
  
    private static final String    SEARCH_ACTOR_METHOD_NAME = "searchActorImpl";
    private static final String    SEARCH_ROLE_METHOD_NAME = "searchRoleImpl";
    
    /**
     * Codes that share a case map to the same type, for example 612, 613, 614 and 2101 all give
     * BPMInvalidSessionException. Any unlisted code falls to the default branch, which carries the
     * native message, so the result is never null.
     */
    static BPMException convert(TWFexception exception) {
        BPMException bpmException = null;
        
        int nativeErrorCode = exception.getErrorCode();
        
        // native W4 error codes mapped to their BPM exceptions
        switch (nativeErrorCode) {
        case 604:
        case 2026:
        case 3040:
            bpmException = new BPMInsufficientPrivilegeException(nativeErrorCode, "Insufficient privileges", exception);
            break;
        case 612:
        case 613:
        case 614:
        case 2101:
            bpmException = new BPMInvalidSessionException(nativeErrorCode, "Invalid authentication context", exception);
            break;
        case 3050:
            bpmException = new BPMTransactionException(nativeErrorCode, "The session is auto commit", exception);
            break;
        case 2035:
            bpmException = new BPMDomainAlreadyExistsException(nativeErrorCode, "A domain with the same identification already exists", exception);
            break;
        case 2037:
            bpmException = new BPMUnauthorizedActionOnSystemDomainException(nativeErrorCode, "Requested action cannot be performed on a system domain", exception);
            break;
        case 2038:
        	bpmException = new BPMDomainAssignedToActorException(nativeErrorCode, "The domain references an actor", exception);
            break;
        case 2039:
        	bpmException = new BPMDomainUsedInWorkcaseException(nativeErrorCode, "The domain is used in a workcase", exception);
            break;
        case 2040:
        	bpmException = new BPMDomainUsedInArchivedWorkcaseException(nativeErrorCode, "The domain is used in an archived workcase", exception);
        	break;
        case 2043:
        	bpmException = new BPMDomainIsAnUpperDomainException(nativeErrorCode, "The domain is referenced by an other domain as its upper domain", exception);
            break;
        case 9114:
            bpmException = new BPMUnknownDomainException(nativeErrorCode, "A reference to an unknown domain was given", exception);
            break;
        case 4052:
            // This is the only case that does not pass the native code on, and its message depends
            // on which method raised the exception.
            bpmException = new BPMSearchFilterNotSupportedException(getNeedMoreCriteriaMsg(exception), exception);
            break;
        default:
            bpmException = new BPMNativeException(nativeErrorCode, exception.getMessage(), exception);
            break;
        }
        
        
        return bpmException;
    }

	/**
	 * Only the first stack frame is inspected, and its method name must match exactly, case
	 * included. For example, "searchActorImpl" yields "...may be used only in combination with a
	 * role related criterion", and "searchRoleImpl" yields "...with an actor related criterion".
	 * Any other name keeps the default "More criteria are required".
	 */
	private static String getNeedMoreCriteriaMsg(Exception e) {
		String realExceptionMessage = NEED_MORE_CRITERIA_MSG;
		
		StackTraceElement[] elements = e.getStackTrace();        
        // The JVM may return an empty stack trace, so this check avoids an index error and leaves
        // the default message in place.
        if (elements.length > 0) {
            StackTraceElement element = elements[0];
            if (element != null) {
                String actualMethodName = element.getMethodName();
                if (SEARCH_ACTOR_METHOD_NAME.equals(actualMethodName)) {
                	realExceptionMessage = NEED_RELATED_ROLE_CRITERIA_MSG;
                }
                else if (SEARCH_ROLE_METHOD_NAME.equals(actualMethodName)) {
                	realExceptionMessage = NEED_RELATED_ACTOR_CRITERIA_MSG;
                }
            }
        }
		return realExceptionMessage;
	}
}
