/*
 * Reads activity definitions from the native workflow engine for a session. Each query resolves
 * the native session and opens a WFConverter connection. It then converts the id to a native
 * reference, reads the node and converts the result. The finally block closes the connection
 * whatever happens. Native TWFexception failures become BPMException, and these, runtime
 * exceptions and errors are all logged before being rethrown.
 */
package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.service.BPMActivityService;
import eu.w4.bpm.service.BPMInvalidSessionException;
import eu.w4.bpm.service.BPMSessionId;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import fr.w4.TWFexception;
import fr.w4.buildtime.basic.TWFTvariableMapping;
import fr.w4.buildtime.basic.TWFvariableMapping;
import fr.w4.buildtime.ref.TWFactivityRef;
import fr.w4.buildtime.ref.TWFnodeRef;

import java.util.ArrayList;
import java.util.List;

public class WFActivityService implements BPMActivityService {

	private static final Log _log = LogFactory.getLog(DefaultLogSection.BPMAPI);
	private final WFSessionService _sessionService;

	private WFActivityService(WFSessionService sessionService) {
		WFSessionService.checkService(sessionService);
		_sessionService = sessionService;
	}

	/**
	 * This is the only way to get an instance; the private constructor first validates the session
	 * service with WFSessionService.checkService.
	 */
	public static WFActivityService getService(WFSessionService sessionService) {
		return new WFActivityService(sessionService);
	}

	private WFNativeSession toNativeSession(BPMSessionId sessionId) throws BPMInvalidSessionException {
		return _sessionService.toNativeSession(sessionId);
	}

	public final WFActivitySnapshot getActivity(BPMSessionId sessionId, BPMId activityId) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling getActivity(sessionId=" + sessionId + ", activityId=" + activityId + ")");
		}
		// The session is resolved before the try block, so an invalid session fails without being
		// logged and without a connection being opened or closed.
		WFNativeSession nativeSession = toNativeSession(sessionId);
		try {
			WFConverter.openConnection(nativeSession);
			TWFactivityRef activityRef = WFConverter.toTWFactivityRef(activityId);
			if (activityRef == null) {
				// Thrown inside the try, so the RuntimeException handler logs it and the
				// connection still closes.
				throw new NullPointerException("The activity reference is not set");
			}
			return WFConverter.toWFActivitySnapshot(activityRef.wfGetActivity());
		} catch (TWFexception e) {
			BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
	}

	/**
	 * Returns the activity variable names on the given step whose mapping has mode 1 and names
	 * processVariableName. The list is empty when nothing matches, and it holds one entry per
	 * matching mapping, so a name can repeat.
	 */
	public final List<String> getInModeActivityVariableNames(BPMSessionId sessionId, BPMId stepId, String processVariableName) throws BPMException {
		if (_log.isDebugEnabled()) {
			_log.debug("Calling getActivityVariableNameFromInMode(sessionId=" + sessionId + ", stepId=" + stepId + ", processVariableName=" + processVariableName + ")");
		}
		WFNativeSession nativeSession = toNativeSession(sessionId);
		List<String> activityVariableNames = new ArrayList<String>();
		try {
			WFConverter.openConnection(nativeSession);
			TWFnodeRef nodeRef = WFConverter.toTWFnodeRef(stepId);
			TWFTvariableMapping activityMapping = nodeRef.wfGetNode().getTvariableMapping();
			for (int i = 0; i < activityMapping.getNbItems(); i++) {
				TWFvariableMapping variableMapping = activityMapping.variableMappingAt(i);
				// The mode test runs first. processVariableName is the receiver of equals, so a
				// null name throws NullPointerException only at a mapping with mode 1; that
				// exception is then logged and rethrown.
				if (variableMapping.getMode()==1 && processVariableName.equals(variableMapping.getProVarName().getStr())) {
					activityVariableNames.add(variableMapping.getActVarName().getStr());
				}
			}
		} catch (TWFexception e) {
			BPMException exp = WFConverter.toBPMException(e);
			_log.error(this, exp);
			throw exp;
		} catch (RuntimeException re) {
			_log.error(this, re);
			throw re;
		} catch (Error err) {
			_log.error(this, err);
			throw err;
		} finally {
			WFConverter.closeConnection(nativeSession);
		}
		return activityVariableNames;
	}

}
