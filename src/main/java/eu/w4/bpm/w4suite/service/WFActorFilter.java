/*
 * Builds an actor search filter by collecting criteria. Each public criterion method adds one
 * WFActorSelection to an ordered list and one text fragment to a running description, with
 * fragments joined by " AND ". The id-based criteria (role, domain, actor, manager, substitute,
 * workcase) pick one of two forms. When WFClientSideHelper.isSet accepts the numeric object id
 * from WFId, the selection carries the BPMId itself. Otherwise it carries the id's logical name,
 * which must be explicit or an IllegalArgumentException is thrown. The package-private getters
 * pass the collected selections and the max size to other code in the package, and toString
 * returns the description.
 */
package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMNotYetImplementedException;
import eu.w4.bpm.search.BPMActorFilter;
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
 * This class represents a filter describing search criteria to find a collection of
 * actors.
 */
public class WFActorFilter implements BPMActorFilter, Serializable {

	private static final long serialVersionUID = 8787297132491770361L;

	/**
	 * Static, so it is not part of the serialized state; in this class it is only used for debug
	 * tracing.
	 */
	private static final Log _log = LogFactory.getLog(DefaultLogSection.BPMAPI);

	/**
	 * Stays 0 until maxSizeIs is called; held as a short, so it only keeps what checkMaxSize
	 * returns.
	 */
	private short _maxSize;
	/**
	 * Criteria in call order; duplicate or contradictory criteria are all kept, since nothing here
	 * checks for them.
	 */
	private final List<WFActorSelection> _selections = new ArrayList<WFActorSelection>();
	/**
	 * Readable mirror of _selections, grown by appendToString each time a selection is added, and
	 * returned by toString.
	 */
	private final StringBuilder _toString = new StringBuilder();

	/**
	 *  The maximum number of actors that have to be returned.
	 */
	public final void maxSizeIs(int maxSize) throws IllegalArgumentException {
		if (_log.isDebugEnabled()) {
			_log.debug("maxSizeIs: in:");
			_log.debug("maxSizeIs:   maxSize=" + maxSize);
		}

		// The value is checked and converted before it is assigned; if checkMaxSize throws,
		// _maxSize keeps its previous value.
		_maxSize = WFClientSideHelper.checkMaxSize(maxSize);

		if (_log.isDebugEnabled()) {
			_log.debug("maxSizeIs: return");
		}
	}
	
	/**
	 * Returns the live internal list, not a copy, so the caller sees later criteria and any change
	 * it makes alters the filter.
	 */
	final List<WFActorSelection> getActorSelections() {
		return _selections;
	}
	
	/**
	 * Returns 0 if maxSizeIs was never called.
	 */
	final short getMaxSize() {
		return _maxSize;
	}
	
	/**
	 * Puts " AND " only between fragments: after "ROLE IS [5]", adding "HAS NO ROLE" gives "ROLE
	 * IS [5] AND HAS NO ROLE".
	 */
	private void appendToString(String criterion) {
		if (_toString.length() > 0) {
			_toString.append(" AND ");
		}
		_toString.append(criterion);
	}

	/**
	 *  The actor is associated with the role provided in parameter.
	 */
	public final void hasRole(BPMId roleId) {
		// The id is checked before it is converted with WFId.toWFId.
		WFClientSideHelper.checkRoleIdIsNotNull(roleId);
		int wfroleId = WFId.toWFId(roleId).getObjectId();
		// With a set object id, the selection keeps the original BPMId and the description shows
		// the number, e.g. "ROLE IS [12]"; otherwise matching falls back to the role's logical
		// name.
		if (WFClientSideHelper.isSet(wfroleId)) {
			WFActorSelection selection = new WFActorSelection(WFActorCriterion.ROLE, BPMFilterOperator.EQUAL, roleId);
			_selections.add(selection);
			appendToString("ROLE IS [" + Integer.toString(wfroleId) + "]");
		} else {
			String roleName = roleId.getLogicalId();
			// An id with neither a set object id nor an explicit logical name can't be matched, so
			// it is refused and nothing is added to the filter.
			if (!BasicHelper.isExplicit(roleName)) {
				throw new IllegalArgumentException("roleId is not set:" + roleId);
			}

			WFActorSelection selection = new WFActorSelection(WFActorCriterion.ROLE, BPMFilterOperator.EQUAL, roleName);
			_selections.add(selection);
			appendToString("ROLE IS [" + roleName + "]");
		}
	}

