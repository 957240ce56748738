/*
 * Holds one actor sort criterion. The actor field to sort by is kept here, and the sort mode is
 * stored in the BPMSortImpl base through setMode.
 */
package eu.w4.bpm.search.implementation;

import eu.w4.bpm.search.BPMActorSort;
import eu.w4.bpm.search.BPMActorSortBy;
import eu.w4.bpm.search.BPMSortMode;

import java.io.Serializable;
import java.util.List;

public class BPMActorSortImpl extends BPMSortImpl implements BPMActorSort, Serializable {

    private static final long                       serialVersionUID = 6937030170599570081L;
    public static final List<BPMActorSort>          NO_SORT          = null;

    private BPMActorSortBy _sortBy;

    /**
     * This constructor can only be called from inside the class, and it leaves both the sort field
     * and the mode null.
     */
    private BPMActorSortImpl() {
        super();
    }

    /**
     * The checks run in order, so when both arguments are null the message names sortBy. The mode
     * is stored only after both checks pass.
     */
    public BPMActorSortImpl(BPMActorSortBy sortBy, BPMSortMode sortMode) throws IllegalArgumentException {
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

    public BPMActorSortBy getSortBy() {
        return _sortBy;
    }

}
