/*
 * Identifies an object by a repository name plus an external id string, with an optional
 * provider-side id object kept only in memory. toExternal joins the two strings with SEPARATOR.
 * Equality and hashing look only at those two strings, never at the provider-side id.
 */
package eu.w4.data.implementation;

import eu.w4.data.DMLocator;

import java.io.Serializable;

public class DMLocatorImpl implements DMLocator, Serializable
{
	private static final long serialVersionUID = 7081060384613484870L;
	
	public static final char SEPARATOR = ':';

	private String _repository;
	private String _externalNativeObjectId;
	/**
	 * Transient, so after deserialization this is null until setProviderNativeObjectId sets it
	 * again.
	 */
	private transient Object _nativeObjectId;

	public DMLocatorImpl()
	{
		;
	}

	public DMLocatorImpl(String repository, String externalNativeObjectId)
	{
		this(repository, externalNativeObjectId, null);
	}

	public DMLocatorImpl(String repository, String externalNativeObjectId, Object nativeObjectId)
	{
		_repository = repository;
		_externalNativeObjectId = externalNativeObjectId;
		_nativeObjectId = nativeObjectId;
	}

	public Object getProviderNativeObjectId()
	{
		return _nativeObjectId;
	}

	public String getRepository()
	{
		return _repository;
	}

	public void setProviderNativeObjectId(Object nativeObjectId)
	{
		_nativeObjectId = nativeObjectId;
	}

	public String getNativeObjectId()
	{
		return _externalNativeObjectId;
	}

	protected void setRepository(String repository)
	{
		_repository = repository;
	}

	protected void setNativeObjectId(String externalNativeObjectId)
	{
		_externalNativeObjectId = externalNativeObjectId;
	}

	/**
	 * A null field shows as "null"; for repository "docs" and id "42" the result is "docs:42".
	 */
	public String toExternal()
	{
		return _repository + SEPARATOR + _externalNativeObjectId;
	}
	
	@Override
	public String toString()
	{
		return toExternal();
	}

	@Override
	public boolean equals(Object o)
	{
		boolean equal = false;

		if ( o instanceof DMLocatorImpl )
		{
			DMLocatorImpl locator = (DMLocatorImpl) o;
			
			equal = true;
			
			// Repository names match ignoring case, so "Docs" equals "docs", while ids below match
			// case-sensitively.
			if ( _repository != null )
			{
				equal &= _repository.equalsIgnoreCase(locator._repository);
			}
			else
			{
				equal &= (locator._repository == null);
			}
			
			if ( ! equal )
			{
				return false;
			}
			
			if ( _externalNativeObjectId != null )
			{
				equal = _externalNativeObjectId.equals(locator._externalNativeObjectId);
			}
			else
			{
				equal &= (locator._externalNativeObjectId == null);
			}
		}

		return equal;
	}

	@Override
	public int hashCode()
	{
		int hashCode = 0;

		// Equal locators always have equal ids, so the id's hash is used when there is one; with
		// no id the repository is lowercased so that names differing only in case hash alike.
		if (_externalNativeObjectId != null)
		{
			hashCode = _externalNativeObjectId.hashCode();
		}
		else if (_repository != null)
		{
			hashCode = _repository.toLowerCase().hashCode();
		}

		return hashCode;
	}
}
