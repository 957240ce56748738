/*
 * Section names; the interceptor accepts methods declaring BPM or BIZ and scopes transactions by
 * them.
 */
package eu.w4.common.audittrail;

public class ContextSection
{
	public static final String EXCLUDED = "EXCLUDED";

	public static final String BPM = "BPM";

	public static final String DM = "DM";

	public static final String BIZ = "BIZ";
	
	public static final String EECM = "EECM"; 
}
