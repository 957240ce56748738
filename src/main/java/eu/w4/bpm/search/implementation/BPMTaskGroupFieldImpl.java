/*
 * Describes one task field taking part in a grouping: which field it is, whether it is sorted and
 * at what position, and whether it is selected. All fields are final. The four-argument
 * constructor makes sure the sort index agrees with the sort mode, while the no-argument
 * constructor skips every check.
 */
package eu.w4.bpm.search.implementation;

import eu.w4.bpm.dataset.TaskFieldDescriptor;
import eu.w4.bpm.search.BPMSort;
import eu.w4.bpm.search.BPMSortMode;
import eu.w4.bpm.search.BPMTaskGroupField;

import java.io.Serializable;

public class BPMTaskGroupFieldImpl implements BPMTaskGroupField, Serializable {

    private static final long          serialVersionUID = -6386622336138153171L;

    private final TaskFieldDescriptor _taskField;
    private final BPMSortMode         _sortMode;
    private final int                 _sortIndex;
    private final boolean             _isSelected;

    /**
     * Without any check, this sets the field and the mode to null, the index to 0 and the
     * selection to false.
     */
    public BPMTaskGroupFieldImpl() {
        super();
        _taskField = null;
        _sortMode = null;
        _sortIndex = 0;
        _isSelected = false;
    }

    /**
     * The task field is required. The index rule depends on whether the mode is the
     * BPMSort.NO_SORT_MODE constant, which is compared by identity.
     */
    public BPMTaskGroupFieldImpl(TaskFieldDescriptor taskField, BPMSortMode sortMode, int sortIndex, boolean isSelected) {
        super();
        if (taskField == null)
            throw new NullPointerException("task field may not be null");
        // an unsorted field must have index -1, a sorted one a non-negative index
        if (sortMode == BPMSort.NO_SORT_MODE) {
            // For example, mode NO_SORT_MODE with index 0 is rejected here. Any other mode is
            // accepted with index 0 or 2, but is rejected below with index -1.
            if (sortIndex != NO_SORT_INDEX)
                throw new IllegalArgumentException("sortIndex should be -1 when sortMode is null");
        }
        else if (sortIndex < 0) throw new IllegalArgumentException("sortIndex should be positive or null when sortMode is not null");

        _taskField = taskField;
        _sortMode = sortMode;
        _sortIndex = sortIndex;
        _isSelected = isSelected;
    }

    public TaskFieldDescriptor getTaskField() {
        return _taskField;
    }

    public BPMSortMode getSortMode() {
        return _sortMode;
    }

    public int getSortIndex() {
        return _sortIndex;
    }

    public boolean isSelected() {
        return _isSelected;
    }
}
