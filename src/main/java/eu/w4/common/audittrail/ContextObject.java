/*
 * Object-kind name constants, such as activity, actor, process, workcase, task and document, each
 * a plain uppercase string equal to its field name. A value from elsewhere matches one of these
 * only by content, so comparisons must use equals.
 */
package eu.w4.common.audittrail;

public class ContextObject
{
	public static final String ACTIVITY = "ACTIVITY";

	public static final String ACTOR = "ACTOR";

	public static final String ROLE = "ROLE";

	public static final String DOMAIN = "DOMAIN";

	public static final String PROCESS = "PROCESS";

	public static final String STEP = "STEP";

	public static final String EVENT = "EVENT";

	public static final String SESSION = "SESSION";

	public static final String WORKCASE = "WORKCASE";

	public static final String TASK = "TASK";

	public static final String DOCUMENT = "DOCUMENT";

	public static final String BUSINESSTYPE = "BUSINESSTYPE";

	public static final String SERVER = "SERVER";

	public static final String REPOSITORY = "REPOSITORY";
	
	public static final String TYPE = "TYPE";

	public static final String METADATA_DEFINITION = "METADATA_DEFINITION";
}
