package com.garlavo.android.nfl.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Serializable country entry; the fields are package-private, so code in the same package can set
 * them without the setters.
 */
public class UICountry implements Serializable {

    String countryAbr;
    String countryCode;
    String countryDisplayName;
    boolean isDefaultCountry;

    /**
     * Appends the code only when present: display name "Brazil" with code "55" gives "Brazil
     * (+55)", and a null or empty code gives the name alone.
     */
    public String getName() {
        if (TextUtils.isEmpty(countryCode)) {
            return countryDisplayName;
        } else {
            return countryDisplayName + " (+" + countryCode + ")";
        }

    }

    /**
     * Getter for property 'countryAbr'.
     *
     * @return Value for property 'countryAbr'.
     */
    public String getCountryAbr() {
        return countryAbr;
    }

    /**
     * Setter for property 'countryAbr'.
     *
     * @param countryAbr Value to set for property 'countryAbr'.
     */
    public void setCountryAbr(String countryAbr) {
        this.countryAbr = countryAbr;
    }

    /**
     * Getter for property 'countryCode'.
     *
     * @return Value for property 'countryCode'.
     */
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Setter for property 'countryCode'.
     *
     * @param countryCode Value to set for property 'countryCode'.
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Getter for property 'countryDisplayName'.
     *
     * @return Value for property 'countryDisplayName'.
     */
    public String getCountryDisplayName() {
        return countryDisplayName;
    }

    /**
     * Setter for property 'countryDisplayName'.
     *
     * @param countryDisplayName Value to set for property 'countryDisplayName'.
     */
    public void setCountryDisplayName(String countryDisplayName) {
        this.countryDisplayName = countryDisplayName;
    }

    /**
     * Getter for property 'defaultCountry'.
     *
     * @return Value for property 'defaultCountry'.
     */
    public boolean isDefaultCountry() {
        return isDefaultCountry;
    }

    /**
     * Setter for property 'defaultCountry'.
     *
     * @param defaultCountry Value to set for property 'defaultCountry'.
     */
    public void setDefaultCountry(boolean defaultCountry) {
        // The field keeps its "is" prefix while the accessors are named isDefaultCountry and
        // setDefaultCountry.
        isDefaultCountry = defaultCountry;
    }
}
