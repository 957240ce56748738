/*
 * Holds one role sort criterion. The role field to sort by is kept here, and the sort mode is
 * stored in the BPMSortImpl base through setMode.
 */
package eu.w4.bpm.search.implementation;

import eu.w4.bpm.search.BPMRoleSort;
import eu.w4.bpm.search.BPMRoleSortBy;
import eu.w4.bpm.search.BPMSortMode;

import java.io.Serializable;
import java.util.List;

public class BPMRoleSortImpl extends BPMSortImpl implements BPMRoleSort, Serializable {

    private static final long                       serialVersionUID = 7599893983770240085L;
    public static final List<BPMRoleSort>           NO_SORT          = null;

    private BPMRoleSortBy _sortBy;

    /**
     * This constructor runs no checks, so both the sort field and the mode stay null, and
     * getSortBy then returns null.
     */
    public BPMRoleSortImpl() {
        super();
    }

    /**
     * The checks run in order, so when both arguments are null the message names sortBy. The mode
     * is stored only after both checks pass.
     */
    public BPMRoleSortImpl(BPMRoleSortBy sortBy, BPMSortMode sortMode) throws IllegalArgumentException {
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

    public BPMRoleSortBy getSortBy() {
        return _sortBy;
    }

}
