/*
 * Gives every data kind a shared base: path walking, key-value matching, and conversion of one
 * stored value into boolean, numeric or string form. Collection access answers as empty or
 * undefined until a subclass overrides it. Each typed accessor funnels through a four-argument
 * form that takes a resolver and a default. The shorter forms supply getResolver(), which is null
 * here, and a zero, false or null default. Conversions read get() first and fall back to
 * stringValue(resolver, null), so a resolver only matters when the stored value is neither a
 * Number nor, for booleans, a Boolean. Subclasses must supply type() and toString().
 */
package com.garlavo.engine.application.collection;

import java.util.Map;

public abstract class NLMutableDataImpl implements NLMutableData {

    private static final long serialVersionUID = 6077430546028187991L;

    protected String mId;

    /**
     * Every accessor overload without a resolver argument uses this; returning null means those
     * overloads convert get() directly, and a subclass can override it to route them through a
     * resolver.
     */
    protected NLDataResolver getResolver() {
        return null;
    }

    //////////////////////////////////////////////////
    // Specified
    /////////////////////////////

    @Override
    public final boolean isUndefined() {
        // True for any data whose type() has bit 8 set, which is the value NLUndefined returns.
        return is(8);
    }

    @Override
    public final boolean is(int type) {
        // Tests whether any bit of the mask is shared with type(), so a mask of several bits
        // matches on any one of them; with type() 0 every test is false.
        return ((type() & type) != 0);
    }

    @Override
    public String getId() {
        return mId;
    }

    //////////////////////////////////////////////////
    // Current
    /////////////////////////////

    @Override
    public NLData path(final String path) throws NLDataTokenizer.NLSyntaxException {
        // The walk takes one step per token from this data, and result trails current. So an empty
        // path returns UNDEFINED rather than this, and an unrecognised token keeps the last
        // result, or gives UNDEFINED if it comes first.
        NLData current = this;
        NLData result  = UNDEFINED;

        final NLDataTokenizer tokenizer = NLDataTokenizer.getInstance().set(path);

        while (tokenizer.next()) {

            switch (tokenizer.currentType()) {
            case NLDataTokenizer.TYPE_INT:
                // An int token indexes into the current data and a string token looks up a key, so
                // a string token then an int token reads current.get(key).get(index); later steps
                // call get on whatever the previous step returned.
                current = current.get(tokenizer.currentInt());
                break;

            case NLDataTokenizer.TYPE_STRING:
                current = current.get(tokenizer.currentString());
                break;

            default:
                current = result;
                break;
            }

            result = current;
        }

        // Clears the tokenizer state once the walk ends.
        tokenizer.reset();

        return result;
    }

    @Override
    public NLData select(String key, Object value) {
        return select(key, value, false);
    }

    @Override
    public NLData select(String key, Object value, boolean indeterminate) {
        // Base data holds no children to search, so nothing matches.
        return UNDEFINED;
    }

    @Override
    public Object get() {
        // No stored value by default, so the conversions rely on stringValue and the default.
        return null;
    }

    @Override
    public boolean booleanValue() {
        return booleanValue(false);
    }

    @Override
    public boolean booleanValue(boolean def) {
        return booleanValue(getResolver(), def);
    }

    @Override
    public boolean booleanValue(NLDataResolver resolver) {
        return booleanValue(resolver, false);
    }

    @Override
    public boolean booleanValue(NLDataResolver resolver, boolean def) {
        boolean result = def;

        // A Boolean is returned as is, and a Number counts as true only when its float value is
        // above zero, so 0.5 gives true and 0 or -3 give false; the resolver is not consulted in
        // either case.
        final Object get = get();
        if (get != null) {

            if (get instanceof Boolean) {
                result = (Boolean)get;
                return result;
            }

            if (get instanceof Number) {
                result = isPositive(((Number)get).floatValue());
                return result;
            }
        }

        // Otherwise the trimmed text is read first as a number with the same above-zero rule, so
        // "2" is true and "0" false. Failing that, Boolean.parseBoolean accepts true in any letter
        // case and treats anything else, such as "yes", as false; null or blank text keeps def.
        String raw = stringValue(resolver, null);
        if (raw != null) {
            raw = raw.trim();
            if (raw.length() != 0) {
                try {
                    result = isPositive(Float.parseFloat(raw));
                } catch (NumberFormatException e) {
                    result = Boolean.parseBoolean(raw);
                }
            }
        }

        return result;
    }

