package com.garlavo.services.personalize.response;

import com.garlavo.services.personalize.bean.NLSPRecommendation;

import java.util.List;

/**
 * The recommendations the analysis returned; the service answers with a bare array, which the
 * request reads item by item.
 */
public class NLSPAnalyzeRecommendedResponse extends NLSPersonalizeResponse {
    private final List< NLSPRecommendation > recommendations;

    public NLSPAnalyzeRecommendedResponse(List< NLSPRecommendation > recommendations) {
        this.recommendations = recommendations;
    }
}
