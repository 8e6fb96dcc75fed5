/*
 * Stores app-wide user settings in the application's default SharedPreferences: score and
 * local-time display toggles, remember-me login state, gesture-guide and onboarding state, cast
 * configuration, and a record of which in-app purchase receipts have been bound. Each accessor
 * fetches the preference store fresh through getPreferences, and each write ends in apply(), which
 * updates memory at once and saves to disk in the background. The three IAP methods share one
 * string-set entry whose members come from buildIapBindKey. The onboarding pair shares one
 * comma-joined string of tracking usernames read from the current authentication response. Callers
 * reach the shared instance through getDefault.
 */
package com.garlavo.android.nfl.application.manager;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.engine.application.BaseManager;
import com.garlavo.iap.core.payment.IapReceipt;
import com.garlavo.services.response.NLSAuthenticationResponse;

import java.util.HashSet;
import java.util.Set;

/**
 * Extends BaseManager, whose getApplication supplies the Context used to open the preference
 * store.
 */
public class SharedPreferenceManager extends BaseManager {

    /**
     * The name of shared preference store IAP binded SKUs
     */
    private static final String SHARE_PREFERENCES_IAP_BINDED_SKUS = "com.garlavo.android.nfl.share.preferences.SHARE_PREFERENCES_IAP_BINDED_SKUS";
    /**
     * The name of shared preference store score status (boolean type value)
     */
    private static final String SHARE_PREFERENCES_IS_SHOW_SCORE = "com.garlavo.android.nfl.share.preferences.SHARE_PREFERENCES_IS_SHOW_SCORE";
    /**
     * The name of shared preference store time display status (boolean type value)
     */
    private static final String SHARE_PREFERENCES_IS_SHOW_LOCAL_TIME = "com.garlavo.android.nfl.share.preferences.SHARE_PREFERENCES_IS_SHOW_LOCAL_TIME";
    /**
     * The name of shared preference store remember me status (boolean type value)
     */
    private static final String SHARE_PREFERENCES_IF_REMEMBER_ME = "com.garlavo.android.nfl.share.preferences.SHARE_PREFERENCES_IF_REMEMBER_ME";
    /**
     * The name of shared preference store last username (String type value)
     */
    private static final String SHARE_PREFERENCES_REMEMBERED_USERNAME = "com.garlavo.android.nfl.share.preferences.SHARE_PREFERENCES_REMEMBERED_USERNAME";

    /**
     * Despite the IS_SHOW name, this entry holds a comma-joined list of tracking usernames for
     * which onboarding was recorded, not a boolean.
     */
    private static final String SHARE_PREFERENCES_IS_SHOW_ON_BOARDING222="com.garlavo.android.nfl.share.preferences.SHARE_PREFERENCES_IS_SHOW_ON_BOARDING222";

    /**
     * Boolean read with a default of true, so the guide counts as due until false is stored.
     */
    private static final String SHARE_PREFERENCES_IS_SHOW_GESTURE_GUIDE = "com.garlavo.android.nfl.share.preferences.SHARE_PREFERENCES_IF_SHOW_GESTURE_GUIDE";


    /**
     * These four entries are written together by setCastConfig and read back one by one by the
     * getIsCast and getCastId getters.
     */
    private static final String SHARE_PREFERENCES_CAST_APP_ID = "com.garlavo.android.nfl.share.preferences.SHARE_PREFERENCES_CAST_APP_ID";
    private static final String SHARE_PREFERENCES_CAST_ENABLED = "com.garlavo.android.nfl.share.preferences.SHARE_PREFERENCES_CAST_ENABLED";
    private static final String SHARE_PREFERENCES_CAST_SUPPORTQUEUE = "com.garlavo.android.nfl.share.preferences.SHARE_PREFERENCES_CAST_SUPPORTQUEUE";
    private static final String SHARE_PREFERENCES_CAST_CC = "com.garlavo.android.nfl.share.preferences.SHARE_PREFERENCES_CAST_CC";

    public static SharedPreferenceManager getDefault() {
        // Looks up the instance registered under this manager name; the cast assumes that name is
        // bound to this class.
        return (SharedPreferenceManager) BaseManager.NLManagers.getManager("lib.manager.share_preference");
    }

    private SharedPreferences getPreferences() {
        // Resolved on every call rather than cached, so each method sees the current store for the
        // application context.
        return PreferenceManager.getDefaultSharedPreferences(getApplication());
    }


