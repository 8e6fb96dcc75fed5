/*
 * Receives a JSON reply's STATUS from the RESPONSESET path and counts it successful only when it
 * equals "ok" ignoring case.
 */
package com.garlavo.android.nfl.bean;

import com.garlavo.common.parser.CommonParser;
import com.garlavo.common.parser.reflect.AutoFill;

import java.io.Serializable;

public class VivoPinResponse implements CommonParser.IJSONObject, Serializable {

    @AutoFill(path = "RESPONSESET")
    private String STATUS;
    private boolean success;

    public boolean isSuccess() {
        return "ok".equalsIgnoreCase(STATUS);
    }
}
