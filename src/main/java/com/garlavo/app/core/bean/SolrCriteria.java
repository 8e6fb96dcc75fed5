package com.garlavo.app.core.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Query parameters of a Solr search, kept in the order they were put.
 */
public class SolrCriteria {

    private final Map<String, String> params = new LinkedHashMap<>();

    public Map<String, String> getRequestParams() {
        return params;
    }
}