	/**
	 *  The actor is not associated with the role provided in parameter.
	 */
	public final void hasNotTheRole(BPMId roleId) {
		WFClientSideHelper.checkRoleIdIsNotNull(roleId);
		int wfRoleId = WFId.toWFId(roleId).getObjectId();
		// Same id-or-name choice as hasRole, but with the DIFFERENT operator so the role is
		// excluded.
		if (WFClientSideHelper.isSet(wfRoleId)) {
			WFActorSelection selection = new WFActorSelection(
					WFActorCriterion.ROLE,
					BPMFilterOperator.DIFFERENT,
					roleId);

			_selections.add(selection);
			appendToString("HAS NOT THE ROLE [" + Integer.toString(wfRoleId) + "]");
		} else {
			String roleName = roleId.getLogicalId();
			if (!BasicHelper.isExplicit(roleName)) {
				throw new IllegalArgumentException("roleId is not set:" + roleId);
			}

			WFActorSelection selection = new WFActorSelection(
					WFActorCriterion.ROLE,
					BPMFilterOperator.DIFFERENT,
					roleName);

			_selections.add(selection);
			appendToString("HAS NOT THE ROLE [" + roleName + "]");
		}
	}

	/**
	 * Shared by the three domain criteria, which differ only in operator and label. The label
	 * comes before the bracketed id or name, so "DOMAIN IS " with object id 7 gives "DOMAIN IS
	 * [7]".
	 */
	private void addDomainSelection(BPMId domainId, BPMFilterOperator operator, String toString) {
		WFClientSideHelper.checkDomainIdIsNotNull(domainId);
		int wfDomainId = WFId.toWFId(domainId).getObjectId();
		WFActorSelection selection;
		if (WFClientSideHelper.isSet(wfDomainId)) {
			selection = new WFActorSelection(WFActorCriterion.DOMAIN, operator, domainId);
			appendToString(toString + "[" + Integer.toString(wfDomainId) + "]");
		} else {
			String domainName = domainId.getLogicalId();
			// Thrown before anything is appended, so a refused domain leaves both the list and the
			// description unchanged.
			if (!BasicHelper.isExplicit(domainName)) {
				throw new IllegalArgumentException("domainId is not set:" + domainId);
			}

			selection = new WFActorSelection(WFActorCriterion.DOMAIN, operator, domainName);
			appendToString(toString + "[" + domainName + "]");
		}

		// Added after the text, once either branch has built the selection without throwing.
		_selections.add(selection);
	}
	
	/**
	 *  The actor is attached to the domain given in parameter.
	 */
	public final void refersDomain(BPMId domainId) {
		addDomainSelection(domainId, BPMFilterOperator.EQUAL, "DOMAIN IS ");
	}
	
	/**
	 *  The actor is attached to the domain given in parameter or to an upper domain.
	 */
	public final void refersDomainOrUpperDomains(BPMId domainId) {
		// "This domain or an upper one" is encoded only as the GREATER_EQUAL operator; whatever
		// reads the selection gives it that meaning.
		addDomainSelection(domainId, BPMFilterOperator.GREATER_EQUAL, "DOMAIN OR UPPER DOMAIN IS ");
	}
	
	/**
	 *  The actor is not attached to the domain given in parameter.
	 */
	public final void doesNotReferDomain(BPMId domainId) {
		addDomainSelection(domainId, BPMFilterOperator.DIFFERENT, "DOMAIN IS NOT ");
	}

