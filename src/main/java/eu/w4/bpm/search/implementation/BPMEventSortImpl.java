/*
 * Holds one event sort criterion. The event field to sort by is kept here, and the sort mode is
 * stored in the BPMSortImpl base through setMode.
 */
package eu.w4.bpm.search.implementation;

import eu.w4.bpm.search.BPMEventSort;
import eu.w4.bpm.search.BPMEventSortBy;
import eu.w4.bpm.search.BPMSortMode;

import java.io.Serializable;
import java.util.List;

public class BPMEventSortImpl extends BPMSortImpl implements BPMEventSort, Serializable {

    private static final long                       serialVersionUID = -6400197787352439496L;
    public static final List<BPMEventSort>          NO_SORT          = null;

    private BPMEventSortBy _sortBy;

    /**
     * This constructor runs no checks, so both the sort field and the mode stay null, and
     * getSortBy then returns null.
     */
    public BPMEventSortImpl() {
        super();
    }

    /**
     * The checks run in order, so when both arguments are null the message names sortBy. The mode
     * is stored only after both checks pass.
     */
    public BPMEventSortImpl(BPMEventSortBy sortBy, BPMSortMode sortMode) throws IllegalArgumentException {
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

    public BPMEventSortBy getSortBy() {
        return _sortBy;
    }

}
