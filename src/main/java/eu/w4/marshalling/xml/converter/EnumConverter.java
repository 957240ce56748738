/*
 * Writes an enum constant as its name() in the element text and rebuilds it with Enum.valueOf on
 * the type recorded on the element. Only the name travels, so renaming a constant breaks reading
 * earlier output while reordering constants does not.
 */
package eu.w4.marshalling.xml.converter;

import eu.w4.marshalling.MarshallingException;
import eu.w4.marshalling.xml.MarshallingContext;
import eu.w4.marshalling.xml.UnmarshallingContext;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class EnumConverter implements Converter {
	private static Log _log = LogFactory
	.getLog(DefaultLogSection.MARSHALL);
	
	public boolean supportsType(Class<?> type) {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("type", type);
			_log.traceParameters(parameters);
		}
		
		// The assignability test also accepts the anonymous subclasses given to constants with
		// their own bodies, for which isEnum() is false.
		boolean result = !type.isArray() && (type.isEnum() || Enum.class.isAssignableFrom(type));
		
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
		
		Enum<?> enumObject = (Enum<?>) object;
		
		// name() rather than toString(), because toString() may be overridden while valueOf
		// matches only declared names.
		marshallingContext.addTextNode(marshallingContext.getParentElement(), enumObject.name());		

		if (_log.isTraceEnabled()) _log.traceReturn();
	}

	@SuppressWarnings("unchecked")
	public Object unmarshall(UnmarshallingContext unmarshallingContext) throws MarshallingException {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("unmarshallingContext", unmarshallingContext);
			_log.traceParameters(parameters);
		}

		Element element = unmarshallingContext.getElement();
				
		String enumValue = element.getTextContent();
		
		Class enumType = unmarshallingContext.getTypeFromElement(element);
		
		// For a constant with its own body the recorded class is that anonymous subclass, so its
		// superclass, the enum itself, is used; an unknown name throws IllegalArgumentException.
		Object result = Enum.valueOf(enumType.isEnum() ? enumType : enumType.getSuperclass(), enumValue);
						
		if (_log.isTraceEnabled()) _log.traceReturn(result);
		return result;
	}
}
