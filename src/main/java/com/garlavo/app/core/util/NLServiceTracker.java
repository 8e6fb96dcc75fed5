/*
 * Reports tracking events for a few kinds of service request. create picks an event tag (and, for
 * feed requests, an error code) from the request's type, or returns null for any other request, so
 * callers must null-check before use. The tracker then reports either a parsed response through
 * trackResponse or a Volley failure through trackError. Every event is named tag + "_" + a suffix,
 * uses the "START" action, and is sent through the shared NLTracking instance.
 */
package com.garlavo.app.core.util;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.garlavo.android.tracking.core.NLTracking;
import com.garlavo.android.tracking.core.param.event.NLTrackingEventParams;
import com.garlavo.app.core.assist.AppBlackoutError;
import com.garlavo.services.NLSRequest;
import com.garlavo.services.NLSResponse;
import com.garlavo.services.request.NLSAuthenticationRequest;
import com.garlavo.services.request.NLSDeviceLinkRequest;
import com.garlavo.services.request.NLSGetProductsRequest;
import com.garlavo.services.request.NLSPackagesRequest;
import com.garlavo.services.request.NLSPublishPointRequest;
import com.garlavo.services.request.NLSRegistrationRequest;
import com.garlavo.services.response.NLSAbsCodeResponse;

import java.nio.charset.Charset;

/**
 * 使用NLServiceTracker封装各NLRequest的{@link VolleyError}或{@link NLSResponse}解析等信息的跟踪上报
 */
public class NLServiceTracker {
    private NLSRequest request;
    private String tag;
    private String errorCode;

    /**
     * 跟踪Session Lost事件上报
     */
    public static void trackSessionLost() {
        NLTrackingEventParams params = new NLTrackingEventParams("SESSIONLOST", "START");
        NLTracking.getInstance().trackEvent(params);
    }

    /**
     * @return 如果支持跟踪，则返回相应的NLServiceTracker对象，否则返回null
     */
    public static NLServiceTracker create(NLSRequest request) {
        // The instanceof chain picks tag and error code; for example, an NLSPublishPointRequest
        // gives tag "FEED" with error code "ERROR_PUBLISH_POINT", while a registration request
        // gives "REGISTER" with no error code.
        if (request instanceof NLSRegistrationRequest) {
            return new NLServiceTracker("REGISTER", request);
        } else if (request instanceof NLSDeviceLinkRequest) {
            return new NLServiceTracker("LOGIN", request);
        } else if (request instanceof NLSAuthenticationRequest) {
            return new NLServiceTracker("LOGIN", request);
        } else if (request instanceof NLSGetProductsRequest || request instanceof NLSPackagesRequest) {
            return new NLServiceTracker("FEED", request, "ERROR_PACKAGES");
        } else if (request instanceof NLSPublishPointRequest) {
            return new NLServiceTracker("FEED", request, "ERROR_PUBLISH_POINT");
        }
        return null;
    }

    /**
     * Leaves errorCode null, so events from this tracker carry no "errorCode" entry.
     */
    private NLServiceTracker(String tag, NLSRequest request) {
        this(tag, request, null);
    }

    private NLServiceTracker(String tag, NLSRequest request, String errorCode) {
        this.tag = tag;
        this.request = request;
        this.errorCode = errorCode;
    }

    /**
     * 根据网络返回的response跟踪相应的事件
     */
    public void trackResponse(NLSResponse response) {
        // Only code-bearing responses are reported; any other NLSResponse type, or null, sends
        // nothing.
        if (response instanceof NLSAbsCodeResponse) {
            trackCodeResponse((NLSAbsCodeResponse) response);
        }
    }
    /**
     * 根据网络错误error跟踪相应的事件
     */
    public void trackError(String requestURL,VolleyError error) {
        if (error != null) {
            // The event name joins tag and suffix, for example "LOGIN_ERROR"; a null error sends
            // nothing at all.
            NLTrackingEventParams params = new NLTrackingEventParams(buildEventName("ERROR"), "START");
            params.put("requestUrl", requestURL);
            if (!TextUtils.isEmpty(errorCode)) {
                params.put("errorCode", errorCode);
            }

            // A non-null networkResponse means the server replied, so the body and HTTP status are
            // attached; without it, no HTTP reply reached the app and only a label is sent.
            NetworkResponse networkResponse = error.networkResponse;
            if (networkResponse != null) {
                params.put("responseContent", bodyToString(networkResponse.data));
                params.put("errorMessage", "HTTP status code " + networkResponse.statusCode);
                params.put("httpCode", networkResponse.statusCode);
            } else {
                // Network error
                if (error instanceof AppBlackoutError) {
                    // A blackout error without an HTTP response is reported as "failedgeo" rather
                    // than as a generic networking error.
                    params.put("errorMessage", "failedgeo");
                } else {
                    params.put("errorMessage", "networking error");
                }
            }
            NLTracking.getInstance().trackEvent(params);
        }
    }

    /**
     * Decodes the body as UTF-8; a null or zero-length body becomes "" so the parameter is still
     * present.
     */
    private String bodyToString(byte[] body) {
        if (body != null && body.length != 0) {
            return new String(body, Charset.forName("UTF-8"));
        }
        return "";
    }

    private void trackCodeResponse(NLSAbsCodeResponse response) {
        boolean isSuccess = response.isSuccess();
        // The response's own success flag picks the suffix, for example "REGISTER_SUCCESS" or
        // "FEED_ERROR".
        NLTrackingEventParams params = new NLTrackingEventParams(buildEventName(isSuccess ? "SUCCESS" : "ERROR"), "START");
        if (!TextUtils.isEmpty(errorCode)) {
            params.put("errorCode", errorCode);
        }
        // The response code is stored under "errorMessage" on success as well as on failure.
        params.put("errorMessage", response.getCode());
        NLTracking.getInstance().trackEvent(params);
    }

    private String buildEventName(String suffix) {
        return tag + "_" + suffix;
    }
}
