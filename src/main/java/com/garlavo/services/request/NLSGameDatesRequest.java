/*
 * Builds the "/schedule" query for game dates within a month, with NLSGameDatesResponse handed
 * back through getResponseClass. The month string is given at construction, either whole or joined
 * from a year and a month. Optional filters and paging values are set afterwards, and
 * getDefaultParams then copies only the filters that hold a value.
 */
package com.garlavo.services.request;

import android.text.TextUtils;

import com.garlavo.services.response.NLSGameDatesResponse;

import java.util.HashMap;
import java.util.Map;

public class NLSGameDatesRequest extends NLSContentRequest<NLSGameDatesResponse> {
    /**
     * Integer.MIN_VALUE marks page size and page number as unset, and getDefaultParams only adds
     * them when they are positive.
     */
    private int ps = Integer.MIN_VALUE;
    private int pn = Integer.MIN_VALUE;
    private String date;
    private String gid;
    private String lgid;
    private String lids;
    private String lid;
    private String sids;
    private String sid;
    private String tids;
    private String tid;

    public NLSGameDatesRequest(String date) {
        this.date = date;
    }

    public NLSGameDatesRequest(String year, String month) {
        // Year and month are joined with a hyphen and are neither padded nor checked, so a
        // one-digit month stays one digit.
        this.date = year + "-" + month;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public void setLid(String lid) {
        this.lid = lid;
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

    public void setSid(String sid) {
        this.sid = sid;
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

    public void setTid(String tid) {
        this.tid = tid;
    }

    public int getPs() {
        return ps;
    }

    public void setPs(int ps) {
        this.ps = ps;
    }

    public int getPn() {
        return pn;
    }

    public void setPn(int pn) {
        this.pn = pn;
    }

    @Override
    public Map<String, String> getDefaultParams() {
        Map<String, String> map = new HashMap<>();
        // The date is always put under the "month" key, even when null. Every other filter below
        // is skipped when null or empty.
        map.put("month", date);
        if (!TextUtils.isEmpty(gid)) map.put("gid", gid);
        if (!TextUtils.isEmpty(lgid)) map.put("lgid", lgid);
        if (!TextUtils.isEmpty(lids)) map.put("lids", lids);
        if (!TextUtils.isEmpty(lid)) map.put("lid", lid);
        if (!TextUtils.isEmpty(sids)) map.put("sids", sids);
        if (!TextUtils.isEmpty(sid)) map.put("sid", sid);
        if (!TextUtils.isEmpty(tids)) map.put("tids", tids);
        if (!TextUtils.isEmpty(tid)) map.put("tid", tid);
        // Zero and negative values are left out, as is the unset default. For example, setPs(20)
        // adds "ps"="20", while setPs(0) adds nothing.
        if (ps > 0) map.put("ps", String.valueOf(ps));
        if (pn > 0) map.put("pn", String.valueOf(pn));
        return map;
    }

    @Override
    public String getMethodName() {
        return "/schedule";
    }

    @Override
    public Class<NLSGameDatesResponse> getResponseClass() {
        return NLSGameDatesResponse.class;
    }
}
