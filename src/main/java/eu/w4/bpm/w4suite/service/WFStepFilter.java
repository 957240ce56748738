/*
 * Collects step search criteria as a list of selections, each pairing a criterion kind, an
 * operator and a value, plus a maximum result count. A search component reads these back through
 * the package-private getters. Each criterion method except maxSizeIs appends one selection and
 * adds a readable description to a shared builder that toString returns. Calling the same method
 * twice adds two criteria. Equality compares the max size and the selections; the hash uses only
 * the selections.
 */
package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMStepType;
import eu.w4.bpm.search.BPMFilterOperator;
import eu.w4.bpm.search.BPMStepFilter;
import eu.w4.bpm.w4suite.WFId;
import eu.w4.util.basic.BasicHelper;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WFStepFilter
 implements BPMStepFilter, Serializable
		{
	private static final long serialVersionUID = -650376961229562965L;

	private static final Log _log = LogFactory
			.getLog(DefaultLogSection.BPMAPI);
	
	/**
	 * Stays 0 until maxSizeIs stores the short returned by WFClientSideHelper.checkMaxSize.
	 */
	private short _maxSize;
	private final List<WFStepSelection> _selections = new ArrayList<WFStepSelection>();
	private final StringBuilder _toString = new StringBuilder();
		
	/**
	 * Puts " AND " before every criterion but the first, e.g. stepNameLike("a%") then
	 * processNameLike("p") gives "NAME LIKE [a%] AND PROCESS NAME LIKE [p]".
	 */
	private StringBuilder getToString( String criterion ) {
		if ( _toString.length() > 0 ) {
			_toString.append(" AND ");
		}
		_toString.append(criterion);
		return _toString;
	}
	


	public final void stepNameLike(String stepNamePattern) {
		if (_log.isDebugEnabled()) {
			_log.debug("stepNameLike: in:");
			_log.debug("stepNameLike:   stepNamePattern=" + stepNamePattern);
		}
		final WFStepSelection stepSelection;
		stepSelection = new WFStepSelection(WFStepCriterion.NAME, BPMFilterOperator.EQUAL, stepNamePattern);
		_selections.add(stepSelection);
		getToString("NAME LIKE [" + stepNamePattern + "]");
		if (_log.isDebugEnabled()) {
			_log.debug("stepNameLike: return");
		}
	}
	
	/**
	 * Returns the internal list itself, so changes made by the caller alter this filter.
	 */
	final List<WFStepSelection> getStepSelections() {
		return _selections;
	}
	
	final short getMaxSize() {
		return _maxSize;
	}
	
	@Override
	public final boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (! (object instanceof WFStepFilter)) {
			return false;
		}
		WFStepFilter wfStepFilter = (WFStepFilter)object;
		boolean isEqual = BasicHelper.areEqual(_maxSize, wfStepFilter._maxSize)
								&& BasicHelper.areEqual(_selections, wfStepFilter._selections);								
		return isEqual;
	}
	
	@Override
	public final int hashCode() {
		// Max size is left out of the hash, so filters differing only in max size hash alike.
		return (_selections == null) ? 0 : _selections.hashCode();
	}

	public final void processNameLike(String processNamePattern) {
		if (_log.isDebugEnabled()) {
			_log.debug("processNameLike: in:");
			_log.debug("processNameLike:   processNamePattern=" + processNamePattern);
		}
		final WFStepSelection stepSelection;
		stepSelection = new WFStepSelection(WFStepCriterion.PROCEDURE, BPMFilterOperator.EQUAL, processNamePattern);
		_selections.add(stepSelection);
		getToString("PROCESS NAME LIKE [" + processNamePattern + "]");
		if (_log.isDebugEnabled()) {
			_log.debug("processNameLike: return");
		}
	}


	/**
	 * The numeric object id is preferred when set; otherwise the logical name is used and must be
	 * explicit, or IllegalArgumentException is thrown. The two branches store different value
	 * types under PROCEDURE: the BPMId itself, or the name String. A name stored here looks the
	 * same as a pattern stored by processNameLike.
	 */
	public final void processIs(BPMId processId) {
		WFClientSideHelper.checkProcessIdIsNotNull(processId);
		int wfProcessId = WFId.toWFId(processId).getObjectId();
		if (WFClientSideHelper.isSet(wfProcessId)) {
			WFStepSelection selection = new WFStepSelection(WFStepCriterion.PROCEDURE, BPMFilterOperator.EQUAL, processId);
			_selections.add(selection);
			getToString("PROCEDURE IS [" + Integer.toString(wfProcessId) + "]" );
		} else {
			String processName = processId.getLogicalId();
			if (! BasicHelper.isExplicit(processName)) {
				throw new IllegalArgumentException("processId is not set:" + processId);
			}
			WFStepSelection selection = new WFStepSelection(WFStepCriterion.PROCEDURE, BPMFilterOperator.EQUAL, processName);
			_selections.add(selection);
			getToString("PROCEDURE IS [" + processName + "]" );
		}
	}

	/**
	 * Each call replaces any earlier max size.
	 */
	public final void maxSizeIs(int maxSize)
	throws IllegalArgumentException {
		if (_log.isDebugEnabled()) {
			_log.debug("maxSizeIs: in:");
			_log.debug("maxSizeIs:   maxSize=" + maxSize);
		}
		_maxSize = WFClientSideHelper.checkMaxSize(maxSize);
		if (_log.isDebugEnabled()) {
			_log.debug("maxSizeIs: return");
		}
	}
	
	/**
	 * Same id-or-name choice as processIs, recorded under NAME, so a step name here is stored like
	 * a stepNameLike pattern.
	 */
	public final void stepIs(BPMId stepId) {
		WFClientSideHelper.checkStepIdIsNotNull(stepId);
		int wfStepId = WFId.toWFId(stepId).getObjectId();
		if (WFClientSideHelper.isSet(wfStepId)) {
			WFStepSelection selection = new WFStepSelection(WFStepCriterion.NAME, BPMFilterOperator.EQUAL, stepId);
			_selections.add(selection);
			getToString("STEP IS [" + Integer.toString(wfStepId) + "]" );
		} else {
			String stepName = stepId.getLogicalId();
			if (! BasicHelper.isExplicit(stepName)) {
				throw new IllegalArgumentException("stepId is not set:" + stepId);
			}
			WFStepSelection selection = new WFStepSelection(WFStepCriterion.NAME, BPMFilterOperator.EQUAL, stepName);
			_selections.add(selection);
			getToString("STEP IS [" + stepName + "]" );
		}
	}
	
	/**
	 * The only criterion method that records the caller's operator. Both arguments are checked
	 * before anything is added, so a rejected call adds no selection.
	 */
	public final void typeIs(BPMFilterOperator filterOperator, BPMStepType stepType) {
		if (_log.isDebugEnabled()) {
			_log.debug("typeIs: in:");
			_log.debug("typeIs:   filterOperator=" + filterOperator);
			_log.debug("typeIs:   stepType=" + stepType);
		}
		WFClientSideHelper.checkIsNotNull(filterOperator, "filterOperator");
		WFClientSideHelper.checkIsNotNull(stepType, "stepType");
		_selections.add(new WFStepSelection(WFStepCriterion.TYPE, filterOperator, stepType));
		getToString("TYPE IS " + filterOperator + " [" + stepType + "]" );
		if (_log.isDebugEnabled()) {
			_log.debug("typeIs: return");
		}
	}
	
	/**
	 * Empty until a criterion is added; the max size never appears in this text.
	 */
	@Override
	public final String toString() {
		return _toString.toString();
	}

}
