/*
 * Parses a tag configuration from an Android XML resource into a map from resource id to a
 * "name=value;" string, plus an optional view tag label, and caches the parsed result per resource
 * id. load checks the static cache first; otherwise it builds a new instance, whose constructor
 * drives loadXml. loadXml feeds each pull-parser event to handleEvent, which runs a small state
 * machine over parseState and collects item text in pendingText until the closing tag stores it.
 * Include elements recurse into loadXml on the same instance, so included resources add to the
 * same map and may set the label.
 */
package com.garlavo.media.control.assist;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.SparseArray;

import java.io.IOException;
import java.lang.ref.SoftReference;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TagsConfiguration {

    /**
     * NONE parses without storing, SOFT stores behind a soft reference the collector may clear,
     * and HARD also pins a strong reference; any other value behaves like NONE.
     */
    public static final int CACHE_MODE_NONE = 0;
    public static final int CACHE_MODE_SOFT = 1;
    public static final int CACHE_MODE_HARD = 2;

    /**
     * Keyed by XML resource id; an entry whose references have both been cleared is dropped on the
     * next lookup.
     */
    private static final SparseArray<ConfigurationCache> configCache = new SparseArray<>();

    /**
     * Returns null when parsing throws IllegalStateException. A cached result is returned in every
     * mode, even NONE, and a HARD request pins an already cached soft entry so it can no longer be
     * collected.
     */
    public static TagsConfiguration load(Context context, int XmlRes, int cacheMode) {
        ConfigurationCache cache = configCache.get(XmlRes);
        if (cache != null) {
            TagsConfiguration configuration = cache.getConfiguration();
            if (configuration != null) {
                if (cacheMode == CACHE_MODE_HARD) {
                    cache.setHardRef(configuration);
                }
                return configuration;
            }
            // Both references are empty, so the stale entry is discarded before parsing again.
            configCache.remove(XmlRes);
        }

        try {
            TagsConfiguration configuration = new TagsConfiguration(context, XmlRes);

            switch (cacheMode) {
                case CACHE_MODE_SOFT:
                case CACHE_MODE_HARD: {
                    cache = new ConfigurationCache(configuration);
                    if (cacheMode == CACHE_MODE_HARD) {
                        cache.setHardRef(configuration);
                    }
                    configCache.put(XmlRes, cache);
                    break;
                }
            }

            return configuration;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        return null;
    }

    private final SparseArray<String> tags = new SparseArray<>();
    private String viewTagsLabel;

    /**
     * Resource id of the tag element currently open, or -1 when none is.
     */
    private int currentTagId = -1;
    /**
     * 0 before the document starts, 1 while scanning top-level elements, 2 inside a tag element
     * that has an id and is collecting its items.
     */
    private int parseState = 0;
    /**
     * Used only while the constructor runs and nulled afterwards, so parsing happens once per
     * instance.
     */
    private StringBuilder pendingText = new StringBuilder();

    private TagsConfiguration(Context context, int XmlRes) throws IllegalStateException {
        try {
            loadXml(context, XmlRes);
        } finally {
            pendingText = null;
        }
    }

    public SparseArray<String> getTags() {
        return tags;
    }

    public String getViewTagsLabel() {
        return viewTagsLabel;
    }

    private void loadXml(Context context, int XmlRes) throws IllegalStateException {
        XmlResourceParser xml = context.getResources().getXml(XmlRes);
        if (xml == null) {
            return;
        }

        try {
            int event = xml.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                handleEvent(context, xml, event);
                event = xml.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // Parser and IO errors become IllegalStateException, which load turns into a null
            // result; the parser is closed either way.
            throw new IllegalStateException(e);
        } finally {
            xml.close();
        }
    }

    private void handleEvent(Context context, XmlResourceParser xml, int event) {
        switch (event) {
            // Nested include parses also start with this event; parseState is then already 1 and
            // stays so.
            case XmlPullParser.START_DOCUMENT: {
                if (parseState == 0) {
                    parseState = 1;
                }
                break;
            }
            case XmlPullParser.START_TAG: {
                switch (parseState) {
                    case 1: {
                        String name = xml.getName();
                        if ("tag".equals(name)) {
                            // A tag element without an id is skipped: the state stays 1, so its
                            // items are ignored.
                            int id = xml.getIdAttributeResourceValue(-1);
                            if (id != -1) {
                                currentTagId = id;
                                parseState = 2;
                                pendingText.setLength(0);
                            }
                        } else if ("view-tags-label".equals(name)) {
                            // Only the first value attribute is read; a blank value keeps the
                            // previous label, and a later label element overrides an earlier one.
                            for (int i = 0, size = xml.getAttributeCount(); i < size; i++) {
                                String attrName = xml.getAttributeName(i);
                                if ("value".equals(attrName)) {
                                    String attrValue = xml.getAttributeValue(i);
                                    if (attrValue != null) {
                                        attrValue = attrValue.trim();
                                        if (attrValue.length() != 0) {
                                            viewTagsLabel = attrValue;
                                        }
                                    }
                                    break;
                                }
                            }
                        } else if ("include".equals(name)) {
                            int id = xml.getIdAttributeResourceValue(-1);
                            if (id != -1) {
                                // The recursion shares this instance's state, so the included
                                // resource's tags merge into this map, and a duplicate id
                                // overwrites the earlier text.
                                loadXml(context, id);
                            }
                        }
                        break;
                    }
                    case 2: {
                        String name = xml.getName();
                        // Other elements inside the tag, including a nested tag, are ignored.
                        if ("item".equals(name)) {
                            parseItem(xml);
                        }
                        break;
                    }
                }
                break;
            }
            case XmlPullParser.END_TAG: {
                switch (parseState) {
                    case 2: {
                        String name = xml.getName();
                        if ("tag".equals(name)) {
                            StringBuilder builder = pendingText;
                            // A tag with no usable items adds no entry.
                            if (builder.length() > 0) {
                                tags.put(currentTagId, builder.toString());
                            }
                            resetTag();
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Appends one pair, for example name=" color " value="red" becomes "color=red;", the format
     * TagsParser.parse splits. The last name or value attribute wins, and a pair whose name or
     * value is missing or blank after trimming is dropped.
     */
    private void parseItem(XmlResourceParser xml) {
        String name = null;
        String value = null;
        for (int i = 0, size = xml.getAttributeCount(); i < size; i++) {
            String attrName = xml.getAttributeName(i);
            if ("name".equals(attrName)) {
                name = xml.getAttributeValue(i);
            } else if ("value".equals(attrName)) {
                value = xml.getAttributeValue(i);
            }
        }

        if (name != null) {
            name = name.trim();
            if (name.length() != 0 && value != null) {
                value = value.trim();
                if (value.length() != 0) {
                    pendingText.append(name).append('=').append(value).append(';');
                }
            }
        }
    }

    private void resetTag() {
        currentTagId = -1;
        parseState = 1;
        pendingText.setLength(0);
    }

    /**
     * A soft reference that can also hold a strong one; while hardRef is set the configuration
     * cannot be collected, and getConfiguration prefers it over the soft referent.
     */
    private static class ConfigurationCache extends SoftReference<TagsConfiguration> {

        TagsConfiguration hardRef;

        public ConfigurationCache(TagsConfiguration referent) {
            super(referent);
        }

        TagsConfiguration getConfiguration() {
            return (hardRef != null) ? hardRef : get();
        }

        void setHardRef(TagsConfiguration hardRef) {
            this.hardRef = hardRef;
        }
    }
}
