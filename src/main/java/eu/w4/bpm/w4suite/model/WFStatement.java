package eu.w4.bpm.w4suite.model;

import eu.w4.bpm.BPMDataEntity;
import eu.w4.bpm.model.BPMMappingMode;
import eu.w4.bpm.model.BPMStatement;

import java.io.Serializable;

/**
 * W4 Implementation for BPM Statement
 */
public class WFStatement implements BPMStatement, Serializable {

	/**
	 * A generated serialVersionUID for this class
	 */
	private static final long serialVersionUID = 2669816587275736852L;

	private BPMMappingMode _mappingMode;

	/**
	 * Holds either a BPMDataEntity or a plain value; the getters tell the two apart with
	 * instanceof.
	 */
	private Object _source;

	private Object _target;

	/**
	 * This constructor shouldn't be used since it will create an entity with no
	 * id. This constructor is for internal use only.
	 */
	private WFStatement() {
		super();
	}

	/**
	 * Create a new statement between 2 parameters with given mode
	 * 
	 * @param source
	 *            the parameter to set as source
	 * @param target
	 *            the parameter to set as target
	 * @param mode
	 *            the mode
	 */
	public WFStatement(BPMDataEntity source, BPMDataEntity target,
			BPMMappingMode mode) {
		_source = source;
		_target = target;
		_mappingMode = mode;
	}

	/**
	 * Create a new statement with a value as source
	 * 
	 * @param value
	 *            the value to set as source
	 * @param target
	 *            the parameter to set as target
	 */
	public WFStatement(Object value, BPMDataEntity target) {
		_source = value;
		_target = target;
		// Value statements are always INPUT because a constant can only feed a target.
		_mappingMode = BPMMappingMode.INPUT;
	}

	public final BPMMappingMode getMappingMode() {
		return _mappingMode;
	}

	public final String getSource() {
		if (_source instanceof BPMDataEntity) {
			return ((BPMDataEntity) _source).getIdentifier();
		} else {
			return null;
		}
	}

	public final BPMDataEntity getSourceAsEntity() {
		if (_source instanceof BPMDataEntity) {
			return (BPMDataEntity) _source;
		} else {
			return null;
		}
	}

	public final Object getSourceAsValue() {
		// A null source counts as a value, so a statement with no source reports isSourceAsValue
		// as true.
		if (!(_source instanceof BPMDataEntity)) {
			return _source;
		} else {
			return null;
		}
	}

	public final String getTarget() {
		if (_target instanceof BPMDataEntity) {
			return ((BPMDataEntity) _target).getIdentifier();
		} else {
			return null;
		}
	}

	public final BPMDataEntity getTargetAsEntity() {
		if (_target instanceof BPMDataEntity) {
			return (BPMDataEntity) _target;
		} else {
			return null;
		}
	}

	public final boolean isSourceAsValue() {
		return !(_source instanceof BPMDataEntity);
	}
}
