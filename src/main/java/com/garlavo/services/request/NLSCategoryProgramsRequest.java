/*
 * Fetches the programs of one category from "/category" and parses the reply into
 * NLSCategoryProgramsResponse through NLSContentRequest, so the request is not a post. The
 * category id is fixed by the constructor, while ps, pn and sort are optional.
 */
package com.garlavo.services.request;

import android.text.TextUtils;

import com.garlavo.services.response.NLSCategoryProgramsResponse;

import java.util.HashMap;
import java.util.Map;

public class NLSCategoryProgramsRequest extends NLSContentRequest<NLSCategoryProgramsResponse> {

    private String categoryId;
    /**
     * Integer.MIN_VALUE marks ps and pn as unset. Each is sent only when it is above 0.
     */
    private int ps = Integer.MIN_VALUE;
    private int pn = Integer.MIN_VALUE;
    private String sort;

    public NLSCategoryProgramsRequest(String categoryId){
        this.categoryId = categoryId;
    }

    public String getId() {
        return categoryId;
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

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    @Override
    public Map<String, String> getDefaultParams() {
        Map<String, String> param = new HashMap<>();
        // Put without an emptiness check, unlike the optional keys. A null or empty categoryId
        // still produces an "id" entry, and a HashMap accepts the null value.
        param.put("id", categoryId);
        if (ps > 0) {
            param.put("ps", String.valueOf(ps));
        }
        if (pn > 0) {
            param.put("pn", String.valueOf(pn));
        }
        if (!TextUtils.isEmpty(sort)) {
            param.put("sort", sort);
        }
        return param;
    }


    @Override
    public String getMethodName() {
        return "/category";
    }

    @Override
    public Class<NLSCategoryProgramsResponse> getResponseClass() {
        return NLSCategoryProgramsResponse.class;
    }
}
