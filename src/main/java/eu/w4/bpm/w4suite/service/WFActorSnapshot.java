/*
 * Holds a read-only snapshot of one actor, filled once by the package-private constructor and
 * exposed through getters. Both label methods return the authentication name. An attribute lookup
 * casts to whatever type the caller expects and gives null when there is no map or no entry. Two
 * snapshots are equal only if the inherited check passes and every field matches. The hash code
 * comes only from the inherited part.
 */
package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.service.BPMActorSnapshot;
import eu.w4.bpm.w4suite.WFGeneratedIdEntity;
import eu.w4.util.basic.BasicHelper;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

/**
 * This class represents an Actor.
 * 
 */
public final class WFActorSnapshot extends WFGeneratedIdEntity
implements BPMActorSnapshot, Serializable  {

	private static final long serialVersionUID = -455320111378668646L;

	private String _authenticationName;
	private String _firstName;
	private String _lastName;
	private String _email;
	private Locale _locale;
	private BPMId _managerId;
	private boolean _isPresent;
	private boolean _isDisable;
	private BPMId _substituteId;
	private Map<String,Object> _attributes;

	private WFActorSnapshot() {
	}

	WFActorSnapshot(
	BPMId bpmId,
	String authenticationName,
	String firstName,
	String lastName,
	String email,
	Locale locale,
	BPMId managerId,
	boolean isPresent,
	boolean isDisable,
	BPMId substituteId,
	Map<String,Object> attributes) {
		super(bpmId);
		_authenticationName = authenticationName;
		_firstName = firstName;
		_lastName = lastName;
		_email = email;
		_locale = locale;
		
		_managerId = managerId;
		_isPresent = isPresent;
		_isDisable = isDisable;
		_substituteId = substituteId;
		// The map is stored by reference, not copied, so later changes to it show through, and
		// getAllAttributes returns this same map.
		_attributes = attributes;
	}

	public String getAuthenticationName() {
		return _authenticationName;
	}

	public String getFirstName() {
		return _firstName;
	}

	public String getLastName() {
		return _lastName;
	}

	public String getEmailAddress() {
		return _email;
	}

	public Locale getLocale() {
		return _locale;
	}

	public String getLabel() {
		return getAuthenticationName();
	}

	/**
	 * The locale argument is ignored; every locale gets the authentication name.
	 */
	public String getLabel(Locale locale) {
		return getAuthenticationName();
	}

	public BPMId getManagerId() {
		return _managerId;
	}

	public BPMId getSubstituteId() {
		return _substituteId;
	}

	public boolean isPresent() {
		return _isPresent;
	}

	public boolean isDisable() {
		return _isDisable;
	}

	@SuppressWarnings("unchecked")
	public <T> T getAttributeValue(String attributeName) {
		T result = null;
		// A null map, a missing key and a key mapped to null all give null.
		if(_attributes!=null && _attributes.containsKey(attributeName)) {
			// The cast is unchecked: if the caller expects the wrong type, the ClassCastException
			// is raised at the call site, not here.
			result = (T) _attributes.get(attributeName);
		}
		return result;
	}
	
	public Map<String,Object> getAllAttributes() {
		return _attributes;
	}
	
	// ================================================================
	//	Standard implementation of equals and hashCode
	// ================================================================

	public boolean equals(Object object) {
		if(object == null) return false;
		if(!(object instanceof WFActorSnapshot)) return false;
		// Runs after the instanceof test, so evaluateEquals only gets WFActorSnapshot instances.
		if(!super.evaluateEquals(object)) return false;
		
		WFActorSnapshot wfActor = (WFActorSnapshot) object;
		
		// Every field goes through BasicHelper.areEqual, the two booleans included, and attributes
		// are compared as whole maps.
		boolean isEqual = 
			BasicHelper.areEqual(_authenticationName, wfActor._authenticationName)
		&& 	BasicHelper.areEqual(_firstName, wfActor._firstName)
		&& 	BasicHelper.areEqual(_lastName, wfActor._lastName)
		&& 	BasicHelper.areEqual(_email, wfActor._email)
		&& 	BasicHelper.areEqual(_locale, wfActor._locale)
		&& 	BasicHelper.areEqual(_substituteId, wfActor._substituteId)
		&& 	BasicHelper.areEqual(_isPresent, wfActor._isPresent)
		&& 	BasicHelper.areEqual(_managerId, wfActor._managerId)
		&& 	BasicHelper.areEqual(_attributes, wfActor._attributes)
		&&	BasicHelper.areEqual(_isDisable, wfActor._isDisable);
		
		return isEqual;
	}


	public int hashCode() {
		// Only the inherited hash is used, so snapshots that differ only in actor fields share a
		// hash code; equals still tells them apart.
		return super.evaluateHashCode();
	}
}
