/*
 * Holds the settings a Cast integration reads when building its framework options: receiver app
 * id, feature toggles, volume step, skip length, resource ids, the image picker and the activity
 * classes for the expanded controller and the playlist screen. The constructor fills the defaults.
 * Values then change through the instance setters or through the nested Builder, which writes the
 * same private fields directly on the one instance it owns. getNotificationOptions combines the
 * skip step, actions, small icon and controller activity into notification options unless a
 * complete set was supplied. DefaultImagePicker chooses artwork from media metadata based on how
 * many images exist and on the hint type.
 */
package com.garlavo.android.chromecast;

import android.app.Activity;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.cast.framework.media.ImagePicker;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.google.android.gms.common.images.WebImage;
import com.garlavo.android.chromecast.ui.activity.NLCastPlaylistViewActivity;
import com.garlavo.android.chromecast.ui.activity.NLCastVideoControllerActivity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Configuration instance for custom settings or providing other overrides to {@link NLCastOptionsProvider}.
 *
 * <p>To customize the video controller UI, call {@link #setVideoControllerActivity(Class)}
 * and provide your own activity as needed.
 *
 * <p>To customize the playlist screen, call {@link #setPlayListViewActivity(Class)}
 * and provide your own activity as needed.
 */
public class NLCastConfiguration implements Serializable {

    /**
     * Keeps the serialized class identity stable across recompiles; changing it makes previously
     * serialized configurations fail to deserialize.
     */
    private static final long serialVersionUID = -1122664630434530267L;
    private boolean enableChromeCast = true;
    private boolean enablePlaylist = true;
    private boolean enableWifiReconnect = true;
    private boolean enableCaptionsPreference = true;
    private boolean stopOnDisconnect = false;
    /**
     * Per-step volume change, with no range check anywhere in this class; NLCastOptionsProvider
     * passes it to CastOptions as the pre-Ice-Cream-Sandwich volume delta.
     */
    private double volumeIncrement = 0.05;
    /**
     * Final with no setter, so the receiver application id chosen at construction holds for the
     * object's whole life.
     */
    private final String appId;
    /**
     * Starts at 30000 from the constructor and feeds the notification skip step built in
     * getNotificationOptions.
     */
    private long skipStepMs;
    private boolean enableVolumeControl = true;
    private ImagePicker imagePicker;
    private int showcaseOverlayColorResId;
    private int miniControllerLayoutId;
    /**
     * Null means getNotificationOptions falls back to its three default actions.
     */
    private List<String> notificationActions;
    private int notificationSmallIcon;
    /**
     * When non-null, getNotificationOptions returns it unchanged, so skipStepMs,
     * notificationActions, notificationSmallIcon and videoControllerActivity no longer affect
     * notifications.
     */
    private NotificationOptions notificationOptions;

    private Class<? extends NLCastVideoControllerActivity> videoControllerActivity;
    private Class<? extends NLCastPlaylistViewActivity> playlistViewActivity;
    /**
     * Has no default and stays null unless one of its setters is called.
     */
    private Class<? extends Activity> videoControllerParentActivity;

    /**
     * Every field not assigned here keeps its declared initializer, for example enableChromeCast
     * true and volumeIncrement 0.05; notificationActions and notificationOptions stay null.
     */
    public NLCastConfiguration(String appId) {
        this.appId = appId;
        this.enablePlaylist = true;
        this.skipStepMs = 30000;
        this.showcaseOverlayColorResId = R.color.cast_showcase_default;
        this.notificationSmallIcon = R.drawable.cast_ic_notification_small_icon;
        this.miniControllerLayoutId = R.layout.cast_mini_controller_bar;
        // Each configuration gets its own picker instance unless setImagePicker replaces it.
        this.imagePicker = new DefaultImagePicker();
        this.videoControllerActivity = NLCastVideoControllerActivity.class;
        this.playlistViewActivity = NLCastPlaylistViewActivity.class;
    }

    public void setNotificationSmallIcon(int notificationSmallIcon) {
        this.notificationSmallIcon = notificationSmallIcon;
    }

    public int getNotificationSmallIcon() {
        return notificationSmallIcon;
    }

    /**
     * Stores the caller's list reference as given; getNotificationOptions marks positions 1 and 2
     * of this list as compact actions.
     */
    public void setNotificationActions(List<String> notificationActions) {
        this.notificationActions = notificationActions;
    }

    public ImagePicker getImagePicker() {
        return imagePicker;
    }

    public void setImagePicker(ImagePicker imagePicker) {
        this.imagePicker = imagePicker;
    }

    public boolean isEnablePlaylist() {
        return enablePlaylist;
    }

    public void setEnablePlaylist(boolean playlist) {
        enablePlaylist = playlist;
    }

    public boolean isEnableChromeCast() {
        return enableChromeCast;
    }

    public void setEnableChromeCast(boolean enableChromeCast) {
        this.enableChromeCast = enableChromeCast;
    }

    public double getVolumeIncrement() {
        return volumeIncrement;
    }

    public void setVolumeIncrement(double volumeIncrement) {
        this.volumeIncrement = volumeIncrement;
    }

    public boolean isStopOnDisconnect() {
        return stopOnDisconnect;
    }

    public void setStopOnDisconnect(boolean stopOnDisconnect) {
        this.stopOnDisconnect = stopOnDisconnect;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isEnableWifiReconnect() {
        return enableWifiReconnect;
    }

    public void setEnableWifiReconnect(boolean enableWifiReconnect) {
        this.enableWifiReconnect = enableWifiReconnect;
    }

    public boolean isEnableCaptionsPreference() {
        return enableCaptionsPreference;
    }

    public void setEnableCaptionsPreference(boolean enableCaptionsPreference) {
        this.enableCaptionsPreference = enableCaptionsPreference;
    }

    public boolean isEnableVolumeControl() {
        return enableVolumeControl;
    }

    public void setEnableVolumeControl(boolean enableVolumeControl) {
        this.enableVolumeControl = enableVolumeControl;
    }

    public int getMiniControllerLayoutId() {
        return miniControllerLayoutId;
    }

    public void setMiniControllerLayoutId(@LayoutRes int layoutId) {
        miniControllerLayoutId = layoutId;
    }

    public Class<? extends NLCastVideoControllerActivity> getVideoControllerActivity() {
        return videoControllerActivity;
    }

    /**
     * The chosen class also becomes the notification's target activity and the expanded controller
     * class that NLCastOptionsProvider registers.
     */
    public void setVideoControllerActivity(Class<? extends NLCastVideoControllerActivity> clazz) {
        videoControllerActivity = clazz;
    }

    public Class<? extends NLCastPlaylistViewActivity> getPlaylistViewActivity() {
        return playlistViewActivity;
    }

    public Class<? extends Activity> getVideoControllerParentActivity() {
        return videoControllerParentActivity;
    }

    public void setVideoControllerParentActivity(Class<? extends Activity> clazz) {
        videoControllerParentActivity = clazz;
    }

    public void setPlayListViewActivity(Class<? extends NLCastPlaylistViewActivity> clazz) {
        playlistViewActivity = clazz;
    }

    public int getShowcaseOverlayColorResId() {
        return showcaseOverlayColorResId;
    }

    public void setShowcaseOverlayColorResId(@ColorRes int showcaseOverlayColorResId) {
        this.showcaseOverlayColorResId = showcaseOverlayColorResId;
    }

    public void setSkipStepMs(long skipStepMs) {
        this.skipStepMs = skipStepMs;
    }

    public long getSkipStepMs() {
        return skipStepMs;
    }

    /**
     * Sets the length of skipping. Value is in milliseconds.
     *
     * @param skipStepMs The step length in milliseconds
     */
    @Deprecated
    public void setForwardStep(long skipStepMs) {
        setSkipStepMs(skipStepMs);
    }

    /**
     * Returns custom notification options, or options with the custom actions or by default
     * skip next, play/pause, and stop.
     */
    public NotificationOptions getNotificationOptions() {
        // A fully supplied options object wins outright, and nothing else in this method runs.
        if (notificationOptions != null) {
            return notificationOptions;
        } else {
            // Reads the field into a local so the default list below replaces only this call's
            // value and never the stored field.
            List<String> actions = this.notificationActions;
            if (actions == null) {
                // The default order is skip next, toggle playback, stop casting.
                actions = Arrays.asList(
                    "com.google.android.gms.cast.framework.action.SKIP_NEXT",
                    "com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK",
                    "com.google.android.gms.cast.framework.action.STOP_CASTING"
                );
            }

            // The compact indices {1, 2} point into the actions list; with the defaults they
            // select toggle playback and stop casting for the compact notification view.
            return new NotificationOptions.Builder()
                .setSkipStepMs(skipStepMs)
                .setActions(actions, new int[]{1, 2})
                .setSmallIconDrawableResId(notificationSmallIcon)
                .setTargetActivityClassName(videoControllerActivity.getName())
                .build();
        }
    }

    public void setNotificationOptions(NotificationOptions notificationOptions) {
        this.notificationOptions = notificationOptions;
    }

    /**
     * Default image picker implementation.
     */
    public static class DefaultImagePicker extends ImagePicker {

        /**
         * Returns null when the metadata is null or has no images. With exactly one image it
         * returns that image. With two or more images it returns index 0 for hint type 0 and index
         * 1 for any other hint type. For example, three images and hint type 0 give images.get(0).
         */
        @Override
        public WebImage onPickImage(MediaMetadata mediaMetadata, @NonNull ImageHints imageHints) {
            WebImage image = null;
            if (mediaMetadata != null && mediaMetadata.hasImages()) {
                List<WebImage> images = mediaMetadata.getImages();
                // A single image is returned whatever the hint, which keeps the index-1 branch
                // below from running on a one-element list.
                if (images.size() == 1) {
                    image = images.get(0);
                } else {
                    if (imageHints != null && imageHints.getType() == 0) {
                        image = images.get(0);
                    } else {
                        // Reached only when hasImages held and the size is not 1, so at least two
                        // images exist.
                        image = images.get(1);
                    }
                }
            }
            return image;
        }
    }

    /**
     * Builder for {@linkplain NLCastConfiguration instances of configurations}.
     */
    public static class Builder {

        /**
         * Created once per Builder; build() hands back this same object every time, so setter
         * calls made on the Builder after build() still change the configuration already returned.
         */
        private final NLCastConfiguration config;

        /**
         * Starts from the same defaults as direct construction with this app id.
         */
        public Builder(String appId) {
            config = new NLCastConfiguration(appId);
        }

        public Builder setEnableChromeCast(boolean enable) {
            config.enableChromeCast = enable;
            return this;
        }

        public Builder setEnableWifiReconnect(boolean enable) {
            config.enableWifiReconnect = enable;
            return this;
        }

        public Builder setEnableCaptionsPreference(boolean enable) {
            config.enableCaptionsPreference = enable;
            return this;
        }

        public Builder setEnableVolumeControl(boolean enable) {
            config.enableVolumeControl = enable;
            return this;
        }

        public Builder setStopOnDisconnect(boolean stopOnDisconnect) {
            config.stopOnDisconnect = stopOnDisconnect;
            return this;
        }

        public Builder setMiniControllerLayoutId(@LayoutRes int layoutId) {
            config.miniControllerLayoutId = layoutId;
            return this;
        }

        public Builder setEnablePlaylist(boolean playlist) {
            config.enablePlaylist = playlist;
            return this;
        }

        public Builder setVolumeIncrement(double volumeIncrement) {
            config.volumeIncrement = volumeIncrement;
            return this;
        }

        public Builder setShowcaseOverlayColorResId(@ColorRes int showcaseOverlayColorResId) {
            config.showcaseOverlayColorResId = showcaseOverlayColorResId;
            return this;
        }

        public Builder setNotificationSmallIcon(@DrawableRes int notificationSmallIconResId) {
            config.notificationSmallIcon = notificationSmallIconResId;
            return this;
        }

        public Builder setSkipStepMs(long skipStepMs) {
            config.skipStepMs = skipStepMs;
            return this;
        }

        public Builder setVideoControllerActivity(Class<? extends NLCastVideoControllerActivity> clazz) {
            config.videoControllerActivity = clazz;
            return this;
        }

        public Builder setPlaylistViewActivity(Class<? extends NLCastPlaylistViewActivity> clazz) {
            config.playlistViewActivity = clazz;
            return this;
        }

        /**
         * Unlike the other Builder setters it returns nothing, so it cannot be chained and must be
         * called as its own statement.
         */
        public void setVideoControllerParentActivity(Class<? extends Activity> clazz) {
            config.videoControllerParentActivity = clazz;
        }

        /**
         * Performs no validation and makes no copy; it returns the instance the Builder has been
         * mutating.
         */
        public NLCastConfiguration build() {
            return config;
        }
    }

    @Override
    public String toString() {
        // Lists every instance field in declaration-independent order, including the picker and
        // option objects through their own toString.
        return "NLCastConfiguration{" +
            "appId='" + appId + '\'' +
            ", enablePlaylist=" + enablePlaylist +
            ", enableChromeCast=" + enableChromeCast +
            ", enableWifiReconnect=" + enableWifiReconnect +
            ", enableCaptionsPreference=" + enableCaptionsPreference +
            ", stopOnDisconnect=" + stopOnDisconnect +
            ", volumeIncrement=" + volumeIncrement +
            ", skipStepMs=" + skipStepMs +
            ", enableVolumeControl=" + enableVolumeControl +
            ", imagePicker=" + imagePicker +
            ", showcaseOverlayColorResId=" + showcaseOverlayColorResId +
            ", miniControllerLayoutId=" + miniControllerLayoutId +
            ", notificationActions=" + notificationActions +
            ", notificationSmallIcon=" + notificationSmallIcon +
            ", notificationOptions=" + notificationOptions +
            ", playlistViewActivity=" + playlistViewActivity +
            ", videoControllerActivity=" + videoControllerActivity +
            ", videoControllerParentActivity=" + videoControllerParentActivity +
            '}';
    }
}
