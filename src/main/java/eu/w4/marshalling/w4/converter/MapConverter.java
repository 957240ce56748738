/*
 * Serialises any Map as an entry count followed, for each entry, by a two-field record named key
 * and value, and rebuilds a map from that layout. Keys and values are passed to the context's
 * marshall and read back through the context's unmarshall, so they may be of any supported type,
 * including other maps. The map to fill comes from newMapFor, the factory provided by the XML
 * MapConverter.
 */
package eu.w4.marshalling.w4.converter;

import eu.w4.marshalling.MarshallingException;
import eu.w4.marshalling.w4.MarshallingContext;
import eu.w4.marshalling.w4.UnmarshallingContext;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import static eu.w4.marshalling.xml.converter.MapConverter.newMapFor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Map marshaller and unmarshaller
 */
public class MapConverter implements Converter {
    /**
     * These names are written as field names by marshall and matched by unmarshall, so they must
     * stay identical on both sides.
     */
    private static final String KEY = "key";
    private static final String VALUE = "value";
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

        // Any Map implementation is accepted; unmarshall returns a map of the recorded type when
        // it can be instantiated, a HashMap otherwise.
        boolean result = !type.isArray() && Map.class.isAssignableFrom(type);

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

        Map<?, ?> elements = (Map<?, ?>) object;

        marshallingContext.writeToStream(elements.size());

        // Entries are written in the map's own iteration order, which is also the order in which
        // put is called on read.
        for (Map.Entry<?, ?> entry : elements.entrySet()) {
            // Each entry is written as two named fields
            marshallingContext.writeToStream(2);
            marshallingContext.writeToStream(KEY);
            marshallingContext.marshall(entry.getKey());
            marshallingContext.writeToStream(VALUE);
            marshallingContext.marshall(entry.getValue());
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

        int mapLength = unmarshallingContext.readIntFromStream();

        Map<Object, Object> newMap = newMapFor(type);

        // The map is registered before any entry is read, so a key or value that refers back to
        // this map can be resolved while the map is still being filled.
        unmarshallingContext.registerObject(objectIndex, newMap);

        for (int i = 0; i < mapLength; i++) {
            Object key = null;
            Object value = null;

            // The per-entry field count is read from the stream, and key and value are matched by
            // name, so their order within the record does not matter.
            int fieldLength = unmarshallingContext.readIntFromStream();

            for (int j = 0; j < fieldLength; j++) {
                String fieldName = unmarshallingContext.readStringFromStream();

                if (KEY.equals(fieldName)) {
                    key = unmarshallingContext.unmarshall(readOnly);
                } else if (VALUE.equals(fieldName)) {
                    value = unmarshallingContext.unmarshall(readOnly);
                } else {
                    if (_log.isDebugEnabled()) {
                        _log.debug("Received unknown field [" + fieldName + "]");
                    }
                }
            }
            
            // A field missing from the record leaves key or value null. A key equal to an earlier
            // one replaces that entry's value, so two written entries with equal keys yield one
            // entry.
            newMap.put(key, value);
        }

        if (_log.isTraceEnabled()) {
            _log.traceReturn(newMap);
        }
        
        return newMap;
    }

}
