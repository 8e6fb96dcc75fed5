/*
 * Queries the category search feed. The criteria's parameters are URL-encoded onto the
 * nl.feed.solr.category URL, and NLParsableObjRequest is given SolrCategoryResult.class as the
 * type to parse the body into.
 */
package com.garlavo.app.core.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.volley.Response;
import com.garlavo.app.core.bean.SolrCriteria;
import com.garlavo.app.core.bean.SolrResult;
import com.garlavo.common.volley.toolbox.NLParsableObjRequest;
import com.garlavo.engine.application.manager.ConfigurationManager;

public class SolrCategoryRequest extends NLParsableObjRequest<SolrResult.SolrCategoryResult> {
    public SolrCategoryRequest(
            @NonNull SolrCriteria criteria,
            @NonNull Response.Listener<SolrResult.SolrCategoryResult> listener,
            @Nullable Response.ErrorListener errorListener) {
        super(generateUrl(criteria), SolrResult.SolrCategoryResult.class, listener, errorListener);
    }

    private static String generateUrl(SolrCriteria criteria) {
        // This reuses BaseNLServiceRequest.appendParams. A base URL that already holds a query
        // therefore gets '&', and null parameter values become empty strings.
        return BaseNLServiceRequest.appendParams(
                ConfigurationManager.NLConfigurations
                        .getUrl("nl.feed.solr.category"),
                criteria.getRequestParams()
        );
    }
}
