package eu.w4.marshalling.xml;

import eu.w4.marshalling.ClassNotAvailableException;
import eu.w4.marshalling.MarshallingException;
import eu.w4.marshalling.xml.converter.Converter;
import eu.w4.util.Helper;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;
import javax.xml.xpath.XPathVariableResolver;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is the context of which the converters are working on during the unmarshall transformation.
 */
public final class UnmarshallingContext {

	/**
	 * Represents a treated object
	 */
	private static final class TreatedObject {
		
		private static Log _log =
			LogFactory.getLog(DefaultLogSection.MARSHALL);
		
		private final Object _object;
		private final String _uniqueId;

		/**
		 * TreatedObject constructor
		 * @param object	Unmarshalled object
		 * @param uniqueId	Unique id
		 */
		public TreatedObject(Object object, String uniqueId) {
			if (_log.isTraceEnabled()) {
				Map<String, Object> parameters = new LinkedHashMap<String, Object>();
				parameters.put("object", object);
				parameters.put("uniqueId", uniqueId);
				_log.traceParameters(parameters);
			}
			
			_object = object;
			_uniqueId = uniqueId;
			
			if (_log.isTraceEnabled()) {
				_log.traceReturn();
			}
		}
		
		/**
		 * Returns the object
		 * @return	The object
		 */
		public Object getObject() {
			return _object;
		}
		
		/**
		 * Returns the unique id
		 * @return	The unique id
		 */
		public String getUniqueId() {
			return _uniqueId;
		}
	}

	
	private static Log _log =
		LogFactory.getLog(DefaultLogSection.MARSHALL);
	
	private Element _element;
	private final Converter _universalConverter;
	private final ConverterRegistry _converterRegistry;
	private final List<TreatedObject> _treatedObjects;
	private final List<String> _treatedIds;
	private final Map<Element, Map<String, List<Element>>> _childElementsMap;
	
	/**
	 * UnmarshallingContext constructor
	 * @param element					The element to unmarshall
	 * @param universalConverter		The universal converter
	 * @param converterRegistry			The converter registry
	 */
	public UnmarshallingContext(Element element, Converter universalConverter, ConverterRegistry converterRegistry) {		
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("element", element);
			parameters.put("universalConverter", universalConverter);
			parameters.put("converterRegistry", converterRegistry);
			_log.traceParameters(parameters);
		}
		
		_element = element;
		_universalConverter = universalConverter;
		_converterRegistry = converterRegistry;
		_treatedObjects = new ArrayList<TreatedObject>();
		_treatedIds = new ArrayList<String>();
		_childElementsMap = new HashMap<Element, Map<String, List<Element>>>();
		
