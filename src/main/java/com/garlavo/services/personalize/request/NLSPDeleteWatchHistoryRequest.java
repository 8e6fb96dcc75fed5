package com.garlavo.services.personalize.request;

/**
 * Removes items of one type from the user's watch history.
 */
public class NLSPDeleteWatchHistoryRequest extends NLSPDeleteUserRecordRequest {

    public NLSPDeleteWatchHistoryRequest(String type, String[] typeIds) {
        super(type, typeIds);
    }

    @Override
    public String getMethodName() {
        return "/watchhistory/delete";
    }
}
