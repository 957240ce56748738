/*
 * Checked exception used by the audit trail code; the message-only constructor passes a null cause
 * to the two-argument constructor.
 */
package eu.w4.common.audittrail;

import eu.w4.common.CheckedException;

public class AuditTrailException extends CheckedException {

	private static final long serialVersionUID = 7515834531701524215L;

	protected AuditTrailException() {
		super();
	}

	public AuditTrailException(String message,Throwable cause) {
		super(message,cause);
	}
	
	public AuditTrailException(String message) {
		this(message,null);
	}
	
}
