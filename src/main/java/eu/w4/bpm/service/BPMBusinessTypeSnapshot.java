/*
 * View of a business type: its identity, label and a string-to-string map of type information.
 */
package eu.w4.bpm.service;

import eu.w4.bpm.BPMIdentifiedEntity;
import eu.w4.bpm.BPMLabelledEntity;

import java.util.Map;

public interface BPMBusinessTypeSnapshot extends BPMIdentifiedEntity, BPMLabelledEntity
{
	Map<String, String> getTypeInfos();
}
