/*
 * Read-only view of an activity: its identity and label plus a description, a standard duration
 * and parameters keyed by name.
 */
package eu.w4.bpm.service;

import eu.w4.bpm.BPMIdentifiedEntity;
import eu.w4.bpm.BPMLabelledEntity;
import eu.w4.bpm.BPMParameter;
import eu.w4.util.calendar.Duration;

import java.util.Map;

public interface BPMActivitySnapshot extends BPMIdentifiedEntity, BPMLabelledEntity
{
	String getDescription();
	
	Duration getStandardDuration();
	
	Map<String, BPMParameter> getParameters();
}
