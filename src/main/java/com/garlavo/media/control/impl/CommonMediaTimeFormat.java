/*
 * Formats media times as "h:mm:ss", with a leading "-" for live positions and fixed strings for
 * live or unknown durations. One StringBuilder sits behind a Formatter and is reused on every
 * call, and the last formatted duration is cached.
 */
package com.garlavo.media.control.impl;

import com.garlavo.media.control.VideoController;

import java.util.Formatter;
import java.util.Locale;

public class CommonMediaTimeFormat implements VideoController.MediaTimeFormat {

    private final StringBuilder builder;
    private final Formatter formatter;
    private CharSequence formattedDuration;
    private long duration;

    public CommonMediaTimeFormat() {
        builder = new StringBuilder();
        formatter = new Formatter(builder, Locale.US);
    }

    @Override
    public CharSequence formatNone() {
        return "--:--:--";
    }

    @Override
    public CharSequence formatDuration(long duration, boolean live) {
        CharSequence value;
        if (live) {
            value = "LIVE";
        } else if (duration <= 0) {
            value = formatNone();
        } else {
            if (formattedDuration == null || this.duration != duration) {
                value = formatTime(duration, false);
                this.duration = duration;
                formattedDuration = value;
            } else {
                value = formattedDuration;
            }
        }
        return value;
    }

    @Override
    public CharSequence formatPosition(long position, boolean live) {
        // Live positions above zero are clamped to 0, so a live position of 5000 ms shows
        // "-0:00:00".
        return formatTime(live && position > 0 ? 0 : position, live);
    }

    private String formatTime(long time, boolean live) {
        // Rounds to the nearest second and drops the sign. 61500 ms gives 62 s, "0:01:02". -61500
        // ms also gives 62 s.
        int totalSeconds = (int) ((Math.abs(time) + 500) / 1000);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // The shared builder must be cleared first because the Formatter appends into it. The "-"
        // written here becomes part of the returned text.
        builder.setLength(0);
        if (live) {
            builder.append("-");
        }

        return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
    }

}
