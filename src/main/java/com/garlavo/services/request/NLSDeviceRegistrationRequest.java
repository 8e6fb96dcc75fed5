/*
 * Describes the request for a device registration code at "/devicecode", carrying the device id
 * and device type, and parses the reply into NLSDeviceRegistrationResponse. The Context
 * constructor reads the id through NLSUtil and delegates to the two-argument constructor with the
 * type "138".
 */
package com.garlavo.services.request;

import android.content.Context;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.response.NLSDeviceRegistrationResponse;
import com.garlavo.services.util.NLSParseUtil;
import com.garlavo.services.util.NLSUtil;

import java.util.HashMap;
import java.util.Map;

public class NLSDeviceRegistrationRequest extends NLSAbsRequest<NLSDeviceRegistrationResponse> {
    private String deviceId;
    private String devicetype;

    public NLSDeviceRegistrationRequest(Context context) {
        this(NLSUtil.getDeviceId(context), "138");// default devicetype is "138"
    }

    public NLSDeviceRegistrationRequest(String deviceId, String devicetype) {
        this.deviceId = deviceId;
        // The type is stored through setDeviceType, so a later call to it before getDefaultParams
        // replaces this value.
        setDeviceType(devicetype);
    }

    public void setDeviceType(String deviceType) {
        this.devicetype = deviceType;
    }

    @Override
    public Map<String, String> getDefaultParams() {
        Map<String, String> map = new HashMap<>();
        // Both keys are always put, even when a value is null, because HashMap accepts null
        // values.
        map.put("deviceid", deviceId);
        map.put("devicetype", devicetype);
        return map;
    }

    @Override
    public String getMethodName() {
        return "/devicecode";
    }

    @Override
    public NLSDeviceRegistrationResponse parseResponse(String response) throws ParserException {
        return NLSParseUtil.parseData(response, NLSDeviceRegistrationResponse.class);
    }
}
