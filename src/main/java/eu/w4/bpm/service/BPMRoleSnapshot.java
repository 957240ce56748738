/*
 * View of a role exposing its identity, label, description and the id of its upper role.
 */
package eu.w4.bpm.service;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMIdentifiedEntity;
import eu.w4.bpm.BPMLabelledEntity;

public interface BPMRoleSnapshot extends BPMIdentifiedEntity, BPMLabelledEntity
{
	BPMId   getUpperRoleId();
	String getDescription();
}
