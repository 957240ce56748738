package eu.w4.util.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOHelper
{
	public static final int EOF = -1;
	
	/**
	 * Buffer offset used for every write; each read fills the buffer from its start.
	 */
	private static final int BEGIN = 0;
	/**
	 * Stream copy chunk size in bytes.
	 */
	private static final int BUFFER_SIZE = 1024;

	/**
	 * Utility class
	 */
	private IOHelper()
	{
		// Guards against instantiation through reflection as well.
		throw new UnsupportedOperationException("The IOHelper class is intended for static methods only");
	}
	
	/**
	 * Copies a list of files and directories to another folder
	 * 
	 * @param destDir the destination of the copy
	 * @param isLastModifiedKept tells if the latest modified date shall be preserved
	 * @param sourceFiles the source files and directories. If one of the element is null, the element will be skipped and no error will be raised
	 * @throws IOException error raised when opening and writing files
	 * @throws NullPointerException if the destination directory or the array of source files is null
	 */
	public static void copyFiles(File destDir, boolean isLastModifiedKept, File... sourceFiles)
		throws IOException
	{
		if (destDir == null)
		{
			throw new NullPointerException("destination directory cannot be null");
		}
		if (sourceFiles == null)
		{
			throw new NullPointerException("source files cannot be null");
		}
		// Checked before the loop; a recursive call on a directory created below passes the check
		// only if mkdir succeeded or it already existed.
		if (!destDir.isDirectory())
		{
			throw new IOException("destination is not a directory: " + destDir);
		}
		
		for (File sourceFile : sourceFiles)
		{
			if (sourceFile != null)
			{
				File destFile = new File(destDir, sourceFile.getName());
	
				if (sourceFile.isFile())
				{
					copyFile(sourceFile, destFile, isLastModifiedKept);
				}
				// dives into the sub directories up to the leaf
				else if (sourceFile.isDirectory())
				{
					// The mkdir result is ignored; an existing directory is reused and its files
					// are overwritten.
					destFile.mkdir();
					// listFiles may return null for an unreadable directory, which makes the
					// recursive call throw NullPointerException.
					copyFiles(destFile, isLastModifiedKept, sourceFile.listFiles());
				}
			} 
		}
	}
	
	/**
	 * Copies one source file to a destination file
	 * 
	 * @param sourceFile the file to copy
	 * @param destFile the destination of the copy
	 * @param isLastModifiedKept tells if the latest modified date shall be preserved
	 * @throws IOException error raised when opening and writing files
	 */
	public static void copyFile(File sourceFile, File destFile, boolean isLastModifiedKept) throws IOException
	{
		FileInputStream sourceStream = new FileInputStream(sourceFile);
		
		try
		{
			copyStreamToFile(sourceStream, destFile);
			
			if (isLastModifiedKept)
			{
				// gives the destination file the same modification date as 
				// the source file
				destFile.setLastModified(sourceFile.lastModified());
			}
		}
		finally
		{
			sourceStream.close();
		}
	}

	/**
	 * Copies an input stream to a destination file
	 * <p/>
	 * As the source stream is not necessarily a complete file, the file 
	 * timestamp is not kept.
	 *  
	 * @param sourceStream the input stream to write in the file
	 * @param destFile the destination of the copy
	 * @throws IOException error raised when opening and writing files
	 */
	public static void copyStreamToFile(InputStream sourceStream, File destFile) throws IOException
	{
		// Creates or truncates destFile; the source stream is left open for the caller to close.
		FileOutputStream destStream = new FileOutputStream(destFile);
		
		try
		{
			// Here we use a buffer of BUFFER_SIZE bytes
			byte[] bytes = new byte[BUFFER_SIZE];

			// The number of bytes read or the EOF
			int readNb;

			while ((readNb = sourceStream.read(bytes)) != EOF)
			{
				// Copies readNb bytes from the buffer
				destStream.write(bytes, BEGIN, readNb);
			}
		}
		finally
		{
			destStream.close();
		}
	}
	
	/**
	 * Recursively deletes a file or a directory with its content 
	 * 
	 * @param pathname the file or directory to delete
	 * @return true if all deletions are successful, false otherwise
	 */
	public static final boolean deleteAll(File pathname) 
	{
	    boolean isDeleted = true;
	
	    if (pathname.isDirectory())
	    {
	        // listFiles returns null if the directory cannot be listed, which throws
	        // NullPointerException here.
	        for (File member : pathname.listFiles()) 
	        {
	            isDeleted = deleteAll(member);
	            
	            if(!isDeleted)
	            {
	            	// Stops at the first failure, leaving the remaining members and this directory
	            	// in place.
	            	break;
	            }
	        }
	    }
	
	    if (isDeleted)
	    {
	    	isDeleted = pathname.delete();
	    }
	    
	    return isDeleted;
	}
}
