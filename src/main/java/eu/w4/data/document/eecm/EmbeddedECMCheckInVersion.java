/*
 * Names the two version levels a check-in can produce: minor or major.
 */
package eu.w4.data.document.eecm;

public enum EmbeddedECMCheckInVersion {
  MINOR,
  MAJOR;
}
