/*
 * Holds one domain's generated id through the base entity, plus label, upper domain id and
 * description, all exposed only through getters. Equality needs the base entity part and all three
 * fields to match. hashCode uses only the base part, so snapshots that differ just in label, upper
 * domain or description share a hash.
 */
package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.service.BPMDomainSnapshot;
import eu.w4.bpm.w4suite.WFGeneratedIdEntity;
import eu.w4.util.basic.BasicHelper;

import java.io.Serializable;
import java.util.Locale;

public final class WFDomainSnapshot extends WFGeneratedIdEntity implements BPMDomainSnapshot, Serializable {
	private static final long serialVersionUID = -3950124419204269457L;

	private String _label;
	private BPMId _upperDomainId;
	private String _description;

	private WFDomainSnapshot() {
	}

	/* package */ WFDomainSnapshot(final BPMId bpmId, final String label, final BPMId upperDomainId, final String description) {
		super(bpmId);
		_label = label;
		_upperDomainId = upperDomainId;
		_description = description;
	}

	public BPMId getUpperDomainId() {
		return _upperDomainId;
	}

	public String getDescription() {
		return _description;
	}

	@Override
	public boolean equals(Object object) {
		if(object == null) {
			return false;
		}

		if(! (object instanceof WFDomainSnapshot)) {
			return false;
		}

		if( super.evaluateEquals(object) == false ) {
			return false;
		}

		final WFDomainSnapshot wfDomain = (WFDomainSnapshot)object;
		final boolean isEqual = (
			BasicHelper.areEqual(_label, wfDomain._label) &&
			BasicHelper.areEqual(_upperDomainId, wfDomain._upperDomainId) &&
			BasicHelper.areEqual(_description, wfDomain._description)
		);

		return isEqual;
	}

	@Override
	public int hashCode() {
		return super.evaluateHashCode();
	}

	public String getLabel() {
		return _label;
	}

	/**
	 * The locale is ignored; every locale gets the same stored label.
	 */
	public String getLabel(Locale locale){
		return _label;
	}
}
