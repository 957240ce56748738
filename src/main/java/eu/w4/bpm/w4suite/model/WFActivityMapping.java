/*
 * Keeps the data-mapping statements between one activity's parameters and one process definition's
 * variables in two lists: one for INPUT and one for every other mode. The string-based setters
 * look names up, taking variables from the process definition and parameters from the activity.
 * They then delegate to the entity-based setter. Setting a mapping again replaces the earlier one:
 * input statements are matched by target, output statements by source. Value statements exist only
 * on the input side.
 */
package eu.w4.bpm.w4suite.model;

import eu.w4.bpm.BPMDataEntity;
import eu.w4.bpm.BPMDataType;
import eu.w4.bpm.model.BPMActivityMapping;
import eu.w4.bpm.model.BPMMappingMode;
import eu.w4.bpm.model.BPMStatement;
import eu.w4.bpm.w4suite.WFDataEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * W4 Implementation for {@link eu.w4.bpm.model.BPMActivityMapping}
 */
public final class WFActivityMapping implements BPMActivityMapping, Serializable {

	/**
	 * A generated serialVersionUID for this class
	 */
	private static final long serialVersionUID = -2344475309196028997L;

	/**
	 * trim and the string setters recognise an expression name only when it has both this prefix
	 * and the suffix below.
	 */
	private static final String EXPRESSION_PREFIX = "${";

	private static final String EXPRESSION_SUFFIX = "}";

	private WFActivity _activity;

	private WFProcessDef _processDef;

	private List<BPMStatement> _statementListIn;

	private List<BPMStatement> _statementListOut;

	/**
	 * This constructor is for internal use only.
	 */
	private WFActivityMapping() {
		super();
	}

	public WFActivityMapping(WFActivity activity, WFProcessDef processDef) {
		super();
		_activity = activity;
		_processDef = processDef;
		_statementListIn = new ArrayList<BPMStatement>();
		_statementListOut = new ArrayList<BPMStatement>();
	}

	/**
	 * Any mode other than INPUT goes to the output list. The old statement is removed before the
	 * add, so the replacement ends up last in its list.
	 */
	public BPMStatement setStatement(BPMDataEntity source, BPMDataEntity target, BPMMappingMode mode) {
		WFStatement l_NewStatement = new WFStatement(source, target, mode);
		// Add it in the correct list
		if (mode == BPMMappingMode.INPUT) {
			BPMStatement l_OldStatement = getStatementFromInList(target);
			if (l_OldStatement != null) {
				_statementListIn.remove(l_OldStatement);
			}
			_statementListIn.add(l_NewStatement);
		} else {
			BPMStatement l_OldStatement = getStatementFromOutList(source);
			if (l_OldStatement != null) {
				_statementListOut.remove(l_OldStatement);
			}
			_statementListOut.add(l_NewStatement);
		}
		return l_NewStatement;
	}
	
	private String trim(String name) {
		if (name == null) {
			return null;
		}
		if (name.startsWith(EXPRESSION_PREFIX) && name.endsWith(EXPRESSION_SUFFIX)) {
			// The 2 is the length of EXPRESSION_PREFIX and the 1 the length of the suffix, so
			// "${amount}" becomes "amount".
			return name.substring(2, name.length() - 1);
		} else {
			return name;
		}
	}

	/**
	 * For INPUT the source is a process variable and the target an activity parameter. Otherwise
	 * the roles swap, and the source is passed through trim first, so "${x}" looks up parameter x.
	 */
	public BPMStatement setStatement(String source, String target, BPMMappingMode mode) {
		// Check parameters
		BPMDataEntity l_Source, l_Target;
		if (mode == BPMMappingMode.INPUT) {
			l_Source = _processDef.getVariableDef(source);
			l_Target = _activity.getParameter(target);
		} else {
			l_Source = _activity.getParameter(trim(source));
			l_Target = _processDef.getVariableDef(target);
		}
		
		// If the lookup fails, an expression name is kept whole, braces included, as a STRING
		// entity; any other unknown name throws. A null name skips this check and is passed on as
		// null.
		if(source != null && l_Source == null) {
			if(source.startsWith(EXPRESSION_PREFIX) && source.endsWith(EXPRESSION_SUFFIX)) {
				l_Source = new WFDataEntity(source, BPMDataType.STRING);
			} else {
				throw new RuntimeException("Source [" + source + "] not found");
			}
		}
		if(target != null && l_Target == null) {
			if(target.startsWith(EXPRESSION_PREFIX) && target.endsWith(EXPRESSION_SUFFIX)) {
				l_Target = new WFDataEntity(target, BPMDataType.STRING);
			} else {
				throw new RuntimeException("Target [" + target + "] not found");
			}
		}

		return setStatement(l_Source, l_Target, mode);
	}

	public BPMStatement setValueStatement(Object value, BPMDataEntity target, BPMMappingMode mode) {
		// Only OUTPUT is refused; every other mode is stored as an input statement.
		if (mode == BPMMappingMode.OUTPUT) {
			throw new RuntimeException("Cannot set a value statement on OUTPUT mapping mode");
		}
		// Add it in the correct list
		BPMStatement l_OldStatement = getStatementFromInList(target);
		if (l_OldStatement != null) {
			_statementListIn.remove(l_OldStatement);
		}
		// This constructor always records the statement as INPUT, whatever mode the caller passed.
		WFStatement l_NewStatement = new WFStatement(value, target);
		_statementListIn.add(l_NewStatement);
		return l_NewStatement;
	}

	public BPMStatement setValueStatement(Object value, String target, BPMMappingMode mode) {
		if (mode == BPMMappingMode.OUTPUT) {
			throw new RuntimeException("Cannot set a value statement on OUTPUT mapping mode");
		}
		// Check parameters
		BPMDataEntity l_Target = _activity.getParameter(target);
		// Unlike the string version of setStatement, there is no expression fallback here: the
		// target must be an activity parameter.
		if(target != null && l_Target == null) {
			throw new RuntimeException("Target not found " + target);
		}
		return setValueStatement(value, l_Target, mode);
	}

	public List<BPMStatement> getStatements(BPMMappingMode mode) {
		if (mode == BPMMappingMode.INPUT) {
			// Returns the list itself rather than a copy, so callers' changes alter this mapping.
			return _statementListIn;
		} else {
			return _statementListOut;
		}
	}

	public void removeAllStatements() {
		_statementListIn.clear();
		_statementListOut.clear();
	}
	
	public boolean removeStatement(BPMStatement statement) {
		// A statement found in the input list is removed from there; otherwise removal is tried on
		// the output list, which returns false if it is absent from both.
		if(_statementListIn.contains(statement)) {
			return _statementListIn.remove(statement);
		} else {
			return _statementListOut.remove(statement);
		}
	}

	/**
	 * Linear scan that returns the first statement whose target equals the given entity.
	 */
	private BPMStatement getStatementFromInList(BPMDataEntity target) {
		for (BPMStatement l_Statement : _statementListIn) {
			if (l_Statement.getTargetAsEntity().equals(target)) {
				return l_Statement;
			}
		}
		return null;
	}
	private BPMStatement getStatementFromOutList(BPMDataEntity source) {
		for (BPMStatement l_Statement : _statementListOut) {
			if (l_Statement.getSourceAsEntity().equals(source)) {
				return l_Statement;
			}
		}
		return null;
	}

}
