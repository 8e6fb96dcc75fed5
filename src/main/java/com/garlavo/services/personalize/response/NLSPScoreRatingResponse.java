package com.garlavo.services.personalize.response;

public class NLSPScoreRatingResponse extends NLSPersonalizeResponse {
}
