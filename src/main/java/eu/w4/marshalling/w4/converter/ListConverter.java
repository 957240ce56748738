/*
 * Serialises any List as its element count followed by each element, and rebuilds it as an
 * ArrayList. Elements are not encoded here: marshall hands each one back to the marshalling
 * context, and unmarshall asks the unmarshalling context for the next value. Nested values of any
 * supported type therefore go through whatever converter the context picks. The count written
 * first tells unmarshall how many values belong to the list.
 */
package eu.w4.marshalling.w4.converter;

import eu.w4.marshalling.MarshallingException;
import eu.w4.marshalling.w4.MarshallingContext;
import eu.w4.marshalling.w4.UnmarshallingContext;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * List marshaller and unmarshaller
 */
public class ListConverter implements Converter {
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

        // Any List implementation is accepted, but unmarshall always returns an ArrayList,
        // whatever type is passed in.
        boolean result = !type.isArray() && List.class.isAssignableFrom(type);

        if (_log.isTraceEnabled()) {
            _log.traceReturn(result);
        }

        return result;
    }

    /**
     * {@inheritDoc}
     */
    public void marshall(MarshallingContext marshallingContext, Object object) throws MarshallingException {
        if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();

            parameters.put("marshallingContext", marshallingContext);
            parameters.put("object", object);

            _log.traceParameters(parameters);
        }

        List<?> elements = (List<?>) object;

        marshallingContext.writeToStream(elements.size());

        // Elements are written in iteration order, which for a List is index order, so indexes
        // survive the round trip.
        for (Object element : elements) {
            marshallingContext.marshall(element);
        }

        if (_log.isTraceEnabled()) {
            _log.traceReturn();
        }
    }

    /**
     * {@inheritDoc}
     */
    public Object unmarshall(UnmarshallingContext unmarshallingContext, boolean readOnly, Class<?> type, int objectIndex) throws MarshallingException {
        if (_log.isTraceEnabled()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();

            parameters.put("unmarshallingContext", unmarshallingContext);
            parameters.put("type", type);
            parameters.put("objectIndex", objectIndex);

            _log.traceParameters(parameters);
        }

        int length = unmarshallingContext.readIntFromStream();

        List<Object> newList = new ArrayList<Object>();
        
        // The empty list is registered under objectIndex before its elements are read, so a nested
        // value that refers back to this list can be resolved while the loop is still filling it.
        unmarshallingContext.registerObject(objectIndex, newList);

        for (int i = 0; i < length; i++) {
            newList.add(unmarshallingContext.unmarshall(readOnly));
        }

        if (_log.isTraceEnabled()) {
            _log.traceReturn(newList);
        }

        return newList;
    }

}