    @Override
    public byte byteValue() {
        return byteValue((byte)0);
    }

    @Override
    public byte byteValue(byte def) {
        return byteValue(getResolver(), def);
    }

    @Override
    public byte byteValue(NLDataResolver resolver) {
        return byteValue(resolver, (byte)0);
    }

    @Override
    public byte byteValue(NLDataResolver resolver, byte def) {
        byte result = def;

        // A Number is narrowed by Number.byteValue, which wraps rather than clamps, so an Integer
        // 300 gives 44.
        final Object get = get();
        if (get instanceof Number) {
            result = ((Number)get).byteValue();
            return result;
        }

        // Text must parse as a whole byte after trimming; "300" or "1.5" fails and leaves def, so
        // out-of-range text and out-of-range numbers behave differently.
        String raw = stringValue(resolver, null);
        if (raw != null) {
            raw = raw.trim();
            if (raw.length() != 0) {
                try {
                    result = Byte.parseByte(raw);
                } catch (NumberFormatException e) {}
            }
        }

        return result;
    }

    @Override
    public short shortValue() {
        return shortValue((short)0);
    }

    @Override
    public short shortValue(short def) {
        return shortValue(getResolver(), def);
    }

    @Override
    public short shortValue(NLDataResolver resolver) {
        return shortValue(resolver, (short)0);
    }

    @Override
    public short shortValue(NLDataResolver resolver, short def) {
        short result = def;

        // Same order as byteValue: a Number narrows with wrapping, so Integer 40000 gives -25536,
        // while text that fails Short.parseShort leaves def.
        final Object get = get();
        if (get instanceof Number) {
            result = ((Number)get).shortValue();
            return result;
        }

        String raw = stringValue(resolver, null);
        if (raw != null) {
            raw = raw.trim();
            if (raw.length() != 0) {
                try {
                    result = Short.parseShort(raw);
                } catch (NumberFormatException e) {}
            }
        }

        return result;
    }

    @Override
    public int intValue() {
        return intValue(0);
    }

    @Override
    public int intValue(int def) {
        return intValue(getResolver(), def);
    }

    @Override
    public int intValue(NLDataResolver resolver) {
        return intValue(resolver, 0);
    }

    @Override
    public int intValue(NLDataResolver resolver, int def) {
        int result = def;

        // A Number is truncated by intValue, so a Double 2.9 gives 2, but the text "2.9" fails
        // Integer.parseInt and leaves def.
        final Object get = get();
        if (get instanceof Number) {
            result = ((Number)get).intValue();
            return result;
        }

        String raw = stringValue(resolver, null);
        if (raw != null) {
            raw = raw.trim();
            if (raw.length() != 0) {
                try {
                    result = Integer.parseInt(raw);
                } catch (NumberFormatException e) {}
            }
        }

        return result;
    }

    @Override
    public long longValue() {
        return longValue(0L);
    }

    @Override
    public long longValue(long def) {
        return longValue(getResolver(), def);
    }

    @Override
    public long longValue(NLDataResolver resolver) {
        return longValue(resolver, 0L);
    }

    @Override
    public long longValue(NLDataResolver resolver, long def) {
        long result = def;

        // A Number converts through longValue; only text that parses as a whole long replaces def.
        final Object get = get();
        if (get instanceof Number) {
            result = ((Number)get).longValue();
            return result;
        }

        String raw = stringValue(resolver, null);
        if (raw != null) {
            raw = raw.trim();
            if (raw.length() != 0) {
                try {
                    result = Long.parseLong(raw);
                } catch (NumberFormatException e) {}
            }
        }

        return result;
    }

    @Override
    public float floatValue() {
        return floatValue(0.0f);
    }

    @Override
    public float floatValue(float def) {
        return floatValue(getResolver(), def);
    }

    @Override
    public float floatValue(NLDataResolver resolver) {
        return floatValue(resolver, 0.0f);
    }

    @Override
    public float floatValue(NLDataResolver resolver, float def) {
        float result = def;

        // Any Number converts through floatValue, and trimmed text goes through Float.parseFloat,
        // which also accepts forms such as "1e3"; unparseable text keeps def.
        final Object get = get();
        if (get instanceof Number) {
            result = ((Number)get).floatValue();
            return result;
        }

        String raw = stringValue(resolver, null);
        if (raw != null) {
            raw = raw.trim();
            if (raw.length() != 0) {
                try {
                    result = Float.parseFloat(raw);
                } catch (NumberFormatException e) {}
            }
        }

        return result;
    }

