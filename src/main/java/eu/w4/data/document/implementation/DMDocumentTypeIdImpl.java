/*
 * Identifies a document type by repository and name, with a display caption that plays no part in
 * equality or hashing; the external form joins repository and name with a colon.
 */
package eu.w4.data.document.implementation;

import eu.w4.data.document.DMDocumentTypeId;

import java.io.Serializable;

public final class DMDocumentTypeIdImpl implements DMDocumentTypeId, Serializable
{
	private static final long serialVersionUID = -1584059302889765989L;
	public static final char SEPARATOR = ':';

	private String _repository;
	private String _name;
	private String _caption;
	
	public DMDocumentTypeIdImpl(){
		
	}
	
	DMDocumentTypeIdImpl( String repository, String name )
	{
		_repository = repository;
		_name = name;
		// The caption defaults to the name here, so getCaption returns the name instead of the
		// empty string.
		_caption = name;
	}
	
	public DMDocumentTypeIdImpl( String repository, String name, String caption )
	{
		_repository = repository;
		_name = name;
		_caption = caption;
	}

	public String getCaption()
	{
		if ( _caption == null )
		{
			return "";
		}
		
		return _caption;
	}

	public String getName()
	{
		return _name;
	}

	public String getRepository()
	{
		return _repository;
	}

	public String toExternal()
	{
		// For repository "hr" and name "invoice" this yields "hr:invoice"; string concatenation
		// renders a null part as "null".
		return _repository + SEPARATOR + _name;
	}
	
	public String toString()
	{
		return toExternal();
	}
	
	/**
	 * The repository is matched ignoring case and the name exactly, so "HR:invoice" equals
	 * "hr:invoice" but not "hr:Invoice".
	 */
	public boolean equals( Object object )
	{
		boolean equal = false;
		
		if ( object instanceof DMDocumentTypeIdImpl )
		{
			final DMDocumentTypeIdImpl documentTypeId =
				( DMDocumentTypeIdImpl ) object;
			
			equal = true;
			
			if ( _repository != null )
			{
				equal &= _repository.equalsIgnoreCase( documentTypeId._repository );
			}
			else
			{
				equal &= documentTypeId._repository == null;
			}
			
			if ( ! equal ) return false;
			
			if ( _name != null )
			{
				equal = _name.equals( documentTypeId._name );
			}
			else
			{
				equal &= documentTypeId._name == null;
			}
		}
		return equal;
	}

	public int hashCode()
	{
		// Only the name is hashed, and equals requires an exact name match, so equal ids always
		// hash alike.
		return _name == null ? 0 : _name.hashCode();
	}
}
