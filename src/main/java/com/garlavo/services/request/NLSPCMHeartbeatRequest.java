/*
 * Targets "/pulse/" plus the given pid, inheriting empty parameters and parsing from
 * NLSPCMRequest.
 */
package com.garlavo.services.request;

public class NLSPCMHeartbeatRequest extends NLSPCMRequest {
    private String pid;

    public NLSPCMHeartbeatRequest(String pid) {
        this.pid = pid;
    }

    @Override
    public String getMethodName() {
        return "/pulse/" + pid;
    }
}
