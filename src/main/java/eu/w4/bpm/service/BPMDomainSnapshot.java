/*
 * View of a domain exposing its identity, label, description and the id of its upper domain.
 */
package eu.w4.bpm.service;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMIdentifiedEntity;
import eu.w4.bpm.BPMLabelledEntity;

public interface BPMDomainSnapshot extends BPMIdentifiedEntity, BPMLabelledEntity
{
	BPMId   getUpperDomainId();
	String getDescription();
}
