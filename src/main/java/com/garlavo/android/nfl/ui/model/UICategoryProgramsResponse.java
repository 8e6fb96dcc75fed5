/*
 * Pairs a category-programs service response with a program list for the UI. The two are set
 * independently through setters. The remaining getters read through to the response and return
 * null, false or 0 while no response has been set.
 */
package com.garlavo.android.nfl.ui.model;

import com.garlavo.services.bean.NLSCategory;
import com.garlavo.services.bean.NLSProgram;
import com.garlavo.services.bean.NLSProgramPaging;
import com.garlavo.services.response.NLSCategoryProgramsResponse;

import java.io.Serializable;
import java.util.List;

public class UICategoryProgramsResponse implements Serializable {
    private static final long serialVersionUID = -239171423882279474L;
    /**
     * Null until setNlsCategoryProgramsResponse is called; every read-through getter checks it
     * first.
     */
    private NLSCategoryProgramsResponse nlsCategoryProgramsResponse;
    /**
     * Not derived from the response here; it is filled by whoever builds this object, so it can
     * differ from getPrograms().
     */
    private List<UIProgram> uiProgramList;

    public NLSCategoryProgramsResponse getNlsCategoryProgramsResponse() {
        return nlsCategoryProgramsResponse;
    }

    public List<UIProgram> getUiProgramList() {
        return uiProgramList;
    }

    public void setNlsCategoryProgramsResponse(NLSCategoryProgramsResponse nlsCategoryProgramsResponse) {
        this.nlsCategoryProgramsResponse = nlsCategoryProgramsResponse;
    }

    public void setUiProgramList(List<UIProgram> uiProgramList) {
        this.uiProgramList = uiProgramList;
    }

    public NLSProgramPaging getPaging() {
        return nlsCategoryProgramsResponse != null ? nlsCategoryProgramsResponse.getPaging() : null;
    }

    public String getId() {
        return nlsCategoryProgramsResponse != null ? nlsCategoryProgramsResponse.getId() : null;
    }

    public String getSeoName() {
        return nlsCategoryProgramsResponse != null ? nlsCategoryProgramsResponse.getSeoName() : null;
    }

    public String getName() {
        return nlsCategoryProgramsResponse != null ? nlsCategoryProgramsResponse.getName() : null;
    }

    public String getDescription() {
        return nlsCategoryProgramsResponse != null ? nlsCategoryProgramsResponse.getDescription() : null;
    }

    public String getReleaseDate() {
        return nlsCategoryProgramsResponse != null ? nlsCategoryProgramsResponse.getReleaseDate() : null;
    }

    public String getStyle() {
        return nlsCategoryProgramsResponse != null ? nlsCategoryProgramsResponse.getStyle() : null;
    }

    /**
     * Returns false when no response is set, so an empty wrapper reads as not a show.
     */
    public boolean isShow() {
        return nlsCategoryProgramsResponse != null ? nlsCategoryProgramsResponse.isShow() : false;
    }

    /**
     * Returns the count reported by the response; it is not checked against the size of either
     * program list.
     */
    public int getProgramCount() {
        return nlsCategoryProgramsResponse != null ? nlsCategoryProgramsResponse.getProgramCount() : 0;
    }

    public List<NLSCategory> getSubCategories() {
        return nlsCategoryProgramsResponse != null ? nlsCategoryProgramsResponse.getSubCategories() : null;
    }

    public List<NLSProgram> getPrograms() {
        return nlsCategoryProgramsResponse != null ? nlsCategoryProgramsResponse.getPrograms() : null;
    }
}
