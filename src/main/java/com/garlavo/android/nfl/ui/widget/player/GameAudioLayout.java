/*
 * Game audio panel. It starts a game camera's audio through GameAudioManager and shows position,
 * duration, play/pause and a seek bar for the global AudioService player. AudioController is a
 * Handler that refreshes these controls every 500 ms by posting a message to itself again, until
 * resetControls removes it. While the panel is attached, a broadcast receiver turns player events
 * into refreshes, an error message or a close broadcast. Views are looked up in onFinishInflate,
 * so initialize, start, stop and the listener setters must run after inflation.
 */
package com.garlavo.android.nfl.ui.widget.player;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.GameAudioManager;
import com.garlavo.android.nfl.bean.GameCamera;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nlwidgetkit.imageview.NLBreathingImageView;
import com.garlavo.android.nlwidgetkit.imageview.NLImageView;
import com.garlavo.app.core.assist.VolleyListener;
import com.garlavo.app.core.ui.widget.NLTextView;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.media.control.AudioControl;
import com.garlavo.media.control.AudioService;
import com.garlavo.media.control.impl.CommonMediaTimeFormat;
import com.garlavo.services.response.NLSPublishPointResponse;

public class GameAudioLayout extends RelativeLayout {
    private NLImageView background;
    private View closeView;
    private NLTextView audioToVideo;
    private NLTextView messageView;
    private NLTextView titleView;
    private NLBreathingImageView breathingImage;
    private AudioController audioController;
    private UIGame game;
    private boolean live;

