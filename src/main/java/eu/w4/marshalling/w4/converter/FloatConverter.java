/*
 * Encodes float values as the eight-byte bit pattern of the equivalent double and decodes them
 * back. marshall widens the float to double, takes Double.doubleToLongBits and writes the eight
 * bytes produced by Helper.longToByteArray. unmarshall reads exactly eight bytes, rebuilds the
 * long with Helper.byteArrayToLong from offset 0 and narrows the resulting double to float. The
 * two Helper calls must use the same byte order for a value to survive the round trip.
 */
package eu.w4.marshalling.w4.converter;

import eu.w4.marshalling.MarshallingException;
import eu.w4.marshalling.w4.MarshallingContext;
import eu.w4.marshalling.w4.UnmarshallingContext;
import eu.w4.util.Helper;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Float marshaller and unmarshaller
 */
public class FloatConverter implements Converter {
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

        boolean result = !type.isArray() && (float.class.equals(type) || Float.class.equals(type));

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

        // Unboxing requires a non-null Float; a null object throws NullPointerException here.
        float value = (Float) object;

        // Widening float to double is exact, so narrowing on read restores the value: 0.1f becomes
        // 0.10000000149011612 and casts back to 0.1f.
        double doubleValue = (double) value;
        long longBits = Double.doubleToLongBits(doubleValue);

        marshallingContext.writeToStream(Helper.longToByteArray(longBits));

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

        // The count of eight matches the long written by marshall; reading fewer would leave bytes
        // in the stream for the next value.
        byte[] bytes = unmarshallingContext.readByteArrayFromStream(8);

        long longBits = Helper.byteArrayToLong(bytes,0);

        double value = Double.longBitsToDouble(longBits);

        float result = (float) value;

        if (_log.isTraceEnabled()) {
            _log.traceReturn(result);
        }

        return result;
    }

}
