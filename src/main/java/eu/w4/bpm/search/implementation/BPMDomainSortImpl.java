/*
 * Holds one domain sort criterion. The domain field to sort by is kept here, and the sort mode is
 * stored in the BPMSortImpl base through setMode.
 */
package eu.w4.bpm.search.implementation;

import eu.w4.bpm.search.BPMDomainSort;
import eu.w4.bpm.search.BPMDomainSortBy;
import eu.w4.bpm.search.BPMSortMode;

import java.io.Serializable;
import java.util.List;

public class BPMDomainSortImpl extends BPMSortImpl implements BPMDomainSort, Serializable {

    private static final long                       serialVersionUID = 7599893983770240085L;
    public static final List<BPMDomainSort>         NO_SORT          = null;

    private BPMDomainSortBy _sortBy;

    /**
     * This constructor runs no checks, so both the sort field and the mode stay null, and
     * getSortBy then returns null.
     */
    public BPMDomainSortImpl() {
        super();
    }

    /**
     * The checks run in order, so when both arguments are null the message names sortBy. The mode
     * is stored only after both checks pass.
     */
    public BPMDomainSortImpl(BPMDomainSortBy sortBy, BPMSortMode sortMode) throws IllegalArgumentException {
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

    public BPMDomainSortBy getSortBy() {
        return _sortBy;
    }

}
