/*
 * Enumerates step kinds: start, finish, work, split, join, and alarm or overdue variants of
 * manual, automated, HTTP and connector steps.
 */
package eu.w4.bpm;

public enum BPMStepType
{
    VOID,
    SUBPROCESS,
    MANUAL,
    AUTOMATED,
    HTTP,
    CONNECTOR, 
    CANCEL,
    AND_SPLIT,
    AND_JOIN,
    OR_SPLIT,
    OR_JOIN,
    START,
    FINISH,
    DELETE,
    AUTOMATED_ALARM,
    MANUAL_ALARM,
    AUTOMATED_OVERDUE,
    MANUAL_OVERDUE,
    HTTP_ALARM,
    HTTP_OVERDUE,
    CONNECTOR_ALARM,
    CONNECTOR_OVERDUE
}
