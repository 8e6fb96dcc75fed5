package com.garlavo.services.personalize.response;

public class NLSPAnalyzeRecommendedResponse extends NLSPersonalizeResponse {
}
