/*
 * Fetches the snapshot of one activity by its id within a session.
 */
package eu.w4.bpm.service;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;

public interface BPMActivityService
{
	BPMActivitySnapshot getActivity(BPMSessionId	sessionId, 
									BPMId	   		activityId)
		throws BPMException;
}
