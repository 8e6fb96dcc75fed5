/*
 * Holds an XML reply whose E1, E2, STATUS and MESSAGE values the CommonParser reflection mapping
 * fills from the RESPONSE path, with a getter for each and a success test.
 */
package com.garlavo.android.nfl.bean;

import com.garlavo.common.parser.CommonParser;
import com.garlavo.common.parser.reflect.AutoFill;

import java.io.Serializable;

public class VivoAutoDetectResponse implements CommonParser.IXMLObject, Serializable {

    @AutoFill(path = "RESPONSE")
    private String E1;
    @AutoFill(path = "RESPONSE")
    private String E2;
    @AutoFill(path = "RESPONSE")
    private String STATUS;
    @AutoFill(path = "RESPONSE")
    private String MESSAGE;
    private boolean success;

    /**
     * Compares STATUS to "ok" ignoring case, so "OK" passes and a null or any other status fails.
     */
    public boolean isSuccess() {
        return "ok".equalsIgnoreCase(STATUS);
    }

    public String getE1(){
        return E1;
    }

    public String getE2(){
        return E2;
    }

    public String getSTATUS(){
        return STATUS;
    }

    public String getMESSAGE(){
        return MESSAGE;
    }

    public VivoAutoDetectResponse() {
    }

    @Override
    public String toString() {
        return "VivoAutoDetectResponse{" +
                "E1='" + E1 + '\'' +
                ", E2='" + E2 + '\'' +
                ", STATUS='" + STATUS + '\'' +
                ", MESSAGE='" + MESSAGE + '\'' +
                ", success=" + success +
                '}';
    }
}
