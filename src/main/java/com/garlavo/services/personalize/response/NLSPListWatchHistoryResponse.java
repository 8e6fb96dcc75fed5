/*
 * Holds the history items, each an NLSPUserHistory with its stop position; getContents returns
 * that same list, not a copy.
 */
package com.garlavo.services.personalize.response;

import com.garlavo.services.personalize.bean.NLSPUserHistory;

import java.util.List;

/**
 * The user's watch history of one type.
 */
public class NLSPListWatchHistoryResponse extends NLSPersonalizeResponse {
    private List< NLSPUserHistory > contents;

    public List< NLSPUserHistory > getContents() {
        return contents;
    }
}
