package com.garlavo.services.personalize.request;

import com.garlavo.services.personalize.response.NLSPListFavoriteResponse;

/**
 * Lists the user's favorites of the type set through setType.
 */
public class NLSPListFavoriteRequest extends NLSPGetUserRecordRequest< NLSPListFavoriteResponse > {

    @Override
    public String getMethodName() {
        return "/favorite/list";
    }

    @Override
    public Class< NLSPListFavoriteResponse > getResponseClass() {
        return NLSPListFavoriteResponse.class;
    }
}
