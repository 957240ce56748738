package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.service.BPMRoleSnapshot;
import eu.w4.bpm.w4suite.WFGeneratedIdEntity;
import eu.w4.util.basic.BasicHelper;

import java.io.Serializable;
import java.util.Locale;

/**
 * Implements {@link BPMRoleSnapshot} for W4Suite BPM.<br/>
 * <br/>
 * Instances of this class are still on charge of the service's 
 * lifecycles. It is built regarding instructions given into
 * the interface Javadoc.<br/>
 */
public final class WFRoleSnapshot extends WFGeneratedIdEntity implements BPMRoleSnapshot, Serializable{
	
	/**
	 * Serial UID.
	 */
	private static final long serialVersionUID = -3950124419204269457L;

	/**
	 * role label field.
	 */
	private String _label;
	
	/**
	 * upper role id field.
	 */
	private BPMId _upperRoleId;
	
	/**
	 * description field.
	 */
	private String _description;
	
	/**
	 * Private constructor.
	 */
	private WFRoleSnapshot(){
		// Do nothing
	}

	/**
	 * Service internal constructor.<br/>
	 * @param bpmId role ID
	 * @param label roleSnapshot's label
	 * @param upperRoleId roleSnapshot's upper roleSnapshot's id
	 * @param description roleSnapshot's description
	 */
	WFRoleSnapshot(final BPMId bpmId, 
			final String label, 
			final BPMId upperRoleId, 
			final String description) {
		// The id is held by the superclass; hashCode depends on it alone.
		super(bpmId);
		_label = label;
		_upperRoleId = upperRoleId;
		_description = description;
	}

	/** {@inheritDoc} */
	public BPMId getUpperRoleId() {
		return _upperRoleId;
	}

	/** {@inheritDoc} */
	public String getDescription() {
		return _description;
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean equals(final Object object) {
		if (object == null) {
			return false;
		}
		if (!(object instanceof WFRoleSnapshot)) {
			return false;
		}	
		// The superclass comparison is checked first, and then label, upper role id and
		// description must all match, with null equal to null.
		if (!super.evaluateEquals(object)) {
			return false;
		}
		final WFRoleSnapshot wfRole = (WFRoleSnapshot)object;
		final boolean isEqual = BasicHelper.areEqual(_label, wfRole._label)
				&& BasicHelper.areEqual(_upperRoleId, wfRole._upperRoleId)
				&& BasicHelper.areEqual(_description, wfRole._description);
		return isEqual;
   }

	@Override
	public int hashCode() {
		// The hash is based only on the superclass state, so snapshots that are equal always have
		// the same hash even though equals also compares other fields.
		return super.evaluateHashCode();
	}

	/** {@inheritDoc} */
	public String getLabel() {
		return _label;
	}

	/** {@inheritDoc} */
	public String getLabel(Locale arg0) {
		// The locale is ignored, so every locale gets the same stored label.
		return _label;
	}


	
}
