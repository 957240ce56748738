/*
 * View of an event: identity and label, topic, state, its BPMEventClass constant, creator and
 * related object ids, and creation, deadline and last-change dates.
 */
package eu.w4.bpm.service;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMIdentifiedEntity;
import eu.w4.bpm.BPMLabelledEntity;
import eu.w4.bpm.BPMState;

import java.util.Date;

public interface BPMEventSnapshot extends BPMIdentifiedEntity, BPMLabelledEntity
{
	String 			 getTopic();
	BPMState 		 getState();		
	BPMEventClass 	 getEventClass();
	BPMId	 		 getCreatorId();
	Date 	 		 getCreationDate();
	Date	 		 getDeadlineDate();
	Date	 		 getLastChangeDate();
	BPMId	 		 getRelatedObjectId();
}
