package com.garlavo.media.core;

import android.util.Xml;

import com.longevitysoft.android.xml.plist.domain.Array;
import com.longevitysoft.android.xml.plist.domain.Dict;
import com.longevitysoft.android.xml.plist.domain.PList;
import com.longevitysoft.android.xml.plist.domain.PListObject;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;

/**
 * Finds and parses the XML plist that timed ID3 frames carry (ad cue lists).
 */
public final class PListUtil {

    private PListUtil() {
    }

    /**
     * The plist document inside text: from its XML declaration (or the plist element when there is
     * none) to the closing plist tag. Null when text holds no complete plist.
     */
    public static String filterPListData(String text) {
        if (text == null) {
            return null;
        }
        int end = text.indexOf("</plist>");
        if (end < 0) {
            return null;
        }
        int start = text.lastIndexOf("<?xml", end);
        if (start < 0) {
            start = text.lastIndexOf("<plist", end);
        }
        if (start < 0) {
            return null;
        }
        return text.substring(start, end + "</plist>".length());
    }

    /**
     * Dicts, arrays and strings are kept as such; other scalar values (integer, real, date, data,
     * true, false) become strings of their text. Returns null for malformed XML.
     */
    public static PListData parse(String xml) {
        if (xml == null) {
            return null;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "plist".equals(parser.getName())) {
                    PList pList = new PList();
                    pList.setRootElement(readFirstValue(parser));
                    return new PListData(pList);
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            NLog.w("PListUtil", "Bad plist: " + e.getMessage());
        }
        return null;
    }

    /**
     * Reads the first value inside the current element and leaves the parser on that element's end
     * tag.
     */
    private static PListObject readFirstValue(XmlPullParser parser) throws XmlPullParserException, IOException {
        PListObject value = null;
        int depth = parser.getDepth();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
                break;
            }
            if (event == XmlPullParser.START_TAG && value == null) {
                value = readValue(parser);
            }
        }
        requireEndTag(parser);
        return value;
    }

    private static void requireEndTag(XmlPullParser parser) throws XmlPullParserException {
        if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
            throw new XmlPullParserException("The plist ends before its elements are closed.");
        }
    }

    /**
     * The parser is on a value's start tag; it is left on its end tag.
     */
    private static PListObject readValue(XmlPullParser parser) throws XmlPullParserException, IOException {
        String name = parser.getName();
        if ("dict".equals(name)) {
            Dict dict = new Dict();
            String key = null;
            int depth = parser.getDepth();
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
                    break;
                }
                if (event == XmlPullParser.START_TAG) {
                    if ("key".equals(parser.getName())) {
                        key = parser.nextText().trim();
                    } else {
                        PListObject item = readValue(parser);
                        if (key != null) {
                            dict.putConfig(key, item);
                            key = null;
                        }
                    }
                }
            }
            requireEndTag(parser);
            return dict;
        }
        if ("array".equals(name)) {
            Array array = new Array();
            int depth = parser.getDepth();
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
                    break;
                }
                if (event == XmlPullParser.START_TAG) {
                    array.add(readValue(parser));
                }
            }
            requireEndTag(parser);
            return array;
        }
        com.longevitysoft.android.xml.plist.domain.String string = new com.longevitysoft.android.xml.plist.domain.String();
        if ("true".equals(name) || "false".equals(name)) {
            string.setValue(name);
            parser.next();
        } else {
            string.setValue(parser.nextText());
        }
        return string;
    }
}
