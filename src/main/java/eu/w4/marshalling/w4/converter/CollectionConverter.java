/*
 * Handles any Collection implementation by writing its size and then marshalling each element in
 * iteration order. On reading, it checks the size, builds an empty collection for the requested
 * type with the XML converter's createCollection helper, registers it under its object index, and
 * then adds each unmarshalled element. Tracing runs only when trace logging is enabled.
 */
package eu.w4.marshalling.w4.converter;

import eu.w4.marshalling.MarshallingException;
import eu.w4.marshalling.w4.MarshallingContext;
import eu.w4.marshalling.w4.UnmarshallingContext;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import static eu.w4.marshalling.xml.converter.CollectionConverter.createCollection;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class CollectionConverter implements Converter {

	private static Log _log = LogFactory.getLog(DefaultLogSection.MARSHALL);

	@Override
	public boolean supportsType(Class<?> type) {
		if(_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("type", type);
			_log.traceParameters(parameters);
		}
		
		// isAssignableFrom accepts Collection subinterfaces and every implementing class, such as
		// ArrayList or HashSet.
		boolean b = !type.isArray() && Collection.class.isAssignableFrom(type);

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
		
		Collection<?> collection = (Collection<?>)object;

		// The size is written first so the reader knows how many elements follow; an empty
		// collection writes 0 and no elements.
		marshallingContext.writeToStream(collection.size());
		
		for(Object o : collection) {
			marshallingContext.marshall(o);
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
		
		int size = unmarshallingContext.readIntFromStream();
		// A negative size is rejected, while zero is allowed and gives an empty collection.
		if(size < 0) {
			throw new MarshallingException("Invalid collection size [" + size + "]");
		}
		
		Collection<Object> list = createCollection(type);
		
		// Registration happens before the elements are read, so the collection is already recorded
		// under objectIndex while the nested unmarshall calls run.
		unmarshallingContext.registerObject(objectIndex, list);
		
		for(int i = 0; i < size; i++) {
			list.add(unmarshallingContext.unmarshall(readOnly));
		}

		if(_log.isTraceEnabled()) {
			_log.traceReturn(list);
		}
		return list;
	}

}
