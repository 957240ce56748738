package eu.w4.util.log;

import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * LogFileHandler formatter. Additional header line is provided. 
 */
final class LogFileHandler extends FileHandler {
	/**
	 * Boolean which tells whether the header line should be written because opened, false else.
	 */
	private boolean _shouldHeaderBePublished;
	/**
	 * Log record that is used for the header.
	 */
	private final LogRecord _header;
	/**
	 * Formatter that is used for the header.
	 */
	private final Formatter _headerFormatter;
	/**
	 * Regular log formatter.
	 */
	private final Formatter _regularFormatter;

	/**
	 * Construct the handler with a header information provided at the beginning.
	 * @param pattern location pattern
	 * @param limit size limit
	 * @param count count limit
	 * @param header header log record
	 * @param headerFormatter header formatter
	 * @throws IOException throw in case of error during the opening or not of the file and its lock file.
	 */
	LogFileHandler(String pattern,
						int limit,
						int count,
						LogRecord header,
						Formatter headerFormatter)
		throws IOException {
		// Append mode keeps earlier content. The super constructor opens the file and calls
		// setOutputStream before the fields below are assigned, so the header flag must keep no
		// field initializer or it would be reset to false afterwards.
		super(pattern, limit, count, true);
		_header = header;
		_headerFormatter = headerFormatter;
		_regularFormatter = new PlainFormatter();
	}

	/**
	 * Check the pertinence of a limit versus the header information.
	 * @param limit limit
	 * @param header log record
	 * @param headerFormatter header formatter
	 * @return limit value in case of success
	 * @throws IllegalArgumentException in case of error
	 */
	private int checkLimit(int limit, LogRecord header, Formatter headerFormatter) {
		String formattedHeader = headerFormatter.format(header);
		if (limit <= formattedHeader.length()) {
			throw new IllegalArgumentException("Limit must be greater than the log header length. Here: limit=" + limit + ", header=" + formattedHeader);
		}
		return limit;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void publish(LogRecord record) {
		// The header is written lazily before the first record after each opening, including after
		// rotation, since rotation also calls setOutputStream.
		if (_shouldHeaderBePublished) {
			setFormatter(_headerFormatter);
			super.publish(_header);
			_shouldHeaderBePublished = false;
			// The regular formatter is installed only here, after the header is published.
			setFormatter(_regularFormatter);
		}
		super.publish(record);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setOutputStream(OutputStream out) {
		super.setOutputStream(out);
		// Marks the fresh stream as needing a header; publish writes it.
		_shouldHeaderBePublished = true;
	}
}
