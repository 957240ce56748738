package eu.w4.marshalling.xml;

import eu.w4.marshalling.MarshallingException;
import eu.w4.marshalling.xml.converter.ArrayConverter;
import eu.w4.marshalling.xml.converter.ArrayOfBytesConverter;
import eu.w4.marshalling.xml.converter.ArrayOfCharsConverter;
import eu.w4.marshalling.xml.converter.BooleanConverter;
import eu.w4.marshalling.xml.converter.ByteConverter;
import eu.w4.marshalling.xml.converter.CharacterConverter;
import eu.w4.marshalling.xml.converter.ClassConverter;
import eu.w4.marshalling.xml.converter.CollectionConverter;
import eu.w4.marshalling.xml.converter.Converter;
import eu.w4.marshalling.xml.converter.DateConverter;
import eu.w4.marshalling.xml.converter.DoubleConverter;
import eu.w4.marshalling.xml.converter.EnumConverter;
import eu.w4.marshalling.xml.converter.FloatConverter;
import eu.w4.marshalling.xml.converter.IntegerConverter;
import eu.w4.marshalling.xml.converter.ListConverter;
import eu.w4.marshalling.xml.converter.LocaleConverter;
import eu.w4.marshalling.xml.converter.LongConverter;
import eu.w4.marshalling.xml.converter.MapConverter;
import eu.w4.marshalling.xml.converter.ObjectConverter;
import eu.w4.marshalling.xml.converter.ShortConverter;
import eu.w4.marshalling.xml.converter.StackTraceElementConverter;
import eu.w4.marshalling.xml.converter.StringBuilderConverter;
import eu.w4.marshalling.xml.converter.StringConverter;
import eu.w4.marshalling.xml.converter.ThrowableConverter;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Service used for (un)marshalling objects to/from xml.
 */
public final class XmlMarshallingService {

	// ***** STATIC MEMBER VARIABLES ***** //

	/**
	 * Logger for this class.
	 */
	private static Log _log = LogFactory.getLog(DefaultLogSection.MARSHALL);

	/**
	 * The global instance of the class.
	 */
	private static XmlMarshallingService _instance = new XmlMarshallingService();

	// ***** INSTANCE MEMBER VARIABLES ***** //

	/**
	 * The object converter that all fallback to.
	 */
	private final Converter _universalConverter;

	/**
	 * Registry of all converters.
	 */
	private final ConverterRegistry _converterRegistry;

	// ***** STATIC METHODS ***** //

	/**
	 * Get the shared instance of this class.
	 * 
	 * @return The service.
	 */
	public static final XmlMarshallingService getInstance() {
		return _instance;
	}

	// ***** CONSTRUCTORS ***** //

	/**
	 * Constructor.
	 * 
	 * This class is a singleton therefore the constructor
	 * is private.
	 */
	private XmlMarshallingService() {

		// _log is declared before _instance, so it is already set when the static initialiser runs
		// this constructor. Static fields are set in declaration order, so moving _instance above
		// _log would make this line throw a NullPointerException.
		if (_log.isTraceEnabled()) {
			// The constructor takes no arguments, so an empty parameter map is traced.
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();


			_log.traceParameters(parameters);

		}

		// The same instance is given both to the registry and to every context, so the fallback
		// and the last registry entry are one object.
		_universalConverter = new ObjectConverter();
		_converterRegistry = new ConverterRegistry(_universalConverter);

		// Add all important converters
		// Arrays of bytes and chars are special cases
		// where the array should not be treated as a
		// regular array, but instead be converted
		// to a single String.
		_converterRegistry.add(new MapConverter(), -2);
		// ArrayConverter accepts every array type, including byte[] and char[]. These two
		// converters are given a lower number than its 0 so that they win for those types.
		_converterRegistry.add(new ArrayOfCharsConverter(), -1);
		_converterRegistry.add(new ArrayOfBytesConverter(), -1);

		// ListConverter likewise gets a lower number than the general CollectionConverter.
		_converterRegistry.add(new ListConverter(), -1);
		_converterRegistry.add(new CollectionConverter(), 0);
		_converterRegistry.add(new ArrayConverter(), 0);

		_converterRegistry.add(new BooleanConverter(), 0);
		_converterRegistry.add(new ByteConverter(), 0);
		_converterRegistry.add(new ClassConverter(), 0);
		_converterRegistry.add(new CharacterConverter(), 0);
		_converterRegistry.add(new DateConverter(), 0);
		_converterRegistry.add(new DoubleConverter(), 0);
		_converterRegistry.add(new EnumConverter(), 0);
		_converterRegistry.add(new FloatConverter(), 0);
		_converterRegistry.add(new IntegerConverter(), 0);
		_converterRegistry.add(new LocaleConverter(), 0);
		_converterRegistry.add(new LongConverter(), 0);
		_converterRegistry.add(new ShortConverter(), 0);
		_converterRegistry.add(new StringBuilderConverter(), 0);
		_converterRegistry.add(new StringConverter(), 0);
		_converterRegistry.add(new ThrowableConverter(), 0);
		_converterRegistry.add(new StackTraceElementConverter(), 0);
		// Integer.MAX_VALUE places the universal converter after every other entry, so it only
		// handles types that nothing above claims.
		_converterRegistry.add(_universalConverter, Integer.MAX_VALUE);

		if (_log.isTraceEnabled()) {
			_log.traceReturn();
		}

	}

