/*
 * Keeps one shared brightness value in the range 0 to 1 and applies it either to the current
 * Activity window or to the system setting, chosen by supportSystemBrightness. The first
 * createInstance builds the singleton, and later calls only reload. Each load restores the value
 * saved in the app's SharedPreferences when keepUserChangeBrightness is set, and otherwise reads
 * the system brightness. setBrightness clamps the value, applies it and, when keeping changes,
 * saves it. Every applied value goes through clampProtectedBrightness, so it is never below
 * minBrightness.
 */
package com.garlavo.media.control.assist;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

/**
 * 该类提供了通用的亮度处理，使用单例模式。
 * 若 supportSystemBrightness 为false，则只对当前 Activity 的 Window 生效，不影响系统亮度。
 * 若 keepUserChangeBrightness 为true，则在多次调用 {@link #createInstance(Context, boolean)} 时，均会记录并应用已变更的值。
 */
public class MediaBrightnessManager {

    @SuppressWarnings("SpellCheckingInspection")
    private static final String KEY_SAVE_BRIGHTNESS = "com.garlavo.media.control.assist.media_brightness_manager.key";

    private static MediaBrightnessManager instance;

    /**
     * Floor used by clampProtectedBrightness: with protection on, a request of 0.05 is applied as
     * 0.1, while the brightness field keeps 0.05.
     */
    private static float minBrightness = 0.1F;

    public static void createInstance(Context context, boolean keepUserChangeBrightness) {
        ensureInstance(context, false, keepUserChangeBrightness);
    }

    /**
     * Only the first call's flags take effect. Later calls keep those flags and only re-run
     * loadBrightness with the new context, which reapplies a saved value to that context's window.
     */
    private static void ensureInstance(Context context, boolean supportSystemBrightness, boolean keepUserChangeBrightness) {
        if (instance == null)
            instance = new MediaBrightnessManager(context, supportSystemBrightness, keepUserChangeBrightness, true);
        else
            instance.loadBrightness(context);
    }

    public static MediaBrightnessManager getInstance() {
        return instance;
    }

    private boolean supportSystemBrightness;
    private boolean keepUserChangeBrightness;
    private float brightness;
    private SharedPreferences preferences;
    private boolean protectBrightness;

    private MediaBrightnessManager(Context context, boolean supportSystemBrightness, boolean keepUserChangeBrightness, boolean protectBrightness) {
        this.protectBrightness = protectBrightness;
        this.supportSystemBrightness = supportSystemBrightness;
        this.keepUserChangeBrightness = keepUserChangeBrightness;
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        loadBrightness(context);
    }

    private void loadBrightness(Context context) {
        //加载亮度
        brightness = -1;
        // -1 marks "nothing saved"; saved values are clamped to 0..1, so they never equal it.
        float brightnessTemp = preferences.getFloat(KEY_SAVE_BRIGHTNESS, -1);
        if (brightnessTemp >= 0 && keepUserChangeBrightness)
            brightness = brightnessTemp;

        if (supportSystemBrightness) {
            if (brightness != -1)
                applySystemBrightness(context, brightness);
            else
                brightness = readSystemBrightness(context);
        } else {
            // In window mode a saved value goes through setBrightness, so the context must be an
            // Activity; without a saved value the system brightness is only read, not applied.
            if (brightness != -1)
                setBrightness(context, brightness);
            else
                brightness = readSystemBrightness(context);
        }
    }

    /**
     * 获取当前的亮度。
     *
     * @return 当前的亮度百分比
     */
    public float getBrightnessPercent() {
        return brightness;
    }

    /**
     * 设置亮度。
     *
     * @param brightness 亮度的值。该值的范围是 0~1。
     */
    public void setBrightness(Context context, float brightness) {
        this.brightness = Math.min(Math.max(brightness, 0f), 1f);
        if (supportSystemBrightness) {
            applySystemBrightness(context, this.brightness);
        } else {
            // The context must be an Activity here, and only that window's brightness changes.
            final Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.screenBrightness = clampProtectedBrightness(this.brightness);
            window.setAttributes(attr);
        }
        if (keepUserChangeBrightness)
            saveBrightness(preferences, this.brightness);
    }

    private static float readSystemBrightness(Context context) {
        // The system setting is an int out of 255 and defaults to 255 when absent, so 128 reads as
        // about 0.502 and a missing setting reads as 1.0.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) / 255F;
    }

    private void applySystemBrightness(Context context, float brightness) {
        // Example: 0.5 becomes (int) 127.5 = 127, and with protection on 0.0 is raised to 0.1 and
        // becomes 25.
        int brightnessInt = (int) (clampProtectedBrightness(brightness) * 255);
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightnessInt);
    }

    private void saveBrightness(SharedPreferences preferences, float brightness) {
        preferences.edit().putFloat(KEY_SAVE_BRIGHTNESS, brightness).apply();
    }

    private float clampProtectedBrightness(float brightness) {
        return protectBrightness ? Math.max(brightness, minBrightness) : brightness;
    }
}
