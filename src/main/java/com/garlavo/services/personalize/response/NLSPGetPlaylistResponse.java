package com.garlavo.services.personalize.response;

import com.garlavo.services.personalize.bean.NLSPUserRecord;

import java.util.List;

/**
 * The items of one playlist of the user.
 */
public class NLSPGetPlaylistResponse extends NLSPersonalizeResponse {
    private List< NLSPUserRecord > contents;

    public List< NLSPUserRecord > getContents() {
        return contents;
    }
}
