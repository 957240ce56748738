/*
 * Lists the three deadline kinds: workcase, all steps or given steps.
 */
package eu.w4.bpm;

public enum BPMDeadlineType
{
    WORKCASE,
    ALL_STEPS,
    GIVEN_STEPS
}
