/*
 * Builds an unlink request for "/prefupdate/unlinkdevice" in one of two modes fixed by the
 * constructor: by link token, or by this device's id and type. The byToken flag set there decides
 * which keys getDefaultParams puts in the map. The reply is parsed into NLSDeviceUnlinkResponse.
 */
package com.garlavo.services.request;

import android.content.Context;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.response.NLSDeviceUnlinkResponse;
import com.garlavo.services.util.NLSParseUtil;
import com.garlavo.services.util.NLSUtil;

import java.util.HashMap;
import java.util.Map;

public class NLSDeviceUnlinkRequest extends NLSAbsRequest<NLSDeviceUnlinkResponse> {
    private boolean byToken;
    private String token;
    private String deviceId;
    /**
     * The default type is "8". It is only put in the map in device-id mode, so changing it has no
     * effect on a token-based request.
     */
    private String devicetype = "8";

    public NLSDeviceUnlinkRequest(Context context) {
        deviceId = NLSUtil.getDeviceId(context);
        byToken = false;
    }

    public NLSDeviceUnlinkRequest(String token) {
        this.token = token;
        byToken = true;
    }

    public String getToken() {
        return token;
    }

    public boolean isByToken() {
        return byToken;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    @Override
    public String getMethodName() {
        return "/prefupdate/unlinkdevice";
    }

    @Override
    public NLSDeviceUnlinkResponse parseResponse(String response) throws ParserException {
        return NLSParseUtil.parseData(response, NLSDeviceUnlinkResponse.class);
    }

    @Override
    public Map<String, String> getDefaultParams() {
        Map<String, String> map = new HashMap<>();
        // Only one mode's keys appear. For example, new NLSDeviceUnlinkRequest("abc") yields
        // {linktoken=abc}, with no device fields.
        if (byToken) {
            map.put("linktoken", token);
        } else {
            map.put("deviceid", deviceId);
            map.put("devicetype", devicetype);
        }
        return map;
    }
}
