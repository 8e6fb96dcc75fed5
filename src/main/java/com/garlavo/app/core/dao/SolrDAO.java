/*
 * Loads program and category results, either from a ready URL parsed straight into the matching
 * SolrResult class or from a SolrCriteria that the dedicated request classes turn into a query.
 * Each call passes one listener as both the success and error callback, and destroy cancels
 * anything still queued.
 */
package com.garlavo.app.core.dao;

import com.garlavo.app.core.assist.VolleyListener;
import com.garlavo.app.core.bean.SolrCriteria;
import com.garlavo.app.core.bean.SolrResult;
import com.garlavo.app.core.request.SolrCategoryRequest;
import com.garlavo.app.core.request.SolrProgramRequest;
import com.garlavo.common.volley.toolbox.NLParsableObjRequest;

public class SolrDAO extends BaseDAO
{
    /**
     * The URL is used as given and the response is parsed into SolrProgramResult; no criteria are
     * applied.
     */
    public void loadProgram(String url, VolleyListener<SolrResult.SolrProgramResult> realListener)
    {
        addRequestQueue(new NLParsableObjRequest<SolrResult.SolrProgramResult>(url, SolrResult.SolrProgramResult.class, realListener, realListener));
    }

    public void loadProgram(SolrCriteria criteria, VolleyListener<SolrResult.SolrProgramResult> realListener)
    {
        // SolrProgramRequest builds the query from the criteria, unlike the URL overload.
        addRequestQueue(new SolrProgramRequest(criteria, realListener, realListener));
    }

    public void loadCategory(String url, VolleyListener<SolrResult.SolrCategoryResult> realListener)
    {
        addRequestQueue(new NLParsableObjRequest<SolrResult.SolrCategoryResult>(url, SolrResult.SolrCategoryResult.class, realListener, realListener));
    }

    public void loadCategory(SolrCriteria criteria, VolleyListener<SolrResult.SolrCategoryResult> realListener)
    {
        addRequestQueue(new SolrCategoryRequest(criteria, realListener, realListener));
    }

    public void destroy()
    {
        cancelAllRequest();
    }
}
