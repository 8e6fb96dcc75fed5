/*
 * Wraps the platform AudioManager for the music stream as a singleton and converts between raw
 * volume steps and 0..1 fractions. Every setter clamps the value into 0..max and can ask the
 * system to show its volume panel. getInstance throws until createInstance has run.
 */
package com.garlavo.media.control.assist;

import android.content.Context;
import android.media.AudioManager;

public final class MediaVolumeManager {

    private static MediaVolumeManager instance;

    private final AudioManager audioManager;

    public static void createInstance(Context context) {
        if (instance == null)
            instance = new MediaVolumeManager(context);
    }

    public static MediaVolumeManager getInstance() {
        final MediaVolumeManager instance = MediaVolumeManager.instance;
        if (instance != null)
            return instance;
        else
            throw new IllegalStateException("Please create an instance first.");
    }

    private MediaVolumeManager(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public int getVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public float getVolumePercent() {
        return (float) this.getVolume() / this.getMaxVolume();
    }

    public void setVolume(int volume, boolean showUI) {
        volume = Math.min(volume, getMaxVolume());
        volume = Math.max(volume, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, booleanToInt(showUI));
    }

    public void setVolumePercent(float percent, boolean showUI) {
        percent = Math.min(percent, 1F);
        percent = Math.max(percent, 0F);
        // Adds 0.85 below 10% so that small nonzero fractions round up to one step: with a max of
        // 15, 0.05 gives (int)(0.75 + 0.85) = 1, while 0 still gives 0.
        final float boost = percent < 0.1 ? 0.85F : 0;
        setVolume((int) (percent * getMaxVolume() + boost), showUI);
    }

    public void addVolume(int addVolume, boolean showUI) {
        setVolume(this.getVolume() + addVolume, showUI);
    }

    public void addVolumePercent(float percent, boolean showUI) {
        setVolumePercent(getVolumePercent() + percent, showUI);
    }

    public void showUI() {
        // Sets the current volume again only to make the system volume panel appear.
        setVolume(getVolume(), true);
    }

    private static int booleanToInt(boolean b) {
        return b ? AudioManager.FLAG_SHOW_UI : 0;
    }
}
