/*
 * Base for the sort criteria in this package, holding only the sort mode. Subclasses keep their
 * own sort field and store the mode through setMode once they have validated it.
 */
package eu.w4.bpm.search.implementation;

import eu.w4.bpm.search.BPMSort;
import eu.w4.bpm.search.BPMSortMode;

import java.io.Serializable;

public class BPMSortImpl implements BPMSort, Serializable {

	private static final long serialVersionUID = 8544771222214543139L;

	private BPMSortMode _sortMode;
	
	public BPMSortImpl() {}

	public BPMSortImpl(BPMSortMode sortMode) {
		_sortMode = sortMode;
		
	}
	
	public BPMSortMode getMode() {
		return _sortMode;
	}

	public void setMode(BPMSortMode sortMode) {
		_sortMode = sortMode;
		
	}
	
}