    public void removeIapBindMark(IapReceipt receipt){
        SharedPreferences preferences = getPreferences();
        // The key is null only when the receipt is null, in which case nothing is removed.
        String orderId = buildIapBindKey(receipt);
        if (preferences != null && null != orderId) {
            // A null result means no receipt was ever bound, so there is nothing to remove and
            // nothing is written.
            Set<String> iapBindedSkus = preferences.getStringSet(SHARE_PREFERENCES_IAP_BINDED_SKUS, null);
            if (null != iapBindedSkus){
                // the set returned by getStringSet must not be modified, so work on a copy
                iapBindedSkus = new HashSet<>(iapBindedSkus);
                iapBindedSkus.remove(orderId);
                // Writing the copy back replaces the whole stored set; removing a key that is
                // absent still rewrites the same contents.
                preferences.edit().putStringSet(SHARE_PREFERENCES_IAP_BINDED_SKUS, iapBindedSkus).apply();
            }
        }
    }

    /**
     * Builds the bind key by string concatenation with no separator, e.g. order id "X" and
     * purchase time 42 give "X42"; a null order id would contribute the text "null".
     */
    private String buildIapBindKey(IapReceipt receipt){
        if (receipt == null){
            return null;
        }
        return receipt.getOrderId() + receipt.getPurchaseTime();
    }

    public void markIapBindSuccess(IapReceipt receipt){
        SharedPreferences preferences = getPreferences();
        String orderId = buildIapBindKey(receipt);
        if (preferences != null && null != orderId) {
            Set<String> iapBindedSkus = preferences.getStringSet(SHARE_PREFERENCES_IAP_BINDED_SKUS, null);
            // First bind ever: no set is stored yet, so a new one is started.
            if (null == iapBindedSkus){
                iapBindedSkus = new HashSet<>();
            } else {
                // the set returned by getStringSet must not be modified, so work on a copy
                iapBindedSkus = new HashSet<>(iapBindedSkus);
            }
            // Adding a key that is already present leaves the set unchanged, so marking the same
            // receipt twice is harmless.
            iapBindedSkus.add(orderId);
            preferences.edit().putStringSet(SHARE_PREFERENCES_IAP_BINDED_SKUS, iapBindedSkus).apply();
        }

    }

    /**
     * Returns false for a null receipt or when no bind set has been stored yet.
     */
    public boolean hasIapBindOrderId(IapReceipt iapReceipt){
        boolean result = false;
        SharedPreferences preferences = getPreferences();
        String orderId = buildIapBindKey(iapReceipt);
        if (preferences != null && null != orderId) {
            Set<String> iapBindedSkus = preferences.getStringSet(SHARE_PREFERENCES_IAP_BINDED_SKUS, null);
            if (null != iapBindedSkus){
                result = iapBindedSkus.contains(orderId);
            }
        }
        return result;
    }

    /**
     * set show score option
     * @param isShow
     */
    public void setShowScore(boolean isShow) {
        getPreferences().edit().putBoolean(SHARE_PREFERENCES_IS_SHOW_SCORE, isShow).apply();
    }

    public boolean isShowScore() {
        // Defaults to false, so scores stay hidden until the user enables them.
        return getPreferences().getBoolean(SHARE_PREFERENCES_IS_SHOW_SCORE, false);
    }

    public void setShowLocalTime(boolean isShow) {
        getPreferences().edit().putBoolean(SHARE_PREFERENCES_IS_SHOW_LOCAL_TIME, isShow).apply();
    }

    public boolean isShowLocalTime() {
        // Defaults to false until setShowLocalTime(true) is stored.
        return getPreferences().getBoolean(SHARE_PREFERENCES_IS_SHOW_LOCAL_TIME, false);
    }

