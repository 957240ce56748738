/*
 * Writes byte and Byte values as decimal text in their element and reads them back by parsing an
 * int and narrowing it. marshall works on the boxed Byte that the context passes in, and
 * unmarshall returns a new Byte built from the element's text content.
 */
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
 * Converter that converts bytes and Bytes.
 * 
 * <br/><br/>
 * 
 * Resulting XML looks like this:
 * 
 * <br/><br/>
 * 
 * <pre>
 * {@code 
 * 
 * <object class="java.lang.Byte">number</object>
 * 
 * }
 * </pre>
 */
public class ByteConverter implements Converter {

	/**
	 * Logger for this class.
	 */
	private static Log _log = LogFactory.getLog(DefaultLogSection.MARSHALL);

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsType(Class<?> type) {

		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("type", type);

			_log.traceParameters(parameters);

		}

		boolean result = !type.isArray() && 
			(byte.class.equals(type) || Byte.class.equals(type));

		if (_log.isTraceEnabled()) {
			_log.traceReturn(result);
		}
		
		return result;

	}

	/**
	 * {@inheritDoc}
	 */
	public void marshall(MarshallingContext marshallingContext, Object object) {
		
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("marshallingContext", marshallingContext);
			parameters.put("object", object);

			_log.traceParameters(parameters);

		}
		
		// The cast to Byte also holds for primitive bytes, because they reach this method boxed.
		Byte byteObject = (Byte) object;
		// Written as a decimal number
		Integer byteValueAsInt = byteObject.intValue();
		// intValue keeps the sign, so (byte) -1 is written as "-1" and 127 as "127", never in an
		// unsigned or hex form.
		marshallingContext.addTextNode(marshallingContext.getParentElement(), byteValueAsInt.toString());

		if (_log.isTraceEnabled()) {
			_log.traceReturn();
		}

	}

	/**
	 * {@inheritDoc}
	 */
	public Object unmarshall(UnmarshallingContext unmarshallingContext) {
		
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("unmarshallingContext", unmarshallingContext);

			_log.traceParameters(parameters);

		}

		Element element = unmarshallingContext.getElement();

		// Parsed as an integer, so values > 127 are accepted and wrap around
		int byteValueAsInt = Integer.parseInt(element.getTextContent());
			
		// The cast keeps only the low eight bits, so "200" gives -56 and "256" gives 0. Text that
		// is not an integer, empty text included, makes parseInt throw NumberFormatException,
		// which is not caught here.
		Byte result = new Byte((byte) byteValueAsInt);

		if (_log.isTraceEnabled()) {
			_log.traceReturn(result);
		}
		
		return result;
		
	}

}
