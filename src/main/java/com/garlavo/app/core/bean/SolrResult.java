package com.garlavo.app.core.bean;

import com.garlavo.common.parser.CommonParser;
import com.garlavo.services.bean.NLSCategory;

import java.util.List;

/**
 * Answers of the Solr feeds, in Solr's JSON form: {"response":{"numFound":n,"start":s,"docs":[..]}}.
 */
public class SolrResult {

    public static class SolrProgramResult implements CommonParser.IJSONObject {

        private ProgramResponse response;

        public ProgramResponse getResponse() {
            return response;
        }
    }

    public static class SolrCategoryResult implements CommonParser.IJSONObject {

        private CategoryResponse response;

        public CategoryResponse getResponse() {
            return response;
        }
    }

    public static class ProgramResponse {

        private int numFound;
        private int start;
        private List<SolrProgramDoc> docs;

        public int getNumFound() {
            return numFound;
        }

        public int getStart() {
            return start;
        }

        public List<SolrProgramDoc> getDocs() {
            return docs;
        }
    }

    public static class CategoryResponse {

        private int numFound;
        private int start;
        private List<NLSCategory> docs;

        public int getNumFound() {
            return numFound;
        }

        public int getStart() {
            return start;
        }

        public List<NLSCategory> getDocs() {
            return docs;
        }
    }
}
