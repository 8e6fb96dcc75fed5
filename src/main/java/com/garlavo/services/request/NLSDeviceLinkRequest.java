/*
 * Builds the parameters for linking this device at "/prefupdate/linkdevice" and parses the reply
 * into an NLSDeviceLinkResponse through NLSParseUtil. The constructor fixes the device id from
 * NLSUtil and the device type "8". Setters may then replace the type or add a name before
 * getDefaultParams builds the map.
 */
package com.garlavo.services.request;

import android.content.Context;
import android.text.TextUtils;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.response.NLSDeviceLinkResponse;
import com.garlavo.services.util.NLSParseUtil;
import com.garlavo.services.util.NLSUtil;

import java.util.HashMap;
import java.util.Map;

public class NLSDeviceLinkRequest extends NLSAbsRequest<NLSDeviceLinkResponse> {
    private String deviceId;
    private String devicetype;
    private String devicename;

    public NLSDeviceLinkRequest(Context context) {
        deviceId = NLSUtil.getDeviceId(context);
        devicetype = "8";
    }

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    @Override
    public String getMethodName() {
        return "/prefupdate/linkdevice";
    }

    @Override
    public NLSDeviceLinkResponse parseResponse(String response) throws ParserException {
        return NLSParseUtil.parseData(response, NLSDeviceLinkResponse.class);
    }

    @Override
    public Map<String, String> getDefaultParams() {
        Map<String, String> map = new HashMap<>();
        map.put("deviceid", deviceId);
        map.put("devicetype", devicetype);
        // TextUtils.isEmpty is true for both null and "", so an unset or blank name leaves the
        // "devicename" key out of the map entirely.
        if (!TextUtils.isEmpty(devicename)) {
            map.put("devicename", devicename);
        }
        return map;
    }
}
