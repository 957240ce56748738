/*
 * Enumerates the three modes of an input or output parameter.
 */
package eu.w4.bpm;

public enum BPMIOMode
{
    IN,
    OUT,
    IN_OUT
}
