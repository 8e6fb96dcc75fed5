/*
 * Describes a request, with code "70011" on path "/config", that asks the server for optional
 * configuration sections and turns the reply text into a response holding the JSON. Callers turn
 * sections on with the three setters before the parameters are read. Parsing errors are passed on
 * as ParserException.
 */
package com.garlavo.services.request;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.response.NLSConfigurationsResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * reposionsible for:
 * cameras =  TRUE | FALSE
 * audios = TRUE | FALSE
 * cancel reasons = TRUE | FALSE
 * <p/>
 */
public class NLSConfigurationsRequest extends NLSAbsRequest<NLSConfigurationsResponse> {

    private boolean cameras;
    private boolean audios;
    private boolean cancelreasons;

    public void setCameras(boolean cameras) {
        this.cameras = cameras;
    }

    public void setAudios(boolean audios) {
        this.audios = audios;
    }

    public void setCancelreasons(boolean cancelreasons) {
        this.cancelreasons = cancelreasons;
    }

    @Override
    public String getCode() {
        return "70011";
    }

    @Override
    public boolean isUsePost() {
        return false;
    }


    /**
     * Each flag that is set adds a "true" entry and false flags are left out, so with no setter
     * called the map is empty; with only cameras and audios set it is {cameras=true, audios=true}.
     */
    @Override
    public Map<String, String> getDefaultParams() {
        Map<String, String> map = new HashMap<String, String>();
        if (cameras) {
            map.put("cameras", "true");
        }
        if (audios) {
            map.put("audios", "true");
        }
        if (cancelreasons) {
            map.put("cancelreasons", "true");
        }

        return map;
    }

    @Override
    public String getMethodName() {
        return "/config";
    }

    @Override
    public NLSConfigurationsResponse parseResponse(String inputString) throws ParserException {
        try {
            // Invalid JSON makes the JSONObject constructor throw JSONException, which is wrapped
            // so callers only handle ParserException.
            return new NLSConfigurationsResponse(new JSONObject(inputString));
        } catch (JSONException e) {
            throw new ParserException(e);
        }

    }

    @Override
    public String toString() {
        return "NLSConfigurationsRequest{" +
                "cameras=" + cameras +
                ", audios=" + audios +
                ", cancelreasons=" + cancelreasons +
                '}';
    }
}
