/*
 * Turns a byte[] into the Base64 text of its wrapping element and back. supportsType accepts only
 * arrays whose component type is primitive byte, marshall writes the encoded text under the
 * context's current parent element, and unmarshall decodes the element's whole text content. The
 * service registers it at priority -1, next to the char[] converter, while the generic array
 * converter is registered at 0, so byte arrays are kept as one string rather than one value
 * element per byte.
 */
package eu.w4.marshalling.xml.converter;

import eu.w4.marshalling.xml.MarshallingContext;
import eu.w4.marshalling.xml.UnmarshallingContext;
import eu.w4.util.Base64Coder;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Converter that encodes arrays of bytes into 
 * a Base64 String.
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
 * <array class="byte[]">Base64String</array>
 * 
 * }
 * </pre>
 */
public class ArrayOfBytesConverter implements Converter {

	/**
	 * Logger for this class.
	 */
	private static Log _log = LogFactory.getLog(DefaultLogSection.MARSHALL);

	/**
	 * {@inheritDoc}
	 */
	public boolean supportsType(Class<?> type) {

		// The parameter map is built only when tracing is on, so the usual path costs just one
		// level check.
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("type", type);

			_log.traceParameters(parameters);

		}

		// A Byte[] of boxed bytes has component type Byte, not byte, so it fails this test and is
		// left to other converters.
		boolean result = type.isArray() && byte.class.equals(type.getComponentType());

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
		
		// Wrapper element
		Element parentElement = marshallingContext.getParentElement();
		
		String content = new String(Base64Coder.encode((byte[]) object));
		
		marshallingContext.addTextNode(parentElement, content);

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

		Object result = Base64Coder.decode(element.getTextContent());

		if (_log.isTraceEnabled()) {
			_log.traceReturn(result);
		}
		
		return result;

	}

}
