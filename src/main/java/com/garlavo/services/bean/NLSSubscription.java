package com.garlavo.services.bean;

import java.io.Serializable;

/**
 * One subscription of the account, as the subscriptions request lists it.
 */
public class NLSSubscription implements Serializable {
    private static final long serialVersionUID = -5096124683279932871L;

    private String name;
    private String sku;
    /**
     * Date of the last billing, "yyyy-MM-dd".
     */
    private String billedDate;

    public String getName() {
        return name;
    }

    /**
     * The product the subscription was bought as; the app compares it with the SKUs it supports.
     */
    public String getSku() {
        return sku;
    }

    public String getBilledDate() {
        return billedDate;
    }
}
