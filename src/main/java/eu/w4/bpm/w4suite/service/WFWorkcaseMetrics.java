/*
 * Carries four durations of a workcase (inactive, active, on hold and suspended), with equality
 * over all four, a hash that sums their hashes, and a text form. The on-hold value is exposed
 * under two getters.
 */
package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.service.BPMWorkcaseMetrics;
import eu.w4.util.basic.BasicHelper;
import eu.w4.util.calendar.Duration;

import java.io.Serializable;

public class WFWorkcaseMetrics implements BPMWorkcaseMetrics, Serializable
{
	private static final long serialVersionUID = 559361381166920132L;
	/**
	 * This constant is null, so code that compares against it is testing for null and needs no
	 * instance of this class.
	 */
	static final WFWorkcaseMetrics NO_WORKCASE_METRICS = null;
	private Duration _inactiveDuration;
	private Duration _activeDuration;
	private Duration _onHoldDuration;
	private Duration _suspendedDuration;
	
	@SuppressWarnings("unused")
	private WFWorkcaseMetrics()
	{
		super();
	}

	/**
	 * Only package code can call this. The first argument is the inactive duration and the second
	 * the active one, so swapping them would swap two metrics without any error.
	 */
	WFWorkcaseMetrics(
			final Duration inactiveDuration,
			final Duration activeDuration,
			final Duration onHoldDuration,
			final Duration suspendedDuration) {
		_inactiveDuration = inactiveDuration;
		_activeDuration = activeDuration;
		_onHoldDuration = onHoldDuration;
		_suspendedDuration = suspendedDuration;
	}

	/**
	 * {@inheritDoc}
	 */
	public final Duration getInactiveDuration() {
		return _inactiveDuration;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final Duration getActiveDuration() {
		return _activeDuration;
	}
	
	/**
	 * This deprecated getter and getSavedDuration return the same field, so moving callers to
	 * getSavedDuration changes no result.
	 */
	@Deprecated
	/**
	 * {@inheritDoc}
	 */
	public final Duration getOnHoldDuration() {
		return _onHoldDuration;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final Duration getSavedDuration() {
		return _onHoldDuration;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final Duration getSuspendedDuration() {
		return _suspendedDuration;
	}
	
	@Override
	public final boolean equals(final Object obj)
	{
		boolean isEqual;
		if(obj == this)
		{
			isEqual = true;
		}
		else if(obj instanceof WFWorkcaseMetrics)
		{
			final WFWorkcaseMetrics workcaseMetrics = (WFWorkcaseMetrics) obj;
			// Each of the four durations must match, nulls included, through BasicHelper.areEqual;
			// the && chain stops at the first difference.
			isEqual = BasicHelper.areEqual(_activeDuration, workcaseMetrics._activeDuration);
			isEqual = isEqual && BasicHelper.areEqual(_inactiveDuration, workcaseMetrics._inactiveDuration);
			isEqual = isEqual && BasicHelper.areEqual(_onHoldDuration, workcaseMetrics._onHoldDuration);
			isEqual = isEqual && BasicHelper.areEqual(_suspendedDuration, workcaseMetrics._suspendedDuration);
		}
		else
		{
			isEqual = false;
		}

		return isEqual;
	}

	/**
	 * A null duration contributes zero to the hash, consistent with equals,
	 * which accepts nulls.
	 */
	@Override
	public final int hashCode()
	{
		return BasicHelper.hashCode(_activeDuration)
				+ BasicHelper.hashCode(_inactiveDuration)
				+ BasicHelper.hashCode(_onHoldDuration)
				+ BasicHelper.hashCode(_suspendedDuration);
	}

	@Override
	public final String toString()
	{
		// With all durations null this gives {inactive: null, active: null, onHold: null,
		// suspended: null}.
		return new StringBuilder().append("{")
				.append("inactive: ").append(_inactiveDuration).append(",")
				.append(" active: ").append(_activeDuration).append(",")
				.append(" onHold: ").append(_onHoldDuration).append(",")
				.append(" suspended: ").append(_suspendedDuration)
				.append("}").toString();
	}
}
