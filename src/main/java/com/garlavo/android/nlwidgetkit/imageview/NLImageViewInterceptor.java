/*
 * Intercepts OkHttp image requests whose URL ends in the low-bandwidth suffix. When
 * LowBandwidthHelper reports low-bandwidth mode, a tagged request gets a locally built 666 JSON
 * response and never reaches the network. Otherwise the suffix is stripped and the rewritten
 * request proceeds. Requests without the suffix pass through unchanged in both modes.
 */
package com.garlavo.android.nlwidgetkit.imageview;

import android.content.Context;
import android.text.TextUtils;

import com.garlavo.android.nlwidgetkit.helper.LowBandwidthHelper;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * <pre>
 *     description : low bandwidth interceptor for image requests
 * </pre>
 */
public class NLImageViewInterceptor implements Interceptor {

    public static final String NLIMAGEVIEW_LOW_BANDWIDTH_URL_SUFFIX = "_checkLowBandwidth";
    /**
     * Matches any string containing code=666, such as the synthetic body built in intercept.
     */
    public static final String NLIMAGEVIEW_LOW_BANDWIDTH_CODE_PATTERN = ".*code=666.*";
    public static final String NLIMAGEVIEW_LOCAL_RES_URL_PATTERN = "res://.*"; // for local resource URI like 'res://xxx.png'

    private Context appContext;

    public NLImageViewInterceptor(Context context) {
        // The interceptor keeps the application context so that it lives only as long as the
        // OkHttp client and holds no Activity.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (LowBandwidthHelper.getInstance().isInLowBandwidth((appContext))) {
            // chain.proceed is not called for a tagged request, so the 666 status, message and
            // JSON body come back as if a server had sent them.
            return isCheckLowBandwidthRequest(chain)
                    ? new Response.Builder()
                            .code(666)
                            .request(chain.request())
                            .protocol(Protocol.HTTP_2)
                            .addHeader("Content-Type", "application/json")
                            .body(ResponseBody.create(MediaType.parse("application/json"),
                                    "{\"code\": 666, \"message\": \"Mobile Data in Low Bandwidth Mode\"}"))
                            .message("Mobile Data in Low Bandwidth Mode")
                            .build()
                    : chain.proceed(chain.request()) ;
        } else {
            if (isCheckLowBandwidthRequest(chain)) {
                Request request = chain.request();
                HttpUrl httpUrl = HttpUrl.parse(
                        request.url().toString().replace(NLIMAGEVIEW_LOW_BANDWIDTH_URL_SUFFIX, ""));
                // If the stripped URL fails to parse, the original request, suffix included, is
                // sent unchanged.
                if (httpUrl == null) {
                    return chain.proceed(request);
                } else {
                    // Method, body, tag and headers are copied, so the URL is the only thing that
                    // changes.
                    return chain.proceed(new Request.Builder()
                            .url(httpUrl)
                            .method(request.method(), request.body())
                            .tag(request.tag())
                            .headers(request.headers())
                            .build());
                }
            } else {
                return chain.proceed(chain.request());
            }
        }
    }

    private boolean isCheckLowBandwidthRequest(Chain chain) {
        String url = chain.request().url().toString();
        // The check runs against the full URL string, so the suffix counts only when it is the
        // very last text of the URL.
        return !TextUtils.isEmpty(url) && url.endsWith(NLIMAGEVIEW_LOW_BANDWIDTH_URL_SUFFIX);
    }
}
