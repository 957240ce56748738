/*
 * View of a process: identity and label, description, standard, alarm and overdue durations,
 * initiator and responsible role ids, and a revision number.
 */
package eu.w4.bpm.service;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMIdentifiedEntity;
import eu.w4.bpm.BPMLabelledEntity;
import eu.w4.util.calendar.Duration;

public interface BPMProcessSnapshot extends BPMIdentifiedEntity, BPMLabelledEntity
{
	String   getDescription();
	Duration getStandardDuration();
	Duration getAlarmDuration();
	Duration getOverdueDuration();
	BPMId    getInitiatorRoleId();
	BPMId    getResponsibleRoleId();
	int		 getRevisionNumber();
}
