package com.garlavo.common.parser.factory;

import java.text.DateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Supplies the formatter a date pattern is read with.
 */
public interface DateFormatProvider {

    DateFormat getFormatter(String datePattern, TimeZone timeZone, Locale locale);
}
