/*
 * Declares the session-scoped operations on events: lookup, filtered search, creation of custom
 * events by name and topic, triggering by id and deadline changes. createEventFilter and
 * createEventSort take no session id, and their results are then passed with a session id to
 * searchEvents.
 */
package eu.w4.bpm.service;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.search.BPMEventFilter;
import eu.w4.bpm.search.BPMEventSort;
import eu.w4.bpm.search.BPMEventSortBy;
import eu.w4.bpm.search.BPMSortMode;

import java.util.Date;
import java.util.List;

public interface BPMEventService
{
	BPMEventSnapshot getEvent(BPMSessionId sessionId, 
							  BPMId		   eventId)
		throws BPMException;
	
	List<BPMEventSnapshot> searchEvents(BPMSessionId        sessionId,
									    BPMEventFilter      sampleFilter,
									    List<BPMEventSort>  listOfSorts)
		throws BPMException;
	
	BPMEventFilter createEventFilter()
		throws BPMException;
	
	BPMEventSort createEventSort(BPMEventSortBy  sortBy, BPMSortMode sortMode) 
		throws BPMException;

	/**
	 * Returns only the new event's id, not a snapshot; getEvent fetches its details.
	 */
	BPMId createCustomEvent(BPMSessionId sessionId, 
			                String name, 
			                String topic)
	    throws BPMException;

	/**
	 * Takes the id of an existing event, such as one returned by createCustomEvent.
	 */
	void occur(BPMSessionId sessionId, 
		       BPMId		eventId)
	    throws BPMException; 

	/**
	 * BPMEventSnapshot.getDeadlineDate exposes the deadline set here.
	 */
	void setDeadlineDate(BPMSessionId sessionId,
			  			 BPMId		  eventId,
			  			 Date		  deadlineDate)
 		throws BPMException;
}
