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
 * Converts a StackTraceElement as a counted list of name/value pairs, so the reader can take the
 * fields in any order and match them by name.
 */
public class StackTraceElementConverter implements Converter
{

	private static final String DECLARING_CLASS = "declaringClass";
	private static final String METHOD_NAME = "methodName";
	private static final String FILE_NAME = "fileName";
	private static final String LINE_NUMBER = "lineNumber";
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
		// Exact class match only.
		final boolean result = !type.isArray() && StackTraceElement.class.equals(type);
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
		final StackTraceElement stackTraceElement = (StackTraceElement) object;
		// number of fields
		marshallingContext.writeToStream(4);
		marshallingContext.writeToStream(DECLARING_CLASS);
		marshallingContext.marshall(stackTraceElement.getClassName());
		marshallingContext.writeToStream(METHOD_NAME);
		marshallingContext.marshall(stackTraceElement.getMethodName());
		marshallingContext.writeToStream(FILE_NAME);
		marshallingContext.marshall(stackTraceElement.getFileName());
		marshallingContext.writeToStream(LINE_NUMBER);
		// The int line number goes through the context's marshall like the string fields, so the
		// reader gets it back through the same unmarshall call.
		marshallingContext.marshall(stackTraceElement.getLineNumber());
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
		// Any field absent from the stream keeps its default here: null for the strings and 0 for
		// the line number.
		final int fieldLength = unmarshallingContext.readIntFromStream();
		String declaringClass = null;
		String methodName = null;
		String fileName = null;
		int lineNumber = 0;
		for (int i=0;i<fieldLength;i++)
		{
			final String fieldName = unmarshallingContext.readStringFromStream();
			if (DECLARING_CLASS.equals(fieldName))
			{
				declaringClass = unmarshallingContext.unmarshall(readOnly);
			}
			else if (METHOD_NAME.equals(fieldName))
			{
				methodName = unmarshallingContext.unmarshall(readOnly);
			}
			else if (FILE_NAME.equals(fieldName))
			{
				fileName = unmarshallingContext.unmarshall(readOnly);							
			}
			else if (LINE_NUMBER.equals(fieldName))
			{
				lineNumber = unmarshallingContext.unmarshall(readOnly);
			}
			else if (_log.isDebugEnabled())
			{
				_log.debug("Received unknown field [" + fieldName + "]");
			}
		}
		StackTraceElement stackTraceElement = new StackTraceElement(declaringClass, methodName, fileName, lineNumber);
		// Registers the rebuilt element under objectIndex so that later references to the same
		// index in the stream resolve to this instance.
		unmarshallingContext.registerObject(objectIndex, stackTraceElement);
		if (_log.isTraceEnabled())
		{
			_log.traceReturn(stackTraceElement);
		}
		return stackTraceElement;
	}
}
