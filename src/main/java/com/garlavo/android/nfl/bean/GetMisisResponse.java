/*
 * Carries a reply whose data, status and sessionToken values are filled by the CommonParser
 * reflection mapping, and reports success from them.
 */
package com.garlavo.android.nfl.bean;

import android.text.TextUtils;

import com.garlavo.common.parser.CommonParser;
import com.garlavo.common.parser.reflect.AutoFill;

import java.io.Serializable;

public class GetMisisResponse implements CommonParser.IXMLObject , Serializable{
    /**
     * All three mapped fields name the same path, data.
     */
    @AutoFill(path = "data")
    private String data;
    @AutoFill(path = "data")
    private String status;
    @AutoFill(path = "data")
    private String sessionToken;
    private boolean success;
    private String code;

    /**
     * Succeeds when data is non-empty, or when status is "OK" in any letter case; a null status
     * with empty data gives false.
     */
    public boolean isSuccess() {
        return !TextUtils.isEmpty(data) || "OK".equalsIgnoreCase(status);
    }

    public String getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }
    public String getSessionToken(){
        return sessionToken;
    }

    @Override
    public String toString() {
        return "GetMisisResponse{" +
                "data='" + data + '\'' +
                ", status='" + status + '\'' +
                ", sessionToken='" + sessionToken + '\'' +
                ", success=" + success +
                ", code='" + code + '\'' +
                '}';
    }
}
