/*
 * Holds a read-only view of an activity built by the service layer: its description, standard
 * duration and parameter map. Identity comes from WFGeneratedIdEntity. The map given to the
 * constructor is stored and returned as the same reference, so changes to it show through the
 * snapshot.
 */
package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMParameter;
import eu.w4.bpm.service.BPMActivitySnapshot;
import eu.w4.bpm.w4suite.WFGeneratedIdEntity;
import eu.w4.util.calendar.Duration;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

public final class WFActivitySnapshot extends WFGeneratedIdEntity implements BPMActivitySnapshot, Serializable {

	private static final long serialVersionUID = 9036426689980025216L;
	private String _description;
	private Duration _standardDuration;
	private Map<String, BPMParameter> _parameters;

	/**
	 * Leaves every field null; instances with data come from the package-private constructor.
	 */
	private WFActivitySnapshot() {
	}

	WFActivitySnapshot(BPMId id, String description, Duration standardDuration, Map<String, BPMParameter> parameters) {
		super(id);
		_description = description;
		_standardDuration = standardDuration;
		_parameters = parameters;
	}

	/**
	 * @see eu.w4.bpm.service.BPMActivitySnapshot#getDescription()
	 */
	public String getDescription() {
		return _description;
	}

	/**
	 * @see eu.w4.bpm.service.BPMActivitySnapshot#getStandardDuration()
	 */
	public Duration getStandardDuration() {
		return _standardDuration;
	}

	/**
	 * @see eu.w4.bpm.service.BPMActivitySnapshot#getParameters()
	 */
	public Map<String, BPMParameter> getParameters() {
		return _parameters;
	}

	public String getLabel() {
		return getId().getLogicalId();
	}

	/**
	 * The locale is ignored: the label is always the logical id of the entity's id.
	 */
	public String getLabel(Locale locale) {
		return getLabel();
	}

	@Override
	public boolean equals(Object obj) {
		boolean isEqual;
		// Only another WFActivitySnapshot can be equal. The comparison itself is left to the
		// inherited evaluateEquals, as hashCode is left to evaluateHashCode.
		if (obj instanceof WFActivitySnapshot) {
			isEqual = this.evaluateEquals(obj);
		}
		else {
			isEqual = false;
		}
		return isEqual;
	}

	@Override
	public int hashCode() {
		return this.evaluateHashCode();
	}
}
