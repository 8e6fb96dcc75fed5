package com.garlavo.services.personalize.request;

import com.garlavo.services.personalize.response.NLSPListWatchHistoryResponse;

/**
 * Lists the user's watch history of the type set through setType.
 */
public class NLSPListWatchHistoryRequest extends NLSPGetUserRecordRequest< NLSPListWatchHistoryResponse > {

    @Override
    public String getMethodName() {
        return "/watchhistory/list";
    }

    @Override
    public Class< NLSPListWatchHistoryResponse > getResponseClass() {
        return NLSPListWatchHistoryResponse.class;
    }
}
