/*
 * Wraps a DOM element, a list of elements or another value as a Reader node, so XML can be walked
 * by tag name. getRootReader parses the text with the javax.xml DOM parser and returns a reader on
 * the document element. Each lookup then matches direct child elements by tag and wraps what it
 * finds in a new XmlReader. getString also falls back to attributes, and the reserved elementText
 * key reads a node's own text. A key that does not fit the node kind gives null.
 */
package com.garlavo.common.parser.reader.impl;

import android.text.TextUtils;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.parser.reader.BaseReader;
import com.garlavo.common.parser.reader.Reader;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlReader extends BaseReader {

    /**
     * Reserved key for getString that returns the current element's own text, taking precedence
     * over any child element or attribute with the same name.
     */
    public static final String S_XML_KEY_ELEMENT_TEXT = "elementText";

    /**
     * Either an Element, a List of Elements or any other object; when it is null every lookup
     * returns null.
     */
    private final Object content;

    public XmlReader(Object content) {
        this.content = content;
    }

    /**
     * Each of the three checked parse exceptions is wrapped in a ParserException with the same
     * message.
     */
    public static XmlReader getRootReader(String xmlData) throws ParserException {
        try {
            return new XmlReader(getDocument(xmlData).getDocumentElement());
        } catch (ParserConfigurationException e) {
            throw new ParserException("An error occurs during parsing the string data to XML Document", e);
        } catch (SAXException e) {
            throw new ParserException("An error occurs during parsing the string data to XML Document", e);
        } catch (IOException e) {
            throw new ParserException("An error occurs during parsing the string data to XML Document", e);
        }
    }

    protected static Document getDocument(String xml) throws ParserConfigurationException,
        SAXException, IOException {

        String encoding = getEncoding(xml);

        InputSource inputSource = new InputSource(new StringReader(xml));
        inputSource.setEncoding(encoding);
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        // Comments are dropped, whitespace a grammar marks as ignorable is skipped, and CDATA is
        // merged into adjacent text nodes, so text reads and child scans meet fewer stray nodes.
        builderFactory.setIgnoringComments(true);
        builderFactory.setIgnoringElementContentWhitespace(true);
        builderFactory.setCoalescing(true);
        // Do not resolve external entities where the parser supports turning them off
        try {
            builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
            // feature not supported by this parser
        }
        DocumentBuilder builder = builderFactory.newDocumentBuilder();
        return builder.parse(inputSource);
    }

    /**
     * Reads the encoding from a declaration at the very start of the trimmed text by splitting on
     * spaces, '=' and both quote kinds, then taking the token after encoding. For <?xml
     * version="1.0" encoding="UTF-8"?> the tokens are <?xml, version, 1.0, encoding and UTF-8, so
     * the result is UTF-8. Without such a declaration the result is null.
     */
    protected static String getEncoding(String xmlText) {
        String encoding = null;
        if (xmlText != null) {
            xmlText = xmlText.trim();
            if (xmlText.startsWith("<?xml") && xmlText.indexOf("?>") >= 0) {
                String info = xmlText.substring(0, xmlText.indexOf("?>"));
                StringTokenizer tokenizer = new StringTokenizer(info, " =\"\'");
                while (tokenizer.hasMoreTokens()) {
                    if ("encoding".equals(tokenizer.nextToken()) && tokenizer.hasMoreTokens()) {
                        encoding = tokenizer.nextToken();
                        break;
                    }
                }
            }
        }
        return encoding;
    }

    @Override
    public Reader getReader(String key) {
        if (content == null) {
            return null;
        }
        // A null key returns this node; a key returns a reader on the first direct child element
        // with that tag, or null when there is none or this node is not an Element.
        XmlReader readerResult = this;
        if (key != null) {
            readerResult = null;
            if (content instanceof Element) {
                Element element = findChildElement((Element) content, key);
                readerResult = element == null ? null : new XmlReader(element);
            }
        }
        return readerResult;
    }

    @Override
    public List<Reader> getReaders(String key) {
        if (content == null) {
            return null;
        }
        List<Element> elements = null;
        List<Reader> readers = null;
        if (key == null) {
            // With a null key only List content is listed, each item wrapped as its own reader.
            if (content instanceof List) {
                elements = (List<Element>) content;
            }
        } else {
            if (content instanceof Element) {
                // A key lists every direct child element with that tag in document order; no match
                // gives null, not an empty list.
                elements = findChildElements((Element) content, key);
            }
        }
        if (elements != null) {
            readers = new ArrayList<>(elements.size());
            for (int i = 0; i < elements.size(); i++) {
                readers.add(new XmlReader(elements.get(i)));
            }
        }
        return readers;
    }

    @Override
    public String getString(String key) {
        if (content == null) {
            return null;
        }
        String stringResult = null;
        if (key == null) {
            if (content instanceof Element) {
                // getTextContent joins the text of all descendants; List content gives null, and
                // any other value gives its String.valueOf.
                stringResult = ((Element) content).getTextContent();
            } else if (!(content instanceof List)) {
                stringResult = String.valueOf(content);
            }
        } else {
            if (content instanceof Element) {
                Element element = (Element) content;
                // Lookup order is the reserved text key, then the first child element with that
                // tag, then an attribute of that name. For <item id="7"><id>8</id></item> the key
                // id yields 8, because the child wins over the attribute.
                if (S_XML_KEY_ELEMENT_TEXT.equals(key)) {
                    stringResult = element.getTextContent();
                } else {
                    Element targetElement = findChildElement(element, key);
                    if (targetElement != null) {
                        stringResult = targetElement.getTextContent();
                    } else {
                        Attr attr = element.getAttributeNode(key);
                        if (attr != null) {
                            stringResult = attr.getValue();
                        }
                    }
                }
            }
        }
        return stringResult;
    }

    @Override
    public Map<String, Reader> getReadersMap(String key) {
        if (content == null) {
            return null;
        }
        Map<String, Reader> readersMap = null;
        if (content instanceof Element) {
            Element element = (Element) this.content;
            if (key != null) {
                element = findChildElement(element, key);
            }
            // A key first moves to that child, and a missing child gives null. Only direct child
            // elements are mapped, keyed by tag name in document order. When tags repeat, the
            // later element replaces the earlier one but keeps the first one's position.
            NodeList nodeList = element == null ? null : element.getChildNodes();
            if (nodeList != null) {
                readersMap = new LinkedHashMap<>();
                for (int i = 0; i < nodeList.getLength(); i++) {
                    final Node node = nodeList.item(i);
                    if (node instanceof Element) {
                        element = (Element) node;
                        readersMap.put(element.getTagName(), new XmlReader(element));
                    }
                }
            }
        }
        return readersMap;
    }

    /**
     * Returns the first direct child whose node name equals elementName, skipping text, comment
     * and other non-element nodes; null when nothing matches.
     */
    private Element findChildElement(Element parent, String elementName) {
        NodeList nodeList = parent == null ? null : parent.getChildNodes();
        if (nodeList != null && nodeList.getLength() > 0) {
            for (int i = 0; i < nodeList.getLength(); i++) {
                final Node node = nodeList.item(i);
                if (node instanceof Element && TextUtils.equals(elementName, node.getNodeName())) {
                    return (Element) node;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Works like findChildElement but collects every match; the list is created only on the first
     * match, so no match returns null.
     */
    private List<Element> findChildElements(Element parent, String elementName) {
        List<Element> childElements = null;
        NodeList nodeList = parent == null ? null : parent.getChildNodes();
        if (nodeList != null && nodeList.getLength() > 0) {
            for (int i = 0; i < nodeList.getLength(); i++) {
                final Node node = nodeList.item(i);
                if (node instanceof Element && TextUtils.equals(elementName, node.getNodeName())) {
                    if (childElements == null) {
                        childElements = new ArrayList<>();
                    }
                    childElements.add((Element) node);
                }
            }
        }
        return childElements;
    }

    @Override
    public String toString() {
        return "XmlReader{"
            + "content=" + content + "} " + super.toString();
    }
}
