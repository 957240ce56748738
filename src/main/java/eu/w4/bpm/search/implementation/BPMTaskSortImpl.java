/*
 * Task sort criterion made of the field to sort by, an optional element, and the mode held in
 * BPMSortImpl. The element is required for TASK_VARIABLE and WORKCASE_VARIABLE and must be null
 * for every other field. toString prints the three parts inside braces.
 */
package eu.w4.bpm.search.implementation;

import eu.w4.bpm.search.BPMSortMode;
import eu.w4.bpm.search.BPMTaskSort;
import eu.w4.bpm.search.BPMTaskSortBy;

import java.io.Serializable;
import java.util.List;

public class BPMTaskSortImpl extends BPMSortImpl implements BPMTaskSort, Serializable {

    private static final long                       serialVersionUID = -996820151160488527L;
    public static final List<BPMTaskSort>           NO_SORT          = null;

    private BPMTaskSortBy _sortBy;
    private String        _sortElement;

    public BPMTaskSortImpl() {
        super();
    }

    @Deprecated
    public BPMTaskSortImpl(BPMTaskSortBy sortBy, BPMSortMode sortMode) {
        // This passes a null element, so it succeeds only for fields other than TASK_VARIABLE and
        // WORKCASE_VARIABLE. For either of those it throws NullPointerException.
        this(sortBy, sortMode, null);
    }

    public BPMTaskSortImpl(BPMTaskSortBy sortBy, BPMSortMode sortMode, String sortElement) {
        super();
        // Null arguments raise NullPointerException here, not IllegalArgumentException. Checking
        // sortBy first also keeps the switch below from failing on a null enum without a message.
        if (sortBy == null) throw new NullPointerException("sortBy is null");
        if (sortMode == null) throw new NullPointerException("sortMode is null");

        switch (sortBy) {
            case TASK_VARIABLE:
            case WORKCASE_VARIABLE:
                if (sortElement == null) throw new NullPointerException("sortElement is null. It should denote a variable");
                break;
            default:
                if (sortElement != null)
                    throw new IllegalArgumentException("sortElement should be null. Here: " + sortElement);
        }

        _sortBy = sortBy;
        _sortElement = sortElement;
        setMode(sortMode);
    }

    public BPMTaskSortBy getSortBy() {
        return _sortBy;
    }

    public String getSortElement() {
        return _sortElement;
    }

    @Override
    public String toString() {
        // When the sort has no element, the last part prints as null.
        return "{" + this._sortBy + "," + this.getMode() + "," + this._sortElement + "}";
    }
}
