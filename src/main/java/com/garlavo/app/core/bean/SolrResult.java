package com.garlavo.app.core.bean;

import com.garlavo.common.parser.CommonParser;

/**
 * Answers of the Solr feeds, read as JSON; no member of them is read yet.
 */
public class SolrResult {

    public static class SolrProgramResult implements CommonParser.IJSONObject {
    }

    public static class SolrCategoryResult implements CommonParser.IJSONObject {
    }
}
