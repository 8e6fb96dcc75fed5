/*
 * Fetches archived events from "/archives" and parses the reply into NLSArchiveEventsResponse
 * through NLSContentRequest, which turns posting off. The optional year, ps, pn and sort are set
 * through setters, and each is sent only when it holds a value.
 */
package com.garlavo.services.request;

import android.text.TextUtils;

import com.garlavo.services.response.NLSArchiveEventsResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Class archive events request.
 */
public class NLSArchiveEventsRequest extends NLSContentRequest<NLSArchiveEventsResponse> {

    /**
     * Integer.MIN_VALUE marks these numbers as unset. getDefaultParams sends each only when it is
     * above 0.
     */
    private int year = Integer.MIN_VALUE;
    private int ps = Integer.MIN_VALUE;
    private int pn = Integer.MIN_VALUE;
    private String sort;

    public int getYear() {
        return year;
    }

    public int getPs() {
        return ps;
    }

    public int getPn() {
        return pn;
    }

    public String getSort() {
        return sort;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setPs(int ps) {
        this.ps = ps;
    }

    public void setPn(int pn) {
        this.pn = pn;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    @Override
    public Map<String, String> getDefaultParams() {
        Map<String, String> param = new HashMap<>();
        // Example: never calling setPn, or calling setPn(0), leaves pn out, while setPn(2) sends
        // "2". No upper bound is checked on any of the three numbers.
        if(year > 0){
            param.put("year", String.valueOf(year));
        }
        if (ps > 0) {
            param.put("ps", String.valueOf(ps));
        }
        if (pn > 0) {
            param.put("pn", String.valueOf(pn));
        }
        // Sort is passed through as given, so an empty string is treated the same as null.
        if (!TextUtils.isEmpty(sort)) {
            param.put("sort", sort);
        }
        return param;
    }

    @Override
    public String getMethodName() {
        return "/archives";
    }

    @Override
    public Class<NLSArchiveEventsResponse> getResponseClass() {
        return NLSArchiveEventsResponse.class;
    }
}
