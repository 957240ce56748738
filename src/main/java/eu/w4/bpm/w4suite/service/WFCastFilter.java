/*
 * Gathers cast search criteria as an AND-list of WFCastSelection objects and keeps a readable text
 * form of them. Each actorIs, roleIs or domainIs call appends one EQUAL selection and one text
 * fragment, joined with " AND ". Each of these methods uses an ID selection when the native object
 * id is set. Otherwise it falls back to the logical name and rejects ids that have neither. or()
 * stores groups of at least two other filters to be ORed, and maxSizeIs stores a validated size
 * limit as a short. Consumers read the result through getSelections, getOrFilterGroups and
 * getMaxSize.
 */
package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.search.BPMCastFilter;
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
 * Implementation of a filter on casts.
 */
public class WFCastFilter implements BPMCastFilter, Serializable
{
	private static final long serialVersionUID = -7178383825023059866L;

	private static final Log _log = LogFactory
			.getLog(DefaultLogSection.BPMAPI);

	/**
	 * Stays 0 until maxSizeIs is called.
	 */
	private short _maxSize;
	/**
	 * Kept in call order and duplicates are allowed, so calling actorIs twice adds two ACTOR
	 * criteria.
	 */
	private final List<WFCastSelection> _selections = new ArrayList<WFCastSelection>();
	/**
	 * For example, actorIs on object id 12 followed by roleIs on logical name r gives "ACTOR IS
	 * [12] AND ROLE IS [r]".
	 */
	private final StringBuilder _toString = new StringBuilder();
	/**
	 * Not final, which is why or() guards against null before adding.
	 */
	private List<BPMCastFilter[]> _orFilterGroups = new ArrayList<BPMCastFilter[]>();

