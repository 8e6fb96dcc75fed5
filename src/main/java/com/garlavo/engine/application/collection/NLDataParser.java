/*
 * Turns JSON or XML input into the engine's data tree. The static newJSONInstance and
 * newXMLInstance methods pick a nested parser subclass, and both subclasses build every node
 * through the factory helpers, so a wrapping factory sees each created value. JSON maps objects to
 * dictionaries, arrays to arrays and scalars to primitives; XML maps each element to a dynamic
 * node holding its attributes, child elements and text. Library and I/O failures are rethrown as
 * NLParseException.
 */
package com.garlavo.engine.application.collection;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Generic data parser.
 */
public abstract class NLDataParser {

	/**
	 * Source of every node the parsers create; it is set once and is not null, since a null
	 * argument falls back to NLDataFactory.DEFAULT.
	 */
	private final NLDataFactory					factory;

	protected NLDataParser() {
		this(null);
	}

	protected NLDataParser(final NLDataFactory dataFactory) {
		this.factory = (null == dataFactory) ? NLDataFactory.DEFAULT : dataFactory;
	}

	/**
	 * Checked exception used both for rejected source types and for JSON, SAX and I/O errors,
	 * which are kept as the cause.
	 */
	public static class NLParseException extends Exception {

		private static final long	serialVersionUID	= -6640651231994516728L;

		public NLParseException(final String message) {
			super(message);
		}

		public NLParseException(final Throwable throwable) {
			super(throwable);
		}

	}

	public static NLDataParser newJSONInstance() {
		return new NLJSONDataParser();
	}

	public static NLDataParser newJSONInstance(final NLDataFactory dataFactory) {
		return new NLJSONDataParser(dataFactory);
	}

	public static NLDataParser newXMLInstance() {
		return new NLXMLDataParser();
	}

	public static NLDataParser newXMLInstance(final NLDataFactory dataFactory) {
		return new NLXMLDataParser(dataFactory);
	}

	public NLDataFactory getFactory() {
		return this.factory;
	}

	protected NLMutablePrimitive newPrimitive(final Object primitive) {
		return this.factory.newPrimitive(primitive);
	}

	protected NLMutableArray newArray() {
		return this.factory.newArray();
	}

	protected NLMutableDictionary newDictionary() {
		return this.factory.newDictionary();
	}

	protected NLMutableDynamic newDynamic() {
		return this.factory.newDynamic();
	}

	public abstract NLData parseStream(InputStream stream) throws NLParseException;

	public abstract NLData parseData(Object dataSource) throws NLParseException;

