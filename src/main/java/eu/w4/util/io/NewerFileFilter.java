package eu.w4.util.io;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.Map;

/**
 * A set of newer file of a given extension
 * 
 */
public class NewerFileFilter implements FileFilter
{
	private final FilenameFilter _extensionFilter;
	
	/**
	 * Keyed by the path as given, so the same file reached through different path strings is
	 * tracked separately.
	 */
	private final Map<String, Long> _registeredLastModified;
	
	public NewerFileFilter(String extension)
	{
		_extensionFilter = new ExtensionFilenameFilter(extension);
		
		_registeredLastModified = new HashMap<String, Long>();
	}

	/**
	 * @return true if the file has the given extension and is either not registered yet or has a newer last modified date than the registered one
	 */
	@Override 
	public boolean accept(File pathname)
	{
		boolean isNewerJar;
		
		// Only the name decides the extension match; the parent is passed to fulfil the
		// FilenameFilter contract.
		boolean extensionAccepted = _extensionFilter.accept(pathname.getParentFile(), pathname.getName());
		if (extensionAccepted)
		{
			// lastModified is 0 for a missing file, which never exceeds an already registered
			// date.
			long lastModified = pathname.lastModified();
	
			String filePath = pathname.getPath();
			Long registeredLastModified = _registeredLastModified.get(filePath);
	
			if (registeredLastModified == null)
			{
				isNewerJar = true;
			}
			else
			{
				// Equal dates are rejected, so a file is accepted again only after it changes.
				isNewerJar = lastModified > registeredLastModified.longValue();
			}
	
			if (isNewerJar)
			{
				// Registering on acceptance makes a second call with an unchanged file return
				// false.
				_registeredLastModified.put(filePath, lastModified);
			}
		}
		else
		{
			isNewerJar = false;
		}
		
		return isNewerJar;
	}
}
