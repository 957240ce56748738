/*
 * Category name constants: three strings, each equal to its own field name.
 */
package eu.w4.common.audittrail;

public class ContextCategory
{
	public static final String BUILDTIME = "BUILDTIME";

	public static final String RUNTIME = "RUNTIME";

	public static final String CONFIGURATION = "CONFIGURATION";
}
