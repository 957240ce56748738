/*
 * Operation name constants, READ and WRITE, each equal to its field name.
 */
package eu.w4.common.audittrail;

public class ContextOperation
{
	public static final String READ = "READ";

	public static final String WRITE = "WRITE";
}
