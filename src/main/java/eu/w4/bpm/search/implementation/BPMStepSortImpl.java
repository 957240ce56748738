/*
 * Holds one step sort criterion. The step field to sort by is kept here, and the sort mode is
 * stored in the BPMSortImpl base through setMode.
 */
package eu.w4.bpm.search.implementation;

import eu.w4.bpm.search.BPMSortMode;
import eu.w4.bpm.search.BPMStepSort;
import eu.w4.bpm.search.BPMStepSortBy;

import java.io.Serializable;
import java.util.List;

public class BPMStepSortImpl extends BPMSortImpl implements BPMStepSort, Serializable {

    private static final long                       serialVersionUID = 3149062710106489211L;

    public static final List<BPMStepSort>           NO_SORT          = null;

    private BPMStepSortBy _sortBy;

    /**
     * This constructor runs no checks, so both the sort field and the mode stay null, and
     * getSortBy then returns null.
     */
    public BPMStepSortImpl() {
        super();
    }

    /**
     * The checks run in order, so when both arguments are null the message names sortBy. The mode
     * is stored only after both checks pass.
     */
    public BPMStepSortImpl(BPMStepSortBy sortBy, BPMSortMode sortMode) throws IllegalArgumentException {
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

    public BPMStepSortBy getSortBy() {
        return _sortBy;
    }

}
