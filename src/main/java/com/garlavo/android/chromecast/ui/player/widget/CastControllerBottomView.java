/*
 * Bottom strip of the cast controls that shows the stream position, the duration and a seek bar.
 * After inflation it looks up those three child views, and when onBindCastController receives a
 * UIMediaController it lets that controller drive whichever of them exist. Its own visibility is
 * recomputed on every status update and whenever a new video is played. It is shown only while
 * this video is being cast, the playback status is not 1 and the approximate stream position is
 * above zero.
 */
package com.garlavo.android.chromecast.ui.player.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController;
import com.garlavo.android.chromecast.R;
import com.garlavo.android.chromecast.provider.NLCastProvider;

public class CastControllerBottomView extends CastControllerBaseView {
    private TextView durationView;
    private TextView positionView;
    private SeekBar seekBar;

    public CastControllerBottomView(Context context) {
        super(context);
    }

    public CastControllerBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CastControllerBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public CastControllerBottomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Any of these may be null if the layout lacks the id; binding skips null views.
        this.positionView = (TextView) findViewById(R.id.cast_position);
        this.durationView = (TextView) findViewById(R.id.cast_duration);
        this.seekBar = (SeekBar) findViewById(R.id.cast_seek_bar);
    }

    @Override
    public void onPlayVideo(NLCastProvider castProvider) {
        super.onPlayVideo(castProvider);
        // Recomputes visibility right away for the new provider instead of waiting for the next
        // status callback.
        onStatusUpdated();
    }

    @Override
    public void onBindCastController(UIMediaController mediaController) {
        super.onBindCastController(mediaController);
        if (mediaController != null) {
            if (this.positionView != null) {
                // Once bound, the controller updates these views itself; this class's progress
                // callback does nothing with them.
                mediaController.bindTextViewToStreamPosition(this.positionView, true);
            }
            if (this.durationView != null) {
                mediaController.bindTextViewToStreamDuration(this.durationView);
            }
            if (this.seekBar != null) {
                mediaController.bindSeekBar(this.seekBar);
            }
        }
    }

    @Override
    public void onStatusUpdated() {
        super.onStatusUpdated();
        // isCastingCurrentVideo is checked first, so the manager is known to be non-null before
        // getPlaybackStatus is read. Example: casting this video with status 2 at position 0 ms
        // hides the strip; the same at 12000 ms shows it.
        if (!isCastingCurrentVideo() || 1 == getCastManager().getPlaybackStatus() || getCastManager().getRemoteMediaClient().getApproximateStreamPosition() <= 0) {
            hideView(this);
        } else {
            showView(this);
        }
    }

    @Override
    public void onProgressUpdated(long progress, long duration) {
        super.onProgressUpdated(progress, duration);
    }
}
