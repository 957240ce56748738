package eu.w4.util.log;

import eu.w4.util.basic.BasicHelper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Class to format logging output.
 */
public class PlainFormatter extends Formatter {
    /**
     * Trace level upper bound. Below this level, the class and method names
     * are logged too.
     */
    private static final int TRACE_UPPER_BOUND = java.util.logging.Level.INFO.intValue();
    /**
     * Header begin section string.
     */
    private static final String BEGIN_SECTION = " [";
    /**
     * Header intermediate section string.
     */
    private static final String CHANGE_SECTION = "][";
    /**
     * Header end section string.
     */
    private static final String END_SECTION = "] ";
    /**
     * Date pattern.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Date format for logging detail. Each formatter has its own, as SimpleDateFormat is not
	 * thread-safe and the handler of a formatter formats one record at a time.
	 */
    private final SimpleDateFormat _dateFormat = new SimpleDateFormat(DATE_PATTERN);

    /**
     * {@inheritDoc}
     */
    @Override
    public String format(final LogRecord record) {
        java.util.logging.Level recordLevel = record.getLevel();
        // Example prefix: "2000-01-31 13:05:09 [12][FINE] ".
        StringBuilder lineBegin = new StringBuilder(_dateFormat.format(new Date(record.getMillis())));
        lineBegin.append(BEGIN_SECTION);
        lineBegin.append(record.getThreadID());
        lineBegin.append(CHANGE_SECTION);
        lineBegin.append(recordLevel);
        lineBegin.append(END_SECTION);
        StringBuilder message = new StringBuilder(lineBegin);
        // Records below INFO (FINE, FINER, FINEST) get a line with class and method names, then
        // the message on a second line that repeats the prefix plus one space.
        if (recordLevel.intValue() < TRACE_UPPER_BOUND) {
            message.append(record.getSourceClassName());
            message.append(" ");
            message.append(record.getSourceMethodName());
            message.append(BasicHelper.LINE_SEPARATOR);
            message.append(lineBegin);
            message.append(" ");
        }
        message.append(formatMessage(record));
        message.append(BasicHelper.LINE_SEPARATOR);
        Throwable thrown = record.getThrown();
        if (thrown != null) {
            StringWriter thrownStringWriter = new StringWriter();
            PrintWriter thrownPrintWriter = new PrintWriter(thrownStringWriter);
            // The stack trace follows the message and ends with its own line separator.
            thrown.printStackTrace(thrownPrintWriter);
            thrownPrintWriter.close();
            message.append(thrownStringWriter.toString());
        }
        return message.toString();
    }
}
