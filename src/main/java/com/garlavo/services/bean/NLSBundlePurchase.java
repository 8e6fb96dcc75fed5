package com.garlavo.services.bean;

import java.io.Serializable;

/**
 * A bundle a game can be bought in. The answer carries it, but nothing reads its fields yet, so it
 * holds none.
 */
public class NLSBundlePurchase implements Serializable {
    private static final long serialVersionUID = 4219709254971219433L;
}
