/*
 * Contract for one value type: supportsType says whether a class is handled, marshall writes a
 * value to the context, and unmarshall reads it back from the context.
 */
package eu.w4.marshalling.w4.converter;

import eu.w4.marshalling.MarshallingException;
import eu.w4.marshalling.w4.MarshallingContext;
import eu.w4.marshalling.w4.UnmarshallingContext;

public interface Converter {

	public boolean supportsType(Class<?> type);
	
	public void marshall(MarshallingContext marshallingContext, Object object) throws MarshallingException;

	public Object unmarshall(UnmarshallingContext unmarshallingContext, boolean readOnly, Class<?> type, int objectIndex) throws MarshallingException;

}
