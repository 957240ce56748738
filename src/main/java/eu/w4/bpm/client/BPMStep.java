package eu.w4.bpm.client;

import eu.w4.bpm.service.BPMStepSnapshot;

/**
 * This interface gives the access to the &quot;Step&quot;s attributes. <br>
 * They contain information about the Step (thread) which it refers to. Definition: <br>
 * A Step (thread) represents the successive passes of an activity.
 *
 * @see BPMStepSnapshot
 */
public interface BPMStep extends BPMStepSnapshot, BPMObject
{
  // Nothing here
}
