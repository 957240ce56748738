/*
 * Rewrites an exception chain so it contains only classes from the recognised packages. Throwables
 * whose class name starts with java., javax., org.w3c., org.xml. or eu.w4. are kept, and their
 * causes are rewritten in place. Any other throwable is replaced by a ThrowableContainerThrowable.
 */
package eu.w4.net.service;

import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.lang.reflect.Field;

public class ThrowableHelper {
	private static Log _log = LogFactory.getLog(DefaultLogSection.BPMUTIL);

	public static Throwable encapsulateThrowable(Throwable throwable) {
		if (throwable == null) {
			return null;
		}
		String throwableClassName = throwable.getClass().getName();
		// For example, java.io.IOException is kept and processed further, while
		// a.b.CustomException becomes a container, and so does its whole cause chain.
		if (!throwableClassName.startsWith("java.") && !throwableClassName.startsWith("javax.") && !throwableClassName.startsWith("org.w3c.") && !throwableClassName.startsWith("org.xml.") && !throwableClassName.startsWith("eu.w4.")) {
			return new ThrowableContainerThrowable(throwable);
		}
		try {
			// initCause cannot replace a cause that is already set, so the private field is
			// written through reflection. If reflection fails, the old cause stays and the error
			// is only debug-logged.
			Field causeField = Throwable.class.getDeclaredField("cause");
			boolean isAccessible = causeField.isAccessible();
			causeField.setAccessible(true);
			causeField.set(throwable, encapsulateThrowable(throwable.getCause()));
			causeField.setAccessible(isAccessible);
		} catch (Exception exception) {
			if (_log.isDebugEnabled()) {
				_log.debug(exception.getMessage(), exception);
			}
		}
		return throwable;
	}
}
