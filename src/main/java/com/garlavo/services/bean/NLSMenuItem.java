package com.garlavo.services.bean;

import java.io.Serializable;

/**
 * A menu item of the home answer. The answer carries it, but nothing reads its fields yet, so it
 * holds none.
 */
public class NLSMenuItem implements Serializable {
    private static final long serialVersionUID = 5746994825105138168L;
}
