/*
 * Holds one process sort criterion. The process field to sort by is kept here, and the sort mode
 * is stored in the BPMSortImpl base through setMode.
 */
package eu.w4.bpm.search.implementation;

import eu.w4.bpm.search.BPMProcessSort;
import eu.w4.bpm.search.BPMProcessSortBy;
import eu.w4.bpm.search.BPMSortMode;

import java.io.Serializable;
import java.util.List;

public class BPMProcessSortImpl extends BPMSortImpl implements BPMProcessSort, Serializable {

    private static final long                       serialVersionUID = -5192274936650901336L;
    public static final List<BPMProcessSort>        NO_SORT          = null;

    private BPMProcessSortBy _sortBy;

    /**
     * This constructor runs no checks, so both the sort field and the mode stay null, and
     * getSortBy then returns null.
     */
    public BPMProcessSortImpl() {
        super();
    }

    /**
     * The checks run in order, so when both arguments are null the message names sortBy. The mode
     * is stored only after both checks pass, through the base class setter.
     */
    public BPMProcessSortImpl(BPMProcessSortBy sortBy, BPMSortMode sortMode) throws IllegalArgumentException {
        super();
        if (sortBy == null) {
            throw new IllegalArgumentException("sortBy is null");
        }
        this._sortBy = sortBy;
        if (sortMode == null) {
            throw new IllegalArgumentException("sortMode is null");
        }
        setMode(sortMode);
    }

    public BPMProcessSortBy getSortBy() {
        return _sortBy;
    }

}
