/*
 * Holds a primitive value, a list of peers and a keyed map in one data object, and creates the
 * list and map lazily. The list starts with this object itself, and each peer() call appends after
 * it. Before the list exists, the object still answers as a one-element array of itself. put()
 * relies on this: a second value under a key that already holds a dynamic entry is attached to
 * that entry as a peer instead of replacing it, so repeated keys accumulate.
 */
package com.garlavo.engine.application.collection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NLMutableDynamicImpl extends NLMutableDataImpl implements NLMutableDynamic {

    private static final long serialVersionUID = 8199053874278746317L;

    protected Object           mPrimitive;
    protected List<NLData>     mArray;
    protected Map<String, NLData> mDictionary;

    /**
     * Creating the list seeds it with this object, so after getArray(true) the length is at least
     * 1 and peers sit at index 1 onward.
     */
    protected List<NLData> getArray(boolean use) {
        List<NLData> result = mArray;
        if (result == null && use) {
            result = new ArrayList<NLData>();
            mArray = result;
            // The data itself is the first element of its own array
            result.add(this);
        }

        return result;
    }

    protected Map<String, NLData> getDictionary(boolean use) {
        Map<String, NLData> result = mDictionary;
        if (result == null && use) {
            result = new HashMap<String, NLData>();
            mDictionary = result;
        }

        return result;
    }

    @Override
    public int type() {
        // Type 0 shares no bit with any mask, so is() and isUndefined() are false for this data.
        return 0;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append('{');

        boolean separate = false;

        // Primitive
        final String primitive = stringValue();
        // stringValue() here runs without a resolver, so the primitive shows as its toString().
        if (primitive != null) {
            builder.append("@primitive=\"");
            builder.append(primitive);
            builder.append('\"');
            separate = true;
        }

        // Array
        final List<NLData> array = getArray(false);
        // A list of size 1 holds only this object, so the array part is printed only once a peer
        // exists.
        if (array != null && array.size() > 1) {

            if (separate) {
                builder.append(",");
            }

            builder.append("@array=");
            appendArray(builder, array);

            separate = true;
        }

        // Dictionary
        final Map<String, NLData> dictionary = getDictionary(false);
        if (dictionary != null) {

            if (separate) {
                builder.append(",");
            }

            builder.append("@dictionary=");
            builder.append(dictionary);
        }

        // Finishing
        builder.append('}');

        return builder.toString();
    }

    private void appendArray(StringBuilder builder, List<NLData> array) {
        builder.append('[');

        NLData data;
        for (Iterator<NLData> iterator = array.iterator(); iterator.hasNext();) {

            data = iterator.next();

            // This object is in its own list, so printing it in place would recurse back into
            // toString without end; a placeholder is written instead.
            if (data != this) {
                builder.append(data);
            } else {
                builder.append("(this Data)");
            }

            if (iterator.hasNext()) {
                builder.append(", ");
            }

        }

        builder.append(']');
    }

    @Override
    public NLData select(String key, Object value, boolean indeterminate) {
        NLData result = UNDEFINED;

        NLData each;
        search : {

            // Find in array
            final List<NLData> array = getArray(false);
            // The list is searched before the map, and its element 0 is this object, so when this
            // data's own map satisfies contains, the result is this data itself.
            if (array != null) {

                for (Iterator<NLData> iterator = array.iterator(); iterator.hasNext();) {

                    each = iterator.next();

                    if (each != null && each.contains(key, value, indeterminate)) {
                        result = each;
                        break search;
                    }

                }

            }

            // Find in dictionary
            final Map<String, NLData> dictionary = getDictionary(false);
            if (dictionary != null) {

                // Map values come in HashMap order, so among several matching children the one
                // returned is not tied to insertion order.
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
    // Primitive
    /////////////////////////////

    @Override
    public Object get() {
        return mPrimitive;
    }

    @Override
    public void set(Object primitive) {
        mPrimitive = primitive;
    }

    //////////////////////////////////////////////////
    // Array
    /////////////////////////////

    @Override
    public NLData get(int index) {
        NLData result = null;

        // Without a list the data acts as the single element at index 0. For example, after two
        // peer() calls the list is [this, first, second], so get(2) is the second peer and get(3)
        // is UNDEFINED.
        final List<NLData> array = getArray(false);
        if (array != null) {
            if (index >= 0 && index < array.size()) {
                result = array.get(index);
            }
        } else if (index == 0) {
            result = this;
        }

        return (result != null ? result : UNDEFINED);
    }

    @Override
    public int length() {
        final List<NLData> array = getArray(false);
        // Counts this object, so a dynamic with no peers has length 1.
        return (array != null ? array.size() : 1);
    }

    @Override
    public Iterable<NLData> array() {
        // Creates the list on demand, so calling array() leaves a one-element list behind;
        // toString still hides it because its size is 1.
        return getArray(true);
    }

    @Override
    public void each(NLArrayIterator visitor) {
        // With no list the visitor sees only (0, this) and its return value is ignored; otherwise
        // null elements arrive as UNDEFINED and a false return stops the walk.
        final List<NLData> array = getArray(false);
        if (array != null) {

            int          index = 0;
            for (NLData data : array) {

                if (data == null) {
                    data = UNDEFINED;
                }

                if (!visitor.on(index, data)) {
                    break;
                }

                index++;
            }

        } else {
            visitor.on(0, this);
        }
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

        // Missing keys and keys stored with a null child both read as UNDEFINED.
        return (result != null ? result : UNDEFINED);
    }

    @Override
    public boolean contains(String key) {
        final Map<String, NLData> dictionary = getDictionary(false);
        return (dictionary != null && dictionary.containsKey(key));
    }

    @Override
    public Iterable<String> keys() {
        final Map<String, NLData> dictionary = getDictionary(false);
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

                final Map.Entry<String, NLData> entry = iterator.next();
                value = entry.getValue();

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
        final Map<String, NLData> dictionary = getDictionary(true);

        // For example, put("k", a) with a dynamic, then put("k", b), leaves get("k") as a, with
        // a.length() 2 and a.get(1) b. If the first child was not a dynamic, b replaces it, and a
        // null or absent entry is replaced too.
        final NLData existing = dictionary.get(key);
        if (!(existing instanceof NLMutableDynamic)) {

            dictionary.put(key, child);
        } else {

            final NLMutableDynamic dynamic = (NLMutableDynamic) existing;

            // A repeated key is kept as a peer of the existing dynamic entry
            dynamic.peer(child);
        }
    }

    @Override
    public void peer(NLData data) {
        // The first call creates the list with this object at index 0, so the first peer lands at
        // index 1.
        getArray(true).add(data);
    }

}
