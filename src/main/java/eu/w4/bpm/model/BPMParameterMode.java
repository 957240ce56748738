package eu.w4.bpm.model;

/**
 * @deprecated Use BPMIOMode
 *
 */
@Deprecated
public enum BPMParameterMode {
	/**
	 * Deprecated modes, replaced by BPMIOMode.
	 */
	IN,
	OUT,
	IN_OUT
}