    /**
     * Set whether OnBoarding has been shown.
     */
    public void setShowOnBoarding() {

        // Without an authentication response an empty name is appended, which still adds a comma
        // to the stored list.
        String currentUserTrackName="";
        NLSAuthenticationResponse nlsAuthenticationResponse= APIManager.getDefault().getNLSAuthenticationResponse();
        if (nlsAuthenticationResponse!=null){
            currentUserTrackName=nlsAuthenticationResponse.getTrackUsername();
        }

        String shownOnBoardingUsers= getPreferences().getString(SHARE_PREFERENCES_IS_SHOW_ON_BOARDING222, "");

        // Appends with a leading comma each time, e.g. "" then user "bob" gives ",bob", then "amy"
        // gives ",bob,amy"; the same user called twice is appended twice.
        String result=shownOnBoardingUsers+","+currentUserTrackName;
        getPreferences().edit().putString(SHARE_PREFERENCES_IS_SHOW_ON_BOARDING222, result).apply();
    }
    /**
     * Get OnBoarding has been showed or not.
     *
     */
    public boolean isShowOnBoarding() {

        // True means onboarding should be shown because the current user is not in the stored
        // list; false means it was already recorded.
        boolean retStatus=false;
        String shownOnBoardingUsers= getPreferences().getString(SHARE_PREFERENCES_IS_SHOW_ON_BOARDING222, "");
        // Stays null without an authentication response, and equals(null) never matches, so such a
        // caller always gets true.
        String currentUserTrackName=null;
        NLSAuthenticationResponse nlsAuthenticationResponse= APIManager.getDefault().getNLSAuthenticationResponse();
        if (nlsAuthenticationResponse!=null){
            currentUserTrackName=nlsAuthenticationResponse.getTrackUsername();
        }

// split drops trailing empty strings, so ",bob" gives ["", "bob"], "" gives [""], and "," gives an
// empty array.
String [] shownOnBoardingUser =shownOnBoardingUsers.split(",");
        if(shownOnBoardingUser.length>0){
            for(int i=0; i<shownOnBoardingUser.length; i++){
                // A user whose tracking name is "" matches the empty first element produced by the
                // leading comma.
                if(shownOnBoardingUser[i].equals(currentUserTrackName)){
                    return retStatus;
                }
            }
            retStatus=true;
        }
        else{
            // Reached when the stored value is only commas, e.g. "," after one save with an empty
            // name; this still means onboarding is due.
            retStatus=true;

        }
        return retStatus;
    }
    /**
     * Set if  show gesture guide option
     * @param ifshow
     */
    public void setGestureGuidle(boolean ifshow) {
        // Stores the value isShowGestureGuide reads back; only an explicit false stops the guide,
        // because the read default is true.
        getPreferences().edit().putBoolean(SHARE_PREFERENCES_IS_SHOW_GESTURE_GUIDE, ifshow).apply();
    }

    public boolean isShowGestureGuide(){
        return getPreferences().getBoolean(SHARE_PREFERENCES_IS_SHOW_GESTURE_GUIDE, true);
    }

    /**
     * Set if remember me option
     * @param ifchecked
     */
    public void setIfRememberMe(boolean ifchecked) {
        // Stores the flag that isRememberMeChecked reads; it is independent of the remembered
        // username entry.
        getPreferences().edit().putBoolean(SHARE_PREFERENCES_IF_REMEMBER_ME, ifchecked).apply();
    }

    public boolean isRememberMeChecked() {
        // Defaults to false when remember-me was never set.
        return getPreferences().getBoolean(SHARE_PREFERENCES_IF_REMEMBER_ME, false);
    }

    public void setRememberedUserName(@NonNull String username) {
        // The caller must pass a non-null username; an empty string is what the getter returns
        // when nothing is stored.
        getPreferences().edit().putString(SHARE_PREFERENCES_REMEMBERED_USERNAME, username).apply();
    }

    public String getRememberedUserName() {
        // Returns an empty string, not null, when no username has been remembered.
        return getPreferences().getString(SHARE_PREFERENCES_REMEMBERED_USERNAME, "");
    }

    public String getCastId(){
        SharedPreferences preferences = getPreferences();
        if (preferences != null){
            // Returns null until setCastConfig has stored an app id.
            return preferences.getString(SHARE_PREFERENCES_CAST_APP_ID, null);
        }
        return null;
    }

    public boolean getIsCastEnabled(){
        SharedPreferences preferences = getPreferences();
        if (preferences != null){
            // Defaults to false, so casting is off until a configuration is saved.
            return preferences.getBoolean(SHARE_PREFERENCES_CAST_ENABLED, false);
        }
        return false;
    }

    public boolean getIsCastSupportQueue(){
        SharedPreferences preferences = getPreferences();
        if (preferences != null){
            // Defaults to false when no cast configuration was saved.
            return preferences.getBoolean(SHARE_PREFERENCES_CAST_SUPPORTQUEUE, false);
        }
        return false;
    }

    public boolean getIsEnableCastCC(){
        SharedPreferences preferences = getPreferences();
        if (preferences != null){
            // Defaults to false when no cast configuration was saved.
            return preferences.getBoolean(SHARE_PREFERENCES_CAST_CC, false);
        }
        return false;
    }

    public void setCastConfig(String castAppID, boolean isEnable, boolean isSupportQueue, boolean isEnableCastCC){
        SharedPreferences preferences = getPreferences();
        if (preferences != null){
            // All four values go through one editor and a single apply(), so they are stored as
            // one batch rather than four separate writes.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(SHARE_PREFERENCES_CAST_APP_ID, castAppID);
            editor.putBoolean(SHARE_PREFERENCES_CAST_ENABLED, isEnable);
            editor.putBoolean(SHARE_PREFERENCES_CAST_SUPPORTQUEUE, isSupportQueue);
            editor.putBoolean(SHARE_PREFERENCES_CAST_CC, isEnableCastCC);
            editor.apply();
        }
    }

}
