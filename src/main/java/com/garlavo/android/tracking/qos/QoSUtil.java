/*
 * Keeps QoS tracking state in the SharedPreferences file named after the app package: a session
 * id, a pending-reset marker and the last app version code seen. getSessionId hands out the stored
 * id, creating one from epoch seconds when none exists. It also replaces the id once a marker set
 * by updateSessionReset(true) is at least 30 minutes old by uptime, while
 * updateSessionReset(false) inside that window cancels the marker. putBasicParams stamps outgoing
 * parameters with network type and session id, and QoSParamUtil logs track results and decides
 * whether they count as successful.
 */
package com.garlavo.android.tracking.qos;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.android.tracking.core.tracker.NLTrackerLog;
import com.garlavo.android.tracking.core.tracker.NLTrackerUtil;

import java.util.Locale;
import java.util.Map;

class QoSUtil {

    /**
     * Holds the current session id as a decimal string of epoch seconds; when it is absent, the
     * next getSessionId call creates one.
     */
    private static final String SP_KEY_SESSION_ID = "com.garlavo.android.tracking.qos.key.session_id";

    /**
     * Holds the SystemClock.uptimeMillis() reading at which a reset was requested, or -1 when none
     * is pending; uptime counts from boot, so stored values compare only with readings from the
     * same boot.
     */
    private static final String SP_KEY_SESSION_RESET = "com.garlavo.android.tracking.qos.key.session_reset";

    /**
     * Last app version code recorded by checkAppVersionChange; reads as -1 when never stored.
     */
    private static final String SP_KEY_APP_VERSION_CODE = "com.garlavo.android.tracking.qos.key.app_version_code";

    /**
     * Adds _networkType and the session id, with no forced reset, to params. It then replaces a
     * String userId with its encrypted form, or drops userId when encryption yields null or empty;
     * a userId of any other type is left as is, and null params does nothing.
     */
    public static void putBasicParams(Context context, NLTrackingBasicParams params){
        if(params != null){
            params.put("_networkType", NLTrackerUtil.getNetworkType(context));
            params.put("_sessionID", getSessionId(context, false));

            Object userIdObj = params.get("userId");
            if(userIdObj != null && userIdObj instanceof String){
                String retUserId = NLTrackerUtil.NLTrackerParamUtil.encryptUserId((String) userIdObj);
                if(!TextUtils.isEmpty(retUserId)){
                    params.put("userId", retUserId);
                }else{
                    params.remove("userId");
                }
            }

        }
    }

    public static void clearSessionId(Context context){
        if(context != null){
            final SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            // Writing null through putString removes the key, so the next getSessionId finds
            // nothing and generates a fresh id; apply() updates the in-memory values at once.
            sp.edit().putString(SP_KEY_SESSION_ID, null).apply();
        }

    }

    /**
     * With isReset true, records the current uptime as a pending reset. With false, a marker
     * younger than 30 minutes (1,800,000 ms) is cancelled to -1 and an older one is kept. Example:
     * a marker at 600,000 and a call at 1,500,000 differ by 900,000, which is below 1,800,000, so
     * the marker is cancelled.
     */
    public static void updateSessionReset(Context context, boolean isReset){
        if(context != null){
            final SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            if(isReset){
                editor.putLong(SP_KEY_SESSION_RESET, SystemClock.uptimeMillis());
            }else{
                long lastUpTime = sp.getLong(SP_KEY_SESSION_RESET, -1);
                if(SystemClock.uptimeMillis() - lastUpTime < (1000 * 60 * 30)){//30 mins, not over 30 mins, cancel reset
                    editor.putLong(SP_KEY_SESSION_RESET, -1);
                }
            }
            editor.apply();
        }
    }

