/*
 * Durations of a workcase, one per state, returned by BPMWorkcaseService.getWorkcaseMetrics for a
 * session and workcase id.
 */
package eu.w4.bpm.service;

import eu.w4.util.calendar.Duration;

/**
 * Defines metrics available for a workcase.
 * 
 */
public interface BPMWorkcaseMetrics
{

	public Duration getInactiveDuration();

	public Duration getActiveDuration();

	@Deprecated
	public Duration getOnHoldDuration();

	public Duration getSavedDuration();

	public Duration getSuspendedDuration();

}
