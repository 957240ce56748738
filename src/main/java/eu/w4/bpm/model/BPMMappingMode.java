/*
 * Direction of a mapping statement, passed to BPMActivityMapping and read back from BPMStatement.
 */
package eu.w4.bpm.model;

public enum BPMMappingMode {
	INPUT,
	OUTPUT
}
