package com.garlavo.services.personalize.response;

import com.garlavo.services.personalize.bean.NLSPUserPersonalization;

import java.util.List;

/**
 * The user's state of each item asked for.
 */
public class NLSPListContentResponse extends NLSPersonalizeResponse {
    private List< NLSPUserPersonalization > contents;

    public List< NLSPUserPersonalization > getContents() {
        return contents;
    }
}
