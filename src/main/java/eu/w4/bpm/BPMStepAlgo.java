/*
 * Enumerates the twelve step algorithm kinds, from NULL to XOR.
 */
package eu.w4.bpm;

public enum BPMStepAlgo
{
    NULL,
    LOAD,
    SAME_FIRST_ACTOR,
    INITIATOR,
    RESPONSIBLE,
    DISTRIBUTION,
    SAME_LAST_ACTOR,
    POOL,
    PREVIOUS_ACTOR,
    ACTOR_POOL,
    EXTERNAL,
    XOR
}
