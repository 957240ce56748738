/*
 * Static helpers over lists of identified entities: find one entity by its id, or turn a list of
 * entities into a list of their ids.
 */
package eu.w4.bpm.implementation;

import eu.w4.bpm.BPMId;
import eu.w4.bpm.BPMIdentifiedEntity;

import java.util.ArrayList;
import java.util.List;

public final class BPMListHelper {

	// ------------------------------------------------------------------------
	// CONSTRUCTOR
	// ------------------------------------------------------------------------
	
	private BPMListHelper() {
		// NOOP
	}
	
	// ------------------------------------------------------------------------
	// EXTERNAL METHODS
	// ------------------------------------------------------------------------
		
	public static BPMIdentifiedEntity getElement(List<BPMIdentifiedEntity> list, BPMId id) {
		
		// Scans the list in order, calling equals on each entity's id, and returns the first
		// match, or null when none matches; a null entity id raises a NullPointerException.
		for (BPMIdentifiedEntity currentEntity : list) {
			if (currentEntity.getId().equals(id)) {
				return currentEntity;
			}
		}
		
		return null;
	}

	public static List<BPMId> getIdList(List<BPMIdentifiedEntity> list) {
		
		// A new list that keeps the source order and any duplicate ids.
		List<BPMId> idList = new ArrayList<BPMId>();
		
		for (BPMIdentifiedEntity currentEntity : list) {
			idList.add(currentEntity.getId());
		}
		
		return idList;
	}
	
}
