/*
 * Wraps one DMLocator as serializable data, passing toString and getRepository on to it and basing
 * equality and hash on it alone. buildData is the package-level way to make an instance around a
 * locator; the public no-argument constructor leaves the locator null.
 */
package eu.w4.data.implementation;

import eu.w4.data.DMData;
import eu.w4.data.DMLocator;

import java.io.Serializable;

public class DMDataImpl implements DMData, Serializable
{
	private static final long serialVersionUID = 3255779006746482942L;

	private DMLocator _dataLocator;
	
	public DMDataImpl()
	{
		;
	}

	protected DMDataImpl(DMLocator locator)
	{
		_dataLocator = locator;
	}
	
	@Override
	public String toString()
	{
		return _dataLocator.toString();
	}
	@Override
	public synchronized boolean equals(Object o)
	{
		boolean equal = false;

		if ( o instanceof DMDataImpl )
		{
			DMDataImpl document = (DMDataImpl) o;
			
			equal = true;
			
			// Two instances that both hold a null locator are equal, which matches hashCode
			// returning 0 for a null locator.
			if ( _dataLocator != null )
			{
				equal &= _dataLocator.equals(document._dataLocator);
			}
			else
			{
				equal &= (document._dataLocator == null);
			}
			
			if ( ! equal )
			{
				return false;
			}
		}

		return equal;
	}

	@Override
	public int hashCode()
	{
		int hashCode = 0;

		if (_dataLocator != null)
		{
			hashCode = _dataLocator.hashCode();
		}

		return hashCode;
	}
	
	static DMDataImpl buildData(DMLocator locator)
	{
		return new DMDataImpl(locator);
	}

	public DMLocator getDataLocator()
	{
		return _dataLocator;
	}

	public String getRepository()
	{
		return _dataLocator.getRepository();
	}
}
