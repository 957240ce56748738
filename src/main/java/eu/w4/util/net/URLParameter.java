package eu.w4.util.net;

import eu.w4.util.basic.BasicHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Encoder and decoder for parameter value pairs.
 * 
 * Parameters are encoded using the form name1=value1&name2=value2... Each
 * name/value pair may be appended to a path (eg encode("path", new
 * URLParameter("name1", "value1"), new URLParameter("name2", "value2")) =
 * "path?name1=value1&name2=value2"). The path itself is percent-escaped.
 * 
 * Decoding takes a string containing the form name1=value1&name2=value2... and
 * returns a array of URLParameters. To split up a path and it's parameters,
 * strip the path up to the '?' and pass it on to decode.
 */
public final class URLParameter
{
	public static final String	PATH_SEP		= "?";

	public static final String	PARAMETER_SEP	= "&";

	public static final String	NAME_VALUE_SEP	= "=";

	private static final int	INDEX_NAME		= 0;

	private static final int	INDEX_VALUE		= 1;


	/**
	 * Parameter name
	 */
	private final String		_name;

	/**
	 * parameter value.
	 */
	private final String		_value;


	/**
	 * Create a new parameter for to be encoded and appended to a URL.
	 * 
	 * @param name
	 *            the parameter name
	 * @param value
	 *            the parameter value. Can be null, in which case it is
	 *            encoded as an empty value.
	 */
	public URLParameter(String name, String value)
	{
		// The name must be explicit, but the value may be null; encode writes a null value as an
		// empty string.
		BasicHelper.checkIsExplicit(name, "Cannot encode a parameter without a name");
		_name = name;
		_value = value;
	}

	/**
	 * Get the name of the parameter
	 * 
	 * @return the parameter name.
	 */
	public String getName()
	{
		return _name;
	}

	/**
	 * Get the value of the parameter.
	 * 
	 * @return the parameter value, can be null.
	 */
	public String getValue()
	{
		return _value;
	}

	/**
	 * Percent-escapes input.
	 * 
	 * @param decodedString
	 *            the decoded string to escape.
	 * @return the encoded string.
	 */
	final static String encodeString(final String decodedString)
	{
		if (decodedString == null)
		{
			throw new NullPointerException("Cannot encode a null string");

		}
		try
		{
			return URLEncoder.encode(decodedString, "UTF-8");
		}
		catch (final UnsupportedEncodingException exception)
		{
			throw new RuntimeException("Unexpected encoding exception occurred", exception);
		}
	}

	/**
	 * Percent-unescapes input
	 * 
	 * @param encodedString
	 *            the string to unescape.
	 * @return the decoded string.
	 */
	final static String decodeString(final String encodedString)
	{
		if (encodedString == null)
		{
			throw new NullPointerException("Cannot decode a null string");

		}
		try
		{
			return URLDecoder.decode(encodedString, "UTF-8");
		}
		catch (final UnsupportedEncodingException exception)
		{
			throw new RuntimeException("Unexpected encoding exception occurred", exception);
		}
	}

	/**
	 * Encode the parameter name/value pair into a stringBuilder
	 * 
	 * @param stringBuilder
	 *            the string builder to append this parameter to.
	 * 
	 * @return the StringBuilder to allow for multiple calls parameter appending
	 *         on the same StringBuilder.
	 */
	private StringBuilder encode(final StringBuilder stringBuilder)
	{
		final String name = URLParameter.encodeString(_name);
		// A null value still produces "name=", so the pair stays parseable on decode.
		final String value = (_value == null) ? "" : URLParameter.encodeString(_value);

		return stringBuilder.append(name).append(NAME_VALUE_SEP)
			.append(value);
	}

	/**
	 * Encode all parameters, excluding any base path, into a stringBuilder.
	 * 
	 * @param stringBuilder
	 *            the string builder to append all parameters to.
	 * @param parameters
	 *            the parameters to be added to the URL.
	 * 
	 * @return the created stringBuilder with all supplied parameters added.
	 */
	private static StringBuilder encode(final StringBuilder stringBuilder, final URLParameter... parameters)
	{
		// An empty array yields an empty string; the separator is only written between pairs,
		// never leading or trailing.
		if (parameters == null)
		{
			throw new NullPointerException("Cannot encode a null array of parameters");
		}
		boolean isFirst = true;
		for (final URLParameter parameter : parameters)
		{
			if (parameter == null)
			{
				throw new NullPointerException("Cannot encode a array of parameters with a null parameter");
			}
			if (isFirst)
			{
				isFirst = false;
			}
			else
			{
				stringBuilder.append(PARAMETER_SEP);
			}
			parameter.encode(stringBuilder);
		}
		return stringBuilder;
	}

