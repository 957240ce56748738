/*
 * Maps float and Float values to element text using toString and parses them back with
 * Float.parseFloat.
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

public class FloatConverter implements Converter {
	private static Log _log = LogFactory
	.getLog(DefaultLogSection.MARSHALL);
	
	public boolean supportsType(Class<?> type) {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("type", type);
			_log.traceParameters(parameters);
		}
		
		// Both the primitive class and the wrapper are accepted, so primitive and boxed
		// declarations use this converter.
		boolean result = !type.isArray() && (float.class.equals(type) || Float.class.equals(type));
		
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
		
		// Float.toString gives the shortest text that parses back to the same float, e.g. 0.1f
		// becomes "0.1", not the longer double expansion.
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
		
		// Empty or malformed text throws NumberFormatException, while text beyond float range such
		// as "1e39" parses to Infinity rather than failing.
		Float result = Float.parseFloat(element.getTextContent());

		if (_log.isTraceEnabled()) _log.traceReturn(result);
		return result;
	}
}
