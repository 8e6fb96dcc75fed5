/*
 * Sends NLSRequest objects over HTTP through a HurlHandler and turns the replies into typed
 * responses. execute calls executeRaw, which picks a base server from NLSConfiguration by request
 * kind, puts parameters in the query for GET or in the body for POST, and attaches the stored
 * bearer token. execute then maps error status codes to exceptions and parses the body. The token
 * set by setAccessToken is used by every later request.
 */
package com.garlavo.services;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.manager.HurlHandler;
import com.garlavo.services.manager.NLSClient;
import com.garlavo.services.manager.NLSConfiguration;
import com.garlavo.services.personalize.request.NLSPersonalizeRequest;
import com.garlavo.services.request.NLSPCMRequest;
import com.garlavo.services.util.NLSLog;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class NLSCoreClient {

    protected NLSConfiguration mConfig;
    protected HurlHandler mHttpHandler;

    /**
     * Holds at most one entry, Authorization with a "Bearer " prefix, and stays null until
     * setAccessToken gets a non-empty token.
     */
    private Map<String, String> authHeaders;

    /**
     * If null, a 401 reply fails without asking for a new token.
     */
    private Context context;

    public NLSCoreClient(Context context, NLSConfiguration config, HurlHandler httpHandler) {
        this.mConfig = config;
        this.mHttpHandler = httpHandler;

        this.context = context;
    }

    public final <T extends NLSResponse> T execute(NLSRequest<T> request) throws NLSException {
        try {
            if (null != request) {
                NLSLog.d("NLSRequest", request.toString());
            }

            Pair<Integer, String> response = executeRaw(request);
            //401的权限错误单独捕获
            int httpCode = response.first;
            // A 401 asks the shared NLSClient for a fresh token, but this call still fails, so the
            // caller must retry.
            if (httpCode == 401) {
                if (context != null) {
                    NLSClient client = NLSClient.getInstance(context);
                    client.requestAccessToken();
                }
                throw new NLSUnauthorizedException("401 Unauthorized");
            } else if (httpCode >= 400) {
                throw new NLSHttpException("request error code:" + response.first, response.first);
            }
            T result = request.parseResponse(response.second);
            NLSLog.d("NLSResponse", result.toString());
            return result;
        } catch (IOException e) {
            throw new NLSException(e);
        } catch (ParserException e) {
            throw new NLSException(e);
        }
    }

    public final Pair<Integer, String> executeRaw(NLSRequest request) throws IOException {
        String url;
        // Order matters: the two request types win over useIdentityProvider, which is checked only
        // for other requests.
        if (request instanceof NLSPersonalizeRequest) {
            url = mConfig.getLocPersonalizationServer() + request.getMethodName();
        } else if (request instanceof NLSPCMRequest) {
            url = mConfig.getPCMServer() + request.getMethodName();
        } else if (request.useIdentityProvider()) {
            url = mConfig.getLocServer() + request.getMethodName();
        } else {
            url = mConfig.getApiServer() + request.getMethodName();
        }

        Map<String, String> params = request.getRequestParams();
        if (request.isUsePost()) {
            NLSLog.url(url, params);
        } else {
            if (params != null) {
                StringBuilder buf = new StringBuilder(url);
                // Keys are appended as they are and only values are URL-encoded, so a null value
                // becomes "null". For example, "/m" with {a:"x y"} builds "/m?a=x+y&", and the
                // trailing "&" is then cut off. An empty map only adds "?" or "&", which the cut
                // removes again.
                if (!url.contains("?")) {
                    buf.append("?");
                } else {
                    buf.append("&");
                }
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    buf.append(entry.getKey()).append("=")
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"))
                            .append("&");
                }
                String urlWithParams = buf.toString();
                buf.setLength(0);
                url = urlWithParams.substring(0, urlWithParams.length() - 1);
            }
            NLSLog.url(url);
        }

        // GET passes no parameter map because its parameters are already in the URL.
        return mHttpHandler.performRequest(url, request.isUsePost() ? params : null, mergeAuthHeaders(request.getHeaders()));
    }

    public void setAccessToken(String accessToken) {
        // Null or empty tokens are ignored and keep the previous one. A token without the prefix
        // gets it added.
        if (!TextUtils.isEmpty(accessToken)) {
            if (!accessToken.startsWith("Bearer ")) {
                accessToken = "Bearer " + accessToken;
            }
            authHeaders = Collections.singletonMap("Authorization", accessToken);
        }

    }

    public String getAccessToken() {
        return authHeaders != null ? authHeaders.get("Authorization") : null;
    }

    /**
     * With no request headers, the stored map itself is returned, which may be null. Otherwise the
     * request headers are copied and the stored Authorization overrides theirs.
     */
    private Map<String, String> mergeAuthHeaders(Map<String, String> headers) {
        Map<String, String> result;
        if (headers == null || headers.isEmpty()) {
            result = authHeaders;
        } else {
            result = new HashMap<String, String>(headers);
            if (authHeaders != null)
                result.putAll(authHeaders);
        }

        return result;
    }
}
