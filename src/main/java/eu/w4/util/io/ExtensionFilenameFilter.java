package eu.w4.util.io;

import java.io.File;
import java.io.FilenameFilter;

/**
 * A set of files with a given extension
 * 
 */
public class ExtensionFilenameFilter implements FilenameFilter
{
	private final String _extension;
	
	public ExtensionFilenameFilter(String extension)
	{
		if (extension == null)
		{
			_extension = null;
		}
		else
		{
			// Lower-cased once here; accept lower-cases the name, making the comparison
			// case-insensitive.
			_extension = extension.toLowerCase();
		}
	}

	/**
	 * @return true if no extension is declared or the file has the extension declared (ignore the case), false otherwise
	 */
	@Override 
	public boolean accept(File dir, String name)
	{
		boolean isAccepted;
		// Plain suffix test, so an extension without a dot such as "jar" would also match
		// "foojar".
		if (_extension == null || name.toLowerCase().endsWith(_extension))
		{
			isAccepted = true;
		}
		else
		{
			isAccepted = false;
		}
		
		return isAccepted;
	}
}
