/*
 * Writes a Locale as three child elements, language, country and variant, each holding a string
 * value. It rebuilds the Locale from the same three children, fetched by name, with the
 * three-argument Locale constructor. Marshall and unmarshall must keep the same tag names.
 */
package eu.w4.marshalling.xml.converter;

import eu.w4.marshalling.MarshallingException;
import eu.w4.marshalling.xml.MarshallingContext;
import eu.w4.marshalling.xml.UnmarshallingContext;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;

public class LocaleConverter implements Converter {
	private static Log _log = LogFactory
	.getLog(DefaultLogSection.MARSHALL);
	
	public boolean supportsType(Class<?> type) {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("type", type);
			_log.traceParameters(parameters);
		}
		
		// Exact class match; Locale is final, so no subclass can reach this converter.
		boolean result = !type.isArray() && Locale.class.equals(type);
		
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
		
		Element parentElement = marshallingContext.getParentElement();
		
		// Absent parts come back from the getters as empty strings, not null, e.g. Locale.FRENCH
		// writes language "fr", country "" and variant "".
		Locale locale = (Locale) object;

		Element languageTag = marshallingContext.addContainerTag(parentElement, "language");
		marshallingContext.addStringValue(languageTag, locale.getLanguage());
		
		Element countryTag = marshallingContext.addContainerTag(parentElement, "country");
		marshallingContext.addStringValue(countryTag, locale.getCountry());
		
		Element variantTag = marshallingContext.addContainerTag(parentElement, "variant");
		marshallingContext.addStringValue(variantTag, locale.getVariant());

		if (_log.isTraceEnabled()) _log.traceReturn();
	}

	public Object unmarshall(UnmarshallingContext unmarshallingContext) throws MarshallingException {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("unmarshallingContext", unmarshallingContext);
			_log.traceParameters(parameters);
		}
		
		Element element = unmarshallingContext.getElement();
							
		Element languageTag = unmarshallingContext.getChildElement(element, "language");
		String language = unmarshallingContext.getStringValue(languageTag);
		
		Element countryTag = unmarshallingContext.getChildElement(element, "country");
		String country = unmarshallingContext.getStringValue(countryTag);
		
		Element variantTag = unmarshallingContext.getChildElement(element, "variant");
		String variant = unmarshallingContext.getStringValue(variantTag);

		// The constructor needs all three strings non-null; e.g. "fr", "CA", "" gives the fr_CA
		// locale, and Locale lowercases the language, so "FR" reads back as "fr".
		Locale locale = new Locale(language, country, variant);

		if (_log.isTraceEnabled()) _log.traceReturn(locale);
		
		return locale;
	}
}
