/*
 * Holds a service response's code and string data map, with typed readers for subclasses and a
 * check for the failed-geo code that builds location details from the data. A static
 * NLSMsgGenerator, which by default returns null for every key, can be replaced to turn keys into
 * messages.
 */
package com.garlavo.services;

import android.text.TextUtils;

import com.garlavo.services.bean.NLSFailedgeoInfo;

import java.util.Map;

public class NLSResponse {
    private String code;

    /**
     * No setter here; null means no data, and every reader below checks for it before looking up a
     * key.
     */
    private Map<String,String> data;

    private static NLSMsgGenerator defaultGenerator = new EmptyMsgGenerator();

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Map<String,String> getData(){
        return data;
    }

    public String getData(String key){
        return (data == null ? null : data.get(key));
    }

    public boolean isFailedGeo() {
        return TextUtils.equals(NLSConstant.ResponseCode.RESPONSE_CODE_FAILEDGEO, code);
    }

    public NLSFailedgeoInfo getGeoInfo() {
        // Needs both the failedgeo code and a non-null map; keys missing from the map become null
        // fields of the result.
        if (!isFailedGeo()) {
            return null;
        }

        if (data != null) {
            return new NLSFailedgeoInfo(
                    data.get("ip"),
                    data.get("geoCoord"),
                    data.get("country"),
                    data.get("countryName"),
                    data.get("state"),
                    data.get("city"),
                    data.get("postalCode")
            );
        } else {
            return null;
        }
    }

    protected String getString(String key) {
        return data == null ? null : data.get(key);
    }

    protected boolean getBoolean(String key) {
        // Boolean.parseBoolean is true only for "true" in any letter case, so a missing key or
        // null map gives false.
        return Boolean.parseBoolean(getString(key));
    }

    protected int getInt(String key, int def) {
        int result = def;
        try {
            // A missing key passes null, and Integer.parseInt(null) throws NumberFormatException,
            // so def is returned; "12" gives 12, while "12a" gives def and prints a stack trace.
            result = Integer.parseInt(getString(key));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static NLSMsgGenerator getMsgGenerator() {
        return  defaultGenerator;
    }

    public static void setMsgGenerator(NLSMsgGenerator generator) {
        // No null check, so passing null makes getMsgGenerator return null.
        defaultGenerator = generator;
    }

    private static class EmptyMsgGenerator implements NLSMsgGenerator {

        @Override
        public String generateMsg(String nlkey) {
            return null;
        }
    }

    public interface NLSMsgGenerator {
        String generateMsg(String nlkey);
    }
}
