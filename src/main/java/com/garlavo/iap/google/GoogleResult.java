/*
 * Turns the helper's IabResult into the core Result: the numeric response picks a Result.Code, a
 * null IabResult becomes FAILED, and the raw IabResult is kept as the original. The second
 * constructor carries a code chosen directly by the manager's guards, with no original.
 */
package com.garlavo.iap.google;

import com.garlavo.iap.core.Result;
import com.garlavo.iap.google.helper.IabResult;

public class GoogleResult implements Result {

    private final Code code;
    private final Object original;

    GoogleResult(IabResult iabResult) {
        this.original = iabResult;
        this.code = iabResult == null ? Code.FAILED : toResultCode(iabResult.getResponse());
    }

    /**
     * Several responses share a code: 1 and -1005 both give FAILED_USER_CANCELED, 7 gives
     * FAILED_ALREADY_OWNED_SKU, and an unlisted value such as 9 falls through to FAILED.
     */
    private Code toResultCode(int res) {
        switch (res) {
            case 0:
                return Code.SUCCESS;
            case 1:
            case -1005:
                return Code.FAILED_USER_CANCELED;
            case 3:
                return Code.FAILED_NOT_AVAILABLE;
            case 2:
            case -1001:
                return Code.FAILED_NOT_SUPPORTED;
            case 5:
            case 6:
                return Code.FAILED;
            case 4:
            case 8:
            case -1009:
            case -1010:
                return Code.FAILED_INVALID_SKU;
            case 7:
                return Code.FAILED_ALREADY_OWNED_SKU;
            default:
                return Code.FAILED;
        }
    }

    GoogleResult(Code code) {
        this.code = code;
        this.original = null;
    }

    /**
     * Only SUCCESS counts; every other code, including FAILED_ALREADY_OWNED_SKU, is a failure.
     */
    @Override
    public boolean isSuccess() {
        return Code.SUCCESS == code;
    }

    @Override
    public Code getCode() {
        return code;
    }

    @Override
    public Object getOriginal() {
        return original;
    }

    @Override
    public String toString() {
        return "GoogleResult{" +
                "code=" + code +
                ", original=" + original +
                '}';
    }
}
