/*
 * Contract for session keys, each of which exposes its name as a string through getName.
 */
package eu.w4.data.document.eecm;

public interface EmbeddedECMSessionKey {
  public String getName();
}
