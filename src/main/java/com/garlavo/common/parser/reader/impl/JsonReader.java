/*
 * Wraps one value parsed by the org.json library (an object, an array or a leaf) as a Reader node,
 * so nested data can be walked by key. getRootReader strips a leading assignment from the text and
 * parses the rest into the root node. Each lookup then wraps the child it finds in a new
 * JsonReader, and gives null rather than throwing when the key is absent or does not fit the node
 * kind.
 */
package com.garlavo.common.parser.reader.impl;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.parser.reader.BaseReader;
import com.garlavo.common.parser.reader.Reader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonReader extends BaseReader {

    /**
     * The wrapped value: a JSONObject, a JSONArray or a leaf value; when it is null every lookup
     * returns null.
     */
    private final Object content;

    public JsonReader(Object content) {
        this.content = content;
    }

    /**
     * Null input gives null. Text whose first non-blank character is '[' becomes an array root,
     * any other text becomes an object root, and parse errors surface as ParserException.
     */
    public static JsonReader getRootReader(String jsonData) throws ParserException {
        if (jsonData == null) {
            return null;
        }

        JsonReader root;
        // For example, var data = {"a":1}; becomes {"a":1} before the bracket check.
        jsonData = stripAssignment(jsonData);
        if (jsonData.trim().startsWith("[")) {
            try {
                root = new JsonReader(new JSONArray(jsonData));
            } catch (JSONException e) {
                throw new ParserException("An error occurs during parsing the string data to a JSONArray", e);
            }
        } else {
            try {
                root = new JsonReader(new JSONObject(jsonData));
            } catch (JSONException e) {
                throw new ParserException("An error occurs during parsing the string data to a JSONObject", e);
            }
        }
        return root;
    }

    /**
     * strip the js object/array string, which is wrapped by the var symbol (simply found the first char '=' )
     */
    private static String stripAssignment(String jsonText) {
        if (jsonText == null || jsonText.isEmpty()) {
            return jsonText;
        }
        int pos = -1;
        for (int i = 0; i < jsonText.length(); i++) {
            char currentChar = jsonText.charAt(i);
            if (currentChar == '=') {
                pos = i;
                break;
            } else if (currentChar == '{' || currentChar == '\'') {
                break;
            } else if (currentChar == '\"') {
                break;
            }
        }
        // Without an '=' the text is returned unchanged; otherwise the part after it is trimmed
        // and one trailing semicolon is dropped.
        if (pos >= 0) {
            jsonText = jsonText.substring(pos + 1).trim();
            if (jsonText.endsWith(";")) {
                jsonText = jsonText.substring(0, jsonText.length() - 1).trim();
            }
        }
        return jsonText;
    }

    @Override
    public Reader getReader(String key) {
        if (content == null) {
            return null;
        }
        // A null key returns this node; a key on a non-object node, or an absent key, gives null.
        JsonReader readerResult = this;
        if (key != null) {
            readerResult = null;
            if (content instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) content;
                Object value = jsonObject.opt(key);
                readerResult = value == null ? null : new JsonReader(value);
            }
        }
        return readerResult;
    }

    @Override
    public List<Reader> getReaders(String key) {
        if (content == null) {
            return null;
        }
        JSONArray jsonArray = null;
        List<Reader> readers = null;
        // A null key lists this array's elements and a key reads an array field of this object;
        // any other case, including a field that is not an array, gives null.
        if (key == null && content instanceof JSONArray) {
            jsonArray = (JSONArray) content;
        } else if (key != null && content instanceof JSONObject) {
            jsonArray = ((JSONObject) content).optJSONArray(key);
        }
        if (jsonArray != null) {
            readers = new ArrayList<>(jsonArray.length());
            for (int index = 0; index < jsonArray.length(); index++) {
                readers.add(new JsonReader(jsonArray.opt(index)));
            }
        }
        return readers;
    }

    @Override
    public String getString(String key) {
        String stringResult = null;
        if (content != null) {
            if (key == null) {
                // With a null key only a leaf gives text, through String.valueOf; object and array
                // nodes give null.
                if (!(content instanceof JSONObject) && !(content instanceof JSONArray)) {
                    stringResult = String.valueOf(content);
                }
            } else if (content instanceof JSONObject) {
                // The null default makes an absent key return null instead of an empty string.
                stringResult = ((JSONObject) content).optString(key, null);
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
        if (content instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) content;
            if (key != null) {
                jsonObject = jsonObject.optJSONObject(key);
            }
            // Children are copied in the order the keys iterator yields them; non-object content,
            // or a missing or non-object child, gives null rather than an empty map.
            Iterator<String> iterator = jsonObject == null ? null : jsonObject.keys();
            if (iterator != null) {
                readersMap = new LinkedHashMap<>();
                while (iterator.hasNext()) {
                    final String nextKey = iterator.next();
                    readersMap.put(nextKey, new JsonReader(jsonObject.opt(nextKey)));
                }
            }
        }
        return readersMap;
    }

    @Override
    public String toString() {
        return "JsonReader{"
            + "content=" + content
            + "} " + super.toString();
    }

}
