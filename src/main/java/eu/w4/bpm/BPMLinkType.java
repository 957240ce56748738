/*
 * Enumerates the two link kinds, normal and conditional.
 */
package eu.w4.bpm;

public enum BPMLinkType
{
    NORMAL,
    CONDITIONAL
}