	/**
	 * Reads the whole stream with the platform default charset and joins the lines with no
	 * separator, so line breaks vanish; for example the lines "[1," and "2]" give "[1,2]". Closing
	 * the reader afterwards also closes the stream.
	 */
	protected static String toString(final InputStream in) throws NLParseException {
		final StringBuilder output = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(in));
			for (String line = reader.readLine(); null != line; line = reader.readLine()) {
				output.append(line);
			}
		} catch (final IOException cause) {
			throw new NLParseException(cause);
		} finally {
			closeQuietly(reader);
		}
		return output.toString();
	}

	/**
	 * Close errors are only printed, so they never replace the result or an exception already in
	 * flight.
	 */
	private static void closeQuietly(final Closeable closeable) {
		if (null != closeable) {
			try {
				closeable.close();
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
	}

	final static class NLJSONDataParser extends NLDataParser {

		NLJSONDataParser() {
			super();
		}

		NLJSONDataParser(final NLDataFactory dataFactory) {
			super(dataFactory);
		}

		@Override
		public NLData parseStream(final InputStream in) throws NLParseException {
			// The stream is read to text first, so it goes through the same assignment stripping
			// as a string source.
			return this.parseData(NLDataParser.toString(in));
		}

		@Override
		public NLData parseData(final Object dataSource) throws NLParseException {
			NLData data = null;
			if (null != dataSource) {
				// Ready-made org.json trees are converted directly, character sequences are
				// tokenized, and any other non-null type is rejected; a null source skips parsing.
				if (dataSource instanceof JSONArray || dataSource instanceof JSONObject) {
					try {
						data = this.toData(dataSource);
					} catch (final JSONException e) {
						throw new NLParseException(e);
					}
				} else if (dataSource instanceof CharSequence) {
					final String input = stripAssignment(dataSource.toString());
					// Input that is empty after stripping, such as "" or "x = ;", is not parsed,
					// so data stays null.
					if (input.length() != 0) {
						final JSONTokener json = new JSONTokener(input);
						try {
							// nextValue reads only the first JSON value, so text after it is not
							// examined; "[1] junk" gives a one-element array.
							data = this.toData(json.nextValue());
						} catch (final JSONException e) {
							throw new NLParseException(e);
						}
					}
				} else {
					throw new NLParseException("Unsupported data source.");
				}
			}
			return NLData.Assistant.avoidNull(data);
		}

		/**
		 * Recurses by shape: objects become dictionaries, arrays become arrays, and anything else,
		 * including numbers, strings, booleans and JSONObject.NULL, is wrapped unchanged as a
		 * primitive.
		 */
		private NLData toData(final Object value) throws JSONException {
			return (value instanceof JSONObject) ? this.objectToData((JSONObject)value) : ((value instanceof JSONArray) ? this
					.arrayToData((JSONArray)value) : this.newPrimitive(value));
		}

		private NLData objectToData(final JSONObject jsonObject) throws JSONException {
			final NLMutableDictionary dictionary = this.newDictionary();
			final Iterator<?> iterator = jsonObject.keys();
			String entryKey;
			while (iterator.hasNext()) {
				entryKey = iterator.next().toString();
				dictionary.put(entryKey, this.toData(jsonObject.get(entryKey)));
			}
			return dictionary;
		}

		private NLData arrayToData(final JSONArray jsonArray) throws JSONException {
			final NLMutableArray array = this.newArray();
			final int count = jsonArray.length();
			for (int i = 0; i < count; i++) {
				array.add(this.toData(jsonArray.get(i)));
			}
			return array;
		}

		/**
		 * Removes a leading "name =" assignment (when it comes before any JSON value) and a trailing semicolon.
		 */
		private static String stripAssignment(final String input) {
			boolean doTrim;
			String value = input.trim();
			final int count;
			if ((count = value.length()) != 0) {
				// Scans for '=' ahead of any quote or opening bracket; meeting one of those first
				// means the text starts with a JSON value, and index becomes -1 so nothing is cut.
				// For example "var x = {"a":1};" hits '=' at 6 and ends as {"a":1} once the
				// semicolon is cut and the rest trimmed, while {"k":"="} is kept whole.
				int index = 0;
				search:
				while (index < count) {
					switch (value.charAt(index)) {
					case '=':
						break search;
					case '"':
					case '\'':
					case '[':
					case '{':
						index = -1;
						break search;
					default: {
						++index;
					}
					}
				}
				// Reaching the end without '=' also means no assignment, as in "42;", which only
				// loses its semicolon.
				if (index >= count) {
					index = -1;
				}
				if (index >= 0) {
					doTrim = true;
					value = value.substring(index + 1);
				} else {
					doTrim = false;
				}
				if (value.endsWith(";")) {
					doTrim = true;
					value = value.substring(0, value.length() - 1);
				}
			} else {
				doTrim = false;
			}
			// A second trim is needed only after a cut, because the removed part can leave spaces
			// behind.
			if (doTrim) {
				value = value.trim();
			}
			return value;
		}

	}

	final static class NLXMLDataParser extends NLDataParser {

		/**
		 * One factory, configured once in the static block and shared by all XML parsers; it only
		 * hands out builders, and each parse gets its own.
		 */
		private static final DocumentBuilderFactory	documentBuilderFactory	= DocumentBuilderFactory.newInstance();

		static {
			// Comments are dropped and CDATA is merged into text nodes, so fillDynamic sees
			// element content as plain text.
			documentBuilderFactory.setIgnoringComments(true);
			documentBuilderFactory.setIgnoringElementContentWhitespace(true);
			documentBuilderFactory.setCoalescing(true);
			// keep external entities from being resolved, where the parser supports it
			try {
				// Each feature is set in its own try, so a parser that rejects the first still
				// gets the second; a rejection is printed and the factory keeps its default.
				documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			} catch (final ParserConfigurationException e) {
				e.printStackTrace();
			}
			try {
				documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (final ParserConfigurationException e) {
				e.printStackTrace();
			}
		}

		NLXMLDataParser() {
			super();
		}

		NLXMLDataParser(final NLDataFactory dataFactory) {
			super(dataFactory);
		}

		@Override
		public NLData parseStream(final InputStream in) throws NLParseException {
			// A null stream skips parsing; otherwise the stream is parsed and then closed by
			// parseXmlStream.
			NLData data = null;
			if (null != in) {
				try {
					data = this.documentToData(parseXmlStream(in));
				} catch (SAXException | IOException e) {
					throw new NLParseException(e);
				}
			}
			return NLData.Assistant.avoidNull(data);
		}

		@Override
		public NLData parseData(final Object dataSource) throws NLParseException {
			NLData data = null;
			if (null != dataSource) {
				// Strings are parsed as whole documents, while DOM documents and elements already
				// in memory are converted without a new parse.
				if (dataSource instanceof CharSequence) {
					try {
						data = this.documentToData(parseXmlString(dataSource.toString()));
					} catch (SAXException | IOException e) {
						throw new NLParseException(e);
					}
				} else if (dataSource instanceof Document) {
					data = this.documentToData((Document)dataSource);
				} else if (dataSource instanceof Element) {
					data = this.elementToData((Element)dataSource);
				} else {
					throw new NLParseException("Unsupported data source.");
				}
			}
			return NLData.Assistant.avoidNull(data);
		}

		private NLData documentToData(final Document document) {
			// Only the root element is converted; nodes outside it, such as processing
			// instructions, are not read.
			return NLData.Assistant.avoidNull((null != document) ? this.elementToData(document.getDocumentElement()) : null);
		}

		private NLData elementToData(final Element element) {
			NLMutableDynamic dynamic = null;
			if (null != element) {
				dynamic = this.newDynamic();
				this.fillDynamic(dynamic, element);
			}
			return NLData.Assistant.avoidNull(dynamic);
		}

		/**
		 * Copies one element into a dynamic: each attribute becomes a primitive under its
		 * attribute name, each child element becomes a nested dynamic under its tag name filled by
		 * recursion, and each text node that is not blank after trimming is passed to set. For
		 * example <p id="7">hi<q/></p> puts the primitive "7" under "id", an empty dynamic under
		 * "q" and sets "hi". Attributes are put before children, so a child with an attribute's
		 * name is put after it.
		 */
		private void fillDynamic(final NLMutableDynamic dynamic, final Element element) {

			NamedNodeMap attributeMapping = element.getAttributes();
			if (null != attributeMapping) {

				final int numAttributes = attributeMapping.getLength();
				Node attrib;
				NLMutablePrimitive primitive;
				for (int i = 0; i < numAttributes; i++) {
					attrib = attributeMapping.item(i);
					if (null != attrib) {
						primitive = this.newPrimitive(attrib.getNodeValue());
						dynamic.put(attrib.getNodeName(), primitive);
					}
				}

			}

			NodeList childNodes = element.getChildNodes();
			if (null != childNodes) {

				final int numNodes = childNodes.getLength();
				Node node;
				for (int i = 0; i < numNodes; i++) {
					node = childNodes.item(i);
					if (node instanceof Element) {

						final String key = node.getNodeName();
						final NLMutableDynamic childDynamic = this.newDynamic();
						this.fillDynamic(childDynamic, (Element)node);
						dynamic.put(key, childDynamic);

					} else if (node instanceof Text) {

						final String value = node.getNodeValue();
						if (null != value) {
							final String trimmedValue = value.trim();
							if (trimmedValue.length() != 0) {
								// Text split by child elements, as in <p>a<q/>b</p>, calls set
								// once per non-blank run, in document order.
								dynamic.set(trimmedValue);
							}
						}

					}

				}

			}

		}

		/**
		 * A new builder is made for every parse, since builders are not guaranteed thread-safe
		 * while the factory is shared.
		 */
		private static DocumentBuilder createDocumentBuilder() {
			try {
				return documentBuilderFactory.newDocumentBuilder();
			} catch (final ParserConfigurationException e) {
				throw new IllegalStateException(e);
			}
		}

		private static Document parseXmlString(final String xmlInput) throws SAXException, IOException {
			Reader reader = null;
			try {
				// Leading whitespace is trimmed because XML allows nothing before the declaration;
				// the reader is closed even when parsing fails.
				reader = new StringReader(xmlInput.trim());
				return createDocumentBuilder().parse(new InputSource(reader));
			} finally {
				if (null != reader) {
					try {
						reader.close();
					} catch (final IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		private static Document parseXmlStream(final InputStream xmlInput) throws SAXException, IOException {
			try {
				// The stream is closed here whether parsing succeeds or fails, so callers of
				// parseStream cannot reuse it.
				return createDocumentBuilder().parse(xmlInput);
			} finally {
				if (null != xmlInput) {
					try {
						xmlInput.close();
					} catch (final IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

}
