/*
 * Builds a DefaultDynamicMenu tree from JSON by recursive descent: parseMenu fills one node and
 * calls parseMenus on its "items", which calls parseMenu for each element with that node as
 * parent. A disabled or non-object entry is dropped together with its whole subtree. Strings are
 * trimmed and blank ones treated as absent, several fields fall back to an alternate key, and
 * "params" gets the same dotted-path flattening used by the configuration parser. Each parser
 * instance builds a type lookup on first need and reuses it on later calls.
 */
package com.garlavo.engine.application.data.impl;

import com.garlavo.engine.application.collection.NLData;
import com.garlavo.engine.application.collection.NLDataFactory;
import com.garlavo.engine.application.collection.NLDataParser;
import com.garlavo.engine.application.collection.NLMutableDictionary;
import com.garlavo.engine.application.data.DynamicMenu;
import com.garlavo.engine.application.data.DynamicMenuParser;
import com.garlavo.engine.application.data.impl.DefaultDynamicMenu.DefaultDynamicPath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link DefaultDynamicMenuParser} is a default implementation of {@link DynamicMenuParser}. It
 * parses the JSON file into a {@link DynamicMenu} instance. See {@link DynamicMenu} for details.
 */
public class DefaultDynamicMenuParser implements DynamicMenuParser {

    private final String json;

    private final NLDataFactory factory;

    /**
     * Maps each DynamicMenu.Type code to its constant; it is built on the first menu that has a
     * "type" and kept for this instance.
     */
    private HashMap<String, DynamicMenu.Type> typeCache;

    /**
     * Creates an instance of {@code DefaultDynamicMenuParser}.
     *
     * @param json         The contents of the JSON file.
     * @param dataFactory The {@link NLDataFactory} used to generate {@link NLData} inside the
     *                     {@link DynamicMenu} instance.
     */
    public DefaultDynamicMenuParser(String json, NLDataFactory dataFactory) {
        this.json = json;
        this.factory = dataFactory;
    }

    @Override
    public DefaultDynamicMenu parse() throws MenuParseException {
        try {
            // A disabled root gives null rather than an exception.
            return parseMenu(new JSONObject(json), null);
        } catch (JSONException ex) {
            throw new MenuParseException(ex);
        }
    }

    private DefaultDynamicMenu parseMenu(JSONObject object, DefaultDynamicMenu parent) throws JSONException {
        // "enabled" defaults to true; unlike the configuration parser, the "enable" spelling is
        // not read here.
        if (object == null || !object.optBoolean("enabled", true)) {
            return null;
        }

        DefaultDynamicMenu menu = new DefaultDynamicMenu();
        menu.type = parseType(object);
        // The id comes from "id", or from "titleKey" when id is blank or missing.
        menu.id = readStringWithFallback(object, "id", "titleKey");
        // readValue may return a locale map, a trimmed string, another JSON value or null, and the
        // factory wraps whichever it gets.
        menu.title = factory.newPrimitive(readValue(object, "title"));
        menu.description = factory.newPrimitive(readValue(object, "description"));
        // Both image paths are always created, even when all four keys are blank, so readers get a
        // DefaultDynamicPath with null parts rather than a null path.
        menu.primaryImage = new DefaultDynamicPath(readStringWithFallback(object, "pImgLocal", "pImgkey"), readStringWithFallback(object, "pImgRemote", "pImgUrl"));
        menu.secondaryImage = new DefaultDynamicPath(readStringWithFallback(object, "sImgLocal", "sImgkey"), readStringWithFallback(object, "sImgRemote", "sImgUrl"));
        menu.provider = readString(object, "provider");
        menu.uiComponent = readString(object, "uiView");
        menu.params = toData(object.opt("params"));
        menu.parent = parent;

        // The first enabled child becomes its parent's recommend, and a later child with
        // "default": true replaces it, so among several default children the last one wins. With
        // children A, B (default) and C (default), recommend ends as C.
        if (parent != null) {
            boolean isDefault = object.optBoolean("default");
            if (parent.recommend == null || isDefault) {
                parent.recommend = menu;
            }
        }

        // Children are parsed after this node is linked to its parent, so while they run this
        // node's recommend is still null and its first child takes it.
        menu.children = parseMenus(object.optJSONArray("items"), menu);
        return menu;
    }

