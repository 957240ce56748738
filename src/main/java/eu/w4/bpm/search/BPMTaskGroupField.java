package eu.w4.bpm.search;

import eu.w4.bpm.dataset.TaskFieldDescriptor;

import java.util.List;

/**
 * Defines the field and its sorting for grouped task views
 * 
 *
 */
public interface BPMTaskGroupField
{
	
	/**
	 * Fields without sort index 
	 */
	static final int NO_SORT_INDEX = -1;
	
	/**
	 * Null marker meaning no grouping fields are given, in the same way NO_SORT is null.
	 */
	static final List<BPMTaskGroupField> SINGLE_GROUP = null;
	
	public TaskFieldDescriptor getTaskField();
	
	public BPMSortMode getSortMode();
	
	/**
	 * Sorting priority starting at 0, or NO_SORT_INDEX (-1) when the field is not sorted.
	 */
	public int getSortIndex();
	
	/**
	 * Method used to specify whether the task field 
	 * is selected or not by the client
	 * @return selection state
	 */
	public boolean isSelected();

}
