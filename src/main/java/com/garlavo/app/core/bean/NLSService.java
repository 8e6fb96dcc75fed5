package com.garlavo.app.core.bean;

import java.io.Serializable;

/**
 * Services section of the DRM service response. drmlp lists the license servers as
 * comma-separated name=url pairs, e.g. "wv=https://host/license".
 */
public class NLSService implements Serializable {

    private static final long serialVersionUID = 1L;

    private String drmlp;

    public String getDrmlp() {
        return drmlp;
    }
}
