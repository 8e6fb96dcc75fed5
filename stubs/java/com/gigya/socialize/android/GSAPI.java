// Stand-in for com.gigya.socialize.android.GSAPI of the Gigya sign-in SDK (not served by any
// registry): sendRequest() records what it is given and answers at once that the sign-in service
// cannot be reached (no such service exists here); it never signs anyone in.
package com.gigya.socialize.android;

import com.gigya.socialize.GSObject;
import com.gigya.socialize.GSResponse;
import com.gigya.socialize.GSResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GSAPI {

    /** The error code of every answer: the service is unavailable. */
    public static final int ERROR_SERVICE_UNAVAILABLE = 500026;

    private static final GSAPI instance = new GSAPI();

    private final List<Object[]> requests = Collections.synchronizedList(new ArrayList<Object[]>());

    public static GSAPI getInstance() {
        return instance;
    }

    public void sendRequest(String method, GSObject params, GSResponseListener listener, Object context) {
        requests.add(new Object[]{method, params, context});
        if (listener != null) {
            listener.onGSResponse(method, new GSResponse(method, ERROR_SERVICE_UNAVAILABLE, "Sign-in service unavailable"), context);
        }
    }
}
