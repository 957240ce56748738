package eu.w4.bpm.service;

import java.util.Date;

/**
 * Defines metrics available for a task.
 * 
 */
public interface BPMTaskMetrics
{
	/**
	 * Returns the date the task ended.
	 */
	public Date getEndDate();
	/**
	 * Returns the date the task was first locked.
	 */
	public Date getFirstLockDate();
}
