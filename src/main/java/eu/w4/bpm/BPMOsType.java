/*
 * Enumerates operating system kinds, starting at NONE, ending at MAX.
 */
package eu.w4.bpm;

public enum BPMOsType
{
    NONE,
    WIN32,
    AIX,
    SUN,
    LINUX,
    HPUX,
    TRU64,
    MAX
}
