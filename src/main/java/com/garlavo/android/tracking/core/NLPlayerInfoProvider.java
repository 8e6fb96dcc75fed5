package com.garlavo.android.tracking.core;

import java.util.Map;

/**
 * Live values of the player that media tracking reads at each report.
 */
public interface NLPlayerInfoProvider {

    /**
     * @return the playback position in milliseconds
     */
    long getCurrentPosition();

    /**
     * @return {@link CONST#WINDOWS_MODE_FULLSCREEN} or {@link CONST#WINDOWS_MODE_NORMAL}
     */
    String getWindowMode();

    /**
     * @return {@link CONST#SWITCH_TYPE_AUTO} or {@link CONST#SWITCH_TYPE_MANUAL}
     */
    String getBitrateMode();

    /**
     * @return the current bitrate in kbps
     */
    int getCurrentBitrate();

    /**
     * @return the number of frames dropped since playback began
     */
    int getDropFrameCount();

    int getBandwidth();

    /**
     * @return the bytes loaded per CDN, in the player's multi-CDN text form, or null
     */
    String getMultiCDNBytesString();

    Map<String, String> getCodecInfo();

    String getPlayerVersion();
}
