package com.garlavo.services.personalize.response;

import com.garlavo.services.personalize.bean.NLSPUserRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Items recommended to the user, as records of their type and id.
 */
public class NLSPListRecommendedResponse extends NLSPersonalizeResponse {
    private List< NLSPUserRecord > contents;

    /**
     * The ids of the recommended items in the service's order; null when the answer has no list.
     */
    public List< String > getContentIDs() {
        if (contents == null) {
            return null;
        }
        List< String > ids = new ArrayList< String >(contents.size());
        for (NLSPUserRecord record : contents) {
            if (record != null && record.getId() != null) {
                ids.add(record.getId());
            }
        }
        return ids;
    }
}