    @Override
    public double doubleValue() {
        return doubleValue(0.0);
    }

    @Override
    public double doubleValue(double def) {
        return doubleValue(getResolver(), def);
    }

    @Override
    public double doubleValue(NLDataResolver resolver) {
        return doubleValue(resolver, 0.0);
    }

    @Override
    public double doubleValue(NLDataResolver resolver, double def) {
        double result = def;

        // Same fallback as floatValue, with Double.parseDouble for text.
        final Object get = get();
        if (get instanceof Number) {
            result = ((Number)get).doubleValue();
            return result;
        }

        String raw = stringValue(resolver, null);
        if (raw != null) {
            raw = raw.trim();
            if (raw.length() != 0) {
                try {
                    result = Double.parseDouble(raw);
                } catch (NumberFormatException e) {}
            }
        }

        return result;
    }

    @Override
    public String stringValue() {
        return stringValue((String)null);
    }

    @Override
    public String stringValue(String def) {
        return stringValue(getResolver(), def);
    }

    @Override
    public String stringValue(NLDataResolver resolver) {
        return stringValue(resolver, null);
    }

    @Override
    public String stringValue(NLDataResolver resolver, String def) {
        String result = def;

        // A non-null resolver takes over entirely and receives this data and def, so get() is not
        // consulted in that case.
        if (resolver != null) {
            result = resolver.resolveData(this, def);
            return result;
        }

        // Without a resolver the stored value's toString() is used, and def only when get() is
        // null.
        final Object get = get();
        if (get != null) {
            result = get.toString();
            return result;
        }

        return result;
    }

    private static boolean isPositive(float value) {
        // Strictly above zero, so zero, negatives and NaN all count as false.
        return (value > 0.0f);
    }

    //////////////////////////////////////////////////
    // Array
    /////////////////////////////

    @Override
    public NLData get(int index) {
        // Base data has no elements: the length is 0 and iteration visits nothing.
        return UNDEFINED;
    }

    @Override
    public int length() {
        return 0;
    }

    @Override
    public Iterable<NLData> array() {
        return EMPTY_ARRAY;
    }

    @Override
    public void each(NLArrayIterator visitor) {}

    //////////////////////////////////////////////////
    // Dictionary
    /////////////////////////////

    @Override
    public NLData get(String key) {
        // Every key misses by default.
        return UNDEFINED;
    }

    @Override
    public boolean contains(String key) {
        return false;
    }

    @Override
    public boolean contains(String key, Object value) {
        return contains(key, value, false);
    }

    @Override
    public boolean contains(String key, Object value, boolean indeterminate) {
        // Matches only when the key holds a child that is neither null nor undefined and its value
        // agrees with value; a missing or undefined entry gives false.
        boolean result = true;
        final NLData search = get(key);

        if (search != null && !search.isUndefined()) {

            // Loose matching compares text: both sides are trimmed and compared ignoring case, so
            // a stored Integer 5 matches " 5 ", and null text matches only a null value.
            if (indeterminate) {

                final String target = search.stringValue();
                if (target != null) {
                    final String text = (value != null ? value.toString() : null);
                    if (text == null || !text.trim().equalsIgnoreCase(target.trim())) {
                        result = false;
                    }
                } else if (value != null) {
                    result = false;
                }

            } else {

                // Strict matching uses equals on the stored object, so Integer 5 does not match
                // "5" or Long 5; a null stored value matches only a null value.
                final Object data = search.get();
                if (data != null) {
                    result = data.equals(value);
                } else if (value != null) {
                    result = false;
                }
            }

        } else {
            result = false;
        }

        return result;
    }

    @Override
    public Iterable<String> keys() {
        return EMPTY_KEYS;
    }

    @Override
    public Iterable<NLData> values() {
        return EMPTY_VALUES;
    }

    @Override
    public Iterable<Map.Entry<String, NLData>> entries() {
        return EMPTY_ENTRIES;
    }

    @Override
    public void each(NLDictionaryIterator visitor) {}

    //////////////////////////////////////////////////
    // Mutable
    /////////////////////////////

    @Override
    public void setId(String id) {
        mId = id;
    }

    //////////////////////////////////////////////////
    // Public Abstract
    /////////////////////////////

    @Override
    public abstract int type();

    @Override
    public abstract String toString();
}
