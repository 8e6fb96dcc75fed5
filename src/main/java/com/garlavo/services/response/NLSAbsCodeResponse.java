package com.garlavo.services.response;

import com.garlavo.services.NLSResponse;

/**
 * An answer whose "code" tells success or the reason of a failure. Each subclass names the codes
 * that mean success and the message for the code.
 */
public abstract class NLSAbsCodeResponse extends NLSResponse {

    public abstract boolean isSuccess();

    /**
     * The localized message for the code, or null when no message is known.
     */
    public abstract String getResultMsg();
}
