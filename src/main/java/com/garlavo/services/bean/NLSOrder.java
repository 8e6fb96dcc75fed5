/*
 * Read-only record of three fields with getters and no setters; purchaseDate stays text, so
 * callers parse it with the documented pattern.
 */
package com.garlavo.services.bean;

import java.io.Serializable;

/**
 * One pay-per-view order of the account.
 */
public class NLSOrder implements Serializable {
    private static final long serialVersionUID = 1570228147163095128L;

    private String description;
    private boolean active;
    /**
     * "yyyy-MM-dd'T'HH:mm:ss.SSS".
     */
    private String purchaseDate;

    public String getDescription() {
        return description;
    }

    /**
     * False when the answer omits the field.
     */
    public boolean isActive() {
        return active;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }
}
