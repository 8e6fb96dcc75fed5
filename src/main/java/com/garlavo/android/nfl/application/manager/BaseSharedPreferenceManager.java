/*
 * Keeps a few display flags and the remembered username in the application's default
 * SharedPreferences. getDefault fetches the shared instance from NLManagers by its registry key.
 * Every accessor goes through getSharedPreferences, so all values live in one preference file.
 * Each setter writes one key with apply(), and each getter reads that key back with a fixed
 * default used until the first write.
 */
package com.garlavo.android.nfl.application.manager;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.garlavo.engine.application.BaseManager;

public class BaseSharedPreferenceManager extends BaseManager {
    protected static final String SHARE_PREFERENCES_REMEMBERED_USERNAME = "com.garlavo.android.appcore.share.preferences.SHARE_PREFERENCES_REMEMBERED_USERNAME";
    protected static final String SHARE_PREFERENCES_IF_REMEMBER_ME = "com.garlavo.android.appcore.share.preferences.SHARE_PREFERENCES_IF_REMEMBER_ME";
    protected static final String SHARE_PREFERENCES_SHOW_BOARDING_PAGE = "com.garlavo.android.appcore.share.preferences.SHARE_PREFERENCES_SHOW_BOARDING_PAGE";
    protected static final String SHARE_PREFERENCES_IF_SHOW_GESTURE_GUIDE = "com.garlavo.android.appcore.share.preferences.SHARE_PREFERENCES_IF_SHOW_GESTURE_GUIDE";

    public static BaseSharedPreferenceManager getDefault() {
        return (BaseSharedPreferenceManager) NLManagers.getManager("lib.manager.share_preference");
    }

    /**
     * The application comes from BaseManager.getApplication(), so every flag below is stored in
     * that application's default preference file.
     */
    protected SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(getApplication());
    }

    protected static final String SHARE_PREFERENCES_IS_SHOW_SCORE = "com.garlavo.android.appcore.share.preferences.SHARE_PREFERENCES_IS_SHOW_SCORE";

    public void setShowScore(boolean showScore) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so an
        // isShowScore() call made right after already sees the new value.
        getSharedPreferences().edit().putBoolean(SHARE_PREFERENCES_IS_SHOW_SCORE, showScore).apply();
    }

    public boolean isShowScore() {
        // Defaults to false, so the score stays hidden until setShowScore(true) has been called.
        return getSharedPreferences().getBoolean(SHARE_PREFERENCES_IS_SHOW_SCORE, false);
    }

    protected static final String SHARE_PREFERENCES_IS_SHOW_LOCAL_TIME = "com.garlavo.android.appcore.share.preferences.SHARE_PREFERENCES_IS_SHOW_LOCAL_TIME";

    public void setShowLocalTime(boolean showLocalTime) {
        getSharedPreferences().edit().putBoolean(SHARE_PREFERENCES_IS_SHOW_LOCAL_TIME, showLocalTime).apply();
    }

    public boolean isShowLocalTime() {
        return getSharedPreferences().getBoolean(SHARE_PREFERENCES_IS_SHOW_LOCAL_TIME, false);
    }


    /**
     * Only ever writes false, and no method writes true. Onboarding therefore shows until this is
     * first called: the first launch reads true from isShowOnBoarding, and every later read
     * returns false.
     */
    public void setShowOnBoarding() {
        getSharedPreferences().edit().putBoolean(SHARE_PREFERENCES_SHOW_BOARDING_PAGE, false).apply();
    }

    public boolean isShowOnBoarding() {
        return getSharedPreferences().getBoolean(SHARE_PREFERENCES_SHOW_BOARDING_PAGE, true);
    }

    public void setIfRememberMe(boolean rememberMe) {
        getSharedPreferences().edit().putBoolean(SHARE_PREFERENCES_IF_REMEMBER_ME, rememberMe).apply();
    }

    /**
     * Writes the flag read by isShowGestureGuide, which returns true until false is stored here.
     */
    public void setGestureGuidle(boolean showGuide) {
        getSharedPreferences().edit().putBoolean(SHARE_PREFERENCES_IF_SHOW_GESTURE_GUIDE, showGuide).apply();
    }

    public boolean isShowGestureGuide() {
        return getSharedPreferences().getBoolean(SHARE_PREFERENCES_IF_SHOW_GESTURE_GUIDE, true);
    }

    public boolean isRememberMeChecked() {
        return getSharedPreferences().getBoolean(SHARE_PREFERENCES_IF_REMEMBER_ME, false);
    }

    public void setRememberedUserName(@NonNull String username) {
        getSharedPreferences().edit().putString(SHARE_PREFERENCES_REMEMBERED_USERNAME, username).apply();
    }

    public String getRememberedUserName() {
        // A username that was never stored comes back as an empty string, not null.
        return getSharedPreferences().getString(SHARE_PREFERENCES_REMEMBERED_USERNAME, "");
    }
}
