package com.garlavo.services.bean;

import java.io.Serializable;

/**
 * A purchase model of the packages answer. The answer carries it, but nothing reads its fields
 * yet, so it holds none.
 */
public class NLSPurchaseModel implements Serializable {
    private static final long serialVersionUID = 6251498746283128473L;
}