	/**
	 * @see eu.w4.bpm.search.BPMCastFilter#maxSizeIs(int)
	 */
	public void maxSizeIs(int maxSize) throws IllegalArgumentException
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("maxSizeIs: in:");
			_log.debug("maxSizeIs:   maxSize=" + maxSize);
		}
		// checkMaxSize validates the value and narrows it to a short; if it throws, the previous
		// _maxSize is kept.
		_maxSize = WFClientSideHelper.checkMaxSize(maxSize);
		if (_log.isDebugEnabled())
		{
			_log.debug("maxSizeIs: return");
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see eu.w4.bpm.search.BPMCastFilter#actorIs(eu.w4.bpm.BPMId)
	 */
	public void actorIs(BPMId actorId) throws NullPointerException,
			IllegalArgumentException
	{
		// The null check must come before toWFId dereferences the id.
		WFClientSideHelper.checkActorIdIsNotNull(actorId);

		// get internal known actor ID
		int wfActorId = WFId.toWFId(actorId).getObjectId();
		// if internal ID is set, then add criterion on actorId
		if (WFClientSideHelper.isSet(wfActorId))
		{
			// The whole BPMId is stored as an ID-typed selection, but the text shows only the
			// numeric object id.
			WFCastSelection selection = new WFCastSelection(
					WFCastCriterion.ACTOR, BPMFilterOperator.EQUAL, actorId);
			_selections.add(selection);
			appendToString("ACTOR IS [" + Integer.toString(wfActorId) + "]");
		}
		else
		{

			// Without an object id, the logical name becomes a STRING-typed selection; if it is
			// not explicit, IllegalArgumentException is thrown and nothing is added.
			String actorName = actorId.getLogicalId();

			if (!BasicHelper.isExplicit(actorName))
			{
				throw new IllegalArgumentException("actorId is not set:"
						+ actorId);
			}

			WFCastSelection selection = new WFCastSelection(
					WFCastCriterion.ACTOR, BPMFilterOperator.EQUAL, actorName);
			_selections.add(selection);
			appendToString("ACTOR IS [" + actorName + "]");
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see eu.w4.bpm.search.BPMCastFilter#roleIs(eu.w4.bpm.BPMId)
	 */
	public void roleIs(BPMId roleId) throws NullPointerException,
			IllegalArgumentException
	{

		// Same steps as actorIs: null check, then an ID selection if the object id is set,
		// otherwise a name selection.
		WFClientSideHelper.checkRoleIdIsNotNull(roleId);

		// get internal known role ID
		int wfRoleId = WFId.toWFId(roleId).getObjectId();
		// if internal ID is set, then add criterion on roleId
		if (WFClientSideHelper.isSet(wfRoleId))
		{
			WFCastSelection selection = new WFCastSelection(
					WFCastCriterion.ROLE, BPMFilterOperator.EQUAL, roleId);
			_selections.add(selection);
			appendToString("ROLE IS [" + Integer.toString(wfRoleId) + "]");
		}
		else
		{
			// An unset object id combined with a non-explicit name rejects the role without adding
			// a selection.
			String roleName = roleId.getLogicalId();

			if (!BasicHelper.isExplicit(roleName))
			{
				throw new IllegalArgumentException("roleId is not set:"
						+ roleId);
			}

			WFCastSelection selection = new WFCastSelection(
					WFCastCriterion.ROLE, BPMFilterOperator.EQUAL, roleName);
			_selections.add(selection);
			appendToString("ROLE IS [" + roleName + "]");
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see eu.w4.bpm.search.BPMCastFilter#domainIs(eu.w4.bpm.BPMId)
	 */
	public void domainIs(BPMId domainId) throws NullPointerException,
			IllegalArgumentException
	{
		// Same id-or-name choice as actorIs and roleIs, applied to the DOMAIN criterion.
		WFClientSideHelper.checkDomainIdIsNotNull(domainId);

		// get internal known domain ID
		int wfDomainId = WFId.toWFId(domainId).getObjectId();
		// if internal ID is set, then add criterion on domainId
		if (WFClientSideHelper.isSet(wfDomainId))
		{
			WFCastSelection selection = new WFCastSelection(
					WFCastCriterion.DOMAIN, BPMFilterOperator.EQUAL, domainId);
			_selections.add(selection);
			appendToString("DOMAIN IS [" + Integer.toString(wfDomainId) + "]");
		}
		else
		{
			// The name fallback is taken only when the native object id is unset.
			String domainName = domainId.getLogicalId();

			if (!BasicHelper.isExplicit(domainName))
			{
				throw new IllegalArgumentException("domainId is not set:"
						+ domainId);
			}

			WFCastSelection selection = new WFCastSelection(
					WFCastCriterion.DOMAIN, BPMFilterOperator.EQUAL, domainName);
			_selections.add(selection);
			appendToString("DOMAIN IS [" + domainName + "]");
		}
	}

	private void appendToString(String criterion)
	{
		// The separator goes only between fragments, so the first criterion has no leading " AND
		// ".
		if (_toString.length() > 0)
		{
			_toString.append(" AND ");
		}
		_toString.append(criterion);
	}

	/**
	 * @return List<WFCastSelection>
	 */
	public final List<WFCastSelection> getSelections()
	{
		// Returns the live list, so changes made by callers alter this filter.
		return _selections;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see eu.w4.bpm.search.BPMCastFilter#or(eu.w4.bpm.search.BPMCastFilter[])
	 */
	public final void or(BPMCastFilter... castFilters)
	{
		// At least two filters are needed, so or(f) with a single filter throws.
		if (castFilters == null || castFilters.length < 2)
		{
			throw new IllegalArgumentException("No need to build OR cast filters for 0 or 1 cast filter");
		}

		if (_orFilterGroups == null)
		{
			_orFilterGroups = new ArrayList<BPMCastFilter[]>();
		}
		// The array is stored as passed, and each call adds a separate OR group.
		_orFilterGroups.add(castFilters);

		if (_log.isDebugEnabled()) _log.debug("or: return");
	}

	/**
	 * @return maxSize set for this filter
	 */
	final short getMaxSize()
	{
		// Package-private, so only code in this package reads the limit.
		return _maxSize;
	}

/**
	 * Returns the lists of BPMCastFIlter arrays that must be ORed
	 * @return List<BPMCastFilter[]>
	 */
	public List<BPMCastFilter[]> getOrFilterGroups() { 
	   // Returns the live list, which is empty when or() was never called.
	   return _orFilterGroups;
	}

}