	/**
	 *  Actors with no role.
	 */
	public final void hasNoRole() {
		if (_log.isDebugEnabled()) {
			_log.debug("hasNoRole: in:");
		}

		// This criterion has no real value, so a fixed Integer 1 fills the value slot and the
		// selection's value type becomes INTEGER.
		WFActorSelection selection = new WFActorSelection(
			WFActorCriterion.NO_ROLE, BPMFilterOperator.EQUAL, new Integer(1)
		);

		_selections.add(selection);
		appendToString("HAS NO ROLE");

		if (_log.isDebugEnabled()) {
			_log.debug("hasNoRole: return");
		}
	}

	/**
	 *  The actor name matches the pattern.
	 */
	public final void actorNameLike(String actorNamePattern) {
		if (_log.isDebugEnabled()) {
			_log.debug("actorNameLike: in:");
			_log.debug("actorNameLike: actorNamePattern=" + actorNamePattern);
		}

		// The pattern is stored as given, null included, with EQUAL; no wildcard handling is done
		// here.
		WFActorSelection selection = new WFActorSelection(
			WFActorCriterion.NAME, BPMFilterOperator.EQUAL, actorNamePattern
		);

		_selections.add(selection);
		appendToString("ACTOR NAME LIKE [" + actorNamePattern + "]");

		if (_log.isDebugEnabled()) {
			_log.debug("actorNameLike: return");
		}
	}

	/**
	 *  The id of the actor is the value in parameter.
	 */
	public final void actorIs(BPMId actorId) {
		WFClientSideHelper.checkActorIdIsNotNull(actorId);
		int wfActorId = WFId.toWFId(actorId).getObjectId();
		// Same id-or-logical-name choice as hasRole, under the ACTOR criterion.
		if (WFClientSideHelper.isSet(wfActorId)) {
			WFActorSelection selection = new WFActorSelection(
				WFActorCriterion.ACTOR, BPMFilterOperator.EQUAL, actorId
			);

			_selections.add(selection);
			appendToString("ACTOR IS [" + Integer.toString(wfActorId) + "]");
		} else {
			String actorName = actorId.getLogicalId();
			if (!BasicHelper.isExplicit(actorName)) {
				throw new IllegalArgumentException("actorId is not set:" + actorId);
			}

			WFActorSelection selection = new WFActorSelection(
				WFActorCriterion.ACTOR, BPMFilterOperator.EQUAL, actorName
			);

			_selections.add(selection);
			appendToString("ACTOR IS [" + actorName + "]");
		}
	}

	/**
	 *  The first name of the actor matches the pattern.
	 */
	public final void actorFirstNameLike(String actorFirstNamePattern) {
		if (_log.isDebugEnabled()) {
			_log.debug("actorFirstNameLike: in:");
			_log.debug("actorFirstNameLike: actorFirstNamePattern=" + actorFirstNamePattern);
		}

		WFActorSelection selection = new WFActorSelection(
			WFActorCriterion.FIRST_NAME, BPMFilterOperator.EQUAL, actorFirstNamePattern
		);

		_selections.add(selection);
		appendToString("FIRST NAME LIKE [" + actorFirstNamePattern + "]");

		if (_log.isDebugEnabled()) {
			_log.debug("actorFirstNameLike: return");
		}
	}

	/**
	 *  The last name of the actor matches the pattern.
	 */
	public final void actorLastNameLike(String actorLastNamePattern) {
		if (_log.isDebugEnabled()) {
			_log.debug("actorLastNameLike: in:");
			_log.debug("actorLastNameLike: actorLastNamePattern=" + actorLastNamePattern);
		}

		WFActorSelection selection = new WFActorSelection(
			WFActorCriterion.LAST_NAME, BPMFilterOperator.EQUAL, actorLastNamePattern
		);

		_selections.add(selection);
		appendToString("LAST NAME LIKE [" + actorLastNamePattern + "]");

		if (_log.isDebugEnabled()) {
			_log.debug("actorLastNameLike: return");
		}
	}

