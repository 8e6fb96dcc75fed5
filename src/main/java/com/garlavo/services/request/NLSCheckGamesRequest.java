/*
 * Asks "/checkgames" about games using up to three id lists, sent as comma-joined strings under
 * pids, lids and oids, and parses the reply into NLSCheckGamesResponse through NLSContentRequest.
 * A list that is null or empty is left out entirely.
 */
package com.garlavo.services.request;

import com.garlavo.services.response.NLSCheckGamesResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NLSCheckGamesRequest extends NLSContentRequest<NLSCheckGamesResponse> {

    private List<String> pids;
    private List<String> lids;
    private List<String> oids;

    public List<String> getPids() {
        return pids;
    }

    public void setPids(List<String> pids) {
        this.pids = pids;
    }

    public List<String> getLids() {
        return lids;
    }

    public void setLids(List<String> lids) {
        this.lids = lids;
    }

    public List<String> getOids() {
        return oids;
    }

    public void setOids(List<String> oids) {
        this.oids = oids;
    }

    @Override
    public String getMethodName() {
        return "/checkgames";
    }

    @Override
    public Class<NLSCheckGamesResponse> getResponseClass() {
        return NLSCheckGamesResponse.class;
    }

    @Override
    public Map<String, String> getDefaultParams() {
        Map<String, String> params = new HashMap<>();
        // The non-empty check is what lets joinIds read element 0. An empty list would fail on
        // that read.
        if (pids != null && !pids.isEmpty()) {
            params.put("pids", joinIds(pids));
        }
        if (lids != null && !lids.isEmpty()) {
            params.put("lids", joinIds(lids));
        }
        if (oids != null && !oids.isEmpty()) {
            params.put("oids", joinIds(oids));
        }
        return params;
    }

    /**
     * Example: ["a","b","c"] becomes "a,b,c" and ["a"] becomes "a". Commas inside an id are not
     * escaped, and a null element is appended as "null".
     */
    private String joinIds(List<String> ids) {
        StringBuilder builder = new StringBuilder();
        builder.append(ids.get(0));
        for (int i=1; i<ids.size(); i++) {
            builder.append(",").append(ids.get(i));
        }
        return builder.toString();
    }
}
