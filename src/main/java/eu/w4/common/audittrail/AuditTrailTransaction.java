/*
 * Holds the set of section names a unit of audited work spans, a shared context map, and observers
 * that are told when the work ends. Callers add sections and observers, may fill the live map
 * returned by getContext, and then call commit or rollback. Either call notifies every observer,
 * in the order added, passing this transaction. Neither call clears sections, observers or
 * context, so the same instance can be notified more than once.
 */
package eu.w4.common.audittrail;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AuditTrailTransaction
{
	private Map<String, Object> _context;
	private Set<String> _sections;
	/**
	 * A list rather than a set, so an observer added twice is notified twice and each
	 * removeObserver argument drops one occurrence.
	 */
	private List<AuditTrailTransactionObserver> _observers;
	
	public AuditTrailTransaction()
	{
		_context = new HashMap<String, Object>();
		_sections = new HashSet<String>();
		_observers = new LinkedList<AuditTrailTransactionObserver>();
	}

	public void addSection(String... sections)
	{
		for (String section : sections)
		{
			_sections.add(section);
		}
	}

	public void addSections(List<String> sections)
	{
		for (String section : sections)
		{
			_sections.add(section);
		}
	}
	
	public void removeSection(String... sections)
	{
		for (String section : sections)
		{
			_sections.remove(section);
		}
	}

	public void removeSections(List<String> sections)
	{
		for (String section : sections)
		{
			_sections.remove(section);
		}
	}

	public void addObserver(AuditTrailTransactionObserver... observers)
	{
		for (AuditTrailTransactionObserver observer : observers)
		{
			_observers.add(observer);		
		}
	}
	
	public void removeObserver(AuditTrailTransactionObserver... observers)
	{
		for (AuditTrailTransactionObserver observer : observers)
		{
			_observers.remove(observer);
		}
	}
	
	public Map<String, Object> getContext()
	{
		return _context;
	}

	public Set<String> getSections()
	{
		return Collections.unmodifiableSet(_sections);
	}

	public void commit()
	{
		for (AuditTrailTransactionObserver observer : _observers)
		{
			observer.notifyCommit(this);
		}
	}
	
	public void rollback()
	{
		for (AuditTrailTransactionObserver observer : _observers)
		{
			observer.notifyRollback(this);
		}
	}
}
