/*
 * Ends a PCM session by targeting "/stop/" plus the given pid, with empty parameters and parsing
 * inherited from NLSPCMRequest.
 */
package com.garlavo.services.request;

public class NLSPCMStopRequest extends NLSPCMRequest {
    private String pid;

    public NLSPCMStopRequest(String pid) {
        this.pid = pid;
    }

    @Override
    public String getMethodName() {
        return "/stop/" + pid;
    }
}