	/**
	 * Encode all parameters, excluding any base path, into a single parameter
	 * list.
	 * 
	 * @param parameters
	 *            the parameters to include after the ? of a URL.
	 * 
	 * @return the single parameter list, without a leading question mark.
	 */
	public static String encode(final URLParameter... parameters)
	{
		return URLParameter.encode(new StringBuilder(), parameters).toString();
	}

	/**
	 * Encode all parameters into a single URL including a path.
	 * 
	 * @param path
	 *            a base path to append the parameters to.
	 * @param parameters
	 *            the parameters to include after the ? of a URL.
	 * @return the encoded path followed by the question mark and the parameter
	 *         list.
	 */
	public static String encode(final String path, final URLParameter... parameters)
	{
		BasicHelper.checkIsExplicit(path, "Cannot encode a null path");

		// The whole path is form-encoded, so slashes and spaces in it are escaped as well ("a b/c"
		// becomes "a+b%2Fc").
		final StringBuilder stringBuilder = new StringBuilder(URLParameter.encodeString(path));
		// The question mark is appended even with no parameters, so "path" becomes "path?".
		stringBuilder.append(PATH_SEP);
		if (parameters != null)
		{
			URLParameter.encode(stringBuilder, parameters);
		}
		return stringBuilder.toString();
	}

	/**
	 * Decode a string containing only encoded URL parameters.
	 * 
	 * @param encodedParameters
	 *            the encoded parameters, without the leading question mark.
	 * @return the array of decoded parameters, or null if the input is null.
	 */
	public static URLParameter[] decode(final String encodedParameters)
	{
		if (encodedParameters == null)
		{
			return null;
		}
		if (encodedParameters.length() == 0)
		{
			return new URLParameter[0];
		}
		// The separator is used as a regular expression; "&" and "=" have no special meaning
		// there. Trailing empty pieces are dropped by split; an empty input gives no parameters.
		final String[] allNameValues = encodedParameters.split(PARAMETER_SEP);
		final int paramNb = allNameValues.length;
		final URLParameter[] parameters = new URLParameter[paramNb];
		for (int ii = 0; ii < paramNb; ii++)
		{
			final String nameValue = allNameValues[ii];
			// Only the first two fields are kept, so an unescaped second "=" truncates the value:
			// "a=b=c" decodes as a=b.
			final String[] fields = nameValue.split(NAME_VALUE_SEP);
			// A pair without "=" decodes to an empty value; "a=" also splits to one field and gets
			// an empty value.
			final String decodedValue = (fields.length == 1) ? ""
				: URLParameter.decodeString(fields[INDEX_VALUE]);
			// An empty name, as in "=x", is rejected by the constructor check.
			parameters[ii] = new URLParameter(
				URLParameter.decodeString(fields[INDEX_NAME]),
				decodedValue);
		}
		return parameters;
	}

	/**
	 * Decode a string containing only encoded URL parameters into a map,
	 * accepting a pre-existing map.
	 * 
	 * @param inputMap
	 *            an optional map to append parameters into. If null, a new map
	 *            is created.
	 * @param encodedParameters
	 *            the encoded parameters, without the leading question mark.
	 * @return the map with additional parameters added.
	 */
	public static Map<String, String> decodeParameters(
		final Map<String, String> inputMap,
		final String encodedParameters)
	{
		// When a map is given it is changed in place and returned, not copied.
		final Map<String, String> outputMap = (inputMap == null) ? new HashMap<String, String>()
			: inputMap;

		final URLParameter[] parameters = URLParameter.decode(encodedParameters);
		if (parameters == null)
		{
			return outputMap;
		}
		for (final URLParameter parameter : parameters)
		{
			// Later duplicates of a name overwrite earlier ones, and entries already in the
			// caller's map are replaced too.
			outputMap.put(parameter.getName(), parameter.getValue());
		}
		return outputMap;
	}
}
