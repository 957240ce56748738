package eu.w4.bpm.service.implementation;

import eu.w4.bpm.service.BPMIncompleteSnapshotException;
import eu.w4.bpm.service.BPMTaskSnapshot;

/**
 * Define a comparable field in a {@link BPMTaskSnapshot}
 * 
 */
public interface TaskComparableField {

	/**
	 * @return true if sorting memory sort is needed, false otherwise
	 */
	boolean isMemorySortNeeeded();

	/**
	 * @param taskSnapshot
	 *            {@link BPMTaskSnapshot}
	 * @param fieldElement
	 *            contextual information usually used as variable name
	 * @return the field value
	 * @throws BPMIncompleteSnapshotException
	 *             If the field is not available or does not belongs to this
	 *             task snapshot
	 */
	Comparable<?> getField(BPMTaskSnapshot taskSnapshot, String fieldElement) throws BPMIncompleteSnapshotException;
}
