package com.garlavo.media.core;

import android.view.SurfaceHolder;

/**
 * A player that NeuPlayer can drive: the local MediaPlayer path, or a remote control wrapped by
 * the media connection. Times are in milliseconds.
 */
public interface AbstractPlayer {

    void setDisplay(SurfaceHolder holder);

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void release();

    void seekTo(long positionMS);

    void setVolume(float left, float right);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnBufferingStatusListener(OnBufferingStatusListener listener);

    void setOnClosedCaptionDetectedListener(OnClosedCaptionDetectedListener listener);

    void setOnSeekCompletedListener(OnSeekCompletedListener listener);

    int getVideoWidth();

    int getVideoHeight();

    boolean isLive();

    boolean isPlaying();

    boolean isPaused();

    boolean isStopped();

    boolean isBuffering();

    boolean canSeek();

    boolean canPreSeek();

    int getExtendFlags();

    long getDuration();

    long getCurrentPosition();

    interface OnPreparedListener {
        void onPrepared(AbstractPlayer player);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(AbstractPlayer player, int width, int height);
    }

    interface OnCompletionListener {
        void onCompletion(AbstractPlayer player);
    }

    interface OnErrorListener {
        void onError(AbstractPlayer player, int what, int extra, String msg);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(AbstractPlayer player, int percent);
    }

    interface OnBufferingStatusListener {
        void onBufferingStatus(AbstractPlayer player, boolean buffering);
    }

    interface OnClosedCaptionDetectedListener {
        void onClosedCaptionDetected(AbstractPlayer player, boolean detected);
    }

    interface OnSeekCompletedListener {
        void onSeekCompleted(AbstractPlayer player);
    }
}
