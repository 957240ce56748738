package eu.w4.bpm.client;

import eu.w4.bpm.service.BPMBusinessTypeSnapshot;

/**
 * This interface allows to get result of a BusinessType.<br/>
 */
public interface BPMBusinessType extends BPMBusinessTypeSnapshot
{
  // Nothing here
}