    /**
     * With onlyReset true the stored id is cleared first, so a new one is made. Otherwise the id
     * is kept unless a pending marker above 0 is at least 30 minutes old. Example: marker
     * 1,000,000 and uptime 2,800,000 differ by exactly 1,800,000, so a new id is stored and the
     * marker returns to -1. Returns null only for a null context.
     */
    public static String getSessionId(Context context, boolean onlyReset){
        String sessionId = null;
        if(context != null){

            if(onlyReset){
                clearSessionId(context);
            }

            final SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

            sessionId = sp.getString(SP_KEY_SESSION_ID, null);

            if(TextUtils.isEmpty(sessionId)){
                // Ids are whole epoch seconds, so two ids created within the same second are
                // equal.
                sessionId = String.valueOf(System.currentTimeMillis() / 1000);
                sp.edit().putString(SP_KEY_SESSION_ID, sessionId).apply();
            }else{
                long lastUpTime = sp.getLong(SP_KEY_SESSION_RESET, -1);
                if(lastUpTime > 0 && SystemClock.uptimeMillis() - lastUpTime >= (1000 * 60 * 30)){//30 mins, not over 30 mins, reset

                    sessionId = String.valueOf(System.currentTimeMillis() / 1000);
                    // Id and marker are written in one edit, so a marker that has already caused a
                    // reset cannot trigger a second one.
                    sp.edit()
                      .putString(SP_KEY_SESSION_ID, sessionId)
                      .putLong(SP_KEY_SESSION_RESET, -1)
                      .apply();

                }

            }

        }
        return sessionId;
    }

    /**
     * Returns UPGRADE when the current code exceeds a stored positive code, FIRSTLAUNCH when the
     * stored value is 0 or less (or absent), and null when the code is unchanged or lower, or
     * context is null. Example: stored 41 and current 42 gives UPGRADE and stores 42, and a repeat
     * call returns null. Only increases are stored.
     */
    public static String checkAppVersionChange(Context context){

        if(context != null){
            final SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            int lastVC = sp.getInt(SP_KEY_APP_VERSION_CODE, -1);
            int currentVC = NLTrackerUtil.getAppVersioCode(context);

            if(currentVC > lastVC){
                sp.edit().putInt(SP_KEY_APP_VERSION_CODE, currentVC).apply();

                if(lastVC > 0){
                    return "UPGRADE";
                }else{
                    return "FIRSTLAUNCH";
                }
            }

        }

        return null;
    }

    static class QoSParamUtil{

        private static final String[] trackKeys = new String[]{"_trackType", "_trackCategory", "_trackAction"};

        private static final String[] mediaKeys = new String[]{"_mediaStatus", "_mediaType", "_mediaAction"};

        /**
         * Always logs as a track event, not a media event, between separator lines; callers
         * forward the result only when this returns true.
         */
        static boolean logTrackResult(Map<String, String> result, Map<String, Object> params){
            NLTrackerLog.d("QoS_Tracker", "===================================================================");
            boolean ret =  logResult(true, result, params);
            NLTrackerLog.d("QoS_Tracker", "===================================================================");
            return ret;
        }

        /**
         * True only when both maps are non-empty and errorCode is not EVENTUNDEFINED, compared
         * ignoring case. The three keys picked by forTrack are lowercased with Locale.US, so
         * output does not vary with device locale, and success also logs the full params.
         */
        private static boolean logResult(boolean forTrack, Map<String, String> result, Map<String, Object> params){
            boolean bRet = false;
            String tag = forTrack ? "QoS_Tracker" : "QoS_MediaTracker";
            String[] keys = forTrack ? trackKeys : mediaKeys;
            if(result != null && result.size() != 0 && params != null && params.size() != 0){

                if("EVENTUNDEFINED".equalsIgnoreCase(result.get("errorCode"))){

                    NLTrackerLog.w(tag, String.format("[%1s, %2s, %3s]", params.get(keys[0]), params.get(keys[1]), params.get(keys[2])).toLowerCase(Locale.US) + " [FAILED]");
                    bRet = false;
                }else{
                    NLTrackerLog.i(tag, String.format("[%1s, %2s, %3s]", params.get(keys[0]), params.get(keys[1]), params.get(keys[2])).toLowerCase(Locale.US));
                    NLTrackerLog.i(tag, params.toString());
                    bRet = true;
                }


            }else{
                NLTrackerLog.e(tag, "HashMap<?, ?> result or params is NULL!");
                bRet = false;
            }
            return bRet;
        }


    }

}
