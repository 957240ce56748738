package eu.w4.data.document;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.SequenceInputStream;
import java.io.Serializable;

/**
 * Implementation of {@link DMDocumentContentSource} interface to use a
 * {@link InputStream} as the content source.
 **/
public final class DMInputStreamContentSource implements
		DMDocumentContentSource, Serializable, Cloneable {
	private static final long serialVersionUID = 4028644392483040198L;

	/**
	 * Serialized stream format tags written first by writeObject; readObject accepts only VERSION2
	 * and rejects anything else with an IOException.
	 */
	private static final long VERSION1 = 555123514891769320L;

	private static final long VERSION2 = 4028644392483040198L;

	private static final long CURRENT_VERSION = VERSION2;

	// The stream to get the content
	private transient InputStream _inputStream = null;

	// The mime type of the file
	private String _mimeType = null;

	// The content Length
	private long _contentLength = 0L;

	/**
	 * Default constructor for empty instances.
	 */
	private DMInputStreamContentSource() {
		// NULL
	}

	/**
	 * Creates a new content source with the specified input stream.
	 * 
	 * Note: do not call close on inputStream after calling this method
	 * 
	 * @param inputStream
	 *            The stream that will provide the document content.
	 * @param mimeType
	 *            The document mime type, may be null.
	 * @param contentLength
	 *            The size of the {@link InputStream}, if not known use 0.
	 */
	public DMInputStreamContentSource(InputStream inputStream, String mimeType,
			long contentLength) {
		_inputStream = inputStream;
		_mimeType = mimeType;
		_contentLength = contentLength;
	}

	/**
	 * Builds a content source reading from the specified {@link InputStream}.
	 * 
	 * Note: do not call close on inputStream after calling this method
	 * 
	 * @param inputStream
	 *            The stream that will provide the document content.
	 * @param mimeType
	 *            The document mime type, may be null.
	 * @param contentLength
	 *            The size of the {@link InputStream}, if not known use 0.
	 */
	public static DMInputStreamContentSource buildDMInputStreamContentSource(
			InputStream inputStream, String mimeType, long contentLength) {
		return new DMInputStreamContentSource(inputStream, mimeType,
				contentLength);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see eu.w4.data.document.DMDocumentContentSource#getContentLength()
	 */
	public long getContentLength() {
		return _contentLength;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see eu.w4.data.document.DMDocumentContentSource#getInputStream()
	 */
	public InputStream getInputStream() throws IOException {
		// Returns the same stream object each time, so bytes consumed by one reader are gone for
		// the next unless the stream supports mark and reset.
		return _inputStream;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see eu.w4.data.document.DMDocumentContentSource#getMimeType()
	 */
	public String getMimeType() {
		return _mimeType;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object object) {
		// Unlike the other sources, this compares against any content source type by length, mime
		// type and stream bytes.
		if (object instanceof DMDocumentContentSource) {
			DMDocumentContentSource contentSource = (DMDocumentContentSource) object;
			// check content length first
			if (_contentLength != contentSource.getContentLength())
				return false;
			// check mime type
			if (_mimeType != null) {
				if (!_mimeType.equals(contentSource.getMimeType()))
					return false;
			} else {
				if (contentSource.getMimeType() != null)
					return false;
			}
			// finally, check the stream contents
			try {
				if (_inputStream == null)
					return contentSource.getInputStream() == null;
				else {
					// The cast to int truncates lengths above Integer.MAX_VALUE.
					byte[] localBuffer = readByteArrayFromStream(
							(int) _contentLength, _inputStream);
					DMInputStreamContentSource reader = contentSource instanceof DMInputStreamContentSource
							? (DMInputStreamContentSource) contentSource : this;
					byte[] otherBuffer = reader.readByteArrayFromStream(
							(int) _contentLength, contentSource
									.getInputStream());
					if (localBuffer != null) {
						if (otherBuffer == null)
							return false;
						else {
							if (localBuffer.length != otherBuffer.length)
								return false;
							else {
								for (int i = 0; i < localBuffer.length; i++) {
									if (localBuffer[i] != otherBuffer[i])
										return false;
								}
								return true;
							}
						}
					} else {
						return otherBuffer == null;
					}
				}
			} catch (IOException e) {
				// Any read failure makes the sources unequal rather than propagating.
				return false;
			}
		} else
			return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Hash is the truncated length, consistent with equals since equal sources must have equal
		// lengths.
		return (int) _contentLength;
	}

	/**
	 * Deserialize.
	 * 
	 * @param in
	 *            stream
	 * @throws IOException
	 *             on read error
	 * @throws ClassNotFoundException
	 *             on missing class (should never be thrown)
	 */
	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		long version = in.readLong();

		if (version == VERSION2) {

			// read mime type
			if (in.readBoolean()) {
				_mimeType = in.readUTF();
			} else {
				_mimeType = null;
			}
			_contentLength = in.readLong();

			// read optionaly buffer
			if (_contentLength > 0) {
				// Field order must mirror writeObject exactly: version, mime flag and text,
				// length, then for positive lengths a buffer flag, count and bytes.
				boolean thereIsABuffer = in.readBoolean();

				if (thereIsABuffer) {
					byte buffer[] = new byte[in.readInt()];

					for (int i = 0; i < buffer.length; i++) {
						buffer[i] = in.readByte();
					}

					// After deserialization the content is held in memory and supports mark and
					// reset.
					_inputStream = new ByteArrayInputStream(buffer);
				}
			}

		} else {
			throw new IOException("Unsupported class version [" + version
					+ "] for [" + getClass().getName() + "]");
		}
	}

	/**
	 * Serialize.
	 * 
	 * @param out
	 *            stream
	 * @throws IOException
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeLong(CURRENT_VERSION);

		// write mime type
		if (_mimeType == null) {
			out.writeBoolean(false);
		} else {
			out.writeBoolean(true);
			out.writeUTF(_mimeType);
		}

		out.writeLong(_contentLength);

		// write optionaly buffer
		if (_contentLength > 0) {
			// Lengths of 0 or less write no buffer, so an unknown length loses the stream content
			// across serialization.
			int length = (int) _contentLength;
			byte buffer[] = readByteArrayFromStream(length, _inputStream);

			if (buffer == null) {
				out.writeBoolean(false);
			} else {
				out.writeBoolean(true);
				int bufferLength = buffer.length;
				out.writeInt(bufferLength);

				for (int i = 0; i < bufferLength; i++) {
					out.writeByte(buffer[i]);
				}
			}
		}

	}

	// Reads up to length bytes and resets the stream when mark is supported
	private byte[] readByteArrayFromStream(int length, InputStream in)
			throws IOException {
		if (in == null) {
			return null;
		} else {
			if (in.markSupported()) {
				// The mark limit of length plus one lets reset succeed after reading the full
				// length.
				in.mark(length + 1);
			}

			// The buffer always has the full requested size; if the stream ends early the tail
			// stays zero-filled and is still returned.
			byte buffer[] = new byte[length];
			int readBytes = in.read(buffer);
			int eof = readBytes;

			// Stops at end of stream or at the requested length.
			while (eof != -1 && readBytes < length) {
				eof = in.read(buffer, readBytes, length - readBytes);

				if (eof != -1) {
					readBytes += eof;
				}
			}

			if (in.markSupported()) {
				// Reset lets the same stream be read again later, for example by a following
				// serialization or equals call.
				in.reset();
			} else if (in == _inputStream) {
				_inputStream = new SequenceInputStream(new ByteArrayInputStream(
						buffer, 0, Math.max(readBytes, 0)), in);
			}

			return buffer;
		}

	}

	/**
	 * Make a deep copy of this object.
	 */
	@Override
	public Object clone() {
		ObjectOutputStream oos = null;
		ObjectInputStream ois = null;

		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(bos);
			// serialize and pass the object
			oos.writeObject(this);
			oos.flush();
			ByteArrayInputStream bin = new ByteArrayInputStream(bos
					.toByteArray());
			ois = new ObjectInputStream(bin);
			// return the new object
			return ois.readObject();
		} catch (IOException e) {
			// Checked failures are wrapped because clone cannot declare them.
			throw new RuntimeException(e);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		} finally {
			// Close failures are ignored so they do not hide the result or the original exception.
			try {
				if (oos != null)
					oos.close();
			} catch (IOException e) {
			}
			try {
				if (ois != null)
					ois.close();
			} catch (IOException e) {
			}
		}
	}
}
