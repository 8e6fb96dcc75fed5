/*
 * Wraps a loaded tracking module's exports so Java can read its settings and call its track and
 * trackMedia functions. The constructor checks the exports object once and caches the two
 * functions. Each call converts a Java map to a JavaScript object and runs the function with the
 * module as this. The returned object is flattened into a sorted map of strings, with whole-valued
 * numbers written without a decimal part.
 */
package com.garlavo.android.tracking.js;

import java.util.Map;
import java.util.TreeMap;

import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.UniqueTag;

public class JSTrackingModule
{
    private final JSTrackingEngine engine;

    private final Scriptable rawObject;

    /**
     * Null when the module exports no settings object.
     */
    private final Scriptable settings;

    private final Function trackFunction;

    private final Function trackMediaFunction;

    JSTrackingModule(JSTrackingEngine engine, Object raw) throws JSTrackingException
    {
        this.engine = engine;

        if (!(raw instanceof Scriptable))
        {
            throw new JSTrackingException("Raw object should be an instance of Scriptable.");
        }

        rawObject = (Scriptable) raw;

        // Rhino reports an absent property as a UniqueTag and an undefined one as Undefined; both
        // count as no settings.
        Object settings = rawObject.get("settings", rawObject);
        if (settings != null && !(settings instanceof UniqueTag) && !(settings instanceof Undefined))
        {
            if (!(settings instanceof Scriptable))
            {
                throw new JSTrackingException("settings should be an instance of Scriptable.");
            }
            this.settings = (Scriptable) settings;
        }
        else
        {
            this.settings = null;

        }

        // Anything that is not a Function, including an absent property returned as a UniqueTag,
        // is rejected by the second branch.
        Object track = rawObject.get("track", rawObject);
        if (track == null)
        {
            throw new JSTrackingException("No track function.");
        }
        else if (!(track instanceof Function))
        {
            throw new JSTrackingException("track should be a native function.");
        }
        this.trackFunction = (Function) track;

        Object trackMedia = rawObject.get("trackMedia", rawObject);
        if (trackMedia == null)
        {
            throw new JSTrackingException("No trackMedia function.");
        }
        else if (!(trackMedia instanceof Function))
        {
            throw new JSTrackingException("trackMedia should be a native function.");
        }
        this.trackMediaFunction = (Function) trackMedia;
    }

    public Scriptable raw()
    {
        return rawObject;
    }

    /**
     * Returns null when there is no settings object or the key is unset. A whole-number setting
     * such as 30 comes back as "30".
     */
    public String getSettings(String key)
    {
        if (settings != null)
        {
            Object value = settings.get(key, settings);

            return (value == null || (value instanceof Undefined) || (value instanceof UniqueTag)) ? null : toStringValue(value);
        }
        return null;
    }

    public Map<String, String> track(Map<String, ?> params) throws JSTrackingException
    {
        return invoke(trackFunction, params);
    }

    public Map<String, String> trackMedia(Map<String, ?> params) throws JSTrackingException
    {
        return invoke(trackMediaFunction, params);
    }

    /**
     * The module object serves as both scope and this for the call. Any failure, from a script
     * error to a conversion problem, is printed and turned into a null result, so callers must
     * treat null as no data.
     */
    private Map<String, String> invoke(Function function, Map<String, ?> params) throws JSTrackingException
    {
        try
        {
            Object[] args = new Object[] { toNativeObject(params) };
            return toStringMap(function.call(engine.getRhino(), rawObject, rawObject, args));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Values are put as given, without Rhino wrapping. A null or empty map yields an empty object.
     */
    private static NativeObject toNativeObject(Map<String, ?> params)
    {
        NativeObject nativeObject = new NativeObject();
        if (params != null && !params.isEmpty())
        {
            for (Map.Entry<String, ?> entry : params.entrySet())
            {
                nativeObject.put(entry.getKey(), nativeObject, entry.getValue());
            }
        }
        return nativeObject;
    }

    /**
     * Returns null unless the result is a non-empty NativeObject. Entries with null values are
     * dropped, and keys come out in sorted order.
     */
    private static Map<String, String> toStringMap(Object map)
    {
        if (map instanceof NativeObject && ((NativeObject) map).size() != 0)
        {
            NativeObject nativeObject = (NativeObject) map;
            Map<String, String> params = new TreeMap<>();
            for (Map.Entry<Object, Object> entry : nativeObject.entrySet())
            {
                Object value = entry.getValue();
                if (value != null)
                {
                    params.put(entry.getKey().toString(), toStringValue(value));
                }
            }
            return params;
        }
        return null;
    }

    /**
     * JavaScript numbers arrive as Double, and the round trip through long decides the form: 5.0
     * is printed as "5", while 5.5 stays "5.5".
     */
    private static String toStringValue(Object value)
    {
        if (value instanceof Double)
        {
            Double doubleValue = (Double) value;
            long longValue = doubleValue.longValue();
            if (longValue == doubleValue)
            {
                return String.valueOf(longValue);
            }
        }
        return value.toString();
    }
}
