/*
 * Holds one cast sort criterion. The cast field to sort by is kept here, and the sort mode is
 * stored in the BPMSortImpl base through setMode.
 */
package eu.w4.bpm.search.implementation;

import eu.w4.bpm.search.BPMCastSort;
import eu.w4.bpm.search.BPMCastSortBy;
import eu.w4.bpm.search.BPMSortMode;

import java.io.Serializable;
import java.util.List;

public class BPMCastSortImpl extends BPMSortImpl implements BPMCastSort, Serializable {

    private static final long                       serialVersionUID = 1776248387913309801L;
    public static final List<BPMCastSort>           NO_SORT          = null;

    private BPMCastSortBy _sortBy;

    /**
     * This constructor can only be called from inside the class, and it leaves both the sort field
     * and the mode null.
     */
    private BPMCastSortImpl() {
        super();
    }

    /**
     * The checks run in order, so when both arguments are null the message names sortBy. The mode
     * is stored only after both checks pass.
     */
    public BPMCastSortImpl(BPMCastSortBy sortBy, BPMSortMode sortMode) throws IllegalArgumentException {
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

    public BPMCastSortBy getSortBy() {
        return _sortBy;
    }

}
