/*
 * Holds a pid string and two numeric values, exp as a long and ttl as an int, each read back
 * through its getter.
 */
package com.garlavo.services.response;

import com.garlavo.services.NLSResponse;

public class NLSPCMResponse extends NLSResponse{
    private String pid;
    private long exp;
    private int ttl;
    
    public String getPid() {
        return pid;
    }

    public long getExp() {
        return exp;
    }

    public int getTtl() {
        return ttl;
    }
}
