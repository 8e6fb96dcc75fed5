// Stand-in for com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity of the
// Google Cast SDK (not served here): a full-screen controller for the media on the cast device,
// with title, play/pause, seek bar, position and duration, and a closed-caption button (id
// button_closed_captions) for subclasses. It finishes when there is no cast session or it ends. Needs an
// AppCompat theme.
package com.google.android.gms.cast.framework.media.widget;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.uicontroller.UIController;
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController;

public class ExpandedControllerActivity extends AppCompatActivity {

    private UIMediaController uiMediaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This stub builds a plain layout in code with a title, subtitle, play/pause toggle, seek
        // bar, position and duration texts, and a closed-caption button. The Cast SDK's expanded
        // controller also has further control slots, such as skip and rewind, and a background
        // image.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);

        final TextView title = new TextView(this);
        final TextView subtitle = new TextView(this);
        ImageView playPause = new ImageView(this);
        SeekBar seekBar = new SeekBar(this);
        TextView position = new TextView(this);
        TextView duration = new TextView(this);
        ImageButton closedCaptions = new ImageButton(this);
        int ccId = getResources().getIdentifier("button_closed_captions", "id", getPackageName());
        closedCaptions.setId(ccId != 0 ? ccId : View.generateViewId());

        LinearLayout times = new LinearLayout(this);
        times.addView(position);
        times.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        times.addView(duration);
        root.addView(title);
        root.addView(subtitle);
        root.addView(playPause);
        root.addView(times, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(closedCaptions);
        setContentView(root);

        uiMediaController = new UIMediaController(this);
        Drawable play = getResources().getDrawable(android.R.drawable.ic_media_play);
        Drawable pause = getResources().getDrawable(android.R.drawable.ic_media_pause);
        uiMediaController.bindImageViewToPlayPauseToggle(playPause, play, pause, null, null, false);
        uiMediaController.bindSeekBar(seekBar);
        uiMediaController.bindTextViewToStreamPosition(position, true);
        uiMediaController.bindTextViewToStreamDuration(duration);
        uiMediaController.bindViewToUIController(title, new UIController() {
            @Override
            public void onMediaStatusUpdated() {
                RemoteMediaClient client = getRemoteMediaClient();
                MediaInfo info = client == null ? null : client.getMediaInfo();
                MediaMetadata metadata = info == null ? null : info.getMetadata();
                title.setText(metadata == null ? null : metadata.getString(MediaMetadata.KEY_TITLE));
                subtitle.setText(metadata == null ? null : metadata.getString(MediaMetadata.KEY_SUBTITLE));
            }
        });

        uiMediaController.bindViewToUIController(root, new UIController() {
            @Override
            public void onSessionEnded() {
                super.onSessionEnded();
                if (!isFinishing()) {
                    finish();
                }
            }
        });
        if (!uiMediaController.isActive()) {
            // There is nothing to control without a connected cast session.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (uiMediaController != null) {
            uiMediaController.dispose();
        }
        super.onDestroy();
    }
}
