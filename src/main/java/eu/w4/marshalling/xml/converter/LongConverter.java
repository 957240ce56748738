/*
 * Maps long and Long values to element text in decimal and parses them back with Long.parseLong.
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

public class LongConverter implements Converter {
	private static Log _log = LogFactory
	.getLog(DefaultLogSection.MARSHALL);
	
	public boolean supportsType(Class<?> type) {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("type", type);
			_log.traceParameters(parameters);
		}
		
		// Both the primitive and the wrapper class match; int and Integer are left to
		// IntegerConverter.
		boolean result = !type.isArray() && (long.class.equals(type) || Long.class.equals(type));
		
		if (_log.isTraceEnabled()) _log.traceReturn(result);
		return result;
	}

	public void marshall(MarshallingContext marshallingContext, Object object) {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("marshallingContext", marshallingContext);
			parameters.put("object", object);
			_log.traceParameters(parameters);
		}
		
		// A boxed long prints its full 64-bit decimal value, e.g. Long.MAX_VALUE as
		// 9223372036854775807, which parses back exactly.
		marshallingContext.addTextNode(marshallingContext.getParentElement(), object.toString());		

		if (_log.isTraceEnabled()) _log.traceReturn();
	}
	
	public Object unmarshall(UnmarshallingContext unmarshallingContext) {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("unmarshallingContext", unmarshallingContext);
			_log.traceParameters(parameters);
		}
		
		Element element = unmarshallingContext.getElement();
		
		// Whitespace, an empty string, an "L" suffix or a value beyond the long range throws
		// NumberFormatException.
		Long result = Long.parseLong(element.getTextContent());

		if (_log.isTraceEnabled()) _log.traceReturn(result);
		return result;
	}
}
