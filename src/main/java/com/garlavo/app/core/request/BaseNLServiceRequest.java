/*
 * Adapts an NLSRequest endpoint object into a Volley request whose method, URL, headers,
 * parameters and parsing all come from that object. A process-wide bearer token, set through
 * setAuthorization, is added to the headers of requests that do not use the identity provider. A
 * 401 on such a request asks APIManager for a new access token. Responses flagged as failed geo
 * are not delivered as results: their geo info is broadcast to registered AppGeoWatcher observers,
 * and an AppBlackoutError goes to the error listener instead. A per-request tracker records
 * responses and errors.
 */
package com.garlavo.app.core.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.app.core.assist.AppBlackoutError;
import com.garlavo.app.core.util.NLServiceTracker;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.volley.toolbox.NLObjRequest;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.services.NLSRequest;
import com.garlavo.services.NLSResponse;
import com.garlavo.services.bean.NLSFailedgeoInfo;
import com.garlavo.services.personalize.request.NLSPersonalizeRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class BaseNLServiceRequest<T extends NLSResponse> extends NLObjRequest<T> {

    private final NLSRequest<T> request;
    private final NLServiceTracker tracker;
    /**
     * Shared by every instance. It is null when no token is set, and otherwise an immutable
     * single-entry map.
     */
    private static Map<String, String> authorizationHeader;

    public static void setAuthorization(String accessToken) {
        // A null or empty token clears the header, so later requests are sent without an
        // Authorization entry.
        if(TextUtils.isEmpty(accessToken)) {
            authorizationHeader = null;
        } else {
            authorizationHeader = Collections.singletonMap("Authorization",  "Bearer " + accessToken);
        }
    }

    public static Map<String, String> getAuthorizationHeader() {
        return authorizationHeader;
    }

    public BaseNLServiceRequest(NLSRequest<T> request,
                                final Response.Listener<T> listener,
                                final Response.ErrorListener errorListener) {
        super(generateMethod(request), generateFeed(request), listener, errorListener);
        this.request = request;
        // Tagging with the endpoint class name lets all pending requests of one endpoint type be
        // cancelled together through the queue's cancelAll(tag).
        setTag(request.getClass().getName());
        tracker = NLServiceTracker.create(request);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers;
        // A null or empty endpoint map is replaced by the immutable Collections.emptyMap.
        if(request.getHeaders() == null || request.getHeaders().isEmpty()) {
            headers = Collections.emptyMap();
        } else {
            headers = request.getHeaders();
        }
        if(!request.useIdentityProvider()) {
            if(authorizationHeader != null && !authorizationHeader.isEmpty()) {
                // The empty map cannot take putAll, so in that case the shared token map itself is
                // returned. Otherwise the token entry is written into the map that the endpoint
                // returned.
                if(headers.isEmpty()) headers = authorizationHeader;
                else headers.putAll(authorizationHeader);
            }
        }
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return request.isUsePost() ? request.getRequestParams() : super.getParams();
    }

    @Override
    protected T parseData(String s) throws ParseError {
        try {
            // Surrounding whitespace is stripped before the endpoint parses the body. A null body
            // is passed on as null.
            String data = s != null ? s.trim() : s;
            return request.parseResponse(data);
        } catch (ParserException e) {
            e.printStackTrace();
            throw new ParseError(e);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // The listener gets the error first; the token refresh and the tracking follow it.
        super.deliverError(error);
        if(!request.useIdentityProvider()) { // 使用cms 的服务
            // Only endpoints that carry the shared token header trigger a token refresh on a 401.
            if(getStatusCode() == 401) {
                APIManager.getDefault().requestAccessToken(null); // Token 已过期
            }
        }
        if(tracker != null) {
            tracker.trackError(getUrl(), error);
        }
    }

    @Override
    protected void deliverResponse(T t) {
        // A failed-geo response never reaches the success listener or trackResponse. Observers get
        // the geo info first, then AppBlackoutError goes through deliverError, which also runs the
        // 401 check and the error tracking.
        if(t.isFailedGeo()) {
            AppGeoHelper.getInstance().dispatchGeoInfo(t.getGeoInfo());
            deliverError(new AppBlackoutError(t.getGeoInfo()));
        } else {
            super.deliverResponse(t);
            if(tracker != null) {
                tracker.trackResponse(t);
            }
        }
    }

    public static int generateMethod(NLSRequest<?> request) {
        return request.isUsePost() ? Method.POST : Method.GET;
    }

    public static String generateFeed(NLSRequest<?> request) {
        String feed;
        // The base URL depends on the endpoint kind. Personalization requests use
        // nl.service.personalization and also have the current access token set on them.
        // Identity-provider requests use nl.service.app, and all others use nl.service.app.api.
        // The method name is appended in every case.
        if(request instanceof NLSPersonalizeRequest) {
            feed = ConfigurationManager.NLConfigurations.getUrl("nl.service.personalization")
                    + request.getMethodName();
            final String token = APIManager.getDefault().getAccessToken();
            if(!TextUtils.isEmpty(token)) {
                ((NLSPersonalizeRequest) request).setToken(token);
            }
        } else if(request.useIdentityProvider()) {
            feed = ConfigurationManager.NLConfigurations.getUrl("nl.service.app")
                            + request.getMethodName();
        } else {
            feed = ConfigurationManager.NLConfigurations.getUrl("nl.service.app.api")
                    + request.getMethodName();
        }
        // GET requests carry their parameters in the query string. POST requests send them as a
        // body through getParams.
        return request.isUsePost() ? feed : appendParams(feed, request.getRequestParams());
    }

    public static String appendParams(String feed, Map<String, String> params) {
        // Example: feed "/list" with {q: "a b"} gives "/list?q=a+b", and a feed that already
        // contains '?' gets '&' instead. A null feed or null or empty params return the feed
        // unchanged.
        if(feed != null && params != null && !params.isEmpty()) {
            StringBuilder builder = new StringBuilder(feed);
            if(!feed.contains("?")) {
                builder.append("?");
            } else {
                builder.append("&");
            }

            boolean first = true;
            for(Map.Entry<String, String> entry : params.entrySet()) {
                if(!first) builder.append("&");
                builder.append(entry.getKey()).append("=").append(urlEncode(entry.getValue()));
                first = false;
            }
            feed = builder.toString();
        }
        return feed;
    }
    private static String urlEncode(final String source) {
        String value = source;
        try {
            // A null value is encoded as an empty string, so its key still appears as "key=".
            value = null != source ? URLEncoder.encode(source, "UTF-8") : "";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            value = URLEncoder.encode(source);
        }
        return value;
    }


    /**
     * Lazily created singleton that owns the Observable. The holder class defers creating it until
     * getInstance is first called.
     */
    private static class AppGeoHelper {
        private AppGeoObservable observable;

        public static AppGeoHelper getInstance() {
            return SingletonHolder.instance;
        }

        private static class SingletonHolder {
            public static final AppGeoHelper instance = new AppGeoHelper();
        }

        private AppGeoHelper() {
            observable = new AppGeoObservable();
        }

        public void addWatcher(@NonNull AppGeoWatcher watcher) {
            observable.addObserver(watcher);
        }

        public void removeWatcher(@NonNull AppGeoWatcher watcher) {
            observable.deleteObserver(watcher);
        }

        public void dispatchGeoInfo(NLSFailedgeoInfo geoInfo) {
            observable.notifyGeoChange(geoInfo);
        }
    }

    private static class AppGeoObservable extends Observable {
        public void notifyGeoChange(NLSFailedgeoInfo geoInfo) {
            // java.util.Observable notifies only when its changed flag is set, so setChanged must
            // come before notifyObservers on every dispatch.
            setChanged();
            notifyObservers(geoInfo);
        }
    }

    public static abstract class AppGeoWatcher implements Observer {

        @Override
        public void update(Observable o, Object data) {
            // Casts the broadcast payload back to geo info and passes null through.
            onAppBlackout(data == null ? null : (NLSFailedgeoInfo) data);
        }

        public abstract void onAppBlackout(@Nullable NLSFailedgeoInfo geoInfo);
    }

    /**
     * Watchers stay registered until deleteAppGeoObserver is called. Observable ignores a second
     * add of the same watcher.
     */
    public static void addAppGeoObserver(AppGeoWatcher watcher) {
        AppGeoHelper.getInstance().addWatcher(watcher);
    }

    public static void deleteAppGeoObserver(AppGeoWatcher watcher) {
        AppGeoHelper.getInstance().removeWatcher(watcher);
    }
}
