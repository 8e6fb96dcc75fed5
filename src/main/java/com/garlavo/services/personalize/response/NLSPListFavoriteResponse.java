/*
 * Holds the user's favorite records as parsed from the answer; getContents hands back that same
 * list, not a copy.
 */
package com.garlavo.services.personalize.response;

import com.garlavo.services.personalize.bean.NLSPUserRecord;

import java.util.List;

/**
 * The user's favorites of one type.
 */
public class NLSPListFavoriteResponse extends NLSPersonalizeResponse {
    private List< NLSPUserRecord > contents;

    public List< NLSPUserRecord > getContents() {
        return contents;
    }
}
