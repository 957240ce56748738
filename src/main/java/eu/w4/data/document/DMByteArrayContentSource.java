package eu.w4.data.document;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;

/**
 * Implementation of {@link DMDocumentContentSource} interface to use a byte array as the content
 * source.
 **/
public final class DMByteArrayContentSource implements DMDocumentContentSource, Serializable
{
	private static final long serialVersionUID = 11112314891769320L;

	//The byte array that contains the content
	private byte[] _rawBytes;

	//The mime type of the file
	private String _mimeType;

	/**
	 * Private constructor to use on serialization.
	 * 
	 */
	private DMByteArrayContentSource()
	{
		//NULL
	}

	/**
	 * Creates a new instance with the specified byte array.
	 * 
	 * @param bytes
	 *            The byte array that contains the document content.
	 */
	public DMByteArrayContentSource(byte[] bytes)
	{
		this(bytes, null);
	}

	/**
	 * Creates a new instance with the specified byte array and the specified mime type.
	 * 
	 * @param bytes
	 *            The byte array that contains the document content.
	 * @param mimeType
	 *            The document mime type, may be null.
	 */
	public DMByteArrayContentSource(byte[] bytes, String mimeType)
	{
		_rawBytes = bytes;
		_mimeType = mimeType;
	}

	/* (non-Javadoc)
	 * @see eu.w4.data.document.DMDocumentContentSource#getInputStream()
	 */
	public InputStream getInputStream()
	{
		// Each call returns a fresh stream positioned at the start, so the content can be read any
		// number of times.
		return new ByteArrayInputStream(_rawBytes);
	}

	/* (non-Javadoc)
	 * @see eu.w4.data.document.DMDocumentContentSource#getMimeType()
	 */
	public String getMimeType()
	{
		return _mimeType;
	}

	/* (non-Javadoc)
	 * @see eu.w4.data.document.DMDocumentContentSource#getContentLength()
	 */
	public long getContentLength()
	{
		if (_rawBytes == null)
		{
			// A null array reports length 0, the same value the interface uses for an unknown
			// length.
			return 0L;
		}
		return _rawBytes.length;
	}

	@Override
	public boolean equals(Object object)
	{
		//Is the object an instance of DMByteArrayContentSource?
		if (object == null) return false;
		// The instanceof test makes equality hold only between byte array sources, never with
		// other content source types.
		if (!(object instanceof DMByteArrayContentSource)) return false;

		//Compare
		DMByteArrayContentSource byteArrayCS = (DMByteArrayContentSource) object;

		//Compare mime types
		if (_mimeType == null)
		{
			if (byteArrayCS._mimeType != null) return false;
		}
		else
		{
			if (!_mimeType.equals(byteArrayCS._mimeType)) return false;
		}

		//Compare byte arrays
		return compareByteArrays(_rawBytes, byteArrayCS._rawBytes);
	}

	/**
	 * Compares two byte arrays element by element.
	 * 
	 * @param bArray1
	 *            First byte array to compare.
	 * @param bArray2
	 *            Second byte array to compare.
	 * 
	 * @return <tt>true</tt> if both byte arrays have te same contents; <tt>false</tt> otherwise.
	 */
	private boolean compareByteArrays(byte[] bArray1, byte[] bArray2)
	{
		if (bArray1 == null)
		{
			return (bArray2 == null);
		}

		if (bArray2 == null)
		{
			return false;
		}

		// Different lengths are rejected before the byte loop, so the loop never indexes past the
		// shorter array.
		if (bArray1.length != bArray2.length) return false;

		for (int i = 0; i < bArray1.length; i++)
		{
			if (bArray1[i] != bArray2[i]) return false;
		}

		return true;
	}

	@Override
	public int hashCode()
	{
		if (_rawBytes == null) return 0;
		// Hash uses only the array length, which agrees with equals because equal contents always
		// have equal lengths; sources with the same size share a bucket.
		return _rawBytes.length;
	}
}