	/**
	 * Marshall an object into an XML String.
	 * 
	 * @param object The object to marshall.
	 * 
	 * @return An XML representation of the object.
	 * 
	 * @throws MarshallingException If the marshalling failed.
	 */
	public final String marshall(Object object) throws MarshallingException {
		
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("object", object);

			_log.traceParameters(parameters);

		}

		String result;
		
		try {
			
			// Create a document, this is what will be transformed at the end
			DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// A new builder and document are made per call, so no DOM state is shared between
			// calls on the singleton.
			Document document = documentBuilder.newDocument();
			
			// Object wrapper tag
			Element root = document.createElement("object");

			// Create the marshalling context
			MarshallingContext marshallingContext = new MarshallingContext(document, root, _universalConverter, _converterRegistry);
			
			// The root is attached after the context is built but before any content is written. A
			// null object still yields a document with a single root element.
			document.appendChild(root);
			
			// The value could be null
			if (marshallingContext.addTypeAttributesForObjectOrSetAsNull(root, object)) {
				
				// If we reach this the object was not null, marshall it!
				marshallingContext.marshall(object);
				
			}
			
			// Only the checked parser, transformer and IO exceptions below are wrapped. A
			// MarshallingException thrown while converting passes through unchanged.
			result = XmlHelper.xmlNodeToString(document);

		} catch (ParserConfigurationException e) {
			
			throw new MarshallingException("Error during marshalling", e);
			
		} catch (TransformerException e) {
			
			throw new MarshallingException("Error during marshalling", e);
			
		} catch (IOException e) {
			
			throw new MarshallingException("Error during marshalling", e);
			
		}

		if (_log.isTraceEnabled()) {
			_log.traceReturn(result);
		}

		return result;

	}

	/**
	 * Unmarshall an object from an xml String.
	 * 
	 * @param marshalledString The marshalled String.
	 * 
	 * @return Object The unmarshalled object.
	 * 
	 * @throws MarshallingException If the unmarshalling failed.
	 */
	public final Object unmarshall(String marshalledString) throws MarshallingException {
		
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("marshalledString", marshalledString);

			_log.traceParameters(parameters);

		}

		Object result;

		try {
			
			// Create the document that we also want to unmarshall
			Document document = XmlHelper.stringToXmlDocument(marshalledString);
			
			// We need to know which element is the root (doesn't need to be object)
			Element root = document.getDocumentElement();
			
			// The context receives the same registry and fallback as marshall, so both directions
			// resolve types the same way.
			UnmarshallingContext unmarshallingContext = new UnmarshallingContext(root, _universalConverter, _converterRegistry);
			
			result = unmarshallingContext.unmarshall(root);

		} catch (IOException e) {
			
			throw new MarshallingException("Error during unmarshalling", e);
			
		} catch (SAXException e) {
			
			throw new MarshallingException("Error during unmarshalling", e);
			
		} catch (ParserConfigurationException e) {
			
			throw new MarshallingException("Error during unmarshalling", e);
			
		}

		if (_log.isTraceEnabled()) {
			_log.traceReturn(result);
		}

		return result;
		
	}

}
