/*
 * Shows a date either in the device's time zone and locale or in the zone and locale held by
 * DateManager, depending on the text helper's local-time switch. setDate stores the date and both
 * format patterns, and onLocalTimeChanged re-renders from them, so a toggle while attached updates
 * the text without the caller setting it again.
 */
package com.garlavo.app.core.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.garlavo.app.core.application.manager.NLTextManager;
import com.garlavo.engine.application.manager.DateManager;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class NLLocalTimeTextView extends NLTextView {

    private Date date;
    private String localTimeFormat;
    private String defaultFormat;

    public NLLocalTimeTextView(Context context) {
        super(context);
    }

    public NLLocalTimeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NLLocalTimeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on top of the localization observer registered by super, and removed before super
        // detaches.
        NLTextManager.getInstance().getTextHelper().addLocalTimeObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        NLTextManager.getInstance().getTextHelper().removeLocalTimeObserver(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onLocalTimeChanged(boolean isLocalTime) {
        super.onLocalTimeChanged(isLocalTime);

        // Uses the values from the last setDate; the fields are still null if setDate was never
        // called.
        innerSetDate(date, localTimeFormat, defaultFormat);
    }

    public void setDate(@NonNull Date date, @NonNull String localTimeFormat, @NonNull String defaultFormat) {
        this.date = date;
        this.localTimeFormat = localTimeFormat;
        this.defaultFormat = defaultFormat;

        innerSetDate(date, localTimeFormat, defaultFormat);
    }

    protected void innerSetDate(Date date, String localTimeFormat, String defaultFormat) {
        // The switch is read on each call, so the same date renders in the device zone with
        // localTimeFormat while it is on, and in DateManager's zone with defaultFormat while it is
        // off.
        String text = NLTextManager.getInstance().getTextHelper().shouldShowLocalTime()
                ? DateManager.getDefault().format(
                date,
                localTimeFormat,
                TimeZone.getDefault(),
                Locale.getDefault(),
                DateManager.Mode.NORMAL)
                : DateManager.getDefault().format(
                date,
                defaultFormat,
                DateManager.getDefault().getTimeZone(),
                DateManager.getDefault().getLocale(),
                DateManager.Mode.NORMAL);

        setText(text);
    }
}
