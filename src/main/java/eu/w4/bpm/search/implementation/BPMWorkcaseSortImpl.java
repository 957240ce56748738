/*
 * Workcase sort criterion made of the field to sort by, an optional element, and the mode held in
 * BPMSortImpl. The element is required only for WORKCASE_VARIABLE and must be null for every other
 * field. toString prints the three parts inside braces.
 */
package eu.w4.bpm.search.implementation;

import eu.w4.bpm.search.BPMSortMode;
import eu.w4.bpm.search.BPMWorkcaseSort;
import eu.w4.bpm.search.BPMWorkcaseSortBy;

import java.io.Serializable;
import java.util.List;

public class BPMWorkcaseSortImpl extends BPMSortImpl implements BPMWorkcaseSort, Serializable {

    private static final long                       serialVersionUID = -2624343788031492077L;
    public static final List<BPMWorkcaseSort>       NO_SORT          = null;

    private BPMWorkcaseSortBy _sortBy;
    private String            _sortElement;

    public BPMWorkcaseSortImpl() {
        super();
    }

    @Deprecated
    public BPMWorkcaseSortImpl(BPMWorkcaseSortBy sortBy, BPMSortMode sortMode) {
        // This passes a null element, so it throws NullPointerException when sortBy is
        // WORKCASE_VARIABLE and succeeds for every other field.
        this(sortBy, sortMode, null);
    }

    public BPMWorkcaseSortImpl(BPMWorkcaseSortBy sortBy, BPMSortMode sortMode, String sortElement) {
        super();
        // Null arguments raise NullPointerException here, not IllegalArgumentException. Checking
        // sortBy first also keeps the switch below from failing on a null enum without a message.
        if (sortBy == null) throw new NullPointerException("sortBy is null");
        if (sortMode == null) throw new NullPointerException("sortMode is null");

        switch (sortBy) {
            case WORKCASE_VARIABLE:
                if (sortElement == null) throw new NullPointerException("sortElement is null. It should denote a variable");
                break;
            default:
                // For example, a non-variable field given the element "x" is rejected here, and
                // the message includes that element.
                if (sortElement != null)
                    throw new IllegalArgumentException("sortElement should be null. Here: " + sortElement);
        }

        _sortBy = sortBy;
        _sortElement = sortElement;
        setMode(sortMode);
    }

    public BPMWorkcaseSortBy getSortBy() {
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
