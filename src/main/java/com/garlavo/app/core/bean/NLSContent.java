package com.garlavo.app.core.bean;

import java.io.Serializable;

/**
 * Section of the DRM service response; no member of it is read.
 */
public class NLSContent implements Serializable {

    private static final long serialVersionUID = 1L;

}
