package eu.w4.marshalling.xml.converter;

import eu.w4.marshalling.xml.MarshallingContext;
import eu.w4.marshalling.xml.UnmarshallingContext;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Class specifying how to (un)marshall a java.lang.String object.
 *
 * @see java.lang.String
 */
public class StringConverter
	implements Converter
{
	/** The <code>Log</code> of this class. */
	private static Log _log = LogFactory.getLog(DefaultLogSection.MARSHALL);

			
	/**
	 * Determines if this <code>Converter</code> supports the type specified.
	 *
	 * @param type
	 *			the class of the type to be tested.
	 *
	 * @return <em>true</em> if the specified type is supported, <em>false</em>
	 *		   otherwise.
	 */
	@Override
	public boolean supportsType(Class<?> type)
	{
		if (_log.isTraceEnabled())
		{
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("type", type);
			_log.traceParameters(parameters);
		}

		// Only String itself is accepted, never arrays of String.
		boolean result = !type.isArray() && String.class.equals(type);

		if (_log.isTraceEnabled())
		{
			_log.traceReturn(result);
		}

		return result;
	}
	
	/**
	 * Marshalls a <code>String</code>.
	 *
	 * @param marshallingContext
	 *			the <code>MarshallingContext</code> to marshall the object into.
	 *
	 * @param object
	 *			the actual <code>String</code> to store.
	 */	
	@Override
	public void marshall(MarshallingContext marshallingContext, Object object)
	{
		if (_log.isTraceEnabled())
		{
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("marshallingContext", marshallingContext);
			parameters.put("object", object);
			_log.traceParameters(parameters);
		}

		// An empty string produces an empty text node.
		marshallingContext.addTextNode(marshallingContext.getParentElement(), object.toString());

		if (_log.isTraceEnabled())
		{
			_log.traceReturn();
		}
	}
	
	/**
	 * Unmarshalls a <code>String</code>.
	 *
	 * @param unmarshallingContext
	 *			the <code>UnmarshallingContext</code> to unmarshall the object
	 *			from.
	 *
	 * @return the unmarshalled <code>String</code> object.
	 */
	@Override
	public Object unmarshall(UnmarshallingContext unmarshallingContext)
	{
		if (_log.isTraceEnabled())
		{
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("unmarshallingContext", unmarshallingContext);
			_log.traceParameters(parameters);
		}

		Element element = unmarshallingContext.getElement();
		// getTextContent concatenates all descendant text. An element with no text gives an empty
		// string, never null.
		String result = element.getTextContent();

		if (_log.isTraceEnabled())
		{
			_log.traceReturn(result);
		}

		return result;
	}
}
