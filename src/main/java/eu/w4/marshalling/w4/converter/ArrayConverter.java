/*
 * Converts any Java array, primitive or object, by writing its length and then marshalling each
 * element in turn through the context. It rebuilds the array by reading the length, creating the
 * array through the context for the given type and object index, then unmarshalling that many
 * elements into it. Parameters and results are traced only when trace logging is enabled.
 */
package eu.w4.marshalling.w4.converter;

import eu.w4.marshalling.MarshallingException;
import eu.w4.marshalling.w4.MarshallingContext;
import eu.w4.marshalling.w4.UnmarshallingContext;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.lang.reflect.Array;
import java.util.LinkedHashMap;
import java.util.Map;

public class ArrayConverter implements Converter {

	private static Log _log = LogFactory.getLog(DefaultLogSection.MARSHALL);

	@Override
	public boolean supportsType(Class<?> type) {
		if(_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("type", type);
			_log.traceParameters(parameters);
		}
		
		// True for every array type, including byte[] and char[], which the byte-array and
		// char-array converters also accept.
		boolean b = type.isArray();
		
		if(_log.isTraceEnabled()) {
			_log.traceReturn(b);
		}
		return b;
	}

	@Override
	public void marshall(MarshallingContext marshallingContext, Object object)
			throws MarshallingException {
		if(_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("marshallingContext", marshallingContext);
			parameters.put("object", object);
			_log.traceParameters(parameters);
		}
		
		// Array.get boxes primitive elements, so an int[] of {1, 2} is written as length 2
		// followed by two Integer objects, each passed to the context's own marshall.
		int length = Array.getLength(object);
		
		marshallingContext.writeToStream(length);
		
		for(int i = 0; i < length; i++) {
			Object item = Array.get(object, i);
			
			marshallingContext.marshall(item);
		}
		
		if(_log.isTraceEnabled()) {
			_log.traceReturn();
		}
	}

	@Override
	public Object unmarshall(UnmarshallingContext unmarshallingContext,
			boolean readOnly, Class<?> type, int objectIndex)
			throws MarshallingException {
		if(_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("unmarshallingContext", unmarshallingContext);
			parameters.put("type", type);
			parameters.put("objectIndex", objectIndex);
			_log.traceParameters(parameters);
		}
		
		// The length that marshall wrote first must be read before any element. Array.set unboxes
		// each item back and throws IllegalArgumentException if the item does not fit the
		// component type.
		int length = unmarshallingContext.readIntFromStream();
		
		Object o = unmarshallingContext.newArrayInstance(type, length, objectIndex);
		
		for(int i = 0; i < length; i++) {
			Object item = unmarshallingContext.unmarshall(readOnly);
			
			Array.set(o, i, item);
		}
		
		if(_log.isTraceEnabled()) {
			_log.traceReturn(o);
		}
		
		return o;
	}

}
