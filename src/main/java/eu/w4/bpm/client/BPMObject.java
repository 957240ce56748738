package eu.w4.bpm.client;

/**
 * Implemented by interfaces of type BPMxxxSnapshot.
 *
 */
public interface BPMObject
{
  /**
   * @return the BPMSession linked to this object
   */
  public BPMSession getSession();
}
