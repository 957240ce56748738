package eu.w4.bpm.client;

import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMId;
import eu.w4.bpm.service.BPMDomainSnapshot;

/**
 * This interface allows to work on an BPMDomainSnapshot: to delete it, to change its description, etc.<br>.
 *
 * @see BPMDomainSnapshot
 */
public interface BPMDomain extends BPMDomainSnapshot
{
  /**
   * Delete this domain
   *
   * @throws BPMException
   */
  public void delete() throws BPMException;
  
  /**
   * Delete this domain
   *
   * @param p_unassignActor
   * @throws BPMException
   */
  public void delete(boolean p_unassignActor) throws BPMException;

  /**
   * Define the upper domain id
   *
   * @param p_upperDomainId the new upper domain id
   * @throws BPMException
   */
  public void setUpperDomainId(BPMId p_upperDomainId) throws BPMException;

  /**
   * Define the description of current domain
   *
   * @param p_description description to set
   * @throws BPMException
   */
  public void setDescription(String p_description) throws BPMException;
}
