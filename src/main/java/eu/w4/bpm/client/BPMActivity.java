package eu.w4.bpm.client;

import eu.w4.bpm.service.BPMActivitySnapshot;

/**
 * This interface allows to work on an BPMActivitySnapshot.<br/>
 *
 * @see BPMActivitySnapshot
 */
public interface BPMActivity extends BPMActivitySnapshot, BPMObject
{
  // Nothing here
}
