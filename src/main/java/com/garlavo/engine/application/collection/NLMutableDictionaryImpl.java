/*
 * Stores named child data in a HashMap that is created only when put first needs it, so an empty
 * dictionary holds no map and every read falls back to an empty result. Reads call
 * getDictionary(false) and never allocate. put calls getDictionary(true) and replaces any earlier
 * child under the same key.
 */
package com.garlavo.engine.application.collection;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NLMutableDictionaryImpl extends NLMutableDataImpl implements NLMutableDictionary {

    private static final long serialVersionUID = -1602102032739609607L;

    protected Map<String, NLData> mDictionary;

    /**
     * With use false this returns null until a map exists; with use true it creates and keeps one.
     */
    protected Map<String, NLData> getDictionary(boolean use) {
        Map<String, NLData> result = mDictionary;
        if (result == null && use) {
            result = new HashMap<String, NLData>();
            mDictionary = result;
        }

        return result;
    }

    //////////////////////////////////////////////////
    // NLMutableDataImpl
    /////////////////////////////

    @Override
    public int type() {
        // Bit 4 is the only bit this type sets for is() checks.
        return 4;
    }

    @Override
    public String toString() {
        final Map<String, NLData> dictionary = getDictionary(false);
        // Prints "{}" when no map was ever created, otherwise the map's own rendering of its
        // entries.
        return (dictionary != null ? dictionary.toString() : "{}");
    }

    @Override
    public NLData select(String key, Object value, boolean indeterminate) {
        // Returns the first child, in HashMap iteration order, whose contains(key, value,
        // indeterminate) holds, so with several matches the winner does not follow insertion
        // order; null children are skipped.
        NLData result = UNDEFINED;

        final Map<String, NLData> dictionary = getDictionary(false);
        if (dictionary != null) {
            search : {

                NLData each;
                for (Iterator<NLData> iterator = dictionary.values().iterator(); iterator.hasNext();) {

                    each = iterator.next();

                    if (each != null && each.contains(key, value, indeterminate)) {
                        result = each;
                        break search;
                    }

                }

            }

        }

        return result;
    }

    //////////////////////////////////////////////////
    // Dictionary
    /////////////////////////////

    @Override
    public NLData get(String key) {
        NLData result = null;

        final Map<String, NLData> dictionary = getDictionary(false);
        if (dictionary != null) {
            result = dictionary.get(key);
        }

        // A missing key and a key stored with a null child both read as UNDEFINED.
        return (result != null ? result : UNDEFINED);
    }

    @Override
    public boolean contains(String key) {
        final Map<String, NLData> dictionary = getDictionary(false);
        // Unlike get, this is true for a key stored with a null child.
        return (dictionary != null && dictionary.containsKey(key));
    }

    @Override
    public Iterable<String> keys() {
        final Map<String, NLData> dictionary = getDictionary(false);
        // The returned collections are live views of the map, so later puts show through them.
        return (dictionary != null ? dictionary.keySet() : EMPTY_KEYS);
    }

    @Override
    public Iterable<NLData> values() {
        final Map<String, NLData> dictionary = getDictionary(false);
        return (dictionary != null ? dictionary.values() : EMPTY_VALUES);
    }

    @Override
    public Iterable<Map.Entry<String, NLData>> entries() {
        final Map<String, NLData> dictionary = getDictionary(false);
        return (dictionary != null ? dictionary.entrySet() : EMPTY_ENTRIES);
    }

    @Override
    public void each(NLDictionaryIterator visitor) {
        final Map<String, NLData> dictionary = getDictionary(false);
        if (dictionary != null) {

            NLData value;
            for (Iterator<Map.Entry<String, NLData>> iterator = dictionary.entrySet().iterator(); iterator.hasNext();) {

                Map.Entry<String, NLData> entry = iterator.next();
                value = entry.getValue();

                // Null children reach the visitor as UNDEFINED, and a false return stops the walk.
                if (!visitor.on(entry.getKey(), (value != null ? value : UNDEFINED))) {
                    break;
                }

            }

        }
    }

    //////////////////////////////////////////////////
    // Mutable Dictionary
    /////////////////////////////

    @Override
    public void put(String key, NLData child) {
        getDictionary(true).put(key, child);
    }

}
