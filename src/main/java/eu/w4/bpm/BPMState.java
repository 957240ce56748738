package eu.w4.bpm;

/**
 * BPM states table :
 * - <b>Created</b> : work-case state before initial offering
 * - <b>Offered</b> : leader work-item state after offering and before starting
 * - <b>Running</b> : leader work-item state after starting and before saving
 * - <b>Saved</b> : leader work-item state between starting and restarting after a saving
 * - <b>Suspended</b> : work-case state after a suspension and before a resuming.<br>
 *  Only possible on states offered, running and saved
 *
 * - <b>Done</b> : state after a normal stopping<br>
 *  For a work-case, it implies that finishing steps have been done<br>
 *  For a work-item, it implies on outgoing links have been performed
 * - <b>Cancelled</b> : state after a hard-stopping mechanism performed on work-case.<br>
 *  Work-items that had already been offered could then never been started<br>
 *  All delegates work-cases are also cancelled<br>
 *  That state is never a top work-case state
 * - <b>Reassigned</b> : states after a actor dropping. It implies a reassignment of the work-items<br>
 *  that had the same state as the dropped work-item. Work-items remain in offered mode and only<br>a 
 *  different actor is set. This new actor needs not to join again the same work-items set.
 * - <b>Delegated</b> : state after the delegation of the work-case. A delegation implies the immediate
 *  creation of an other work-case and a work-item is created for the new actor. Considering work-items,
 *  only the actors corresponding to the delegation step is able to drop them.
 * - <b>Expired</b> : state after the racking of an expiration date before the ending of the work-case.
 *  The expired date is rectified<br>
 *  That state is relative only to work-cases<br>
 *  That state may remain the same until ending
 */
public enum BPMState
{
    /**
     * The constant order follows the table above. Do not reorder the constants if any code uses
     * ordinal() or persists them by position.
     */
    CREATED,
    OFFERED,
    RUNNING,
    SAVED,
    SUSPENDED,
    DONE,
    /**
     * Applies only to sub-workcases, never to a top-level workcase.
     */
    CANCELLED,
    REASSIGNED,
    DELEGATED,
    /**
     * Applies only to workcases and may stay set until the workcase ends.
     */
    EXPIRED
}
