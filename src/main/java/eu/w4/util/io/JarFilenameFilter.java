package eu.w4.util.io;

/**
 * Jar files with the .jar extension
 * 
 */
public class JarFilenameFilter extends ExtensionFilenameFilter
{
	public static final String JAR_EXTENSION = ".jar";

	public JarFilenameFilter()
	{
		// Extension includes the dot, so only names ending in ".jar" in any case match.
		super(JAR_EXTENSION);
	}
}
