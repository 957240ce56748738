/*
 * Holds the state of one marshalling pass into a DOM document: the current parent element, the
 * converter registry, a universal converter, and an identity map from each object already
 * marshalled to the element it was first written under. The marshall overloads narrow down to the
 * three-argument form. That form decides for each object whether to write a reference, re-enter
 * the universal converter, or look up a converter and hand it this context. Converters then call
 * back into the add and set helpers to build child elements, text, null markers and type, id and
 * refid attributes.
 */
package eu.w4.marshalling.xml;

import eu.w4.marshalling.MarshallingException;
import eu.w4.marshalling.xml.converter.Converter;
import eu.w4.util.Helper;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 
 * A marshall context keeps track of all objects already marshalled.
 * 
 * This objects provides convenience methods for the conversion.
 * 
 * 
 */
public final class MarshallingContext
{
	private static Log _log = LogFactory.getLog(DefaultLogSection.MARSHALL);
	private Document _document;
	/**
	 * Replaced by every three-argument marshall call and never restored, so after a nested call
	 * returns it points at the nested call's element rather than the caller's.
	 */
	private Element _parentElement;
	private Converter _universalConverter;
	private ConverterRegistry _converterRegistry;
	/**
	 * Keyed by identity rather than equals, so two distinct but equal objects are each written out
	 * in full. The value is the parent element the object was first marshalled into.
	 */
	private IdentityHashMap<Object, Element> _treatedObjects;

	public MarshallingContext(Document document, Element parentElement, Converter universalConverter,
			ConverterRegistry converterRegistry)
	{
		if (_log.isTraceEnabled())
		{
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("document", document);
			parameters.put("parentElement", parentElement);
			parameters.put("universalConverter", universalConverter);
			parameters.put("converterRegistry", converterRegistry);
			_log.traceParameters(parameters);
		}
		_document = document;
		_parentElement = parentElement;
		_universalConverter = universalConverter;
		_converterRegistry = converterRegistry;
		_treatedObjects = new IdentityHashMap<Object, Element>();
		if (_log.isTraceEnabled())
		{
			_log.traceReturn();
		}
	}

	public final Element getParentElement()
	{
		return _parentElement;
	}

	public final void marshall(Object object) throws MarshallingException
	{
		if (_log.isTraceEnabled())
		{
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("object", object);
			_log.traceParameters(parameters);
		}
		marshall(_parentElement, object);
		if (_log.isTraceEnabled())
		{
			_log.traceReturn();
		}
	}

	/**
	 * Converts an Object to a XML child tag
	 * 
	 * @param parentTag
	 * @param object
	 * @throws MarshallingException
	 */
	public final void marshall(Element parentTag, Object object) throws MarshallingException
	{
		if (_log.isTraceEnabled())
		{
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("parentTag", parentTag);
			parameters.put("object", object);
			_log.traceParameters(parameters);
		}
		// The object must not be null, since its runtime class selects the converter; a null value
		// has to be handled by the caller, for example with addNullTag.
		marshall(parentTag, object, object.getClass());
		if (_log.isTraceEnabled())
		{
			_log.traceReturn();
		}
	}

	public final void marshall(Element parentTag, Object object, Class<?> type) throws MarshallingException
	{
		if (_log.isTraceEnabled())
		{
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("parentTag", parentTag);
			parameters.put("object", object);
			parameters.put("type", type);
			_log.traceParameters(parameters);
		}
		// Stored before the checks below, so the element comparison and any converter reading
		// getParentElement see parentTag.
		_parentElement = parentTag;
		boolean alreadyTreatedObject = false;
		boolean isReentrant = false;
		if (_treatedObjects.containsKey(object))
		{
			Element element = _treatedObjects.get(object);
			// The same object arriving again under the very element it was first recorded for is
			// treated as a direct re-entry, not as a second reference.
			if (element == _parentElement)
			{
				// we enter directly in a recursion and as so treat it as any other object
				isReentrant = true;
			}
			else
			{
				// Otherwise the object already lives under another element. That first element
				// gets an id, a random UUID created only if none is set yet, and the current
				// element receives a refid pointing to it. A repeated object thus becomes a
				// reference instead of a copy, and cycles stop here.
				String idAttribute = element.getAttribute("id");
				if (Helper.isEmpty(idAttribute))
				{
					idAttribute = UUID.randomUUID().toString();
					setIdAttribute(element, idAttribute);
				}
				setRefIdAttribute(_parentElement, idAttribute);
				alreadyTreatedObject = true;
			}
		}
		if (!alreadyTreatedObject)
		{
			if (isReentrant)
			{
				// we don't check for appropriate converter
				// here the object was already checked for the right converter
				_universalConverter.marshall(this, object);
			}
			else
			{
				// Recording before the converter runs lets references to this object met during
				// its own conversion resolve to a refid instead of recursing without end.
				_treatedObjects.put(object, _parentElement);
				Converter converter = _converterRegistry.getConverter(type);
				if (converter == null)
				{
					// search for an appropriate converter for the sub type
					marshall(parentTag, object);
				}
				else
				{
					converter.marshall(this, object);
				}
			}
		}
		if (_log.isTraceEnabled())
		{
			_log.traceReturn();
		}
	}

