/*
 * Parses a date string into the node's Date type. The pattern and time zone come from @Format when
 * present, otherwise from the constructor defaults. The special pattern "SSS" reads the string as
 * epoch milliseconds. The result instance always comes from the strategy, so the node's own Date
 * type is what gets returned.
 */
package com.garlavo.common.parser.adapter.parser.impl;

import android.text.TextUtils;

import com.garlavo.common.parser.Node;
import com.garlavo.common.parser.adapter.parser.BaseStringAdapter;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.parser.factory.DateFormatProvider;
import com.garlavo.common.parser.factory.DateFormatProviderImpl;
import com.garlavo.common.parser.reflect.Format;
import com.garlavo.common.parser.strategy.ParserStrategy;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateAdapter extends BaseStringAdapter<Date> {
    /**
     * Pattern value that switches to epoch-millisecond parsing instead of using a DateFormat.
     */
    public static final String S_FORMAT_STRING_LONG_TIME = "SSS";
    /**
     * Static, so the default provider is shared by every DateAdapter unless a subclass overrides
     * getDateFormatProvider.
     */
    private static final DateFormatProvider dateFormatProvider =new DateFormatProviderImpl();
    private final String defaultPattern;
    private final String defaultTimeZone;

    public DateAdapter(ParserStrategy parserStrategy, String defaultPattern, String defaultTimeZone) {
        super(parserStrategy);
        this.defaultPattern =defaultPattern;
        this.defaultTimeZone=defaultTimeZone;
    }

    @Override
    protected Date parse(String data, Node node) throws ParserException {
        Format dateFormat = node.getAnnotation(Format.class);
        String timeZone=defaultTimeZone;
        String pattern =defaultPattern;
        if (dateFormat != null){
            // An empty @Format pattern or time zone falls back to the constructor default.
            pattern = dateFormat.pattern();
            pattern = TextUtils.isEmpty(pattern)?defaultPattern:pattern;
            if (S_FORMAT_STRING_LONG_TIME.equals(pattern)){
                try {
                    // Takes an instance from the strategy and then overwrites its time. For
                    // example "1500" gives 1500 ms after the epoch, and a value such as "12:00"
                    // ends in a ParserException. This path returns before any time zone is
                    // resolved.
                    Date date = (Date)newInstance(node.type(), data);
                    date.setTime(Long.parseLong(data));
                    return date;
                } catch (NumberFormatException e) {
                    throw new ParserException("An error occurs during parsing the node \"" + node + "\" with the value \"" + data + "\" as long time. please check the method \"longTime()\" of the annotation \"@Format\"");
                }
            }
            timeZone = dateFormat.timeZone();
            timeZone = TextUtils.isEmpty(timeZone)?defaultTimeZone:timeZone;
        }
        TimeZone tz = TimeZone.getTimeZone(timeZone);
        // TimeZone.getTimeZone returns GMT for an unknown ID. So any requested ID other than "GMT"
        // that comes back as "GMT" is rejected, while a known ID such as "Europe/Paris" passes.
        if(!timeZone.equals("GMT")&&tz.getID().equals("GMT")){
            throw new ParserException("An error occurs during parsing the node \"" + node + "\", The timeZone" +"\""+timeZone+"\" is" + " NOT valid.");
        }
        if (TextUtils.isEmpty(pattern)){
            throw new ParserException("An error occurs during parsing the node \"" + node + "\", The format pattern is empty.");
        }
        // Locale.US keeps month and day names independent of the device locale.
        DateFormat dateFormater = getDateFormatProvider().getFormatter(pattern, tz, Locale.US);
        try {
            Date date = dateFormater.parse(data);
            if (date == null){
                return null;
            }
            // Copies the parsed milliseconds into a strategy-created instance so the node's
            // declared Date type is returned.
            Date result = (Date)newInstance(node.type(), data);
            result.setTime(date.getTime());
            return result;
        } catch (ParseException e) {
            throw new ParserException("An error occurs during parsing the node \"" + node + "\", can not parse the date \"" + data + "\" with the pattern \"" + pattern + "\"", e);
        }
    }

    /**
     * Subclasses can override this to supply their own formatter source.
     */
    protected DateFormatProvider getDateFormatProvider(){
        return dateFormatProvider;
    }
}
