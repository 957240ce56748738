package eu.w4.data.document.eecm.service.implementation;

import eu.w4.data.DMRuntimeException;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 
 * Class description : Helpful methods for EECM
 * 
 *
 */
class EmbeddedECMHelper
{
	/**
	 * Value for the boolean parameter of getFileFullPath method. This value means
	 * that the hash subdirectory is not used.
	 */
	public static final boolean HASH_DIRECTORY_IS_NOT_USED = false;
	/**
	 * Value for the boolean parameter of getFileFullPath method. This value means
	 * that the hash subdirectory is used.
	 */
	public static final boolean HASH_DIRECTORY_IS_USED = true;
	/**
	 * The number of hash subdirectories.
	 */
	private static final int HASH_NB = 4;
	/**
	 * The length in the hash text of each subdirectory name.
	 */
	private static final int CHUNK_SIZE = 8;
	/**
	 * The MD5 String value for the MessageDigest algorithm.
	 */
	private static final String MD5 = "MD5";
	
	// ---------------------------------------
	// -- LOGGER
	// --------------------------------------- //
	private static final Log _log = LogFactory.getLog(DefaultLogSection.EMBEDDED_ECM);

	/**
	 * Unique EECM Helper.
	 */
	private static final EmbeddedECMHelper EECM_HELPER = new EmbeddedECMHelper();

	/**
	 * Call this method to get the embedded ECM helper context.
	 * 
	 * @return The single helper for EmbeddedECM.
	 */
	public static EmbeddedECMHelper getEmbeddedECMHelper()
	{
		return EECM_HELPER;
	}

	// Singleton: use getEmbeddedECMHelper().
	private EmbeddedECMHelper()
	{
	}
	
	/**
	 * get the MD5 Hash code for the given String, as a hexadecimal String.
	 * 
	 * @param binaryString
	 *            a String. This parameter is <b>mandatory</b>.
	 * @return the MD5 Hash code for the given String, in hexadecimal.
	 */
	private String md5(String binaryString)
	{
		byte[] messageDigest;
		try
		{
			// getBytes uses the platform default charset, but the input is only ever a decimal
			// identifier, so the digits encode the same way on any common charset.
			messageDigest = MessageDigest.getInstance(MD5).digest(binaryString.getBytes());
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new DMRuntimeException("MD5 not supported", e);
		}
		StringBuilder hashString = new StringBuilder();
		for (int ii = 0; ii < messageDigest.length; ii++)
		{
			// Integer.toHexString sign-extends negative bytes, so a byte of 0xAB yields
			// "ffffffab"; keeping only the last two characters gives "ab", and a single digit such
			// as "5" is padded to "05".
			String hex = Integer.toHexString(messageDigest[ii]);
			int length = hex.length();
			if (length == 1)
			{
				// a single hex digit: pad it with a leading 0.
				hashString.append('0');
				hashString.append(hex.charAt(length - 1));
			}
			else
			{
				hashString.append(hex.substring(length - 2));
			}
		}
		return hashString.toString();
	}
	
	/**
	 * get the full path on the filesystem for the given document. This full
	 * path contains the absolute rootFolderPath, the document path and the
	 * path created using the document identifier.
	 * 
	 * @param documentId
	 *            a document identifier.
	 * @param documentPath
	 * @param rootFolderPath
	 *            the absolute path for the base folder containing all document.
	 *            This parameter is <b>mandatory</b>.
	 * @param isHashDirectoryUsed
	 *            to explain if the hash tree is used or not.
	 * @return the full path on the filesystem for the given document. <br>
	 *         ex: if isHashDirectoryUsed is true, return:
	 *         rootFolderPath/documentPath/sub1/sub2/sub3/sub4/documentId.<br>
	 *         if isHashDirectoryUsed is false, return:
	 *         rootFolderPath/documentPath/documentId.
	 */
	public String getFileFullPath(long documentId, String documentPath, String rootFolderPath, boolean isHashDirectoryUsed)
	{
		if (_log.isTraceEnabled())
		{
			_log.trace("  documentId=" + documentId);
			_log.trace("  documentPath=" + documentPath);
			_log.trace("  rootFolderPath=" + rootFolderPath);
			_log.trace("  isHashDirectoryUsed=" + isHashDirectoryUsed);
		}

		String stringIdentifier = Long.toString(documentId);
		StringBuilder fullPathBuilder = new StringBuilder();

		// the path is <rootFolderPath>/<documentPath>/ now.
		fullPathBuilder.append(rootFolderPath).append("/");
		fullPathBuilder.append(documentPath).append("/");
		if (isHashDirectoryUsed)
		{
			// the MD5 hash code converted in hex is CHUNK_SIZE*HASH_NB
			// characters.
			String identifierHash = md5(stringIdentifier);
			// An MD5 digest is 16 bytes, so 32 hex characters; four chunks of 8 consume all of
			// them, giving a path like root/docs/0a1b2c3d/4e5f6071/8293a4b5/c6d7e8f9/42.
			for (int ii = 0; ii < HASH_NB; ii++)
			{
				int startPos = ii * CHUNK_SIZE;
				fullPathBuilder.append(identifierHash.substring(startPos, startPos + CHUNK_SIZE));
				fullPathBuilder.append("/");
			}
		}
		// the documentId is the file name.
		fullPathBuilder.append(stringIdentifier);
		String fileFullPath = fullPathBuilder.toString();
		if (_log.isTraceEnabled())
		{
			_log.trace("return: " + fileFullPath);
		}
		return fileFullPath;
	}
}
