/*
 * Writes a Locale as a count of named fields followed by name and value pairs for its language,
 * country and variant, and rebuilds it from that layout. The field names are plain strings written
 * with writeToStream, while each value goes through the context's marshall, so the values use
 * whatever string converter the context chooses. unmarshall matches fields by name rather than by
 * position, so their order in the stream does not matter. The Locale is built only once all fields
 * have been read.
 */
package eu.w4.marshalling.w4.converter;

import eu.w4.marshalling.MarshallingException;
import eu.w4.marshalling.w4.MarshallingContext;
import eu.w4.marshalling.w4.UnmarshallingContext;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Locale marshaller and unmarshaller
 */
public class LocaleConverter implements Converter {
    /**
     * These names are written by marshall and compared by unmarshall, so changing one breaks
     * reading of data written before the change.
     */
    private static final String LANGUAGE = "language";
    private static final String COUNTRY = "country";
    private static final String VARIANT = "variant";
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

        boolean result = !type.isArray() && Locale.class.equals(type);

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

        Locale locale = (Locale) object;

        // Number of fields written below
        marshallingContext.writeToStream(3);

        marshallingContext.writeToStream(LANGUAGE);
        marshallingContext.marshall(locale.getLanguage());

        marshallingContext.writeToStream(COUNTRY);
        marshallingContext.marshall(locale.getCountry());

        marshallingContext.writeToStream(VARIANT);
        marshallingContext.marshall(locale.getVariant());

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

        // The count comes from the stream rather than being fixed at three, so the loop runs once
        // per field the writer recorded.
        int length = unmarshallingContext.readIntFromStream();

        // Any of these fields absent from the stream stays null when passed to the Locale
        // constructor.
        String language = null;
        String country = null;
        String variant = null;

        for (int i = 0; i < length; i++) {
            String fieldName = unmarshallingContext.readStringFromStream();

            if (LANGUAGE.equals(fieldName)) {
                language = (String) unmarshallingContext.unmarshall(readOnly);
            } else if (COUNTRY.equals(fieldName)) {
                country = (String) unmarshallingContext.unmarshall(readOnly);
            } else if (VARIANT.equals(fieldName)) {
                variant = (String) unmarshallingContext.unmarshall(readOnly);
            } else {
                if (_log.isDebugEnabled()) {
                    _log.debug("Received unknown field [" + fieldName + "]");
                }
            }
        }

        Locale locale = new Locale(language, country, variant);

        // Unlike the list and map converters, registration happens after construction, because a
        // Locale cannot be created until all three values are known.
        unmarshallingContext.registerObject(objectIndex, locale);

        if (_log.isTraceEnabled()) {
            _log.traceReturn(locale);
        }

        return locale;
    }

}
