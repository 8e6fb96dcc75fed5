/*
 * Wraps one channel EPG entry for a program guide row, together with a selection flag and the full
 * list it belongs to. It formats the entry's start and end as a short time range with enlarged A/P
 * markers. It also decides whether the row can be played: live entries through AssistUtil, and
 * finished entries while they are still inside the DVR window read from configuration.
 */
package com.garlavo.android.nfl.ui.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import com.garlavo.android.nfl.bean.EpgList;
import com.garlavo.android.nfl.util.AssistUtil;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.application.manager.DateManager;
import com.garlavo.toolkit.util.ParseUtil;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UIEpg {

    /**
     * The window length in hours comes from the dvrSupport parameter of the channel EPG config,
     * defaulting to 24, and is converted to milliseconds once at class load; 24 gives 86,400,000
     * ms.
     */
    private static final long dvrWindowMillis = ParseUtil.parseInt(ConfigurationManager.NLConfigurations.getParam(
            "nl.feed.channel.epg", "dvrSupport"), 24) * 60L * 60 * 1000;

    private final EpgList.ChannelEpg source;

    private boolean selected;

    private final List<EpgList.ChannelEpg> epgList;

    private final int markTextSize;

    public UIEpg(EpgList.ChannelEpg source, List<EpgList.ChannelEpg> epgList, int markTextSize) {
        this.markTextSize = markTextSize;
        this.source = source;
        this.epgList = epgList;
    }

    public EpgList.ChannelEpg getSource() {
        return source;
    }

    public List<EpgList.ChannelEpg> getEpgList() {
        return epgList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private Date startTime() {
        return AssistUtil.getStartTime(source);
    }

    private Date endTime() {
        return AssistUtil.getEndTime(source);
    }

    /**
     * Returns null when the entry has no end time. Times are formatted in DateManager's zone, so
     * 1:00 PM to 4:30 PM becomes "1:00P - 4:30P (ET)". A size span of markTextSize covers the
     * single letter right after each time, which is the A/P marker.
     */
    public CharSequence getDuration() {
        Date startTime = startTime();
        Date endTime = endTime();
        String duration = null;
        if (endTime == null) return duration;
        String startHour = DateManager.NLDates.format(startTime, "h:mm", DateManager.getDefault().getTimeZone(), Locale.US);
        String startM = toAmPmLetter(DateManager.NLDates.format(startTime, "a", DateManager.getDefault().getTimeZone(), Locale.US));
        String endHour = DateManager.NLDates.format(endTime, "h:mm", DateManager.getDefault().getTimeZone(), Locale.US);
        String endM = toAmPmLetter(DateManager.NLDates.format(endTime, "a", DateManager.getDefault().getTimeZone(), Locale.US));
        duration = startHour + startM + " - " + endHour;
        String noColorDuration = duration + endM;
        SpannableString spannableStartHour = new SpannableString(noColorDuration);
        spannableStartHour.setSpan(
                new AbsoluteSizeSpan(markTextSize),
                startHour.length(),
                startHour.length() + 1,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStartHour.setSpan(
                new AbsoluteSizeSpan(markTextSize),
                duration.length(),
                duration.length() + 1,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return TextUtils.concat(spannableStartHour, " ", "(ET)");
    }

    /**
     * Null becomes empty, "AM" (ignoring case) becomes A, and anything else becomes P.
     */
    private String toAmPmLetter(String amOrPm) {
        return amOrPm == null ? "" : "AM".equalsIgnoreCase(amOrPm) ? "A" : "P";
    }

    public String getName() {
        return source.getTitle();
    }

    public String getDescription() {
        return source.getDescription();
    }

    public boolean isShowLive() {
        return AssistUtil.isLiveEpg(source);
    }

    public boolean isClickable() {
        return isShowPlay() || isShowLive();
    }

    /**
     * True only after the entry has ended and for at most dvrWindowMillis afterwards. With the
     * default 24 hours, an entry that ended 25 hours ago is not playable. A missing clock or end
     * time gives false.
     */
    public boolean isShowPlay() {
        Date currentDate = APIManager.getDefault().getCurrentDate();
        Date endTime = endTime();
        return currentDate != null && endTime != null
                && currentDate.getTime() >= endTime.getTime()
                && currentDate.getTime() - endTime.getTime() <= dvrWindowMillis;
    }

    public String getLiveTextKey() {
        return "nl.p.network.live";
    }

}
