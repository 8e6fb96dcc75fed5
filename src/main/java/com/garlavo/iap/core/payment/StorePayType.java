package com.garlavo.iap.core.payment;

/**
 * {@link #GOOGLEPLAY} googleplay type
 * {@link #AMAZON} amazon type
 * {@link #ROKU} roku type
 */
public enum StorePayType {

    /**
     * Each store carries a lowercase string from getValue, e.g. AMAZON gives amazon.
     */
    GOOGLEPLAY("googleplay"), AMAZON("amazon"), ROKU("roku");

    private String value;

    StorePayType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
