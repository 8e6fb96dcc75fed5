/*
 * Static helpers for the schedule and channel screens: they turn EPG and category beans into
 * simpler lists, map Volley errors to localized messages and work out program times. getStartTime
 * parses the local start string in the DateManager time zone, and getEndTime adds the duration to
 * that start. isLiveEpg compares both against APIManager's current date, so all three share one
 * time zone and one clock. Paging sizes and delays are read from NLConfigurations parameters.
 */
package com.garlavo.android.nfl.util;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.garlavo.android.nfl.bean.EpgList;
import com.garlavo.android.tracking.core.bean.Epg;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.app.core.assist.AppBlackoutError;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.application.manager.DateManager;
import com.garlavo.services.bean.NLSCategory;
import com.garlavo.services.bean.NLSProgramPaging;
import com.garlavo.toolkit.util.ParseUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AssistUtil {

    // One day in unit millisecond
    public static final long S_DAY_TIME = 86400000L;

    /**
     * Copies the local and UTC start times, description, duration and title of each entry, keeping
     * list order; a null input gives null and an empty one gives an empty list.
     */
    public static List<Epg> convert(List<EpgList.ChannelEpg> epgs) {
        if (epgs == null) {
            return null;
        }

        List<Epg> list = new ArrayList<>();
        for (EpgList.ChannelEpg nlsChannelEpg : epgs) {
            Epg epg = new Epg();
            epg.setStartTimeLocal(nlsChannelEpg.getStartTimeLocal());
            epg.setStartTimeUTC(nlsChannelEpg.getStartTimeUTC());
            epg.setDescriptionDetails(nlsChannelEpg.getDescription());
            epg.setDuration(nlsChannelEpg.getDuration());
            epg.setTitle(nlsChannelEpg.getTitle());
            list.add(epg);
        }

        return list;
    }

    public static String getChannelImage(String channelId) {
        return "";
    }

    /**
     * Checks the error types in order and returns the first matching localized message; null and
     * parse errors both get the no-data text, and any other error type gets the server-unavailable
     * text.
     */
    public static String getErrorMsg(VolleyError error) {
        if (error == null) {
            return ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.nodatamessage");
        }
        if (error instanceof ParseError) {
            return ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.nodatamessage");
        } else if (error instanceof AppBlackoutError) {
            return ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.failedgeo");
        } else if (error instanceof NoConnectionError) {
            return ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.networkerrormsg");
        } else {
            return ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.serverisnotavailable");
        }
    }

    /**
     * Keeps only each category's name, in input order; a null input gives null.
     */
    public static ArrayList<String> convertList(List<NLSCategory> dateList) {
        if (dateList == null) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        for (NLSCategory nlsCategory : dateList) {
            list.add(nlsCategory.getName());
        }

        return list;
    }

    /**
     * Compares calendar year and day of year of both dates in the DateManager time zone, not the
     * device zone; a null date is never the current day.
     */
    public static boolean isCurrentDay(Date date) {
        if (date != null) {
            Calendar cc = Calendar.getInstance(DateManager.getDefault().getTimeZone(), Locale.US);
            cc.setTime(APIManager.getDefault().getCurrentDate());
            int yearNow = cc.get(Calendar.YEAR);
            int weekNow = cc.get(Calendar.DAY_OF_YEAR);

            cc.setTime(date);
            int year = cc.get(Calendar.YEAR);
            int week = cc.get(Calendar.DAY_OF_YEAR);

            return yearNow == year && weekNow == week;
        } else {
            return false;
        }
    }

    /**
     * Live means start <= now < end, so a 20:00 program of 60 minutes is live at 20:00 and 20:59
     * but not at 21:00; a null epg or an unparseable start makes endTime null and the result
     * false.
     */
    public static boolean isLiveEpg(EpgList.ChannelEpg epg) {
        Date now = APIManager.getDefault().getCurrentDate();
        Date startTime = getStartTime(epg);
        Date endTime = getEndTime(epg);
        if (now != null && endTime != null) {
            return now.getTime() >= startTime.getTime() && now.getTime() < endTime.getTime();
        } else {
            return false;
        }
    }

    public static Date getStartTime(EpgList.ChannelEpg epg) {
        if (epg == null) {
            return null;
        }

        // The pattern has no zone marker, so the DateManager time zone decides which instant the
        // local start string denotes.
        return DateManager.NLDates.parse(epg.getStartTimeLocal(),
                "yyyy-MM-dd'T'HH:mm:ss.SSS",
                DateManager.getDefault().getTimeZone());
    }

    public static Date getEndTime(EpgList.ChannelEpg epg) {
        // End is start plus the duration in minutes: a duration of 90 adds 90 * 60 * 1000 =
        // 5,400,000 ms, so a 20:00 start ends at 21:30; the result is null whenever the start
        // cannot be determined.
        Date start = getStartTime(epg);
        if (start == null) {
            return null;
        } else {
            // Epg.getDuration returns the minutes as unit
            return new Date(start.getTime() + epg.getDuration() * 60L * 1000L);
        }
    }

    /**
     * More pages remain while the current page number is below the total, so page 2 of 5 gives
     * true and page 5 of 5 gives false; null paging means no more pages.
     */
    public static boolean hasMore(NLSProgramPaging programPaging) {
        if (programPaging != null) {
            return programPaging.getPageNumber() < programPaging.getTotalPages();
        } else {
            return false;
        }
    }

    /**
     * Passes 20 as ParseUtil's default for the categoryPageSize parameter.
     */
    public static int getCategoryPageSize() {
        return ParseUtil.parseInt(ConfigurationManager.NLConfigurations.getParam("categoryPageSize"), 20);
    }

    /**
     * Milliseconds to wait after a carrier registration before linking the device: the
     * "registerDelay" param of the "nl.service.interval" settings in seconds (0 without one).
     */
    public static long getRegisterDelayTime() {
        return ParseUtil.parseInt(ConfigurationManager.NLConfigurations.getParam("nl.service.interval", "registerDelay"), 0) * 1000L;
    }
}
