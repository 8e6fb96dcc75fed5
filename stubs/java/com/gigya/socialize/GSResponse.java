// Stand-in for com.gigya.socialize.GSResponse of the Gigya sign-in SDK (not served by any registry):
// the answer to one request, with its error code (0 is success).
package com.gigya.socialize;

public class GSResponse {

    private final String method;
    private final int errorCode;
    private final String errorMessage;

    public GSResponse(String method, int errorCode, String errorMessage) {
        this.method = method;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
