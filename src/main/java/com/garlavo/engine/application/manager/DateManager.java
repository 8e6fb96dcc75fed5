/*
 * Parses and formats dates with cached SimpleDateFormat instances, keeping two separate settings
 * pairs: a locale and zone for parsing, and a locale and zone for formatting. The zones come from
 * the "timezone" and "timezone_format" configuration parameters after creation and are re-read on
 * every configuration change. Setters can override either zone. Registered listeners are told
 * whenever either zone actually changes. NLDates gives static shortcuts, Mode post-processes
 * formatted text, and DateFormatHolder keeps one formatter per pattern, zone and locale on each
 * thread.
 */
package com.garlavo.engine.application.manager;

import android.app.Application;

import com.garlavo.engine.application.BaseManager;
import com.garlavo.engine.application.data.DynamicConfiguration;

import java.lang.ref.SoftReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class DateManager extends BaseManager {

    /**
     * Sentinel for "no date". format compares against it by reference, so only this instance
     * yields null, while a separate new Date(0) is formatted as the epoch.
     */
    public static final Date EMPTY = new Date(0);

    /**
     * The parse-side locale and zone are declared first and the format-side pair second. All four
     * are volatile because the setters write them without a lock.
     */
    private volatile Locale locale = Locale.US;
    private volatile Locale formatLocale = Locale.US;
    private volatile TimeZone timeZone = TimeZone.getDefault();
    private volatile TimeZone formatTimeZone = TimeZone.getDefault();

    /**
     * Created lazily and guarded by this object's monitor. LinkedHashSet keeps registration order
     * and drops duplicates.
     */
    private Set<OnTimeZoneChangedListener> timeZoneListeners;



    public static DateManager getDefault() {
        return (DateManager) BaseManager.NLManagers.getManager("lib.manager.date");
    }

    @Override
    protected void onPostCreate(Application application) {
        super.onPostCreate(application);
        // The current configuration is applied before subscribing, so the zones are set even if no
        // change event ever arrives.
        onConfigurationChanged(ConfigurationManager.getDefault());
        ConfigurationManager.getDefault().registerOnDynamicConfigurationChangedListener(new ConfigurationManager.OnDynamicConfigurationChangedListener() {
            @Override
            public void onDynamicConfigurationChanged(ConfigurationManager configurationManager, DynamicConfiguration dynamicConfiguration, boolean webAccess) {
                onConfigurationChanged(configurationManager);
            }
        });
    }

    /**
     * A missing "timezone" falls back to US/Eastern. "USE_LOCAL" or "default", in any case,
     * selects the device zone. TimeZone.getTimeZone returns GMT for an ID it does not recognise,
     * rather than raising an error.
     */
    protected void onConfigurationChanged(ConfigurationManager manager) {
        String timeZoneId = manager.getParam("timezone");
        String timeZoneFormatId = manager.getParam("timezone_format");

        if (timeZoneId == null) {
            timeZoneId = "US/Eastern";
        }

        TimeZone timeZone = null;
        if ("USE_LOCAL".equalsIgnoreCase(timeZoneId) || "default".equalsIgnoreCase(timeZoneId)) {
            timeZone = TimeZone.getDefault();
        } else {
            timeZone = TimeZone.getTimeZone(timeZoneId);
        }

        TimeZone timeZoneFormat = null;
        if (timeZoneFormatId != null) {
            if ("USE_LOCAL".equalsIgnoreCase(timeZoneFormatId) || "default".equalsIgnoreCase(timeZoneFormatId)) {
                timeZoneFormat = TimeZone.getDefault();
            } else {
                timeZoneFormat = TimeZone.getTimeZone(timeZoneFormatId);
            }
        } else {
            // With no "timezone_format", the format side follows the parse zone. For example,
            // timezone=Europe/Paris with no timezone_format makes both zones Europe/Paris.
            timeZoneFormat = timeZone;
        }

        TimeZone oldTimeZone = this.timeZone;
        TimeZone oldFormatTimeZone = this.formatTimeZone;

        this.timeZone = timeZone;
        this.formatTimeZone = timeZoneFormat;

        // Both the old and new pairs are passed, so listeners hear about it only when at least one
        // of the two zones differs.
        notifyTimeZoneChanged(oldTimeZone, timeZone, oldFormatTimeZone, timeZoneFormat);
    }

    public void setLocale(Locale locale) {
        // A null locale falls back to the device default, not to the initial Locale.US.
        this.locale = locale == null ? Locale.getDefault() : locale;
    }

    public void setLocale_Format(Locale locale) {
        this.formatLocale = locale == null ? Locale.getDefault() : locale;
    }

    public void setTimeZone(TimeZone timeZone) {
        TimeZone oldTimeZone = this.timeZone;
        TimeZone oldFormatTimeZone = this.formatTimeZone;
        this.timeZone = timeZone == null ? TimeZone.getDefault() : timeZone;
        // Only the parse zone changes here, so the unchanged format zone is passed as both the old
        // and the new value.
        notifyTimeZoneChanged(oldTimeZone, this.timeZone, oldFormatTimeZone, oldFormatTimeZone);
    }

    public void setTimeZone_Format(TimeZone timeZone) {
        TimeZone oldTimeZone = this.timeZone;
        TimeZone oldFormatTimeZone = this.formatTimeZone;
        this.formatTimeZone = timeZone == null ? TimeZone.getDefault() : timeZone;
        notifyTimeZoneChanged(oldTimeZone, oldTimeZone, oldFormatTimeZone, this.formatTimeZone);
    }

    public Locale getLocale() {
        return locale;
    }

    public Locale getLocale_Format() {
        return formatLocale;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public TimeZone getTimeZone_Format() {
        return formatTimeZone;
    }

    /**
     * Returns null for empty text, an empty pattern, or text that does not parse. An invalid
     * pattern makes SimpleDateFormat throw IllegalArgumentException. A null zone or locale uses
     * the parse-side setting.
     */
    public final Date parse(String dateString, String format, TimeZone timeZone, Locale locale) throws IllegalArgumentException {
        if (dateString == null || dateString.length() == 0) {
            return null;
        }

        DateFormat dateFormat = getDateParser(format, timeZone, locale);
        if (dateFormat == null) {
            return null;
        }

        Date result = null;
        try {
            // DateFormat.parse(String) reads from the start and need not consume the whole string,
            // so any text after a match is ignored.
            result = dateFormat.parse(dateString);
        } catch (ParseException e) {
        }

        return result;
    }

    /**
     * Tries each pattern in array order and returns the first non-null result, so longer patterns
     * must come first. With "yyyy-MM-dd" placed before "yyyy-MM-dd HH:mm", text that carries a
     * time matches the first pattern and the time is dropped.
     */
    public final Date parse(String dateString, String[] formats, TimeZone timeZone, Locale locale)  throws IllegalArgumentException {
        if (formats == null || formats.length == 0 || dateString == null || dateString.length() == 0) {
            return null;
        }

        Date result = null;
        for (String format : formats) {
            result = parse(dateString, format, timeZone, locale);
            if (result != null) {
                break;
            }
        }

        return result;
    }

    /**
     * A null zone uses the format-side zone, and a null mode means NORMAL. The locale is resolved
     * here as well because Mode needs it for case mapping.
     */
    public final String format(Date date, String format, TimeZone timeZone, Locale locale, Mode mode) {
        if (date == null || date == EMPTY || format == null || format.length() == 0) {
            return null;
        }

        if (mode == null) {
            mode = Mode.NORMAL;
        }

        if (locale == null) {
            locale = getLocale_Format();
        }

        // This cannot be null, because the pattern was checked as non-empty above.
        DateFormat dateFormat = getDateFormatter(format, timeZone, locale);
        String result = dateFormat.format(date);
        // Case mapping uses the formatter's locale, so letters such as the Turkish dotted and
        // dotless i follow that locale's rules.
        result = mode.format(result, locale);

        return result;
    }

    /**
     * Parses with the parse-side zone and locale and formats with the format-side ones, so the
     * time also moves between the two zones. For example, with a parse zone of UTC and a format
     * zone of GMT+02:00, "10:00" in HH:mm becomes "12:00". Returns null when parsing fails.
     */
    public final String convert(String dateString, String srcFormat, String tarFormat) throws IllegalArgumentException {
        return format(parse(dateString, srcFormat, null, null), tarFormat, null, null, null);
    }

    public final String convert(String dateString, String[] srcFormats, String tarFormat) throws IllegalArgumentException {
        return format(parse(dateString, srcFormats, null, null), tarFormat, null, null, null);
    }

    /**
     * Uses the format-side zone with the default locale.
     */
    public final Calendar getCalendar() {
        return Calendar.getInstance(getTimeZone_Format());
    }

    /**
     * Keeps the day and resets every other field, giving midnight of that day in the calendar's
     * own zone. The calendar is changed in place, and a null calendar is returned as null.
     */
    public final Calendar clearTime(Calendar calendar) {
        if (calendar != null) {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day =  calendar.get(Calendar.DAY_OF_YEAR);
            // clear() wipes the time fields. DAY_OF_YEAR is set last, so the calendar resolves the
            // date from YEAR and DAY_OF_YEAR.
            calendar.clear();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_YEAR, day);
        }
        return calendar;
    }

    /**
     * A null zone or locale defaults to the parse-side setting. The returned instance is cached
     * per thread and shared with later lookups of the same key, and SimpleDateFormat is not
     * thread-safe, so it must stay on the calling thread.
     */
    public final DateFormat getDateParser(String format, TimeZone timeZone, Locale locale) throws IllegalArgumentException {
        if (format == null || format.length() == 0) {
            return null;
        }

        if (timeZone == null) {
            timeZone = getTimeZone();
        }

        if (locale == null) {
            locale = getLocale();
        }

        return DateFormatHolder.getDateFormat(format, timeZone, locale);
    }

    /**
     * Same as getDateParser, except that it defaults to the format-side zone and locale.
     */
    public final DateFormat getDateFormatter(String format, TimeZone timeZone, Locale locale) throws IllegalArgumentException {
        if (format == null || format.length() == 0) {
            return null;
        }

        if (timeZone == null) {
            timeZone = getTimeZone_Format();
        }

        if (locale == null) {
            locale = getLocale_Format();
        }

        return DateFormatHolder.getDateFormat(format, timeZone, locale);
    }

    public void registerOnTimeZoneChangedListener(OnTimeZoneChangedListener listener) {
        if (listener != null) {
            synchronized (this) {
                if (timeZoneListeners == null) {
                    timeZoneListeners = new LinkedHashSet<OnTimeZoneChangedListener>();
                }
                timeZoneListeners.add(listener);
            }
        }
    }

    public void unregisterOnTimeZoneChangedListener(OnTimeZoneChangedListener listener) {
        if (listener != null) {
            synchronized (this) {
                if (timeZoneListeners != null) {
                    timeZoneListeners.remove(listener);
                }
            }
        }
    }

    /**
     * Returns early when neither zone changed. Otherwise it snapshots the listeners under the lock
     * and calls them outside it, so listeners may register or unregister during their callback.
     */
    private void notifyTimeZoneChanged(TimeZone oldTimeZone, TimeZone timeZone, TimeZone oldFormatTimeZone, TimeZone formatTimeZone) {
        if (timeZonesEqual(oldTimeZone, timeZone) && timeZonesEqual(oldFormatTimeZone, formatTimeZone)) {
            return;
        }

        Object[] listeners = null;
        synchronized (this) {
            if (timeZoneListeners != null && timeZoneListeners.size() > 0) {
                listeners = timeZoneListeners.toArray();
            }
        }

        if (listeners != null) {
            // Each listener receives only the new zones, not the old ones.
            for (Object listener : listeners) {
                ((OnTimeZoneChangedListener)listener).onTimeZoneChanged(this, timeZone, formatTimeZone);
            }
        }
    }

    /**
     * Zones are equal by reference or by TimeZone.equals. Two nulls count as equal through the
     * reference check.
     */
    private boolean timeZonesEqual(TimeZone timeZone, TimeZone timeZone2) {
        return timeZone == timeZone2 || (timeZone != null && timeZone.equals(timeZone2));
    }

    /**
     * Static shortcuts to the registered DateManager. The shorter overloads pass null for an
     * omitted zone, locale or mode, so the instance's defaults apply.
     */
    public static final class NLDates {

        public static final Date EMPTY = DateManager.EMPTY;

        private NLDates() {

        }

        public static Date parse(String dateString, String format) throws IllegalArgumentException {
            return parse(dateString, format, null, null);
        }

        public static Date parse(String dateString, String format, TimeZone timeZone) throws IllegalArgumentException {
            return parse(dateString, format, timeZone, null);
        }

        public static Date parse(String dateString, String[] formats) throws IllegalArgumentException {
            return parse(dateString, formats, null, null);
        }

        public static Date parse(String dateString, String[] formats, TimeZone timeZone) throws IllegalArgumentException {
            return parse(dateString, formats, timeZone, null);
        }

        public static Date parse(String dateString, String format, TimeZone timeZone, Locale locale) throws IllegalArgumentException {
            return getDefault().parse(dateString, format, timeZone, locale);
        }

        public static Date parse(String dateString, String[] formats, TimeZone timeZone, Locale locale)  throws IllegalArgumentException {
            return getDefault().parse(dateString, formats, timeZone, locale);
        }

        public static String format(Date date, String format) {
            return format(date, format, null, null, null);
        }

        public static String format(Date date, String format, Mode mode) {
            return format(date, format, null, null, mode);
        }

        public static String format(Date date, String format, TimeZone timeZone) {
            return format(date, format, timeZone, null, null);
        }

        public static String format(Date date, String format, TimeZone timeZone, Mode mode) {
            return format(date, format, timeZone, null, mode);
        }

        public static String format(Date date, String format, Locale locale) {
            return format(date, format, null, locale, null);
        }

        public static String format(Date date, String format, Locale locale, Mode mode) {
            return format(date, format, null, locale, mode);
        }

        public static String format(Date date, String format, TimeZone timeZone, Locale locale) {
            return format(date, format, timeZone, locale, null);
        }

        public static String format(Date date, String format, TimeZone timeZone, Locale locale, Mode mode) {
            return getDefault().format(date, format, timeZone, locale, mode);
        }

        public static String convert(String dateString, String srcFormat, String tarFormat) throws IllegalArgumentException {
            return getDefault().convert(dateString, srcFormat, tarFormat);
        }

        public static String convert(String dateString, String[] srcFormats, String tarFormat) throws IllegalArgumentException {
            return getDefault().convert(dateString, srcFormats, tarFormat);
        }

        public static final Calendar getCalendar() {
            return getDefault().getCalendar();
        }

        public static final Calendar clearTime(Calendar calendar) {
            return getDefault().clearTime(calendar);
        }

        public static DateFormat getDateParser(String format) throws IllegalArgumentException {
            return getDateParser(format, null, null);
        }

        public static DateFormat getDateParser(String format, TimeZone timeZone) throws IllegalArgumentException {
            return getDateParser(format, timeZone, null);
        }

        public static DateFormat getDateParser(String format, Locale locale) throws IllegalArgumentException {
            return getDateParser(format, null, locale);
        }

        public static DateFormat getDateParser(String format, TimeZone timeZone, Locale locale) throws IllegalArgumentException {
            return getDefault().getDateParser(format, timeZone, locale);
        }

        /**
         * Unlike the short getDateParser overloads, these two fix the locale at Locale.US instead
         * of the format-side locale. The zone still defaults.
         */
        public static DateFormat getDateFormatter(String format) throws IllegalArgumentException {
            return getDateFormatter(format, null, Locale.US);
        }

        public static DateFormat getDateFormatter(String format, TimeZone timeZone) throws IllegalArgumentException {
            return getDateFormatter(format, timeZone, Locale.US);
        }

        public static DateFormat getDateFormatter(String format, Locale locale) throws IllegalArgumentException {
            return getDateFormatter(format, null, locale);
        }

        public static DateFormat getDateFormatter(String format, TimeZone timeZone, Locale locale) throws IllegalArgumentException {
            return getDefault().getDateFormatter(format, timeZone, locale);
        }

    }

    /**
     * Post-processes the formatted text. NORMAL returns it unchanged, and the case modes map it
     * with the given locale, passing null through.
     */
    public enum Mode {
        NORMAL {
            @Override
            public String format(String date, Locale locale) {
                return date;
            }
        }, UPPER_CASE {
            @Override
            public String format(String date, Locale locale) {
                return date != null ? date.toUpperCase(locale) : null;
            }
        }, LOWER_CASE {
            @Override
            public String format(String date, Locale locale) {
                return date != null ? date.toLowerCase(locale) : null;
            }
        };

        public abstract String format(String date, Locale locale);


    }

    public interface OnTimeZoneChangedListener {
        void onTimeZoneChanged(DateManager dateManager, TimeZone timeZone, TimeZone formatTimeZone);
    }

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own cache. The SoftReference
     * lets the garbage collector drop the cache under memory pressure, and it is rebuilt on
     * demand.
     */
    final static class DateFormatHolder {

        private static final ThreadLocal<SoftReference<Map<String, SimpleDateFormat>>> sThreadLocal = new ThreadLocal<SoftReference<Map<String, SimpleDateFormat>>>();

        static SimpleDateFormat getDateFormat(String format, TimeZone timeZone, Locale locale) {
            SoftReference<Map<String, SimpleDateFormat>> softReferenceMap = sThreadLocal.get();
            Map<String, SimpleDateFormat> mapFormats = softReferenceMap != null ? softReferenceMap.get() : null;
            if (mapFormats == null) {
                mapFormats = new HashMap<String, SimpleDateFormat>();
                sThreadLocal.set(new SoftReference<Map<String, SimpleDateFormat>>(mapFormats));
            }
            // The key combines pattern, zone ID and locale, for example "HH:mm|UTC|en_US". The
            // zone must be non-null, and the callers here always resolve it first.
            String key = format + "|" + timeZone.getID() + "|" + locale;
            SimpleDateFormat dateFormat = mapFormats.get(key);
            if (dateFormat == null) {
                // A formatter is created once per key on each thread and reused afterwards.
                dateFormat = new SimpleDateFormat(format, locale);
                dateFormat.setTimeZone(timeZone);
                mapFormats.put(key, dateFormat);
            }

            return dateFormat;
        }
    }


}
