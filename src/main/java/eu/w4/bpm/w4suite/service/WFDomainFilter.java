/*
 * Builds a domain search filter by piling up criteria. Each public criterion method adds one
 * WFDomainSelection to an ordered list. All of them except withSubDomains also add a readable
 * clause to a text buffer, which toString returns. Actor, role, domain and upper-domain criteria
 * share one scheme: the numeric object id is used when it is set, otherwise the logical name, and
 * an id with neither is rejected with IllegalArgumentException. The search service reads the
 * maximum size through getMaxSize. Criteria are only added, never removed or merged, so calling a
 * method twice yields two selections.
 */
package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.search.BPMDomainFilter;
import eu.w4.bpm.search.BPMFilterOperator;
import eu.w4.bpm.w4suite.WFId;
import eu.w4.util.basic.BasicHelper;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * WF implementation of the BPM DomainFilter
 *
 */
public class WFDomainFilter implements BPMDomainFilter, Serializable {
	private static final long serialVersionUID = 1327798723711342971L;
	private static final Log _log = LogFactory.getLog(DefaultLogSection.BPMAPI);

	/**
	 * Stays 0 until maxSizeIs is called, the same value searchDomains uses for a null filter.
	 */
	private short _maxSize;

	/**
	 * Kept in the order the criterion methods were called; getDomainSelections hands out this live
	 * list itself.
	 */
	private final List<WFDomainSelection> _selections = new ArrayList<WFDomainSelection>();
	/**
	 * Feeds only toString, and stays empty when no criterion or only withSubDomains was added.
	 */
	private final StringBuilder _toString = new StringBuilder();

	public final void maxSizeIs(int maxSize) throws IllegalArgumentException {
		if(_log.isDebugEnabled()) {
			_log.debug("maxSizeIs: in:");
			_log.debug("maxSizeIs:   maxSize=" + maxSize);
		}

		_maxSize = WFClientSideHelper.checkMaxSize(maxSize);

		if(_log.isDebugEnabled()) {
			_log.debug("maxSizeIs: return");
		}
	}

	final List<WFDomainSelection> getDomainSelections() {
		return _selections;
	}

	final short getMaxSize() {
		return _maxSize;
	}

	/**
	 * Joins clauses with " AND ", so the first clause gets no prefix: domainNameLike("a*")
	 * followed by refersRole with the name "clerk" gives "NAME LIKE [a*] AND ROLE IS [clerk]".
	 */
	private void appendToString(String criterion) {
		if(_toString.length() > 0) {
			_toString.append(" AND ");
		}

		_toString.append(criterion);
	}

	public final void domainNameLike(String domainNamePattern) {
		if(_log.isDebugEnabled()) {
			_log.debug("domainNameLike: in:");
			_log.debug("domainNameLike:   domainNamePattern=" + domainNamePattern);
		}

		// The pattern is stored as a string value under the NAME criterion with operator EQUAL;
		// the LIKE wording exists only in the text form.
		final WFDomainSelection domainSelection = new WFDomainSelection(WFDomainCriterion.NAME, BPMFilterOperator.EQUAL, domainNamePattern);
		_selections.add(domainSelection);
		appendToString("NAME LIKE ["+ domainNamePattern + "]");

		if(_log.isDebugEnabled()) {
			_log.debug("domainNameLike: return");
		}
	}

	/**
	 * Shared by refersActor and doesNotReferActor, which differ only in the operator and the "NOT
	 * " text prefix.
	 */
	private void refersActor(BPMId actorId, BPMFilterOperator operator, String not) {
		WFClientSideHelper.checkActorIdIsNotNull(actorId);
		
		final int wfActorId = WFId.toWFId(actorId).getObjectId();
		final WFDomainSelection domainSelection;
		// With a set object id the whole BPMId is stored and the text shows the number; otherwise
		// the logical name is stored, so the selection's value type depends on the branch.
		// Example: doesNotReferActor on an id with no object id and name "clerk" adds a STRING
		// selection with DIFFERENT and the text "ACTOR IS NOT [clerk]".
		if( WFClientSideHelper.isSet(wfActorId) ) {
			domainSelection = new WFDomainSelection(WFDomainCriterion.ACTOR, operator, actorId);
			appendToString("ACTOR IS "+ not + "[" + Integer.toString(wfActorId) + "]");
		}
		else {
			final String actorName = actorId.getLogicalId();
			// Throws before anything is added, so the list and the text are left unchanged.
			if(BasicHelper.isExplicit(actorName) == false) {
				throw new IllegalArgumentException("actorId is not set:" + actorId);
			}
			domainSelection = new WFDomainSelection(WFDomainCriterion.ACTOR, operator, actorName);
			appendToString("ACTOR IS "+ not + "[" + actorName + "]");
		}

		_selections.add(domainSelection);
	}

