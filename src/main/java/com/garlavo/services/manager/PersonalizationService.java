/*
 * Sends personalization requests, such as watch-history reads, writes and deletes, through the
 * client with the client's current token attached. Every public method goes through
 * executeWithRetry. It sends the request once, and if the reply code is expired, it asks the
 * client for a new access token and sends the same request again.
 */
package com.garlavo.services.manager;

import android.text.TextUtils;
import android.util.Log;

import com.garlavo.services.NLSException;
import com.garlavo.services.personalize.request.NLSPDeleteWatchHistoryRequest;
import com.garlavo.services.personalize.request.NLSPListContentRequest;
import com.garlavo.services.personalize.request.NLSPListWatchHistoryRequest;
import com.garlavo.services.personalize.request.NLSPSetWatchHistoryRequest;
import com.garlavo.services.personalize.request.NLSPersonalizeRequest;
import com.garlavo.services.personalize.response.NLSPListContentResponse;
import com.garlavo.services.personalize.response.NLSPListWatchHistoryResponse;
import com.garlavo.services.personalize.response.NLSPersonalizeResponse;

public class PersonalizationService {
    private NLSClient client;

    public PersonalizationService(NLSClient client) {
        this.client = client;
    }

    public NLSPListContentResponse getContentByIds(NLSPListContentRequest request) throws NLSException {
        return executeWithRetry(request);
    }

    public NLSPListWatchHistoryResponse getWatchHistory(NLSPListWatchHistoryRequest request) throws NLSException {
        return executeWithRetry(request);
    }

    public NLSPersonalizeResponse addWatchHistroy(NLSPSetWatchHistoryRequest request) throws NLSException {
        return executeWithRetry(request);
    }

    public NLSPersonalizeResponse deleteWatchHistory(NLSPDeleteWatchHistoryRequest request) throws NLSException {
        return executeWithRetry(request);
    }

    private <T extends NLSPersonalizeResponse> T executeWithRetry(NLSPersonalizeRequest<T> request) throws NLSException {
        NLSPersonalizeResponse response = executeRequest(request);
        // Only one retry is made, and the second reply is returned whatever its code. A null reply
        // caused by a missing token is returned without a retry.
        if (response != null && TextUtils.equals(response.getCode(), "expired")) {
            client.requestAccessToken();
            response = executeRequest(request);
        }
        return (T) response;
    }

    private <T extends NLSPersonalizeResponse> T executeRequest(NLSPersonalizeRequest<T> request) throws NLSException {
        // With no token the request is not sent and null is returned, so callers must handle null
        // as well as the exception.
        if (TextUtils.isEmpty(client.getToken())) {
            Log.e("PersonalizationService", "Personalize Access Token is NULL");
            return null;
        }
        // The token is read again here rather than passed in, so the retry after
        // requestAccessToken picks up the refreshed value.
        request.setToken(client.getToken());
        return client.execute(request);
    }
}
