/*
 * Builds the "/schedule" query for game schedules by day, week or month, returning
 * NLSGameScheduleResponse through getResponseClass. The constructors put the date string into one
 * of three fields chosen by schedule type. Setters add season, week, game-type, id filters and
 * paging, and getDefaultParams then copies each non-empty field under its own key. Several period
 * fields can be set at once, and every one that holds a value ends up in the map.
 */
package com.garlavo.services.request;

import android.text.TextUtils;

import com.garlavo.services.response.NLSGameScheduleResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * To describe the Schedule request. Make sure to pass <B>the correct</B> schedule type.
 * For example: To receive the weekly schedule data the schedule type should be <B>SCHEDULE_TYPE_WEEKLY</B>.
 */
public class NLSGameScheduleRequest extends NLSContentRequest<NLSGameScheduleResponse> {
    /**
     * To receive the Daily schedule data you should use this type.
     */
    public static final int SCHEDULE_TYPE_DAILY = 0;
    /**
     * To receive the Weekly schedule data you should use this type.
     */
    public static final int SCHEDULE_TYPE_WEEKLY = 1;
    /**
     * To receive the Monthly schedule data you should use this type.
     */
    public static final int SCHEDULE_TYPE_MONTHLY = 2;
    /**
     * Integer.MIN_VALUE means unset for page size and page number; only positive values reach the
     * map.
     */
    private int ps = Integer.MIN_VALUE;
    private int pn = Integer.MIN_VALUE;
    /**
     * day, date and monthly receive the constructor's date string for the daily, weekly and
     * monthly types respectively.
     */
    private String day;
    private String date;
    private String monthly;
    /**
     * week is separate from date: the weekly constructor fills date, and week only reaches the map
     * through setWeek.
     */
    private String week;
    private String season;
    private String gid;
    private String lgid;
    private String lids;
    private String lid;
    private String sids;
    private String sid;
    private String tids;
    private String tid;
    private String gameType;

    /**
     * This form leaves every field unset, so each value must come from the setters. With none set,
     * the map is empty.
     */
    public NLSGameScheduleRequest() {
    }

    public NLSGameScheduleRequest(String date, int scheduleType) {
        // Any type other than the three constants falls to default and stores the date nowhere.
        // For example, new NLSGameScheduleRequest(d, 5) puts no date in the map at all.
        switch (scheduleType) {
            case SCHEDULE_TYPE_DAILY:
                this.day = date;
                break;
            case SCHEDULE_TYPE_WEEKLY:
                this.date = date;
                break;
            case SCHEDULE_TYPE_MONTHLY:
                this.monthly = date;
                break;
            default:
                break;
        }
    }

    /**
     * Maps true to the weekly field date and false to the daily field day; this form cannot select
     * the monthly field.
     */
    @Deprecated
    public NLSGameScheduleRequest(String date, boolean byWeek) {
        if (byWeek) {
            this.date = date;
        } else {
            this.day = date;
        }
    }

    /**
     * The setters only store the value; nothing is checked until getDefaultParams reads the
     * fields.
     */
    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setPs(int ps) {
        this.ps = ps;
    }

    public void setPn(int pn) {
        this.pn = pn;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMonthly() {
        return monthly;
    }

    public void setMonthly(String monthly) {
        this.monthly = monthly;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getLgid() {
        return lgid;
    }

    public void setLgid(String lgid) {
        this.lgid = lgid;
    }

    public String getLids() {
        return lids;
    }

    public void setLids(String lids) {
        this.lids = lids;
    }

    public String getLid() {
        return lid;
    }

    public String getSids() {
        return sids;
    }

    public void setSids(String sids) {
        this.sids = sids;
    }

    public String getSid() {
        return sid;
    }

    public String getTids() {
        return tids;
    }

    public void setTids(String tids) {
        this.tids = tids;
    }

    public String getTid() {
        return tid;
    }

    public int getPs() {
        return ps;
    }

    public int getPn() {
        return pn;
    }

    public String getGameType() {
        return gameType;
    }

    /**
     * @param type the game type, sent as "gametype".
     */
    public void setGameType(String type) {
        this.gameType = type;
    }

    @Override
    public Map<String, String> getDefaultParams() {
        Map<String, String> map = new HashMap<>();
        // TextUtils.isEmpty skips both null and "", so a field cleared with setDay("") disappears
        // from the map just like an unset one.
        if (!TextUtils.isEmpty(day)) map.put("day", day);
        if (!TextUtils.isEmpty(date)) map.put("date", date);
        if (!TextUtils.isEmpty(monthly)) map.put("monthly", monthly);
        if (!TextUtils.isEmpty(week)) map.put("week", week);
        if (!TextUtils.isEmpty(season)) map.put("season", season);
        if (!TextUtils.isEmpty(gid)) map.put("gid", gid);
        if (!TextUtils.isEmpty(lgid)) map.put("lgid", lgid);
        if (!TextUtils.isEmpty(lids)) map.put("lids", lids);
        if (!TextUtils.isEmpty(lid)) map.put("lid", lid);
        if (!TextUtils.isEmpty(sids)) map.put("sids", sids);
        if (!TextUtils.isEmpty(sid)) map.put("sid", sid);
        if (!TextUtils.isEmpty(tids)) map.put("tids", tids);
        if (!TextUtils.isEmpty(tid)) map.put("tid", tid);
        if (!TextUtils.isEmpty(gameType)) map.put("gametype", gameType);
        // Zero or negative paging values are treated like unset: setPn(2) adds "pn"="2", while
        // setPn(0) adds nothing.
        if (ps > 0) map.put("ps", String.valueOf(ps));
        if (pn > 0) map.put("pn", String.valueOf(pn));
        return map;
    }

    @Override
    public String getMethodName() {
        return "/schedule";
    }

    @Override
    public Class<NLSGameScheduleResponse> getResponseClass() {
        return NLSGameScheduleResponse.class;
    }
}
