/*
 * Finds a MIME content type for a file from its name's extension, using a configuration parameter
 * named "mime.type." plus the lower-cased extension. Enum constants register their extension as a
 * lookup key and supply default values. Extensions without a constant get an ad hoc parameter that
 * defaults to the generic binary type. The value from Configuration is used when
 * BasicHelper.isExplicit accepts it; otherwise the generic binary type is returned.
 */
package eu.w4.util.mime;

import eu.w4.marshalling.w4.DoNotCrossNetwork;
import eu.w4.util.basic.BasicHelper;
import eu.w4.util.configuration.Configuration;
import eu.w4.util.configuration.ConfigurationParameter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * A utility class to get content type information from a file.
 */
public class ContentType
{
	private static final String CONF_CONTENT_TYPE_PREFIX = "mime.type.";

	public static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";

	/**
	 * Filled only by the enum constructors, keyed by the lower-case extension; CT_DEFAULT sits
	 * under the empty key.
	 */
	private static final Map<String, WellKnownContentType> _wellKnownContentTypes = new HashMap<String, WellKnownContentType>();


	static
	{
		// Touching a constant forces the enum to initialize, so every constructor has registered
		// its extension before the first lookup. The map field must stay declared above this
		// block, or the constructors would find it still null.
		WellKnownContentType.CT_DEFAULT.getDefaultValues();
	}

	@DoNotCrossNetwork
	private static enum WellKnownContentType implements ConfigurationParameter
	{
		CT_DEFAULT("", DEFAULT_CONTENT_TYPE),
		CT_HTML("html", "text/html"),
		CT_HTM("htm", "text/html"),
		CT_TXT("txt", "text/plain"),
		CT_TEXT("text", "text/plain"),
		CT_GIF("gif", "image/gif"),
		CT_IEF("ief", "image/ief"),
		CT_JPEG("jpeg", "image/jpeg"),
		CT_JPG("jpg", "image/jpeg"),
		CT_JPE("jpe", "image/jpeg"),
		CT_TIFF("tiff", "image/tiff"),
		CT_TIF("tif", "image/tiff"),
		CT_XWD("xwd", "image/x-xwindowdump"),
		CT_AI("ai", "application/postscript"),
		CT_EPS("eps", "application/postscript"),
		CT_PS("ps", "application/postscript"),
		CT_RTF("rtf", "application/rtf"),
		CT_TEX("tex", "application/x-tex"),
		CT_TEXINFO("texinfo", "application/x-texinfo"),
		CT_TEXI("texi", "application/x-texinfo"),
		CT_T("t", "application/x-troff"),
		CT_TR("tr", "application/x-troff"),
		CT_ROFF("roff", "application/x-troff"),
		CT_AU("au", "audio/basic"),
		CT_MIDI("midi", "audio/midi"),
		CT_MID("mid", "audio/midi"),
		CT_AIFC("aifc", "audio/x-aifc"),
		CT_AIF("aif", "audio/x-aiff"),
		CT_AIFF("aiff", "audio/x-aiff"),
		CT_MPEG("mpeg", "audio/x-mpeg", "video/mpeg"),
		CT_MPG("mpg", "audio/x-mpeg", "video/mpeg"),
		CT_WAV("wav", "audio/x-wav"),
		CT_MPE("mpe", "video/mpeg"),
		CT_QT("qt", "video/quicktime"),
		CT_MOV("mov", "video/quicktime"),
		CT_AVI("avi", "video/x-msvideo");


		private final String name;
		
		private final String[] defaultValues;
		
		/**
		 * Wraps the single type in an array and delegates to the varargs constructor.
		 */
		private WellKnownContentType(final String extension, final String contentType)
		{
			this(extension, new String[] { contentType });
		}
		
		private WellKnownContentType(final String extension, final String... contentTypes)
		{
			this.name = CONF_CONTENT_TYPE_PREFIX + extension;
			
			this.defaultValues = contentTypes;

			// A repeated extension would replace the earlier constant here; all current extensions
			// are distinct.
			ContentType._wellKnownContentTypes.put(extension, this);
		}
		
		public String getName()
		{
			return this.name;
		}
		
		public String[] getDefaultValues()
		{
			return this.defaultValues;
		}
	}

	/**
	 * Lets configuration give a type for any extension without an enum constant; with no
	 * configured value it falls back to CT_DEFAULT's defaults.
	 */
	private static class UnknownContentType implements ConfigurationParameter
	{
		private final String name;


		UnknownContentType(final String extension)
		{
			this.name = CONF_CONTENT_TYPE_PREFIX + extension;
		}

		public String getName()
		{
			return this.name;
		}

		public String[] getDefaultValues()
		{
			return WellKnownContentType.CT_DEFAULT.getDefaultValues();
		}
	}


	private ContentType()
	{
		// Throws even when the constructor is reached through reflection.
		throw new UnsupportedOperationException("The ContentType class is intended for static methods only");
	}

	/**
	 * Returns the content type of a file.
	 * 
	 * @param file
	 *            The input file,
	 */
	public static String getContentType(final File file)
	{
		final String extension = getFileNameExtension(file);

		// Get the content type of the file.
		final WellKnownContentType wellKnownContentType = _wellKnownContentTypes.get(extension);
		ConfigurationParameter contentTypeParameter;
		// A name with no separator gives a null extension, which the HashMap lookup misses, so the
		// parameter name becomes "mime.type.null".
		if (wellKnownContentType == null)
		{
			contentTypeParameter = new UnknownContentType(extension);
		}
		else
		{
			contentTypeParameter = wellKnownContentType;
		}

		final String contentTypeParameterValue = Configuration.getValue(contentTypeParameter);
		final String contentType = (BasicHelper.isExplicit(contentTypeParameterValue))
			? contentTypeParameterValue
			: DEFAULT_CONTENT_TYPE;

		return contentType;
	}

	/**
	 * Get the extension of a file.
	 */
	private static String getFileNameExtension(final File file)
	{
		if (file == null)
		{
			throw new NullPointerException("file is null");
		}
		final String fileName = file.getName();
		final int	 lastDotOccurrence = fileName.lastIndexOf(BasicHelper.FILE_EXTENSION_CHAR);
		final String extension;
		// A name ending in the separator yields an empty extension, which matches CT_DEFAULT.
		if (lastDotOccurrence == BasicHelper.NOT_FOUND)
		{
			extension = null;
		}
		else
		{
			// Lower-casing lets an upper-case extension match the lower-case keys; only the text
			// after the last separator counts.
			extension = fileName.substring(lastDotOccurrence + 1).toLowerCase();
		}

		return extension;
	}

}
