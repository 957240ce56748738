/*
 * Exposes a document's content as numbered parts, each backed by a content source fetched through
 * the server session for the document's locator. The private constructor loads every source at
 * once into a cached array, and later part accesses read from that array. getContentPart asks the
 * session for a single source only while the array is still null. Equality and hashing depend on
 * the locator alone.
 */
package eu.w4.data.document.implementation;

import eu.w4.data.DMLocator;
import eu.w4.data.DMObjectNotFoundException;
import eu.w4.data.document.DMContentSourceException;
import eu.w4.data.document.DMDocumentContent;
import eu.w4.data.document.DMDocumentContentPart;
import eu.w4.data.document.DMDocumentContentSource;
import eu.w4.data.document.DMInvalidContentPartNumberException;
import eu.w4.data.server.implementation.DMServerSessionImpl;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public final class DMDocumentContentImpl implements DMDocumentContent, Serializable
{
	private static final long serialVersionUID = 6291730951135251751L;

	/**
	 * Transient, so deserialization does not restore it, while the locator and any cached sources
	 * are serialized fields.
	 */
	private transient DMServerSessionImpl _session;

	private DMLocator _documentLocator;

	/**
	 * Set once by fillContentSources and never refreshed, so parts reflect the sources as first
	 * loaded.
	 */
	private DMDocumentContentSource[] _contentSources;

	public DMDocumentContentImpl()
	{}

	private DMDocumentContentImpl(DMServerSessionImpl session, DMLocator ownerDocument)
	{
		this._session = session;
		this._documentLocator = ownerDocument;
		// Because sources load here, a missing document fails with DMContentSourceException when
		// the content is built, not on first part access.
		fillContentSources();
	}

	public DMDocumentContentPart getContentPart(final int partNumber)
	{
		final DMDocumentContentSource source;
		// Without a cached array, the session looks up one source by number, and range checking is
		// left to it.
		if(_contentSources == null)
		{
			try
			{
				source = _session.getContentSource(_documentLocator, partNumber);
			}
			catch(DMObjectNotFoundException objectNotFoundException)
			{
				throw new DMContentSourceException(_documentLocator.toString(), objectNotFoundException);
			}
		}
		else
		{
			// Part numbers are zero-based: with 3 sources, 0 to 2 are accepted and 3 throws.
			if(partNumber < 0 || partNumber >= _contentSources.length)
			{
				throw new DMInvalidContentPartNumberException(partNumber);
			}
			source = _contentSources[partNumber];
		}

		// The wrapper delegates each call to the chosen source, so length, stream and mime type
		// are read when asked, not copied.
		DMDocumentContentPart contentPart = new DMDocumentContentPart()
		{
			public long getContentLength()
			{
				return source.getContentLength();
			}

			public int getPartNumber()
			{
				return partNumber;
			}

			public InputStream getInputStream() throws IOException
			{
				return source.getInputStream();
			}

			public String getMimeType()
			{
				return source.getMimeType();
			}
		};

		return contentPart;
	}

	public DMDocumentContentPart[] getContentParts()
	{
		fillContentSources();
		
		DMDocumentContentPart[] parts = new DMDocumentContentPart[_contentSources.length];
		
		for(int i=0; i< _contentSources.length; i++)
		{
			// Each anonymous part captures its own copy of the index and reads the shared array at
			// call time.
			final int partNumber = i;
			parts[partNumber] = new DMDocumentContentPart()
			{
				public long getContentLength()
				{
					return _contentSources[partNumber].getContentLength();
				}
				
				public int getPartNumber()
				{
					return partNumber;
				}
				
				public InputStream getInputStream() throws IOException
				{
					return _contentSources[partNumber].getInputStream();
				}
				
				public String getMimeType()
				{
					return _contentSources[partNumber].getMimeType();
				}
			};
		}
		
		return parts;
	}
	
	private void fillContentSources()
	{
		if(_contentSources==null)
		{
			try
			{
				_contentSources = _session.getContentSource(_documentLocator);
			}
			catch(DMObjectNotFoundException objectNotFoundException)
			{
				throw new DMContentSourceException(_documentLocator.toString(), objectNotFoundException);
			}
		}
	}
	
	/**
	 * Counts by building the full array of part wrappers, which also loads the sources if needed.
	 */
	public int getPartCount()
	{
		return getContentParts().length;
	}

	public static DMDocumentContentImpl buildDocumentContent(DMServerSessionImpl session, DMDocumentSnapshotImpl ownerDocument)
	{
		return new DMDocumentContentImpl(session, ownerDocument.getDataLocator());
	}

	public static DMDocumentContentImpl buildDocumentContent(DMServerSessionImpl session, DMLocator ownerDocument)
	{
		return new DMDocumentContentImpl(session, ownerDocument);
	}

	/**
	 * Session and cached sources are ignored: two contents are equal when their locators are equal
	 * or both null.
	 */
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		if(!(object instanceof DMDocumentContentImpl))
		{
			return false;
		}

		DMDocumentContentImpl content = (DMDocumentContentImpl) object;
		if(_documentLocator == null)
		{
			return (content._documentLocator == null);
		}
		else
		{
			return _documentLocator.equals(content._documentLocator);
		}
	}

	public int hashCode()
	{
		if(_documentLocator == null)
		{
			return 0;
		}
		else
		{
			return _documentLocator.hashCode();
		}
	}
}
