/*
 * Reacts to HTTP 401 responses by getting a new bearer access token and having the request sent
 * again with it. Only the response stage does work. beforeDeliverResponse uses needAuthRetry to
 * decide whether a 401 qualifies, then asks for an immediate retry or starts a token refresh and
 * asks to wait. getRetryRequest rebuilds the request with the current token. Which URLs qualify
 * depends on a per-instance switch and on three static collections shared by all instances.
 */
package com.garlavo.app.core.network;

import android.text.TextUtils;

import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.common.volley.toolbox.NLInterceptorHook;

import java.util.HashMap;
import java.util.HashSet;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkAuthErrorHook implements NLInterceptorHook {

    /**
     * 空实现，不支持使用。
     */
    @Override
    public boolean beforeDeliverRequest(Interceptor.Chain chain) {
        return false;
    }

    /**
     * 空实现，不支持使用。
     */
    @Override
    public Request afterDeliverRequest(Request request, Interceptor.Chain chain) {
        return request;
    }

    @Override
    public ProcessType beforeDeliverResponse(Response response, Interceptor.Chain chain) {
        ProcessType processType;
        // The whole request URL, not only its host, is what needAuthRetry and its lists compare.
        if (needAuthRetry(response.request().url().toString(), response.code())){
            Headers headers = response.request().headers();
           // A differing Authorization header means the token changed after this request was sent,
           // so a plain retry with the current token is enough. A request with no header also
           // lands here, because a missing header reads as null.
           if (headers != null && !TextUtils.equals(headers.get("Authorization"), getBearerToken())){
               processType = ProcessType.RETRY;
           }else{
               // Otherwise the request failed with the current token, so a new one is requested.
               // Both callbacks call notifyAll on this hook's monitor, waking threads waiting on
               // it whether the refresh succeeded or failed.
               APIManager.getDefault().requestAccessToken(new APIManager.OnAccessTokenListener() {
                   @Override
                   public void onNewToken(String token, boolean isAnonymous) {
                       synchronized (NetworkAuthErrorHook.this){
                           NetworkAuthErrorHook.this.notifyAll();
                       }
                   }

                   @Override
                   public void onError(Throwable error) {
                       synchronized (NetworkAuthErrorHook.this){
                           NetworkAuthErrorHook.this.notifyAll();
                       }
                   }
               });
               processType = ProcessType.WAIT_RETRY;
           }
        }else{
            processType = ProcessType.DELIVER;
        }
        return processType;
    }

    @Override
    public Request getRetryRequest(Request request, Response response) {
        // Keeps every original header but replaces the Authorization value with "Bearer " plus the
        // token APIManager holds now.
        return  request.newBuilder()
                .headers(request.headers())
                .header("Authorization", getBearerToken())
                .build();
    }

    private boolean globalAuthRetry = false;

    public void setGloableEnbaleAuthRetry(boolean globalAuthRetry) {
        this.globalAuthRetry = globalAuthRetry;
    }

    protected boolean isGlobalEnableAuthRetry(){
        return globalAuthRetry;
    }

    /**
     * Static, so entries added through any instance apply to all. Only the values (full URLs) are
     * matched; keys only decide which entry a later put replaces.
     */
    protected final static HashMap<String, String> mEnableAuthRetryList = new HashMap<>();
    protected final static HashMap<String, String> mDisableAuthRetryList = new HashMap<>();
    protected final static HashSet<String> mEnbalesAuthHost = new HashSet<>();

    /**
     * With the global switch off, an exact enable-list value retries even if it is also on the
     * disable list, because that branch is checked first. A URL starting with a registered domain
     * retries unless that exact URL is a disable-list value. Any status other than 401, or an
     * empty URL, gives false.
     */
    protected boolean needAuthRetry(String host, int statusCode) {
        boolean flag = false;
        if (!TextUtils.isEmpty(host) && statusCode == 401) {

            if (isGlobalEnableAuthRetry()) {
                if (!containsUrlValue(host, mDisableAuthRetryList)) {
                    flag = true;
                }
            } else {
                if (containsUrlValue(host, mEnableAuthRetryList)) {
                    flag = true;
                } else if (startsWithAnyHost(host, mEnbalesAuthHost)) {
                    if (!containsUrlValue(host, mDisableAuthRetryList)) {
                        flag = true;
                    }
                }
            }
        }
        return flag;
    }

    public void setRetryMapValue(HashMap<String, String> mapValue) {
        copyMapValues(mapValue, mEnableAuthRetryList);
    }

    public void setUnRetryMapVaue(HashMap<String, String> mapValue) {
        copyMapValues(mapValue, mDisableAuthRetryList);
    }

    /**
     * Merges rather than replaces: existing entries stay and equal keys are overwritten. Entries
     * with an empty key or value are skipped, and a null or empty source changes nothing.
     */
    private void copyMapValues(HashMap<String, String> source, HashMap<String, String> target) {
        if (source != null && !source.isEmpty()) {
            for (HashMap.Entry<String, String> entry : source.entrySet()) {
                if (entry != null && !TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    target.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    public void addRetryDomain(String domain) {
        mEnbalesAuthHost.add(domain);
    }

    private boolean containsUrlValue(String url, HashMap<String, String> map) {
        boolean flag = false;
        for (HashMap.Entry<String, String> entry : map.entrySet()) {
            String value = entry.getValue();
            if (!TextUtils.isEmpty(value) && TextUtils.equals(url, value)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    private boolean startsWithAnyHost(String url, HashSet<String> invalideSet) {
        boolean flag = false;
        for (String invalideValue : invalideSet) {
            // A plain prefix test on the whole URL string, so the entry must match from the URL's
            // first character, scheme included.
            if (url.startsWith(invalideValue)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    private String getBearerToken(){
        return "Bearer " + APIManager.getDefault().getAccessToken();
    }
}