    public GameAudioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        // Registered here and unregistered on detach. The two calls must stay paired, because
        // unregistering a receiver that is not registered throws.
        super.onAttachedToWindow();
        getContext().registerReceiver(audioReceiver, new IntentFilter("com.garlavo.media.control.AudioService.AudioReceiver.ACTION"));
    }


    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(audioReceiver);
        // Resetting also removes the pending refresh message, which stops the 500 ms loop while
        // the panel is detached.
        if (audioController != null) {
            audioController.resetControls();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The controller is built after inflation because its constructor looks up child views. If
        // the global player is already playing, the refresh loop starts at once.
        audioController = new AudioController();
        if (AudioService.getGlobalPlayer().isPlaying()) {
            audioController.updateProgress();
        } else {
            audioController.resetControls();
        }
        breathingImage = (NLBreathingImageView) findViewById(R.id.breathing_image);
        titleView = (NLTextView) findViewById(R.id.audio_title);
        titleView.setLocalizationText("nl.p.gamestate.live");
        audioToVideo = (NLTextView) findViewById(R.id.audio_to_video);
        audioToVideo.setLocalizationText("nl.p.gamedetail.watch");
        messageView = (NLTextView) findViewById(R.id.audio_message);
        closeView = findViewById(R.id.audio_close);
        background = (NLImageView) findViewById(R.id.background);
    }

    public void initialize(String backgroundUrl) {
        background.fetchImage(backgroundUrl);
    }

    /**
     * true keeps the audio running; false stops and closes it.
     */
    public void resetUI(boolean postViewModelChanged) {
        if (!postViewModelChanged) {
            stop();
        }
    }

    public void setAudioCloseListener(View.OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    public void setAudioToVideoListener(View.OnClickListener listener) {
        audioToVideo.setOnClickListener(listener);
    }

    public void hideToVideo() {
        audioToVideo.setVisibility(View.GONE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing if either argument is null. If this game and camera are already playing, only
     * the refresh loop resumes; otherwise the current audio is stopped before the new stream is
     * opened.
     */
    public void start(UIGame game, GameCamera camera) {
        if (game != null && camera != null) {
            show();
            messageView.setText("");
            breathingImage.setVisibility(View.VISIBLE);
            this.game = game;
            // live is passed to the time formatter for the position and duration text.
            this.live = game.isLive();
            titleView.setVisibility(live ? View.VISIBLE : View.GONE);
            if (!GameAudioManager.getDefault().isPlaying(game, camera)) {
                GameAudioManager.getDefault().stopAudio();
                GameAudioManager.getDefault().openAudio(game, camera, new VolleyListener<NLSPublishPointResponse>() {

                    @Override
                    public void onResponse(NLSPublishPointResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showMessage(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.nodatamessage"));
                    }

                    public void handleResponse(NLSPublishPointResponse response) {
                    }
                });
            } else {
                audioController.updateProgress();
            }
        }
    }

    /**
     * Clearing game also stops play/pause taps from updating the audio notification.
     */
    public void stop() {
        game = null;
        audioController.resetControls();
        GameAudioManager.getDefault().closeAudio();
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private void showMessage(String message) {
        messageView.setText(message);
        breathingImage.setVisibility(View.GONE);
    }

    /**
     * Created in onFinishInflate; a Handler built with no arguments uses the looper of the thread
     * that creates it.
     */
    private class AudioController extends Handler implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
        /**
         * The one message code used for the refresh loop; removeMessages with it cancels the
         * pending refresh.
         */
        private final int messageWhat = 1;
        private TextView positionView;
        private TextView durationView;
        private ImageView playButton;
        private SeekBar seekBar;
        private CommonMediaTimeFormat timeFormat = new CommonMediaTimeFormat();
        /**
         * True while the user drags the thumb, so the loop stops overwriting the thumb and the
         * position text.
         */
        private boolean seeking = false;

        public AudioController() {
            playButton = (ImageView) findViewById(R.id.audio_play);
            playButton.setOnClickListener(this);
            positionView = (TextView) findViewById(R.id.audio_position);
            durationView = (TextView) findViewById(R.id.audio_duration);
            seekBar = (SeekBar) findViewById(R.id.audio_seek_bar);
            seekBar.setOnSeekBarChangeListener(this);
        }

        @Override
        public void handleMessage(Message msg) {
            updateProgress();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // Preview only: progress 250 of max 1000 on a 240000 duration shows 60000, and no
                // seek happens yet.
                int position = (int) (progress * 1.0f / this.seekBar.getMax() * AudioService.getGlobalPlayer().getDuration());
                positionView.setText(timeFormat.formatDuration(position, live));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            AudioControl control = AudioService.getGlobalPlayer();
            long duration = control.getDuration();
            float progress = seekBar.getProgress();
            // The seek happens once, on release, using the same ratio; for example, 500 of 1000 on
            // a 300000 duration seeks to 150000.
            float ratio = progress * 1.0f / seekBar.getMax();
            control.seekTo((long) (duration * ratio));
            seeking = false;
        }

        @Override
        public void onClick(View view) {
            // The icon shows the next available action: pause while playing, play while paused.
            if (AudioService.getGlobalPlayer().isPlaying()) {
                AudioService.getGlobalPlayer().pauseMedia();
                playButton.setImageResource(R.drawable.audio_play_state);
            } else {
                AudioService.getGlobalPlayer().resumeMedia();
                playButton.setImageResource(R.drawable.audio_pause_state);
            }
            if (game != null) {
                GameAudioManager.getDefault().updateAudioControlNotification(game);
            }
        }

        void updateProgress() {
            if (!seeking) {
                AudioControl control = AudioService.getGlobalPlayer();
                long position = control.getCurrentPosition();
                long duration = control.getDuration();
                // Multiplying before dividing keeps precision in long arithmetic: position 90000,
                // max 1000 and duration 360000 give 250. A duration of zero or less gives 0 and
                // avoids dividing by zero.
                int progress = duration > 0 ? (int) ((position * seekBar.getMax()) / duration) : 0;
                positionView.setText(timeFormat.formatPosition(position, live));
                durationView.setText(timeFormat.formatDuration(duration, live));
                playButton.setImageResource(control.isPlaying() ? R.drawable.audio_pause_state : R.drawable.audio_play_state);
                playButton.setEnabled(true);
                seekBar.setProgress(progress);
                seekBar.setEnabled(true);
            }
            // Removing before posting keeps at most one refresh pending, even when several callers
            // start the loop. The loop keeps running during a seek and only skips the view
            // updates.
            removeMessages(messageWhat);
            sendEmptyMessageDelayed(messageWhat, 500);
        }

        /**
         * Puts the controls in an idle, disabled state and stops the loop; a later updateProgress
         * starts it again.
         */
        void resetControls() {
            positionView.setText(timeFormat.formatNone());
            durationView.setText(timeFormat.formatNone());
            seekBar.setProgress(0);
            seekBar.setEnabled(false);
            playButton.setImageResource(R.drawable.audio_play_state);
            playButton.setEnabled(false);
            removeMessages(messageWhat);
        }
    }

    /**
     * Prepared starts the refresh loop. Error shows the no-data message and resets the controls.
     * Completed broadcasts the audio-close action and resets the controls.
     */
    private AudioService.AudioReceiver audioReceiver = new AudioService.AudioReceiver() {
        @Override
        protected void onPrepared() {
            audioController.updateProgress();
        }

        @Override
        protected void onBuffer(boolean started) {
        }

        @Override
        protected void onError(CharSequence message) {
            showMessage(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.nodatamessage"));
            audioController.resetControls();
        }

        @Override
        protected void onCompleted() {
            getContext().sendBroadcast(new Intent("com.garlavo.nfl.action_audio_close"));
            audioController.resetControls();
        }
    };
}
