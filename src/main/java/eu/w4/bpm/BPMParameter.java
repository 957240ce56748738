package eu.w4.bpm;

/**
 * This interface defines the way bpm parameters are seen by BPM API's clients.
 *
 * A BPMParameter is an object binding a declared type to parameters coming with
 * actors tasks.
 *
 * Activities parameters may either be <i>Input</i> or <i>Output</i> parameters.
 * They may either be <i>Simple</i> or <i>extended</i> parameters.
 *
 * <i>Input</i> parameters are parameters that has to be provided while its executing
 * (e.g. this parameters serve as entering values of the task).
 * <i>Output</i> parameters are parameters that has to be set when a task stops its execution.
 *
 * <i>Simple</i> parameters are directly readable and writable from within the
 * Tools Applications (i.e. they are provided by the runtime environment).
 * <i>Extended</i> parameters are only used by the runtime. They may either be :
 * <ul>
 * <li><b>TO</b> transactional variables that captures informations about the successful or
 * unsuccessful ending of a transaction.</li>
 * <li><b>GO</b> gateway output variables used to join the network when a task is back in
 * its modeled process.</li>
 * <li><b>GI</b> gateway input variables used to leave the network when a task has to execute
 * in its modeled process.</li>
 * <li><b>PO</b> persistance objects variables used as archive variables.</li>
 * </ul>
 *
 * @see eu.w4.bpm.BPMVariable
 * @see eu.w4.bpm.BPMDataType
 */
public interface BPMParameter extends BPMDataEntity {

    /**
     * Simple parameters modes are :
     * - <b>Input</b> : parameter entered by task exterior
     * - <b>Output</b> : parameter provided by the performed task
     * - <b>InOut</b> : parameters provided by both of above entities
     */
    BPMIOMode getMode();

    /**
     * Parameters extended modes are :<br>
     * - Transactional (ok/ko status) -> <b>TO</b><br>
     * - Gateways Out (history of processing). -> <b>GO</b><br>
     * - Gateways In (entering data at processing). -> <b>GI</b><br>
     * - Persistence Object (archive parameters). -> <b>PO</b>
     */
    boolean isExtended();
}