    /**
     * The "type" text is lower-cased before lookup, so it matches codes stored in lower case; a
     * missing or unknown type leaves the menu type null.
     */
    private DynamicMenu.Type parseType(JSONObject object) throws JSONException {
        DynamicMenu.Type type = null;

        String s = readString(object, "type");
        if (s != null) {
            HashMap<String, DynamicMenu.Type> cache = this.typeCache;
            if (cache == null) {
                cache = new HashMap<>();
                this.typeCache = cache;

                for (DynamicMenu.Type t : DynamicMenu.Type.values()) {
                    cache.put(t.code, t);
                }
            }

            type = cache.get(s.toLowerCase(Locale.US));
        }

        return type;
    }

    /**
     * Missing params stay null; anything present, including a plain string, is converted.
     */
    private NLData toData(Object o) throws JSONException {
        return o == null ? null : convertValue(o, null, null, null, null, factory);
    }

    /**
     * Same conversion as in the configuration parser's Helper: a JSON object becomes a dictionary
     * whose top level also holds every nested value under its dotted path. For example,
     * {"a":{"b":1}} gives root entries "a" and "a.b".
     */
    private static NLData convertValue(Object o, String path, String key, NLMutableDictionary root, NLMutableDictionary dictionary, NLDataFactory factory) throws JSONException {
        NLData object;
        if (o instanceof JSONObject) {
            NLMutableDictionary childDictionary = factory.newDictionary();
            object = childDictionary;
            NLMutableDictionary childRoot;
            if (root == null) {
                childRoot = childDictionary;
            } else {
                putData(path, key, root, dictionary, object);
                childRoot = root;
            }

            JSONObject jsonObject = (JSONObject) o;
            Iterator<String> childKeys = jsonObject.keys();
            while (childKeys.hasNext()) {
                String childKey = childKeys.next();
                String childPath = path == null ? childKey : path + '.' + childKey;
                convertValue(jsonObject.get(childKey), childPath, childKey, childRoot, childDictionary, factory);
            }
        } else {
            if (o instanceof JSONArray) {
                try {
                    object = NLDataParser.newJSONInstance(factory).parseData(o);
                } catch (NLDataParser.NLParseException e) {
                    throw new JSONException("Failed to parse array.");
                }
            } else {
                object = factory.newPrimitive(o);
            }

            if (root != null) {
                putData(path, key, root, dictionary, object);
            }
        }

        return object;
    }

    private static void putData(String path, String key, NLMutableDictionary root, NLMutableDictionary dictionary, NLData value) {
        if (!root.contains(path)) {
            root.put(path, value);
        }
        if (dictionary != root) {
            dictionary.put(key, value);
        }
    }

    /**
     * Returns null both for a missing array and for an array with no enabled object entries, so
     * children is never an empty list.
     */
    private ArrayList<DynamicMenu> parseMenus(JSONArray array, DefaultDynamicMenu parent) throws JSONException {
        if (array == null) {
            return null;
        }

        ArrayList<DynamicMenu> menus = null;

        int length = array.length();
        for (int i = 0; i < length; i++) {
            DefaultDynamicMenu menu = parseMenu(array.optJSONObject(i), parent);
            if (menu == null) {
                continue;
            }
            if (menus == null) {
                menus = new ArrayList<>(length);
            }
            menus.add(menu);
        }

        return menus;
    }

    /**
     * For a JSON object, each non-blank trimmed value goes into Properties under its lower-cased
     * key, so {"EN":" Home ","fr":""} gives {en=Home}; if no value survives the result is null. A
     * string is trimmed, with blank becoming null, and other values pass through unchanged.
     */
    private static Object readValue(JSONObject object, String key) {
        Object value = object.opt(key);
        if (value instanceof JSONObject) {
            Properties properties = null;
            JSONObject jsonObject = (JSONObject) value;
            Iterator<?> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                key = iterator.next().toString();
                String v = readString(jsonObject, key);
                if (key == null || v == null) {
                    continue;
                }
                if (properties == null) {
                    properties = new Properties();
                }
                properties.put(key.toLowerCase(Locale.US), v);
            }
            return properties;
        } else if (value instanceof String) {
            String s = ((String) value).trim();
            return s.length() == 0 ? null : s;
        } else {
            return value;
        }
    }

    /**
     * Trims the value and reports a blank or missing value as null.
     */
    private static String readString(JSONObject object, String key) {
        String s = object.optString(key);
        if (s != null) {
            s = s.trim();
            if (s.length() != 0) {
                return s;
            }
        }
        return null;
    }

    /**
     * The fallback key is read only when the primary one is blank or missing.
     */
    private static String readStringWithFallback(JSONObject object, String key, String fallback) {
        String s = readString(object, key);
        return s == null ? readString(object, fallback) : s;
    }
}