	/**
	 *  The manager id of the actor is the value in parameter.
	 */
	public final void managerIs(BPMId actorId) {
		WFClientSideHelper.checkActorIdIsNotNull(actorId);
		int wfmanagerId = WFId.toWFId(actorId).getObjectId();
		// A manager is named by an actor id, so the actor id check is reused; the selection uses
		// the MANAGER criterion.
		if (WFClientSideHelper.isSet(wfmanagerId)) {
			WFActorSelection selection = new WFActorSelection(
				WFActorCriterion.MANAGER, BPMFilterOperator.EQUAL, actorId
			);

			_selections.add(selection);
			appendToString("MANAGER IS [" + Integer.toString(wfmanagerId) + "]");
		} else {
			String managerName = actorId.getLogicalId();
			if (!BasicHelper.isExplicit(managerName)) {
				throw new IllegalArgumentException("actorId is not set:" + actorId);
			}

			WFActorSelection selection = new WFActorSelection(
				WFActorCriterion.MANAGER, BPMFilterOperator.EQUAL, managerName
			);

			_selections.add(selection);
			appendToString("MANAGER IS [" + managerName + "]");
		}
	}

	/**
	 *  The actor is absent.
	 */
	public final void isAbsent() {
		if (_log.isDebugEnabled()) {
			_log.debug("isAbsent: in:");
		}

		// Like hasNoRole, a fixed Integer 1 fills the value. Calling both isAbsent and isPresent
		// adds two selections without any complaint.
		WFActorSelection selection = new WFActorSelection(
			WFActorCriterion.ABSENCE, BPMFilterOperator.EQUAL, new Integer(1)
		);

		_selections.add(selection);
		appendToString("IS ABSENT");

		if (_log.isDebugEnabled()) {
			_log.debug("isAbsent: return");
		}
	}

	/**
	 *  The actor is present.
	 */
	public final void isPresent() {
		if (_log.isDebugEnabled()) {
			_log.debug("isPresent: in:");
		}

		WFActorSelection selection = new WFActorSelection(
			WFActorCriterion.PRESENCE, BPMFilterOperator.EQUAL, new Integer(1)
		);

		_selections.add(selection);
		appendToString("IS PRESENT");

		if (_log.isDebugEnabled()) {
			_log.debug("isPresent: return");
		}
	}

	/**
	 *  The email data of the actor matches the pattern.
	 */
	public final void emailLike(String emailPattern) {
		if (_log.isDebugEnabled()) {
			_log.debug("emailLike: in:");
			_log.debug("emailLike: emailPattern=" + emailPattern);
		}

		WFActorSelection selection = new WFActorSelection(
			WFActorCriterion.EMAIL, BPMFilterOperator.EQUAL, emailPattern
		);

		_selections.add(selection);
		appendToString("EMAIL LIKE [" + emailPattern + "]");

		if (_log.isDebugEnabled()) {
			_log.debug("emailLike: return");
		}
	}

	/**
	 *  The substitute of the actor is the value in parameter.
	 */
	public final void substituteIs(BPMId substituteId) {
		WFClientSideHelper.checkSubstituteIdIsNotNull(substituteId);
		int wfSubstituteId = WFId.toWFId(substituteId).getObjectId();
		// Same id-or-logical-name choice as hasRole, under the SUBSTITUTE criterion.
		if (WFClientSideHelper.isSet(wfSubstituteId)) {
			WFActorSelection selection = new WFActorSelection(
				WFActorCriterion.SUBSTITUTE, BPMFilterOperator.EQUAL, substituteId
			);

			_selections.add(selection);
			appendToString("SUBSTITUTE IS [" + Integer.toString(wfSubstituteId) + "]");
		} else {
			String substituteName = substituteId.getLogicalId();
			if (!BasicHelper.isExplicit(substituteName)) {
				throw new IllegalArgumentException("substituteId is not set:" + substituteId);
			}

			WFActorSelection selection = new WFActorSelection(
				WFActorCriterion.SUBSTITUTE, BPMFilterOperator.EQUAL, substituteName
			);

			_selections.add(selection);
			appendToString("SUBSTITUTE IS [" + substituteName + "]");
		}
	}