	/**
	 * Convenience method that output <null> tag in case that the object is the null object or set the general type
	 * 
	 * @param parentElement
	 * @param object
	 */
	public final boolean addTypeAttributesForObjectOrSetAsNull(Element parentElement, Object object)
	{
		if (_log.isTraceEnabled())
		{
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("parentElement", parentElement);
			parameters.put("object", object);
			_log.traceParameters(parameters);
		}
		// True only when type attributes were written; false means a null child tag was appended
		// instead.
		boolean result = false;
		if (object == null)
		{
			addNullTag(parentElement);
		}
		else
		{
			setTypeAttributes(parentElement, object.getClass());
			result = true;
		}
		if (_log.isTraceEnabled())
		{
			_log.traceReturn(Boolean.valueOf(result));
		}
		return result;
	}

	/**
	 * Convenience method to mark this category as null
	 * 
	 * @param parentElement
	 */
	public final void addNullTag(Element parentElement)
	{
		if (_log.isTraceEnabled())
		{
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("parentElement", parentElement);
			_log.traceParameters(parameters);
		}
		// Null is represented by an empty child element named null, not by an attribute.
		Element nullTag = _document.createElement("null");
		parentElement.appendChild(nullTag);
		if (_log.isTraceEnabled())
		{
			_log.traceReturn();
		}
	}

	public final void addTextNode(Element parentElement, String content)
	{
		if (_log.isTraceEnabled())
		{
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("parentElement", parentElement);
			parameters.put("content", content);
			_log.traceParameters(parameters);
		}
		// use CDATA to forbid corruption by the XML interpreter
		parentElement.appendChild(_document.createCDATASection(content));
		if (_log.isTraceEnabled())
		{
			_log.traceReturn();
		}
	}

	public final void addStringValue(Element parentElement, Object object)
	{
		if (_log.isTraceEnabled())
		{
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("parentElement", parentElement);
			parameters.put("object", object);
			_log.traceParameters(parameters);
		}
		if (object == null)
		{
			addNullTag(parentElement);
		}
		else
		{
			// Non-null values are written through toString as CDATA text, so the text form depends
			// entirely on the object's toString.
			addTextNode(parentElement, object.toString());
		}
		if (_log.isTraceEnabled())
		{
			_log.traceReturn();
		}
	}

	public final Element addContainerTag(Element parentElement, String tagName)
	{
		if (_log.isTraceEnabled())
		{
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("parentElement", parentElement);
			parameters.put("tagName", tagName);
			_log.traceParameters(parameters);
		}
		// The element is created from the context's document and appended after the parent's
		// existing children; callers use the returned element as the parent for nested content.
		Element tag = _document.createElement(tagName);
		parentElement.appendChild(tag);
		if (_log.isTraceEnabled())
		{
			_log.traceReturn(tag);
		}
		return tag;
	}

	public final void setTypeAttributes(Element tag, Class<?> type)
	{
		if (_log.isTraceEnabled())
		{
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("tag", tag);
			parameters.put("type", type);
			_log.traceParameters(parameters);
		}
		// Arrays are stored as their component class name plus a flag: String[] gives type
		// java.lang.String with isArray true, while String gives the same type with isArray false.
		if (type.isArray())
		{
			tag.setAttribute("type", type.getComponentType().getName());
			tag.setAttribute("isArray", "true");
		}
		else
		{
			tag.setAttribute("type", type.getName());
			tag.setAttribute("isArray", "false");
		}
		if (_log.isTraceEnabled())
		{
			_log.traceReturn();
		}
	}

	public final void setIdAttribute(Element tag, String identifier)
	{
		if (_log.isTraceEnabled())
		{
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("tag", tag);
			parameters.put("identifier", identifier);
			_log.traceParameters(parameters);
		}
		tag.setAttribute("id", identifier);
		if (_log.isTraceEnabled())
		{
			_log.traceReturn();
		}
	}

	public final void setRefIdAttribute(Element tag, String identifier)
	{
		if (_log.isTraceEnabled())
		{
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			parameters.put("tag", tag);
			parameters.put("identifier", identifier);
			_log.traceParameters(parameters);
		}
		// A reference element drops its type and isArray attributes, so only refid identifies what
		// it stands for.
		tag.removeAttribute("type");
		tag.removeAttribute("isArray");
		tag.setAttribute("refid", identifier);
		if (_log.isTraceEnabled())
		{
			_log.traceReturn();
		}
	}
}
