/*
 * Read-only view of an actor: identity and label, names, email, locale, manager and substitute
 * ids, presence and disabled flags, and free attributes read singly or as a map.
 */
package eu.w4.bpm.service;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMIdentifiedEntity;
import eu.w4.bpm.BPMLabelledEntity;

import java.util.Locale;
import java.util.Map;

public interface BPMActorSnapshot extends BPMIdentifiedEntity, BPMLabelledEntity
{
	String getAuthenticationName();
	String getFirstName();
	String getLastName();
	String getEmailAddress();
	Locale getLocale();
	BPMId  getManagerId();
	boolean isPresent();
	boolean isDisable();
	BPMId  getSubstituteId(); 

	<T> T getAttributeValue(String attributeName);
	Map<String, Object> getAllAttributes();
}