	/**
	 *  Filter all actors involved in the workcase given in parameter.
	 */
	public final void involvedWorkcaseIs(BPMId workcaseId) {
		WFClientSideHelper.checkWorkcaseIdIsNotNull(workcaseId);
		int wfWorkcaseId = WFId.toWFId(workcaseId).getObjectId();
		// Same id-or-logical-name choice as hasRole, under the WORKCASE criterion.
		if (WFClientSideHelper.isSet(wfWorkcaseId)) {
			WFActorSelection selection = new WFActorSelection(
				WFActorCriterion.WORKCASE, BPMFilterOperator.EQUAL, workcaseId
			);

			_selections.add(selection);
			appendToString("WORKCASE IS [" + Integer.toString(wfWorkcaseId) + "]");
		} else {
			String workcaseName = workcaseId.getLogicalId();
			if (!BasicHelper.isExplicit(workcaseName)) {
				throw new IllegalArgumentException("workcaseId is not set:" + workcaseId);
			}

			WFActorSelection selection = new WFActorSelection(
				WFActorCriterion.WORKCASE, BPMFilterOperator.EQUAL, workcaseName
			);

			_selections.add(selection);
			appendToString("WORKCASE IS [" + workcaseName + "]");
		}
	}
	
	/**
	 * Filter all actors matching an attribute
	 * 
	 * @param attributeName The attribute name
	 * @param valuePattern The value of the attribute
	 */
	public final void containsAttribute(String attributeName, String valuePattern) {
		if (_log.isDebugEnabled()) {
			_log.debug("containsAttribute: in:");
			_log.debug("containsAttribute: attributeName=" + attributeName);
			_log.debug("containsAttribute: valuePattern=" + valuePattern);
		}

		WFActorSelection selection;
		// attributeName must not be null, because equals is called on it. "authenticationName"
		// maps to NAME, the same criterion actorNameLike uses. "managerId" and "substituteId" pass
		// the value as a plain string, not as a BPMId.
		if(attributeName.equals("addressLine1")) {
			selection = new WFActorSelection(
					WFActorCriterion.ADDRESS_L1, BPMFilterOperator.EQUAL, valuePattern
			);
		} else if(attributeName.equals("addressLine2")) {
			selection = new WFActorSelection(
					WFActorCriterion.ADDRESS_L2, BPMFilterOperator.EQUAL, valuePattern
			);
		} else if(attributeName.equals("addressLine3")) {
			selection = new WFActorSelection(
					WFActorCriterion.ADDRESS_L3, BPMFilterOperator.EQUAL, valuePattern
			);
		} else if(attributeName.equals("addressLine4")) {
			selection = new WFActorSelection(
					WFActorCriterion.ADDRESS_L4, BPMFilterOperator.EQUAL, valuePattern
			);
		} else if(attributeName.equals("authenticationName")) {
			selection = new WFActorSelection(
					 WFActorCriterion.NAME, BPMFilterOperator.EQUAL, valuePattern
			);
		}  else if(attributeName.equals("building")) {
			selection = new WFActorSelection(
					WFActorCriterion.BUILDING, BPMFilterOperator.EQUAL, valuePattern
			);
		}  else if(attributeName.equals("country")) {
			selection = new WFActorSelection(
					WFActorCriterion.COUNTRY, BPMFilterOperator.EQUAL, valuePattern
			);
		}  else if(attributeName.equals("description")) {
			selection = new WFActorSelection(
					WFActorCriterion.DESCRIPTION, BPMFilterOperator.EQUAL, valuePattern
			);
		}  else if(attributeName.equals("email")) {
			selection = new WFActorSelection(
					WFActorCriterion.EMAIL, BPMFilterOperator.EQUAL, valuePattern
			);
		} else if(attributeName.equals("faxNumber")) {
			selection = new WFActorSelection(
					WFActorCriterion.FAX_NUMBER, BPMFilterOperator.EQUAL, valuePattern
			);
		} else if(attributeName.equals("firstName")) {
			selection = new WFActorSelection(
					WFActorCriterion.FIRST_NAME, BPMFilterOperator.EQUAL, valuePattern
			);
		} else if(attributeName.equals("language")) {
			selection = new WFActorSelection(
					WFActorCriterion.LANGUAGE, BPMFilterOperator.EQUAL, valuePattern
			);
		} else if(attributeName.equals("lastName")) {
			selection = new WFActorSelection(
					WFActorCriterion.LAST_NAME, BPMFilterOperator.EQUAL, valuePattern
			);
		} else if(attributeName.equals("managerId")) {
			selection = new WFActorSelection(
					WFActorCriterion.MANAGER, BPMFilterOperator.EQUAL, valuePattern
			);
		} else if(attributeName.equals("phoneNumber")) {
			selection = new WFActorSelection(
					WFActorCriterion.PHONE_NUMBER, BPMFilterOperator.EQUAL, valuePattern
			);
		} else if(attributeName.equals("postalCode")) {
			selection = new WFActorSelection(
					WFActorCriterion.POSTAL_CODE, BPMFilterOperator.EQUAL, valuePattern
			);
		} else if(attributeName.equals("room")) {
			selection = new WFActorSelection(
					WFActorCriterion.ROOM, BPMFilterOperator.EQUAL, valuePattern
			);
		} else if(attributeName.equals("substituteId")) {
			selection = new WFActorSelection(
					WFActorCriterion.SUBSTITUTE, BPMFilterOperator.EQUAL, valuePattern
			);
		} else if(attributeName.equals("telexNumber")) {
			selection = new WFActorSelection(
					WFActorCriterion.TELEX_NUMBER, BPMFilterOperator.EQUAL, valuePattern
			);
		} else {
			// An unsupported name is refused before anything is added, so the filter stays
			// unchanged.
			throw new BPMNotYetImplementedException("Reference value not supported yet: "+valuePattern);
		}

		_selections.add(selection);
		// The description records the caller's attribute name, not the criterion, e.g. "CONTAINS
		// ATTRIBUTE [room] WITH VALUE [B12]".
		appendToString("CONTAINS ATTRIBUTE ["+attributeName+"] " +
					   "WITH VALUE ["+valuePattern+"]");

		if (_log.isDebugEnabled()) {
			_log.debug("containsAttribute: return");
		}
	}

	/**
	 *  The role name attached to the actor matches the pattern.
	 */
	public final void hasRoleNameLike(String roleNamePattern) {
		if (_log.isDebugEnabled()) {
			_log.debug("hasRoleLike: in:");
			_log.debug("hasRoleLike: roleNamePattern=" + roleNamePattern);
		}

		// Builds the same selection as hasRole's logical-name branch (ROLE, EQUAL, a string
		// value); only the description text differs.
		WFActorSelection selection = new WFActorSelection(
				WFActorCriterion.ROLE, BPMFilterOperator.EQUAL, roleNamePattern
			);

			_selections.add(selection);
			appendToString("ROLE NAME LIKE [" + roleNamePattern+ "]");

		if (_log.isDebugEnabled()) {
			_log.debug("hasRoleLike: return");
		}
	}
	
	/**
	 * Returns an empty string when no criterion has been added.
	 */
	public final String toString() {
		return _toString.toString();
	}
}
