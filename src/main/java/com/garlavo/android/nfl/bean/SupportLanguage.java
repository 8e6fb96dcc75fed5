/*
 * Pairs a language value, fixed at construction, with primary and local display names that stay
 * null until their setters are called.
 */
package com.garlavo.android.nfl.bean;

public class SupportLanguage {
    private String language;
    private String primaryName;
    private String localName;

    public SupportLanguage(String lan) {
        language = lan;
    }

    public String getLanguage() {
        return language;
    }

    public String getPrimaryName() {
        return primaryName;
    }

    public String getLocalName() {
        return localName;
    }

    public void setPrimaryName(String name) {
        this.primaryName = name;
    }

    public void setLocalName(String name) {
        this.localName = name;
    }
}
