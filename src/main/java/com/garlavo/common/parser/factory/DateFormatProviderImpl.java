/*
 * Returns SimpleDateFormat instances cached per thread and keyed by pattern, zone and locale, so a
 * thread reuses a formatter instead of building one per call.
 */
package com.garlavo.common.parser.factory;

import java.lang.ref.SoftReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class DateFormatProviderImpl implements DateFormatProvider {

    /** support multi-thread runtime environment **/
    private static final ThreadLocal<SoftReference<Map<String, SimpleDateFormat>>> formatterCache = new ThreadLocal<SoftReference<Map<String, SimpleDateFormat>>>();

    @Override
    public DateFormat getFormatter(String datePattern, TimeZone timeZone, Locale locale) {

        // A SoftReference holds the map, so the collector may clear it under memory pressure; a
        // missing or cleared map is replaced by a fresh one for this thread.
        SoftReference<Map<String, SimpleDateFormat>> dateFormatRef = formatterCache.get();
        Map<String, SimpleDateFormat> dateFormatMap = (dateFormatRef == null) ? null : dateFormatRef.get();
        if (dateFormatMap == null) {
            dateFormatMap = new HashMap<String, SimpleDateFormat>();
            formatterCache.set(new SoftReference<Map<String, SimpleDateFormat>>(dateFormatMap));
        }

        // For example, "yyyy-MM-dd", zone "UTC" and Locale.US give the key "yyyy-MM-dd|UTC|en_US";
        // timeZone must be non-null since getID is called on it.
        String cacheKey = new StringBuilder().append(datePattern).append("|").append(timeZone.getID()).append("|").append(locale).toString();
        SimpleDateFormat dateFormat = dateFormatMap.get(cacheKey);
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(datePattern, locale);
            dateFormat.setTimeZone(timeZone);
            dateFormatMap.put(cacheKey, dateFormat);
        }
        return dateFormat;
    }

}