		if (_log.isTraceEnabled()) {
			_log.traceReturn();
		}
	}
	
	/**
	 * Returns the element to unmarshall
	 * @return	The element to unmarshall
	 */
	public final Element getElement() {
		return _element;
	}
	
	/**
	 * Unmarshall an object represented by an element
	 * @return	Unmarshalled object
	 * @throws MarshallingException 
	 */
	public final Object unmarshall() throws MarshallingException {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			_log.traceParameters(parameters);
		}
				
		// Unmarshall
		Object object = _universalConverter.unmarshall(this);
		
		// Register the corresponding object
		registerObject(_element, object);
		
		if (_log.isTraceEnabled()) {
			_log.traceReturn(object);
		}
		return object;
	}

	/**
	 * Unmarshall an object represented by an element
	 * @param element	The element to unmarshall
	 * @return			Unmarshalled object
	 * @throws MarshallingException 
	 */
	public final Object unmarshall(Element element) throws MarshallingException {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("element", element);
			_log.traceParameters(parameters);
		}
		
		Object object = unmarshall(element, null);
		
		if (_log.isTraceEnabled()) {
			_log.traceReturn(object);
		}
		return object;
	}

	/**
	 * Unmarshall an object represented by an element
	 * @param element		The element to unmarshall
	 * @param alternateType	The alternate type if the class is not found in the element
	 * @return				Unmarshalled object
	 * @throws MarshallingException 
	 */
	public final Object unmarshall(Element element, Class<?> alternateType) throws MarshallingException {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("element", element);
			parameters.put("alternateType", alternateType);
			_log.traceParameters(parameters);
		}
		
		// _element is the current element that converters read through getElement(). It is
		// overwritten here, and nested calls overwrite it again, so it is restored after each
		// recursive step before it is used.
		Object object = null;
		
		// Set the current element
		_element = element;
		
		// Check if we can get a reference to an object
		Object referencedObject = getReferencedObject(_element);
		// A refid that was registered with a null object looks the same as an unregistered one. It
		// falls through to the element lookup below.
		if (referencedObject != null) {
			// Referenced object already exists, get it
			object = referencedObject;
		} else {
			Element referencedElement = getReferencedElement(element);
			if (referencedElement != null) {
				// Referenced element exists, parse it instead
				if (isChildNode(referencedElement, element)) {
					// The referenced element is a child element, but has not been created yet, set the child element to null
					_log.debug("Child element referes to parent element that was not unmarshalled, setting child element to null");
					// The referencing element lies inside the referenced one. That ancestor is
					// still being built and has no registered object, so unmarshalling it again
					// would recurse back into this element. The value is set to null instead.
					object = null;
				} else {
					// The referenced element is not a child element, unmarshall it
					object = unmarshall(referencedElement);
					// The recursive call replaced _element, so restore it before continuing.
					_element = element;
				}
			}
			else if (getChildElement(_element, "null") != null) {
				// Child element marks a null value
				object = null;
			} else {
				// Create a new object based on the element
				
				// Get type
				Class<?> type = null;
				
				// Get type from element
				ClassNotAvailableException cnaException = null;
				try {
					// The exception is held rather than thrown at once, so that a Throwable
					// alternate type can still be used when the named class cannot be loaded.
					type = getTypeFromElement(_element);
				} catch (ClassNotAvailableException e) {
					cnaException = e;
				}
				
				// If no exception is thrown, get the converter
				Converter converter;
				if (cnaException == null) {
					// Get the converter corresponding to the type
					converter = _converterRegistry.getConverter(type);
				}
				else {
					// The exception is only accepted if the alternate type is a Throwable
					if (alternateType != null && Throwable.class.isAssignableFrom(alternateType)) {
						// type stays null on this path, so a missing converter is reported as type
						// [null].
						converter = _converterRegistry.getConverter(alternateType);
					} else {
						throw cnaException;
					}
				}
				if (converter != null) {
					// Unmarshall
					object = converter.unmarshall(this);
					// Restore the current element, because the converter may have unmarshalled
					// child elements, and each of those replaced _element. If newInstance already
					// registered this id, the call below keeps that earlier instance, since the
					// first registration wins.
					_element = element;
					
					// Register the corresponding object
					registerObject(_element, object);
				} else {
					String message = "No converter was found for type [" + type + "]";
					if (_log.isErrorEnabled()) {
						_log.error(message);
					}
					// Reached when the registry returns no converter for the resolved type.
					throw new MarshallingException(message);
				}
			}
		}
		
		if (_log.isTraceEnabled()) {
			_log.traceReturn(object);
		}
		return object;
	}
	
	/**
	 * Create an array of Object
	 * @param element					The element representing an array type
	 * @param length					The length of the array
	 * @return							The new array
	 * @throws MarshallingException 
	 */
	public final Object newArrayInstance(Element element, int length) throws MarshallingException {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("element", element);
			parameters.put("length", length);
			_log.traceParameters(parameters);
		}
		
		Object object = null;
		
		// Get type
		Class<?> type = getTypeFromElement(element);
		
		// Create new array instance of the corresponding type
		if (type.isArray()) {
			// The instance is registered before its elements are filled, so descendants that refer
			// back to this id get this same array. Example: type="int" and isArray="true" give
			// int[], and length 3 creates a new int[3].
			object = Array.newInstance(type.getComponentType(), length);
			
			// Register the corresponding object
			registerObject(element, object);
		} else {
			String message = "Cannot instanciate an non array Object in this method";
			if (_log.isErrorEnabled()) {
				_log.error(message);
			}
			throw new MarshallingException(message);
		}
			
		if (_log.isTraceEnabled()) {
			_log.traceReturn(object);
		}
		return object;
	}
	
	/**
	 * Returns the empty constructor from a <code>Class</code>
	 * @param type			The type
	 * @return				The constructor
	 */
	public final Constructor<?> getEmptyConstructor(Class<?> type) {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("type", type);
			_log.traceParameters(parameters);
		}
		
		Constructor<?> constructor = null;
		
		// Declared constructors include non-public ones but exclude superclass constructors. The
		// result is null when no no-argument constructor exists.
		Constructor<?>[] constructors = type.getDeclaredConstructors();
		for (int i = 0; i < constructors.length && constructor == null; i++) {
			Constructor<?> currentConstructor = constructors[i];
			Class<?>[] parameterTypes = currentConstructor.getParameterTypes();
			if (parameterTypes.length == 0) {
				constructor = currentConstructor;
			} 
		}

		if (_log.isTraceEnabled()) {
			_log.traceReturn(constructor);
		}
		return constructor;
	}
		
	/**
	 * Create a new instance of an Object
	 * @param element		The element representing an object type
	 * @return				The new instance
	 * @throws MarshallingException 
	 */
	public final Object newInstance(Element element) throws MarshallingException {
		// The new instance is registered under the element's id before any converter fills it, so
		// descendants that refer back to this element resolve to the same object.
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("element", element);
			_log.traceParameters(parameters);
		}
		
		Object object = null;
		
		// Get type
		Class<?> type = getTypeFromElement(element);
		
		// Create new instance of the corresponding type
		if (!type.isArray()) {
			try {
				Constructor<?> constructor = getEmptyConstructor(type);
				// setAccessible lets private or package constructors be used. The previous flag is
				// put back after creation.
				if (constructor != null) {					
					// Cache the accessible rule
					boolean accessible = constructor.isAccessible();
					// Temporarily set accessible to true
					constructor.setAccessible(true);
					// Create the instance
					object = constructor.newInstance();
					// Put back the accessible rule
					constructor.setAccessible(accessible);
				} 
			} catch (IllegalArgumentException e) {
				if (_log.isErrorEnabled()) {
					_log.error(e.getMessage(), e);
				}
				throw new MarshallingException("Error during creation of a new object instance", e);
			} catch (InstantiationException e) {
				if (_log.isErrorEnabled()) {
					_log.error(e.getMessage(), e);
				}
				throw new MarshallingException("Error during creation of a new object instance", e);
			} catch (IllegalAccessException e) {
				if (_log.isErrorEnabled()) {
					_log.error(e.getMessage(), e);
				}
				throw new MarshallingException("Error during creation of a new object instance", e);
			} catch (InvocationTargetException e) {
				if (_log.isErrorEnabled()) {
					_log.error(e.getMessage(), e);
				}
				throw new MarshallingException("Error during creation of a new object instance", e);
			}
			// object is still null only when no no-argument constructor was found.
			if (object == null) {
				String message = "Type [" + type + "] does not have an empty constructor, not possible to unmarshall.";
				if (_log.isErrorEnabled()) {
					_log.error(message);
				}
				throw new MarshallingException(message);
			}
			
			// Register the corresponding object
			registerObject(element, object);

		} else {
			String message = "Cannot use method [newInstance] for an array creation, use [newArrayInstance] instead";
			if (_log.isErrorEnabled()) {
				_log.error(message);
			}
			throw new MarshallingException(message);
		}
			
		if (_log.isTraceEnabled()) {
			_log.traceReturn(object);
		}
		return object;
	}
	
	/**
	 * Returns the children elements of a parent element
	 * @param parentElement The parent element
	 * @param name		The children element name
	 * @return			The children elements
	 */
	public final List<Element> getChildElements(Element parentElement, String name) {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("element", parentElement);
			parameters.put("name", name);
			_log.traceParameters(parameters);
		}
		
		// Get the map of children elements for the element
		Map<String, List<Element>> childrenMap = _childElementsMap.get(parentElement);
		// The child map for a parent is built once, on the first call, and reused for the lifetime
		// of this context. DOM changes made later are not seen. Only direct element children are
		// included, keyed by node name, with any prefix kept.
		if (childrenMap == null) {
			// The list does not exist, create it
			childrenMap = new HashMap<String, List<Element>>();
			
			// Add it to the map
			_childElementsMap.put(parentElement, childrenMap);
			
			// Create the list
			NodeList childNodeList = parentElement.getChildNodes();
			for (int i = 0; i < childNodeList.getLength(); i++) {
				Node node = childNodeList.item(i);
				if (node instanceof Element) {
					String nodeName = node.getNodeName();
				
					// Get the corresponding list of elements
					List<Element> list = childrenMap.get(nodeName);
					// If the list does not exist...
					if (list == null) {
						// Create it
						list = new ArrayList<Element>();
						
						// Add the list to the map
						childrenMap.put(nodeName, list);
					}
					// Add the element
					list.add((Element)node);
				}
			}
		}
		
		// Get the list of children elements for the given name
		List<Element> children = childrenMap.get(name);
		
		// The result is null, never an empty list, when no child has that name.
		if (_log.isTraceEnabled()) {
			_log.traceReturn(children);
		}
		return children;
	}
	
	/**
	 * Return the child element from an element
	 * @param parentElement		The parent element
	 * @param name			The name of the child element
	 * @return				The element
	 * @throws MarshallingException 
	 */
	public final Element getChildElement(Element parentElement, String name) throws MarshallingException {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("element", parentElement);
			parameters.put("name", name);
			_log.traceParameters(parameters);
		}
		
		Element element = null;
		
		// Get the list of children elements for name
		List<Element> children = getChildElements(parentElement, name);
		// Zero matching children gives null, exactly one gives that element, and more than one is
		// an error.
		if (children == null) {
			// No children declared with this name
			element = null;
		}
		else if (children.size() == 0) {
			// No element in this list (should never happen)
			element = null;
		}
		else if (children.size() != 1) {
			// More than one child
			String message = 
				"Cannot get the element with name [" + name + "] as a child element of [" + parentElement + "] (name: [" + parentElement.getNodeName() + 
				"]), many child elements with the same name are available";
			if (_log.isErrorEnabled()) {
				_log.error(message);
			}
			throw new MarshallingException(message);
		} else {
			// Get the only child element available
			element = children.get(0);
		}
		
		if (_log.isTraceEnabled()) {
			_log.traceReturn(element);
		}
		return element;
	}
	
	/**
	 * Registers an object 
	 * @param element The element
	 * @param object The object
	 */
	public final void registerObject(Element element, Object object) {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("element", element);
			parameters.put("object", object);
			_log.traceParameters(parameters);
		}
		
		String id = getIdAttribute(element);
		// DOM returns an empty string for a missing attribute, so elements without an id are never
		// registered. The first object registered for an id is kept, and later ones are ignored.
		if (!Helper.isEmpty(id)) {
			if (!_treatedIds.contains(id)) {
				// Register the treated id
				_treatedIds.add(id);
				// Create the container and add it to the list
				_treatedObjects.add(new TreatedObject(object, id));
			} 
		}
		
		if (_log.isTraceEnabled()) {
			_log.traceReturn();
		}
	}
	
	/**
	 * Returns the id attribute of an element
	 * @param element	The element
	 * @return			The id attribute value
	 */
	private final String getIdAttribute(Element element) {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("element", element);
			_log.traceParameters(parameters);
		}
		
		String idAttr = element.getAttribute("id");
		
		if (_log.isTraceEnabled()) {
			_log.traceReturn(idAttr);
		}
		return idAttr;
	}

	/**
	 * Returns the element having the corresponding id
	 * @param document	The document to search in
	 * @param id		The id
	 * @return			Element corresponding to the id
	 * @throws MarshallingException 
	 */
	private final Element getElementByID(Document document, String id) throws MarshallingException {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("document", document);
			parameters.put("id", id);
			_log.traceParameters(parameters);
		}
				
		Element element = null;
		
		// Get the information from the XPath
		XPathFactory factory = XPathFactory.newInstance();
		// A new factory and XPath are created on each call.
		XPath xPath = factory.newXPath();
		// The id is bound as a variable so it cannot alter the expression
		final String searchedId = id;
		// The resolver returns the id for every variable name. The expression below uses only $id.
		xPath.setXPathVariableResolver(new XPathVariableResolver() {
			public Object resolveVariable(QName variableName) {
				return searchedId;
			}
		});
		Node node;
		try {
			// NODE returns the first match in document order, so duplicate ids resolve to the
			// earliest element.
			node = (Node)xPath.evaluate("//*[@id=$id]", document, XPathConstants.NODE);
		} catch (XPathExpressionException e) {
			if (_log.isErrorEnabled()) {
				_log.error(e.getMessage(), e);
			}
			throw new MarshallingException("Error in xPath expression evaluation", e);
		}
		
		if (node == null) {
			element = null;
		} else {
			if (node instanceof Element) {
				element = (Element)node;
			} else {
				// Should never happen
				if (_log.isDebugEnabled()) {
					_log.debug("Node [" + node + "] is not an Element");
				}
			}
		}
		
		if (_log.isTraceEnabled()) {
			_log.traceReturn(element);
		}
		return element;
	}
	
	/**
	 * Returning a boolean indicating if the current element is a child element of the parent
	 * @param parent
	 * @param child
	 * @return boolean indicating if the current element is a child element of the parent
	 */
	private final boolean isChildNode(Element parent, Element child) {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("parentElement", parent);
			parameters.put("childElement", child);
			_log.traceParameters(parameters);
		}
		
		boolean isChild = false;
		
		// The walk starts at the parent of child, so an element is not counted as its own child.
		Node node = child.getParentNode();

		// The walk climbs to the document root, so any ancestor counts, not only the direct
		// parent.
		while (node != null && !isChild) {
			if (node.equals(parent)) {
				isChild = true;
			}
			node = node.getParentNode();
		}
		
		if (_log.isTraceEnabled()) {
			_log.traceReturn(isChild);
		}
		return isChild;
	}

	/**
	 * Returns an element corresponding to the referenced id, <i>null</i> if not available or not valid
	 * @param element		The element
	 * @return				The element corresponding to the referenced id, <i>null</i> if not available or not valid
	 * @throws MarshallingException 
	 */
	private final Element getReferencedElement(Element element) throws MarshallingException {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("element", element);
			_log.traceParameters(parameters);
		}
		
		Element referencedElement = null;
		
		// Get the corresponding reference id
		String refid = element.getAttribute("refid");
		// A missing refid attribute is an empty string, so no search is made.
		if (!Helper.isEmpty(refid)) {
			// Get the corresponding element
			referencedElement = getElementByID(element.getOwnerDocument(), refid);
		}
		
		if (_log.isTraceEnabled()) {
			_log.traceReturn(referencedElement);
		}
		return referencedElement;
	}
	
	/**
	 * Returns a Object corresponding to the referenced id, <i>null</i> if not available or not valid
	 * @param element		The element
	 * @return					A Object corresponding to the referenced id, <i>null</i> if not available or not valid
	 * @throws MarshallingException 
	 */
	private final Object getReferencedObject(Element element) throws MarshallingException {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("element", element);
			_log.traceParameters(parameters);
		}
		
		Object referencedObject = null;
		
		String refid = element.getAttribute("refid");
		if (!Helper.isEmpty(refid)) {
			// Look for the corresponding object
			for (TreatedObject treatedObject : _treatedObjects) {
				// A linear scan in registration order. Ids are unique here, because registerObject
				// skips an id it has already seen.
				if (treatedObject.getUniqueId().equals(refid)) {
					referencedObject = treatedObject.getObject();
					break;
				}
			}	
		}
		
		if (_log.isTraceEnabled()) {
			_log.traceReturn(referencedObject);
		}
		return referencedObject;
	}
	
	/**
	 * Returns the text content of the element
	 * @param parentElement		The parent element
	 * @throws MarshallingException 
	 */
	public final String getStringValue(Element parentElement) throws MarshallingException {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("parentElement", parentElement);
			_log.traceParameters(parameters);
		}
		
		String value = null;
		
		// A "null" child element marks a null string. More than one such child throws through
		// getChildElement.
		if (getChildElement(parentElement, "null") != null) {
			value = null;
		} else {
			// getTextContent concatenates the text of all descendants, not only direct text nodes.
			value = parentElement.getTextContent();
		}
			
		if (_log.isTraceEnabled()) {
			_log.traceReturn(value);
		}
		return value;
	}

	/**
	 * Return boolean indicating if the two types corresponds (primitive and wrapper)
	 * @param clazz		The class
	 * @param primitive	The primitive type
	 * @return			boolean indicating if the two types corresponds
	 */
	public final boolean isPrimitiveTypeCorresponding(Class<?> clazz, Class<?> primitive) {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("type", clazz);
			parameters.put("primitiveType", primitive);
			_log.traceParameters(parameters);
		}
		
		boolean match = false;
		
		// Look for standard equals
		if (clazz.equals(primitive)) {
			match = true;
		}
		// Boolean
		else if (Boolean.class.equals(clazz) && boolean.class.equals(primitive)) {
			match = true;
		}
		// Byte
		else if (Byte.class.equals(clazz) && byte.class.equals(primitive)) {
			match = true;
		}
		// Char
		else if (Character.class.equals(clazz) && char.class.equals(primitive)) {
			match = true;
		}
		//Double
		else if (Double.class.equals(clazz) && double.class.equals(primitive)) {
			match = true;
		}
		// Float
		else if (Float.class.equals(clazz) && float.class.equals(primitive)) {
			match = true;
		}
		// Integer
		else if (Integer.class.equals(clazz) && int.class.equals(primitive)) {
			match = true;
		}
		// Long
		else if (Long.class.equals(clazz) && long.class.equals(primitive)) {
			match = true;
		}
		// Short
		else if (Short.class.equals(clazz) && short.class.equals(primitive)) {
			match = true;
		}

		if (_log.isTraceEnabled()) {
			_log.traceReturn(match);
		}
		return match;
	}

	/**
	 * Returns the type corresponding to the element
	 * @param element The element
	 * @return	The type
	 * @throws MarshallingException 
	 */
	public final Class<?> getTypeFromElement(Element element) throws MarshallingException {
		if (_log.isTraceEnabled()) {
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("element", element);
			_log.traceParameters(parameters);
		}
			
		Class<?> type = null;
		
		// Get class name
		String clazz = element.getAttribute("type");
		if (clazz == null) {
			throw new MarshallingException("Coulnd not create a new instance of object represented by element [" + element +
					"] because it does not contain a 'type' attribute");
		}
		// Get array flag
		String isArray = element.getAttribute("isArray");

		// Handle primitive types
		if (boolean.class.getName().equals(clazz)) {
			type = boolean.class;
		} else if (byte.class.getName().equals(clazz)) {
			type = byte.class;
		} else if (char.class.getName().equals(clazz)) {
			type = char.class;
		} else if (double.class.getName().equals(clazz)) {
			type = double.class;
		} else if (float.class.getName().equals(clazz)) {
			type = float.class;
		} else if (int.class.getName().equals(clazz)) {
			type = int.class;
		} else if (long.class.getName().equals(clazz)) {
			type = long.class;
		} else if (short.class.getName().equals(clazz)) {
			type = short.class;
		} else {
			// Other types, load class
			try {
				// Both a missing class and a missing dependency are reported as
				// ClassNotAvailableException, which the caller may tolerate for Throwable types.
				type = Class.forName(clazz);
			} catch (ClassNotFoundException e) {
				throw new ClassNotAvailableException(
					"Could not create instance of class [" + clazz + "], class or dependence not available", e);
			} catch (NoClassDefFoundError e) {
				throw new ClassNotAvailableException(
					"Could not create instance of class [" + clazz + "], class or dependence not available", 
					e);
			}
		}
		
		// Check if is array
		if (!Helper.isEmpty(isArray) && Boolean.parseBoolean(isArray)) {
			// Only one array dimension is added, and only when isArray parses as true,
			// case-insensitively. Example: type="java.lang.String" with isArray="true" gives
			// String[].class.
			type = Array.newInstance(type, 0).getClass();
		}

		if (_log.isTraceEnabled()) {
			_log.traceReturn(type);
		}
		return type;
	}
}
