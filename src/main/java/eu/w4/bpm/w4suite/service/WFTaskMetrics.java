/*
 * Carries two task timestamps, an end date and a first lock date, with value-based equality,
 * hashing and a text form. Both dates are handed out through WFClientSideHelper.cloneDate rather
 * than as the stored references.
 */
package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.service.BPMTaskMetrics;
import eu.w4.util.basic.BasicHelper;

import java.io.Serializable;
import java.util.Date;

public class WFTaskMetrics implements BPMTaskMetrics, Serializable
{
	private static final long serialVersionUID = -6144826478522050018L;
	private Date _endDate;
	private Date _lockDate;
	
	@SuppressWarnings("unused")
	private WFTaskMetrics()
	{
		super();
	}
	
	WFTaskMetrics(Date endDate, Date lockDate)
	{
		_endDate = endDate;
		_lockDate = lockDate;
	}
	
	public final Date getEndDate()
	{
		return WFClientSideHelper.cloneDate(_endDate);
	}
	
	public Date getFirstLockDate()
	{
		return WFClientSideHelper.cloneDate(_lockDate);
	}
	
	@Override
	public final boolean equals(final Object obj)
	{
		boolean isEqual;
		if(obj == this)
		{
			isEqual = true;
		}
		else if(obj instanceof WFTaskMetrics)
		{
			final WFTaskMetrics taskMetrics = (WFTaskMetrics) obj;
			isEqual = BasicHelper.areEqual(_endDate, taskMetrics._endDate);
			isEqual = isEqual && BasicHelper.areEqual(_lockDate, taskMetrics._lockDate);
		}
		else
		{
			isEqual = false;
		}

		return isEqual;
	}

	@Override
	public final int hashCode()
	{
		// A null date adds 0, matching equals, which treats two nulls as equal, so two metrics
		// with equal dates sum to the same hash.
		return (_endDate == null ? 0 : _endDate.hashCode()) + (_lockDate == null ? 0 : _lockDate.hashCode());
	}

	@Override
	public final String toString()
	{
		// With both dates null this yields {endDate: null, lockDate: null}.
		return new StringBuilder().append("{").append("endDate: ").append(_endDate)
				.append(",").append(" lockDate: ").append(_lockDate).append("}").toString();
	}
}
