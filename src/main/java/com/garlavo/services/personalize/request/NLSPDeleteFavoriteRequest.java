package com.garlavo.services.personalize.request;

/**
 * Removes items of one type from the user's favorites.
 */
public class NLSPDeleteFavoriteRequest extends NLSPDeleteUserRecordRequest {

    public NLSPDeleteFavoriteRequest(String type, String[] typeIds) {
        super(type, typeIds);
    }

    @Override
    public String getMethodName() {
        return "/favorite/delete";
    }
}
