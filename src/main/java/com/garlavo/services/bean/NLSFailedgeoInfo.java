/*
 * Immutable holder of seven location strings, all fixed by the constructor. Only country, country
 * name, state and city have getters; ip, geoCoord and postalCode can be read only through
 * toString.
 */
package com.garlavo.services.bean;

import java.io.Serializable;

/**
 * Where the service located the viewer when it answered "failedgeo". Built by NLSResponse from
 * the answer's data map.
 */
public class NLSFailedgeoInfo implements Serializable {
    /**
     * Changing this value makes stored serialized copies fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 7829441270358096374L;

    private final String ip;
    private final String geoCoord;
    private final String country;
    private final String countryName;
    private final String state;
    private final String city;
    private final String postalCode;

    /**
     * Values are stored as given, without checks, so any of them may be null. All seven parameters
     * are Strings, so swapping two of them still compiles.
     */
    public NLSFailedgeoInfo(String ip, String geoCoord, String country, String countryName,
                            String state, String city, String postalCode) {
        this.ip = ip;
        this.geoCoord = geoCoord;
        this.country = country;
        this.countryName = countryName;
        this.state = state;
        this.city = city;
        this.postalCode = postalCode;
    }

    /**
     * Country code, e.g. "US".
     */
    public String getCountry() {
        return country;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    @Override
    public String toString() {
        // Lists all seven fields, including the three that have no getter; a null field prints as
        // null.
        return "NLSFailedgeoInfo{" +
                "ip='" + ip + '\'' +
                ", geoCoord='" + geoCoord + '\'' +
                ", country='" + country + '\'' +
                ", countryName='" + countryName + '\'' +
                ", state='" + state + '\'' +
                ", city='" + city + '\'' +
                ", postalCode='" + postalCode + '\'' +
                '}';
    }
}
