package com.garlavo.media.control;

/**
 * An advertisement that a player shows before its media opens or after it is prepared. The player
 * tells it about the media; it reports start, prepared and stop through the registered callback.
 * An implementation that is a View is laid over the video by VideoView.
 */
public interface MediaAdvertisement {

    void registerCallback(Callback callback);

    void unregisterCallback();

    /**
     * The media is about to open; request is null when an advertisement is asked for on its own.
     * To take over, call Callback.onAdvertisementStart before returning.
     */
    void onMediaOpen(MediaRequest request);

    /**
     * The media is prepared; duration is -1 for live media.
     */
    void onMediaPrepared(MediaRequest request, long duration);

    /**
     * The media is released: stop and let go of everything.
     */
    void onMediaRelease();

    void resumeAdvertisement();

    void pauseAdvertisement();

    /**
     * Number of advertisements in the break.
     */
    int getCount();

    /**
     * Duration of advertisement index, in milliseconds.
     */
    long getDuration(int index);

    int getCurrentIndex();

    /**
     * Position in the current advertisement, in milliseconds.
     */
    long getCurrentPosition();

    interface Callback {
        void onAdvertisementStart(MediaAdvertisement advertisement);

        void onAdvertisementPrepared(MediaAdvertisement advertisement);

        void onAdvertisementStop(MediaAdvertisement advertisement);
    }
}
