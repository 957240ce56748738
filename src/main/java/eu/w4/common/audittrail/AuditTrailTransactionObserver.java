/*
 * Receives commit and rollback notifications, with the transaction, from AuditTrailTransaction.
 */
package eu.w4.common.audittrail;

public interface AuditTrailTransactionObserver
{
	void notifyCommit(AuditTrailTransaction transaction);
	
	void notifyRollback(AuditTrailTransaction transaction);
}