	public final void refersActor(BPMId actorId) {
		refersActor(actorId, BPMFilterOperator.EQUAL, "");
	}

	public final void doesNotReferActor(BPMId actorId) {
		refersActor(actorId, BPMFilterOperator.DIFFERENT, "NOT ");
	}

	/**
	 * Same id-or-name scheme as the actor case, under the ROLE criterion.
	 */
	private void refersRole(BPMId roleId, BPMFilterOperator operator, String not) {
		WFClientSideHelper.checkRoleIdIsNotNull(roleId);

		final int wfRoleId = WFId.toWFId(roleId).getObjectId();
		final WFDomainSelection domainSelection;
		if( WFClientSideHelper.isSet(wfRoleId) ) {
			domainSelection = new WFDomainSelection(WFDomainCriterion.ROLE, operator, roleId);
			appendToString("ROLE IS "+ not + "[" + Integer.toString(wfRoleId) + "]");
		}
		else {
			final String roleName = roleId.getLogicalId();
			if(BasicHelper.isExplicit(roleName) == false) {
				throw new IllegalArgumentException("roleId is not set:" + roleId);
			}
			domainSelection = new WFDomainSelection(WFDomainCriterion.ROLE, operator, roleName);
			appendToString("ROLE IS "+ not + "[" + roleName + "]");
		}

		_selections.add(domainSelection);
	}

	public final void refersRole(BPMId roleId) {
		refersRole(roleId, BPMFilterOperator.EQUAL, "");
	}

	public final void doesNotReferRole(BPMId roleId) {
		refersRole(roleId, BPMFilterOperator.DIFFERENT, "NOT ");
	}

	public final void withSubDomains() {
		// curious thing, no string representation
		final WFDomainSelection selection = new WFDomainSelection(WFDomainCriterion.DOMAIN_OPERATOR, BPMFilterOperator.LOWER_EQUAL, Integer.valueOf(1));
		_selections.add(selection);
	}

	public final void domainIs(BPMId domainId) {
		WFClientSideHelper.checkDomainIdIsNotNull(domainId);

		final int wfDomainId = WFId.toWFId(domainId).getObjectId();
		final WFDomainSelection selection;
		if( WFClientSideHelper.isSet(wfDomainId) ) {
			// Both branches use the NAME criterion, as domainNameLike does, while the text reads
			// DOMAIN IS.
			selection = new WFDomainSelection(WFDomainCriterion.NAME, BPMFilterOperator.EQUAL, domainId);
			appendToString("DOMAIN IS [" + Integer.toString(wfDomainId) + "]");
		}
		else {
			final String domainName = domainId.getLogicalId();
			if(BasicHelper.isExplicit(domainName) == false) {
				throw new IllegalArgumentException("domainId is not set:" + domainId);
			}
			selection = new WFDomainSelection(WFDomainCriterion.NAME, BPMFilterOperator.EQUAL, domainName);
			appendToString("DOMAIN IS [" + domainName + "]");
		}

		_selections.add(selection);
	}

	public final void upperDomainIs(BPMId upperDomainId) {
		WFClientSideHelper.checkDomainIdIsNotNull(upperDomainId);

		final int wfUpperDomainId = WFId.toWFId(upperDomainId).getObjectId();
		final WFDomainSelection selection;
		if( WFClientSideHelper.isSet(wfUpperDomainId) ) {
			// Same id-or-name choice as domainIs, under UPPER_DOMAIN.
			selection = new WFDomainSelection(WFDomainCriterion.UPPER_DOMAIN, BPMFilterOperator.EQUAL, upperDomainId);
			appendToString("UPPER DOMAIN IS [" + Integer.toString(wfUpperDomainId) + "]");
		}
		else {
			final String upperDomainName = upperDomainId.getLogicalId();
			if(BasicHelper.isExplicit(upperDomainName) == false) {
				throw new IllegalArgumentException("upperDomainId is not set:" + upperDomainId);
			}
			selection = new WFDomainSelection(WFDomainCriterion.UPPER_DOMAIN, BPMFilterOperator.EQUAL, upperDomainName);
			appendToString("UPPER DOMAIN IS [" + upperDomainName + "]");
		}

		_selections.add(selection);
	}

	@Override
	public final String toString() {
		return _toString.toString();
	}
}
