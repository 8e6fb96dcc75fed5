/*
 * NLTrackingBasicParams is a mutable, string-keyed map of tracking values. Typed put overloads box
 * primitives and return this so calls can chain. Getters convert stored values to String or
 * boolean, and matches compares a stored value with candidates. The copy constructors and putAll
 * add every entry of another params object or map and overwrite keys already present. toMap
 * returns a new HashMap, so adding or removing keys in it leaves this object unchanged, though the
 * value objects are shared.
 */
package com.garlavo.android.tracking.core.param;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NLTrackingBasicParams implements NLTrackingParams, Serializable {
    private static final long serialVersionUID = 3070943957754331332L;

    private final Map<String, Object> values = new HashMap<String, Object>();

    public NLTrackingBasicParams() {
        super();
    }

    public NLTrackingBasicParams(NLTrackingBasicParams params) {
        super();
        this.putAll(params);
    }

    public NLTrackingBasicParams(Map<String, Object> params) {
        super();
        this.putAll(params);
    }

    /**
     * Primitives are autoboxed, and getString later yields their toString. For example, put("a",
     * 5) makes getString("a") return "5".
     */
    public NLTrackingBasicParams put(String key, boolean value) {
        return this.putObject(key, value);
    }

    public NLTrackingBasicParams put(String key, char value) {
        return this.putObject(key, value);
    }

    public NLTrackingBasicParams put(String key, int value) {
        return this.putObject(key, value);
    }

    public NLTrackingBasicParams put(String key, long value) {
        return this.putObject(key, value);
    }

    public NLTrackingBasicParams put(String key, float value) {
        return this.putObject(key, value);
    }

    public NLTrackingBasicParams put(String key, double value) {
        return this.putObject(key, value);
    }

    public NLTrackingBasicParams put(String key, String value) {
        return this.putObject(key, value);
    }

    /**
     * A null value is stored as an entry, and get then returns null just as for a missing key.
     */
    protected NLTrackingBasicParams putObject(String key, Object value) {
        this.values.put(key, value);
        return this;
    }

    public NLTrackingBasicParams putAll(Map<String, Object> params) {
        if (params != null) this.values.putAll(params);
        return this;
    }

    public NLTrackingBasicParams putAll(NLTrackingBasicParams params) {
        if (params != null) this.values.putAll(params.values);
        return this;
    }

    public Object get(String key) {
        return this.values.get(key);
    }

    /**
     * Returns true only when the string form equals "true", ignoring case. A missing key gives
     * null, and null parses to false. A Boolean.TRUE stored through put(key, true) reads back as
     * true.
     */
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(this.getString(key));
    }

    public String getString(String key) {
        return this.getString(key, null);
    }

    public String getString(String key, String defVal) {
        Object value = this.get(key);
        // defVal is returned only when the key is absent or mapped to null. Any other object is
        // converted with toString.
        return (value != null) ? ((value instanceof String) ? (String) value : value.toString()) : defVal;
    }

    public boolean matches(String key, Object value) {
        return isSame(this.get(key), value);
    }

    /**
     * Returns true as soon as any candidate equals the stored value. An empty candidate list
     * returns false.
     */
    public boolean matches(String key, Object... values) {
        Object myValue = this.get(key);
        for (Object value : values) {
            if (isSame(myValue, value))
                return true;
        }
        return false;
    }

    public Object remove(String key) {
        return this.values.remove(key);
    }

    public Map<String, Object> toMap() {
        return new HashMap<String, Object>(this.values);
    }

    public String toString() {
        return this.values.toString();
    }

    public static boolean isSame(Object value1, Object value2) {
        // This is null-aware equality, so two nulls match. Types must agree under equals: Integer
        // 5 does not match Long 5L.
        return (value1 != null) ? value1.equals(value2) : (value2 == null);
    }

    @Deprecated
    public void merge(Map<String, Object> params) {
        // Copies in the opposite direction to putAll. This object's values are written into the
        // caller's map and overwrite its matching keys.
        if (params != null) params.putAll(this.values);
    }
}
