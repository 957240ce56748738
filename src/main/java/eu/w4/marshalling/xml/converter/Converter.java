/*
 * Contract for mapping one type to XML: supportsType says whether the converter applies, marshall
 * writes an object and unmarshall rebuilds it.
 */
package eu.w4.marshalling.xml.converter;

import eu.w4.marshalling.MarshallingException;
import eu.w4.marshalling.xml.MarshallingContext;
import eu.w4.marshalling.xml.UnmarshallingContext;

public interface Converter {
	public boolean supportsType(Class<?> type);
	
	public void marshall(MarshallingContext marshallingContext, Object object) throws MarshallingException;
	
	public Object unmarshall(UnmarshallingContext unmarshallingContext) throws MarshallingException;
}
