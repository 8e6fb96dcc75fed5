package com.garlavo.services.personalize.response;

import java.util.List;

/**
 * The rating scores of the items asked for, in the order of their ids; the service answers with a
 * bare array.
 */
public class NLSPScoreRatingResponse extends NLSPersonalizeResponse {
    private final List< String > scores;

    public NLSPScoreRatingResponse(List< String > scores) {
        this.scores = scores;
    }
}
