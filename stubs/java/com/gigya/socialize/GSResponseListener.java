// Stand-in for com.gigya.socialize.GSResponseListener of the Gigya sign-in SDK (not served by any
// registry): receives the answer to a request, with the context object given when it was sent.
package com.gigya.socialize;

public interface GSResponseListener {

    void onGSResponse(String method, GSResponse response, Object context);
}
