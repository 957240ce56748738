package eu.w4.marshalling.w4.converter;

import eu.w4.marshalling.MarshallingException;
import eu.w4.marshalling.w4.MarshallingContext;
import eu.w4.marshalling.w4.UnmarshallingContext;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Writes a String directly as a raw stream string, with no field count or field names.
 */
public class StringConverter implements Converter
{
	private static Log _log = LogFactory.getLog(DefaultLogSection.MARSHALL);

	/**
	 * Does this marshaller handle this class?
	 * @param type class to check
	 * @return true if this marshaller handles this class
	 */	
	@Override
	public boolean supportsType(Class<?> type)
	{
		if (_log.isTraceEnabled())
		{
			final Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("type", type);
			_log.traceParameters(parameters);
		}
		// Exact class match; arrays of String are not accepted here.
		final boolean result = !type.isArray() && String.class.equals(type);
		if (_log.isTraceEnabled())
		{
			_log.traceReturn(result);
		}
		return result;
	}

	/**
	 * Marshall given object to stream
	 * @param marshallingContext marshalling context
	 * @param object object to marshall
	 * @throws MarshallingException if an error occurs during marshalling
	 */	
	@Override
	public void marshall(final MarshallingContext marshallingContext, final Object object) throws MarshallingException
	{
		if (_log.isTraceEnabled())
		{
			final Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("marshallingContext", marshallingContext);
			parameters.put("object", object);
			_log.traceParameters(parameters);
		}
		final String value = (String) object;
		// Paired with readStringFromStream in unmarshall; changing either side changes the wire
		// format for every String.
		marshallingContext.writeToStream(value);
		if (_log.isTraceEnabled())
		{
			_log.traceReturn();
		}
	}

	/**
	 * Unmarshall data from stream to an object
	 * @param unmarshallingContext unmarshalling context
	 * @param readOnly values should be registered or not
	 * @param type handled class
	 * @param objectIndex object index
	 * @return unmarshalled object
	 * @throws MarshallingException if an error occurs during unmarshalling
	 */	
	@Override
	public Object unmarshall(final UnmarshallingContext unmarshallingContext, final boolean readOnly, final Class<?> type, final int objectIndex) throws MarshallingException
	{
		if (_log.isTraceEnabled())
		{
			final Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("unmarshallingContext", unmarshallingContext);
			parameters.put("type", type);
			parameters.put("objectIndex", objectIndex);
			_log.traceParameters(parameters);
		}
		// Unlike StringBuilderConverter, the result is not registered under objectIndex here.
		final String result = unmarshallingContext.readStringFromStream();
		if (_log.isTraceEnabled())
		{
			_log.traceReturn(result);
		}
		return result;
	}

}
