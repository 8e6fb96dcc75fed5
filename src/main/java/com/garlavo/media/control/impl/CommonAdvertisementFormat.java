/*
 * Turns advertisement counter and remaining-time values into display text through format strings.
 * A single java.util.Formatter writes into one reused StringBuilder. Each call clears the builder
 * and returns its contents as a String. Locale.US fixes how numbers are rendered regardless of the
 * device locale.
 */
package com.garlavo.media.control.impl;

import com.garlavo.media.control.AdvertisementController;

import java.util.Formatter;
import java.util.Locale;

public class CommonAdvertisementFormat implements AdvertisementController.AdvertisementFormat
{
    private static final CharSequence EMPTY = "";

    private final Formatter formatter;
    private final StringBuilder builder;

    /**
     * Both formats are set through setters that reject null, so format() always has a pattern.
     */
    private String counterFormat;
    private String remainingFormat;

    public CommonAdvertisementFormat()
    {
        this("AD %d : %d", ":%02d");
    }

    public CommonAdvertisementFormat(final String counterFormat, final String remainingFormat)
    {
        final StringBuilder builder = new StringBuilder();
        this.formatter = new Formatter(builder, Locale.US);
        this.builder = builder;

        setCounterFormat(counterFormat);
        setRemainingFormat(remainingFormat);
    }

    public void setCounterFormat(final String counterFormat) throws NullPointerException
    {
        if (counterFormat == null)
        {
            throw new NullPointerException("Format must not be null.");
        }
        this.counterFormat = counterFormat;
    }

    public void setRemainingFormat(String remainingFormat) throws NullPointerException
    {
        if (remainingFormat == null)
        {
            throw new NullPointerException("Format must not be null.");
        }
        this.remainingFormat = remainingFormat;
    }

    @Override
    public CharSequence formatCounter(final int index, final int count)
    {
        // The counter appears only when there is more than one ad. With the default pattern, index
        // 2 of count 3 gives "AD 2 : 3", while a count of 1 gives empty text.
        return count > 1 ? format(counterFormat, index, count) : EMPTY;
    }

    @Override
    public CharSequence formatRemaining(final long remaining)
    {
        // Adding 500 before dividing rounds milliseconds to the nearest second: 1499 gives 1 and
        // 1500 gives 2. With the default ":%02d", 2 becomes ":02".
        final int second = (int) ((Math.abs(remaining + 500L)) / 1000L);
        return format(remainingFormat, second);
    }

    private CharSequence format(String format, Object... args)
    {
        final StringBuilder builder = this.builder;
        // The Formatter appends to the builder, so clearing it first keeps output from earlier
        // calls out of the result.
        builder.setLength(0);
        formatter.format(format, args);
        return builder.toString();
    }
}
