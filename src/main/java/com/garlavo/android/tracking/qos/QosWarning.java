/*
 * Collects playback warnings and errors into a pending map keyed by code, message and url, and
 * hands them out in one batch. recordWarning and recordError each parse a "{key:value,...}"
 * message with parseWarningFields and look up a severity through NLTracking. Entries below the
 * tracking level are dropped; the rest are stored as the caller's params map, with fields added,
 * under the key. drainWarnings returns everything pending and clears it. All public methods
 * synchronize on the instance, so recording and draining never interleave.
 */
package com.garlavo.android.tracking.qos;

import android.text.TextUtils;

import com.garlavo.android.tracking.core.NLTracking;
import com.garlavo.android.tracking.core.assist.BaseMediaCollector;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class QosWarning {

    /**
     * Insertion-ordered, so drained lists follow first-seen order; putting an existing key again
     * replaces its value without moving it.
     */
    private Map<String, Map<String,Object>> warnings;

    QosWarning() {
        this.warnings = new LinkedHashMap<String, Map<String,Object>>();
    }

    public synchronized void recordWarning(String errorMsg, Map<String, Object> params) {
        String[] errorInfo = new String[3];
        parseWarningFields(errorMsg, errorInfo);

        // Warnings default to the WARNING severity. Warnings below the tracking level are not recorded.
        int severity = NLTracking.getInstance().getVideoErrorSeverity(errorInfo[0], NLTracking.VIDEO_ERROR_LEVEL_WARNING);

        if(NLTracking.getInstance().checkVideoErrorTrackLevel(severity)==false) {
            return;
        }

        // The caller's own map is changed and stored, not a copy.
        params.put("_mediaAction", "ERROR");
        params.putAll(BaseMediaCollector.parseErrorMsg(errorMsg));
        params.put("errorSeverity", String.valueOf(severity));

        // Missing fields concatenate as "null", so messages with no code, message or url all map
        // to "nullnullnull" and share one entry.
        String key = errorInfo[0] + errorInfo[1] + errorInfo[2];

        Map<String, Object> preErrorInfo = warnings.get(key);
        if (preErrorInfo != null) {
            // A repeat of the same key stores the previous count plus one: the second occurrence
            // gets 2, the third 3.
            int errorCount = getErrorCount(preErrorInfo);
            params.put("errorCount", ++errorCount);
        }

        warnings.put(key, params);
    }

    // fills code, message and url of a "{key:value,...}" message into the given array
    private void parseWarningFields(String errorMsg, String[] fields) {
        if(TextUtils.isEmpty(errorMsg))
            return;
        // Drops the first and last characters, expected to be the braces, before splitting on
        // commas.
        errorMsg = errorMsg.substring(1, errorMsg.length() - 1);
        String[] tokens = errorMsg.split(",");
        for(String token:tokens){
            String[] pair = token.split(":");
            if(pair == null || pair.length < 2)
                continue;

            // Tokens are matched by substring anywhere, checking code before message before url;
            // "{code:1002,message:timeout}" fills code "1002" and message "timeout" and leaves url
            // null.
            if(token.contains("code")){
                fields[0] = pair[1];
            }else if(token.contains("message")){
                fields[1] = pair[1];
            }else if(token.contains("url")){
                fields[2] = pair[1];
            }
        }
    }

    public synchronized void recordError(boolean prepared, String error, String message, Map<String, Object> params) {
        try {
            // A non-numeric error throws here; the catch records nothing and leaves params
            // untouched.
            int code = Integer.parseInt(error);
            int defaultSeverity = NLTracking.VIDEO_ERROR_LEVEL_FATAL;
            // Errors after preparation default to ERROR instead of FATAL, and their severity is
            // looked up under the code plus 20: error "3" becomes "23". Only the lookup uses the
            // shifted code; the key keeps the raw text.
            if(prepared) {
                defaultSeverity = NLTracking.VIDEO_ERROR_LEVEL_ERROR;
                code = code + 20;
            }
            String severityCode = String.valueOf(code);
            int severity = NLTracking.getInstance().getVideoErrorSeverity(severityCode, defaultSeverity);

            // Set before the level check, so the caller's map gets it even when the entry is
            // dropped.
            params.put("errorSeverity", String.valueOf(severity));
            if (NLTracking.getInstance().checkVideoErrorTrackLevel(severity)) {
                String[] errorInfo = new String[3];
                parseWarningFields(message, errorInfo);
                String key = error + errorInfo[1] + errorInfo[2];

                // Unlike warnings, no errorCount is kept; a repeat simply replaces the earlier
                // entry.
                warnings.put(key, params);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private int getErrorCount(Map<String, Object> param){
        // A missing count (the null cast throws and is caught) or an unparsable one counts as 1.
        int counter = 1;
        Object value = param.get("errorCount");
        if(value instanceof Integer){
            counter = (int) value;
        }else{
            try{
                counter = Integer.valueOf((String) value);
            }catch(Exception ignored){

            }
        }
        return counter;
    }

    public synchronized List<Map<String, Object>> drainWarnings() {
        List<Map<String, Object>> alarms = null;
        // Returns null, not an empty list, when nothing is pending.
        if(warnings != null && warnings.size() != 0) {
            alarms = new ArrayList<Map<String, Object>>();
            for(String key : warnings.keySet()) {
                alarms.add(warnings.get(key));
            }
            warnings.clear();
        }
        return alarms;
    }
}
