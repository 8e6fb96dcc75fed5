package com.garlavo.services.personalize.response;

public class NLSPListRecommendedResponse extends NLSPersonalizeResponse {
}
