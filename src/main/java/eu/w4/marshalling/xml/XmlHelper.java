package eu.w4.marshalling.xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Turns DOM nodes into XML text and back, for the XML marshalling.
 */
final class XmlHelper {

	/**
	 * Throwing here also stops creation through reflection.
	 */
	private XmlHelper() {
		throw new UnsupportedOperationException("The " + XmlHelper.class.getSimpleName()
				+ " class is intended for static methods only");
	}

	/**
	 * Writes a node as XML text, on one line when the node holds no line break.
	 *
	 * @param node the node to write
	 * @return the XML text
	 */
	static String xmlNodeToString(Node node)
		throws TransformerException, IOException
	{
		Source source = new DOMSource(node);
		StringWriter stringWriter = new StringWriter();
		Result result = new StreamResult(stringWriter);
		TransformerFactory factory = TransformerFactory.newInstance();
		// A Transformer must not be shared between threads, so one is built for each call.
		Transformer transformer = factory.newTransformer();
		// Characters outside ASCII are written as character references: the TCP transport
		// sends the text with DataOutputStream.writeBytes, which keeps one byte a character.
		transformer.setOutputProperty(OutputKeys.ENCODING, "US-ASCII");
		transformer.transform(source, result);
		// The text is pure ASCII: "é" becomes "&#233;". OMIT_XML_DECLARATION is not set, so the
		// text starts with a declaration naming US-ASCII.
		String nodeAsString = stringWriter.getBuffer().toString();
		stringWriter.close();
		return nodeAsString;
	}

	/**
	 * Parses XML text into a document, without resolving external entities.
	 *
	 * @param xml the XML text
	 * @return the parsed document
	 */
	static Document stringToXmlDocument(String xml)
		throws ParserConfigurationException, SAXException, IOException
	{
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		// setFeature throws ParserConfigurationException for an unsupported feature. A parser
		// without these features makes every parse fail rather than run with the features left on.
		documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		documentBuilderFactory.setXIncludeAware(false);
		// Entity reference nodes are kept in the tree instead of being replaced by their text.
		documentBuilderFactory.setExpandEntityReferences(false);
		DocumentBuilder builder = documentBuilderFactory.newDocumentBuilder();
		// The parser reads characters, not bytes, so an encoding named in the XML declaration is
		// ignored.
		return builder.parse(new InputSource(new StringReader(xml)));
	}
}
