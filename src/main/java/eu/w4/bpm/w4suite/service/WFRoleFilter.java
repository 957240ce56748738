/*
 * Builds a role search filter from calls that add criteria one at a time. Each criterion method
 * first validates its argument, then records one WFRoleSelection in _selections and appends a
 * readable fragment to _toString, so the list and the text grow together in call order and nothing
 * is ever removed. Methods taking a BPMId store the id itself when its numeric object id is set,
 * and otherwise its logical name. Other code in the package reads the collected selections and the
 * maximum size through the package-private getters.
 */
package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.search.BPMFilterOperator;
import eu.w4.bpm.search.BPMRoleFilter;
import eu.w4.bpm.w4suite.WFId;
import eu.w4.util.basic.BasicHelper;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Implementation of role filter.
 * </p>
 */
public class WFRoleFilter
    implements BPMRoleFilter, 
               Serializable
{
  /**
   * Serialization version.
   */
  private static final long serialVersionUID = 1327798723711342971L;

  /**
   * Logger.
   */
  private static final Log _log = LogFactory.getLog(DefaultLogSection.BPMAPI);

  /**
   * <p>
   * Maximal number of objects to retrieve.
   * </p>
   */
  private short _maxSize;

  /**
   * <p>
   * List of selections to apply.
   * </p>
   */
  private final List<WFRoleSelection> _selections;

  /**
   * Buffer for the to String operation.
   */
  private final StringBuilder _toString;

  /**
   * <p>
   * Role Filter Constructor.
   * </p>
   */
  public WFRoleFilter()
  {
    // Selections keep the order in which the criterion methods were called.
    _selections = new ArrayList<WFRoleSelection>();
    _toString = new StringBuilder();
  }

  /**
   * The value goes through WFClientSideHelper.checkMaxSize, which produces the short that is
   * stored or rejects it. A later call replaces the earlier value.
   */
  public final void maxSizeIs(int maxSize)
      throws IllegalArgumentException
  {
    // Checking the debug level first avoids building the message strings when debug logging is
    // off.
    if (_log.isDebugEnabled())
    {
      _log.debug("maxSizeIs: in:");
      _log.debug("maxSizeIs:   maxSize=" + maxSize);
    }
    _maxSize = WFClientSideHelper.checkMaxSize(maxSize);
    if (_log.isDebugEnabled())
    {
      _log.debug("maxSizeIs: return");
    }
  }

  /**
   * <p>
   * Getter for getting role selections.
   * </p>
   * @return list of selections
   */
  final List<WFRoleSelection> getRoleSelections()
  {
    // Returns the filter's own list, not a copy, so changes made by a caller also change this
    // filter.
    return _selections;
  }

  /**
   * <p>
   * Getter for getting maximal number of object to retrieve.
   * </p>
   * @return the maximal number of object to retrieve
   */
  final short getMaxSize()
  {
    // Stays 0, the field default, until maxSizeIs has been called.
    return _maxSize;
  }

  /**
   * <p>
   * Appends new criterion to a string representation of this object.
   * </p>
   * @param criterion criterion to add to string buffer
   * @return the string builder with new data
   */
  private StringBuilder getToString(String criterion)
  {
    // The separator goes only between fragments. For example, roleNameLike("A*") followed by
    // noneAssigned() gives "NAME LIKE [A*] AND NONE ASSIGNED".
    if (_toString.length() > 0)
    {
      _toString.append(" AND ");
    }
    _toString.append(criterion);
    return _toString;
  }

  /**
   * The pattern is stored as a STRING value with the EQUAL operator and is not checked. A null
   * pattern is accepted and shows as "[null]" in the text.
   */
  public final void roleNameLike(String roleNamePattern)
  {
    if (_log.isDebugEnabled())
    {
      _log.debug("roleNameLike: in:");
      _log.debug("roleNameLike:   roleNamePattern=" + roleNamePattern);
    }
    WFRoleSelection roleSelection = new WFRoleSelection(
        WFRoleCriterion.NAME,
        BPMFilterOperator.EQUAL,
        roleNamePattern);
    _selections.add(roleSelection);
    getToString("NAME LIKE [" + roleNamePattern + "]");
    if (_log.isDebugEnabled())
    {
      _log.debug("roleNameLike: return");
    }
  }

  public final void assignedTo(BPMId actorId)
  {
    WFClientSideHelper.checkActorIdIsNotNull(actorId);
    // The numeric object id decides which of the two forms is stored.
    int wfActorId = WFId.toWFId(actorId).getObjectId();
    // When the numeric id is set, the BPMId itself is stored, so the selection gets the ID value
    // type.
    if (WFClientSideHelper.isSet(wfActorId))
    {
      WFRoleSelection roleSelection = new WFRoleSelection(
          WFRoleCriterion.ACTOR, BPMFilterOperator.EQUAL, actorId);
      _selections.add(roleSelection);
      getToString("ACTOR IS [" + Integer.toString(wfActorId) + "]");
    }
    else
    {
      // Without a numeric id, the actor's logical name is used instead and stored as a STRING
      // value.
      String actorName = actorId.getLogicalId();
      // With neither a numeric id nor an explicit name, the call throws and adds nothing to the
      // list or the text.
      if (!BasicHelper.isExplicit(actorName))
      {
        throw new IllegalArgumentException(
            "actorId is not set:" + actorId);
      }
      WFRoleSelection roleSelection = new WFRoleSelection(
          WFRoleCriterion.ACTOR, BPMFilterOperator.EQUAL, actorName);
      _selections.add(roleSelection);
      getToString("ACTOR IS [" + actorName + "]");
    }
  }

  /**
   * Same checks and branches as assignedTo, but with the DIFFERENT operator and "IS NOT" in the
   * text.
   */
  public final void notAssignedTo(BPMId actorId)
  {
    WFClientSideHelper.checkActorIdIsNotNull(actorId);
    int wfActorId = WFId.toWFId(actorId).getObjectId();
    if (WFClientSideHelper.isSet(wfActorId))
    {
      WFRoleSelection roleSelection = new WFRoleSelection(
          WFRoleCriterion.ACTOR, BPMFilterOperator.DIFFERENT, actorId);
      _selections.add(roleSelection);
      getToString("ACTOR IS NOT [" + Integer.toString(wfActorId) + "]");
    }
    else
    {
      String actorName = actorId.getLogicalId();
      if (!BasicHelper.isExplicit(actorName))
      {
        throw new IllegalArgumentException(
            "actorId is not set:" + actorId);
      }
      WFRoleSelection roleSelection = new WFRoleSelection(
          WFRoleCriterion.ACTOR, BPMFilterOperator.DIFFERENT, actorName);
      _selections.add(roleSelection);
      getToString("ACTOR IS NOT [" + actorName + "]");
    }
  }

  /**
   * Add a new selection to filter on domain.
   * @param domainId the specified domain
   * @param operator the operator used to compare
   * @param toString the description of the selection
   */
  private void addDomainSelection(BPMId domainId, BPMFilterOperator operator, String toString)
  {
    // Shared by the three domain methods, which differ only in operator and label. A null id is
    // rejected here, before anything is recorded.
    WFClientSideHelper.checkDomainIdIsNotNull(domainId);
    int wfDomainId = WFId.toWFId(domainId).getObjectId();
    WFRoleSelection roleSelection;
    if (WFClientSideHelper.isSet(wfDomainId))
    {
      roleSelection = new WFRoleSelection(
          WFRoleCriterion.DOMAIN, operator, domainId);
      // The text is appended before the selection is added. Both happen only once validation has
      // passed, so the list and the text stay in step.
      getToString(toString + " [" + wfDomainId + "]");
    }
    else
    {
      String domainName = domainId.getLogicalId();
      if (!BasicHelper.isExplicit(domainName))
      {
        throw new IllegalArgumentException("domainId is not set:" + domainId);
      }
      roleSelection = new WFRoleSelection(
          WFRoleCriterion.DOMAIN, operator, domainName);
      getToString(toString + " [" + domainName + "]");
    }
    // Added after either branch, so each successful call contributes exactly one selection.
    _selections.add(roleSelection);
  }

  public final void refersDomain(BPMId domainId)
  {
    addDomainSelection(domainId, BPMFilterOperator.EQUAL, "DOMAIN IS");
  }

  public final void refersDomainOrUpperDomains(BPMId domainId)
  {
    // GREATER_EQUAL is the operator this filter uses to mean the domain itself or a domain above
    // it.
    addDomainSelection(domainId, BPMFilterOperator.GREATER_EQUAL,
        "DOMAIN OR UPPER DOMAIN IS");
  }

  public final void doesNotReferDomain(BPMId domainId)
  {
    addDomainSelection(domainId, BPMFilterOperator.DIFFERENT, "DOMAIN IS NOT");
  }

  public final void descriptionLike(String descriptionPattern)
  {
    if (_log.isDebugEnabled())
    {
      _log.debug("descriptionLike: in:");
      _log.debug("descriptionLike: descriptionPattern=" + descriptionPattern);
    }
    WFRoleSelection selection = new WFRoleSelection(
        WFRoleCriterion.DESCRIPTION, BPMFilterOperator.EQUAL,
        descriptionPattern);
    _selections.add(selection);
    getToString("DESCRIPTION LIKE [" + descriptionPattern + "]");
    if (_log.isDebugEnabled())
    {
      _log.debug("descriptionLike: return");
    }
  }

  /**
   * Takes no argument. It records a NO_USER selection carrying the Integer 1, so the value type is
   * INTEGER.
   */
  public final void noneAssigned()
  {
    if (_log.isDebugEnabled())
    {
      _log.debug("noneAssigned: in:");
    }
    WFRoleSelection selection = new WFRoleSelection(
        WFRoleCriterion.NO_USER, BPMFilterOperator.EQUAL, new Integer(1));
    _selections.add(selection);
    getToString("NONE ASSIGNED");
    if (_log.isDebugEnabled())
    {
      _log.debug("noneAssigned: return");
    }
  }

  /**
   * Uses the NAME criterion, like roleNameLike, but stores either the id or its explicit logical
   * name instead of a free pattern.
   */
  public final void roleIs(BPMId roleId)
  {
    WFClientSideHelper.checkRoleIdIsNotNull(roleId);
    int wfRoleId = WFId.toWFId(roleId).getObjectId();
    if (WFClientSideHelper.isSet(wfRoleId))
    {
      WFRoleSelection selection =
        new WFRoleSelection(WFRoleCriterion.NAME, BPMFilterOperator.EQUAL, roleId);
      _selections.add(selection);
      getToString("ROLE IS [" + Integer.toString(wfRoleId) + "]");
    }
    else
    {
      String roleName = roleId.getLogicalId();
      if (!BasicHelper.isExplicit(roleName))
      {
        throw new IllegalArgumentException("roleId is not set:" + roleId);
      }
      WFRoleSelection selection =
        new WFRoleSelection(WFRoleCriterion.NAME, BPMFilterOperator.EQUAL, roleName);
      _selections.add(selection);
      getToString("ROLE IS [" + roleName + "]");
    }
  }

  /**
   * Same id-or-name choice as roleIs, under the PROCESS criterion. The id must be non-null and
   * either have a numeric id or an explicit name.
   */
  public final void usedInProcess(BPMId processId)
  {
    WFClientSideHelper.checkProcessIdIsNotNull(processId);
    int wfProcessId = WFId.toWFId(processId).getObjectId();
    if (WFClientSideHelper.isSet(wfProcessId))
    {
      WFRoleSelection selection =
        new WFRoleSelection(WFRoleCriterion.PROCESS, BPMFilterOperator.EQUAL, processId);
      _selections.add(selection);
      getToString("PROCESS IS [" + Integer.toString(wfProcessId) + "]");
    }
    else
    {
      String processName = processId.getLogicalId();
      if (!BasicHelper.isExplicit(processName))
      {
        throw new IllegalArgumentException("processId is not set:" + processId);
      }
      WFRoleSelection selection =
        new WFRoleSelection(WFRoleCriterion.PROCESS, BPMFilterOperator.EQUAL, processName);
      _selections.add(selection);
      getToString("PROCESS IS [" + processName + "]");
    }
  }

  /**
   * Returns the accumulated criteria text, which is empty when no criterion has been added. The
   * maximum size is not part of it.
   */
  @Override
  public final String toString()
  {
    return _toString.toString();
  }
}
