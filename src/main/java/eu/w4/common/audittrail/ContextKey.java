/*
 * Key names for method context maps; the interceptor reads declared sections under SECTION.
 */
package eu.w4.common.audittrail;

public class ContextKey
{
	public static final String SECTION = "SECTION";

	public static final String OBJECT = "OBJECT";

	public static final String OPERATION = "OPERATION";

	public static final String CATEGORY = "CATEGORY";
}
