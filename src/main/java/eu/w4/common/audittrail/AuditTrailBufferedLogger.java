/*
 * Holds back the after-call audit entries until the surrounding transaction ends. logBefore goes
 * straight to the delegate, while results from logAfterSuccess and logAfterFailure are queued. On
 * commit, flush writes each queued entry to the delegate. On rollback, every success entry is
 * first turned into a failure entry before flushing. The queue is emptied after each flush.
 */
package eu.w4.common.audittrail;

import eu.w4.common.configuration.ServerConfigurationKey;
import eu.w4.common.interception.InterceptedMethod;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AuditTrailBufferedLogger implements AuditTrailLogger, AuditTrailTransactionObserver {

	private final static Log _logger = LogFactory.getLog(DefaultLogSection.AUDIT_TRAIL);
	
	private AuditTrailLogger _delegate;
	private List<AuditTrailBuffer> _buffer;

	// Constructors -----------------------------------------------------------
	
	public AuditTrailBufferedLogger(final AuditTrailLogger delegate) {

		this._delegate = delegate;
		_buffer = new LinkedList<AuditTrailBuffer>();
	}

	// Initialisation ---------------------------------------------------------
	
	public boolean init(Map<ServerConfigurationKey, String[]> parameters) throws Exception {

		// Ignores its parameters and always reports success.
		return true;
	}

	public void dispose(Map<ServerConfigurationKey, String[]> parameters) {

	}

	public Object logBefore(InterceptedMethod method, Map<String, Object> arguments) throws Exception {

		return _delegate.logBefore(method, arguments);
	}

	public void logAfterSuccess(final Object customContext, final InterceptedMethod method,
				final Map<String, Object> arguments, final Object returnedObject) throws Exception {

		AuditTrailBuffer bufferLine = new AuditTrailSuccessBuffer(customContext, method, arguments, returnedObject);
		// Inserting at the head makes flush write entries newest first. For example, if calls A
		// and then B complete, the list is [B, A].
		_buffer.add(0, bufferLine);
	}

	public void logAfterFailure(final Object customContext, final InterceptedMethod method,
			final Map<String, Object> arguments, final Throwable throwable) throws Exception {

		AuditTrailBuffer bufferLine = new AuditTrailFailureBuffer(customContext, method, arguments, throwable);
		_buffer.add(0, bufferLine);
	}

	// Buffer methods ---------------------------------------------------------
	
	private void markAsFailed(final Throwable throwableMarker) {

		List<AuditTrailBuffer> oldBuffer = _buffer;
		List<AuditTrailBuffer> newBuffer = new LinkedList<AuditTrailBuffer>();

		for (AuditTrailBuffer bufferLine : oldBuffer) {
			
			if (bufferLine instanceof AuditTrailSuccessBuffer) {
				// Builds a new list rather than changing the list while iterating over it. Failure
				// entries are kept as they are.
				newBuffer.add(new AuditTrailFailureBuffer(bufferLine, throwableMarker));
			}
			else {
				newBuffer.add(bufferLine);
			}
		}

		_buffer = newBuffer;
	}
	
	public void flush() {
		
		for (AuditTrailBuffer bufferLine : _buffer) {

			try {
				bufferLine.logAfter(_delegate);
			}
			catch (Exception e) {

				// A failing entry is logged and skipped so the remaining entries are still
				// written. The clear below runs either way.
				_logger.error("An error occurred while flushing audit-trail buffer", e);
			}
		}
		
		_buffer.clear();
	}

	public void notifyCommit(AuditTrailTransaction transaction) {

		flush();
	}

	public void notifyRollback(AuditTrailTransaction transaction) {

		// Passing a null marker means the converted failure entries carry no throwable.
		markAsFailed(null);
		flush();
	}
}
