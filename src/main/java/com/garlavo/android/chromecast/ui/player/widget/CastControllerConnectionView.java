/*
 * Panel shown over the player while a cast device is connected. It displays what is being cast,
 * either a two-team matchup or a name, description and image. It also shows the device name, a
 * loading indicator during buffering, and a tab-to panel offering queue choices when another video
 * is already playing on the device. cast is the entry point: it falls back to the play-now
 * listener when nothing can be cast, fills in the content, and then either plays at once through
 * onPlay or lets checkTabToView decide whether to ask the user first. Images load through one task
 * per image slot, and each new content replaces that task.
 */
package com.garlavo.android.chromecast.ui.player.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.garlavo.android.chromecast.NLCast;
import com.garlavo.android.chromecast.NLCastManager;
import com.garlavo.android.chromecast.NLCastTextProvider;
import com.garlavo.android.chromecast.R;
import com.garlavo.android.chromecast.interfaces.OnPlayNowListener;
import com.garlavo.android.chromecast.provider.NLCastImageTask;
import com.garlavo.android.chromecast.provider.NLCastProvider;
import com.garlavo.android.chromecast.utils.CastUtil;

public class CastControllerConnectionView extends CastControllerBaseView {
    private View addToPlaylistButton;
    private TextView castingToText;
    private View connectionPanel;
    private View contentView;
    private TextView normalDesc;
    private ImageView normalImage;
    private NLCastImageTask normalImageTask;
    private TextView normalName;
    private View normalRoot;
    private View playNextButton;
    private View playNowButton;
    /**
     * Only records the last setMinimized value; the other show and hide methods do not read it.
     */
    private boolean minimized;
    private View miniView;
    private ImageView teamLeftImage;
    private TextView teamLeftName;
    private ImageView teamRightImage;
    private NLCastImageTask leftImageTask;
    private NLCastImageTask rightImageTask;
    private TextView teamRightName;
    private View teamRoot;
    private View loadingView;
    private View tabToPanel;
    private TextView tabToCastText;
    /**
     * A null bitmap falls back to the team placeholder; the right-hand listener below works the
     * same way.
     */
    private final NLCastImageTask.OnImageLoadedListener leftImageListener = new NLCastImageTask.OnImageLoadedListener() {
        @Override
        public void onImageLoaded(Bitmap image) {
            if (image != null) {
                CastControllerConnectionView.this.teamLeftImage.setImageBitmap(image);
            } else {
                CastControllerConnectionView.this.teamLeftImage.setImageResource(R.drawable.cast_icon_controller_dialog_team_placeholder);
            }
        }
    };
    private final NLCastImageTask.OnImageLoadedListener rightImageListener = new NLCastImageTask.OnImageLoadedListener() {
        @Override
        public void onImageLoaded(Bitmap image) {
            if (image != null) {
                CastControllerConnectionView.this.teamRightImage.setImageBitmap(image);
            } else {
                CastControllerConnectionView.this.teamRightImage.setImageResource(R.drawable.cast_icon_controller_dialog_team_placeholder);
            }
        }
    };
    /**
     * The content image falls back to the album-art placeholder instead of the team one.
     */
    private final NLCastImageTask.OnImageLoadedListener normalImageListener = new NLCastImageTask.OnImageLoadedListener() {
        @Override
        public void onImageLoaded(Bitmap image) {
            if (image != null) {
                CastControllerConnectionView.this.normalImage.setImageBitmap(image);
            } else {
                CastControllerConnectionView.this.normalImage.setImageResource(R.drawable.cast_album_art_placeholder);
            }
        }
    };

    public CastControllerConnectionView(Context context) {
        super(context);
    }

    public CastControllerConnectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CastControllerConnectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public CastControllerConnectionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.connectionPanel = findViewById(R.id.cast_connection_panel);
        this.contentView = findViewById(R.id.cast_connection_content_view);
        this.miniView = findViewById(R.id.cast_connection_mini_view);
        this.loadingView = findViewById(R.id.cast_loading_view);
        this.normalRoot = findViewById(R.id.cast_connection_normal_root);
        this.normalImage = (ImageView) findViewById(R.id.cast_connection_normal_image);
        this.normalName = (TextView) findViewById(R.id.cast_connection_normal_name);
        this.normalDesc = (TextView) findViewById(R.id.cast_connection_normal_desc);
        this.teamRoot = findViewById(R.id.cast_connection_team_root);
        this.teamLeftImage = (ImageView) findViewById(R.id.cast_connection_team_left_img);
        this.teamLeftName = (TextView) findViewById(R.id.cast_connection_team_left_name);
        this.teamRightImage = (ImageView) findViewById(R.id.cast_connection_team_right_img);
        this.teamRightName = (TextView) findViewById(R.id.cast_connection_team_right_name);
        this.castingToText = (TextView) findViewById(R.id.cast_casting_to_text);
        this.tabToPanel = findViewById(R.id.cast_connection_tab_to_panel);
        this.tabToCastText = (TextView) findViewById(R.id.cast_tab_to_cast);
        this.addToPlaylistButton = findViewById(R.id.cast_btn_add_to_playlist_img);
        this.playNowButton = findViewById(R.id.cast_btn_play_now_img);
        this.playNextButton = findViewById(R.id.cast_btn_play_next_img);
        // The vs label between the teams is set once here; the device name is filled in now and
        // refreshed on each connection change.
        CastUtil.setText(this, R.id.cast_connection_team_vs, R.string.nl_cast_vs);
        setDeviceName();
    }

    /**
     * The connection panel and the tab-to panel are alternatives: this shows the former and hides
     * the latter, and showTabToView does the reverse.
     */
    public void showConnectionView() {
        showView(this);
        hideView(this.tabToPanel);
        showView(this.connectionPanel);
    }

    public boolean isMinimized() {
        return this.minimized;
    }

    /**
     * Swaps the mini view and the content view, showing one and hiding the other.
     */
    public void setMinimized(boolean minimized) {
        this.minimized = minimized;
        if (minimized) {
            showView(this.miniView);
            hideView(this.contentView);
            return;
        }
        showView(this.contentView);
        hideView(this.miniView);
    }

    public void showTabToView(final NLCastProvider castProvider, final OnPlayNowListener listener) {
        showView(this);
        hideView(this.connectionPanel);
        showView(this.tabToPanel);
        // All three choice buttons are hidden first so that only those in the button list
        // reappear; they are used without null checks, so the layout must supply them.
        this.addToPlaylistButton.setVisibility(8);
        this.playNowButton.setVisibility(8);
        this.playNextButton.setVisibility(8);
        // With the playlist disabled, only Play Now is offered; otherwise the manager's queue
        // button status decides.
        NLCastManager.QueueButton[] queueButtons = NLCast.getManager().isEnablePlaylist() ? NLCast.getManager().getQueueButtonStatus() : new NLCastManager.QueueButton[]{NLCastManager.QueueButton.PLAY_NOW};
        // No provider, or no buttons to offer, skips the choice and starts playback through the
        // listener, though the tab-to panel has already been made visible.
        if (castProvider == null || queueButtons == null || queueButtons.length <= 0) {
            if (listener != null) {
                listener.onPlay();
                return;
            }
            return;
        }
        // Example: a list of ADD_TO_QUEUE and PLAY_NEXT shows those two buttons and leaves Play
        // Now hidden. The click handlers capture this call's provider and listener, and the next
        // call replaces them.
        for (NLCastManager.QueueButton button : queueButtons) {
            if (NLCastManager.QueueButton.ADD_TO_QUEUE == button) {
                this.addToPlaylistButton.setVisibility(0);
                this.addToPlaylistButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CastControllerConnectionView.this.onAddToQueueClicked(castProvider);
                    }
                });
            } else if (NLCastManager.QueueButton.PLAY_NOW == button) {
                this.playNowButton.setVisibility(0);
                this.playNowButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CastControllerConnectionView.this.onPlayNowClicked(castProvider, listener);
                    }
                });
            } else if (NLCastManager.QueueButton.PLAY_NEXT == button) {
                this.playNextButton.setVisibility(0);
                this.playNextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CastControllerConnectionView.this.onPlayNextClicked(castProvider);
                    }
                });
            }
        }
    }

    /**
     * Each choice sends its request, then shows the toast for the matching flag.
     */
    protected void onAddToQueueClicked(NLCastProvider castProvider) {
        NLCast.getManager().addToQueue(castProvider);
        showMessage(0, castProvider);
    }

    protected void onPlayNowClicked(NLCastProvider castProvider, OnPlayNowListener playNowListener) {
        // Play Now does not call the manager itself: onPlay shows the connection panel and leaves
        // playback to the listener.
        onPlay(playNowListener);
        showMessage(1, castProvider);
    }

    protected void onPlayNextClicked(NLCastProvider castProvider) {
        NLCast.getManager().playNext(castProvider);
        showMessage(2, castProvider);
    }

    /**
     * showLoading also makes this whole view visible, while hideLoading only hides the indicator.
     */
    public void showLoading() {
        showView(this);
        showView(this.loadingView);
    }

    public void hideLoading() {
        hideView(this.loadingView);
    }

    /**
     * Flag 0 is add to queue, 1 play now, 2 play next. Other flags, or a null provider, show
     * nothing.
     */
    protected void showMessage(int flag, NLCastProvider castProvider) {
        if (castProvider != null) {
            switch (flag) {
                case 0:
                    // The add-to-queue and play-next messages start with the provider's name and a
                    // space; the play-now message carries no name.
                    Toast.makeText(getContext(), castProvider.getName() + " " + NLCast.getManager().getString(R.string.nl_cast_addedtoqueue), Toast.LENGTH_SHORT).show();
                    return;
                case 1:
                    Toast.makeText(getContext(), NLCast.getManager().getString(R.string.nl_cast_queueplaynow), Toast.LENGTH_SHORT).show();
                    return;
                case 2:
                    Toast.makeText(getContext(), castProvider.getName() + " " + NLCast.getManager().getString(R.string.nl_cast_queueplaynext), Toast.LENGTH_SHORT).show();
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onConnectionChange(boolean connected) {
        // Replaces the base behaviour without calling super. Here a connection change neither
        // re-registers media listeners nor shows or hides this view; it only refreshes the device
        // labels.
        setDeviceName();
    }

    public void setDeviceName() {
        String name = NLCast.getManager().getDeviceName();
        // A null or empty name clears both labels; otherwise each label gets its localized prefix,
        // a space and the name, such as prefix plus " Living Room".
        if (!TextUtils.isEmpty(name)) {
            CastUtil.setText(this.castingToText, NLCastTextProvider.getInstance().getString(getContext(), R.string.nl_cast_castingto) + " " + name);
            CastUtil.setText(this.tabToCastText, NLCastTextProvider.getInstance().getString(getContext(), R.string.nl_cast_tabtocast) + " " + name);
            return;
        }
        CastUtil.setText(this.castingToText, null);
        CastUtil.setText(this.tabToCastText, null);
    }

    public boolean cast(NLCastProvider provider, boolean noCheck, OnPlayNowListener playNowListener) {
        NLCastManager castManager = NLCast.getManager();
        // With no manager, no connection or no provider, playback falls back to the listener and
        // nothing is shown.
        if (castManager == null || !castManager.isConnected() || provider == null) {
            if (playNowListener != null) {
                playNowListener.onPlay();
            }
            return false;
        }
        // Content is filled in before the decision, so the panel shows the provider both when it
        // plays and when choices are offered.
        setContent(provider);
        // Returns true only when checkTabToView shows the choice panel; every path that starts
        // playback returns false.
        if (!castManager.isCasting(provider.getContentId())) {
            return !checkTabToView(provider, noCheck, playNowListener);
        }
        // The provider is already on the device, so playback proceeds without asking.
        onPlay(playNowListener);
        return false;
    }

    public void setContent(NLCastProvider provider) {
        if (provider != null) {
            if (provider.isGame()) {
                // isSportHomeFirst sets the order: when it is false, the away team goes on the
                // left and the home team on the right.
                String leftTeamLogoUrl = provider.isSportHomeFirst() ? provider.getHomeTeamLogo() : provider.getAwayTeamLogo();
                String leftTeamName = provider.isSportHomeFirst() ? provider.getHomeTeamName() : provider.getAwayTeamName();
                String rightTeamLogoUrl = provider.isSportHomeFirst() ? provider.getAwayTeamLogo() : provider.getHomeTeamLogo();
                String rightTeamName = provider.isSportHomeFirst() ? provider.getAwayTeamName() : provider.getHomeTeamName();
                setTeamLogo(leftTeamLogoUrl, rightTeamLogoUrl);
                if (this.teamLeftName != null) {
                    // Null team names show as empty text instead of keeping the previous names.
                    if (leftTeamName == null) {
                        leftTeamName = "";
                    }
                    this.teamLeftName.setText(leftTeamName);
                }
                if (this.teamRightName != null) {
                    if (rightTeamName == null) {
                        rightTeamName = "";
                    }
                    this.teamRightName.setText(rightTeamName);
                }
                showView(this.teamRoot);
                hideView(this.normalRoot);
                return;
            }
            if (this.normalName != null) {
                this.normalName.setText(provider.getName() == null ? "" : provider.getName());
            }
            if (this.normalDesc != null) {
                this.normalDesc.setText(provider.getDescription() == null ? "" : provider.getDescription());
            }
            this.normalImage.setImageDrawable(null);
            if (this.normalImage != null) {
                // The previous load for this slot is destroyed before a new task starts for the
                // new image.
                if (this.normalImageTask != null) {
                    this.normalImageTask.destroy();
                }
                this.normalImageTask = new NLCastImageTask(getContext(), provider.getImage(), this.normalImageListener);
                this.normalImageTask.execute();
            }
            showView(this.normalRoot);
            hideView(this.teamRoot);
        }
    }

    protected void setTeamLogo(String leftTeamLogoUrl, String rightTeamLogoUrl) {
        if (this.teamLeftImage != null) {
            // Each logo is cleared first so the old image is not shown while the new one loads; a
            // null result gets the placeholder through the listeners.
            this.teamLeftImage.setImageDrawable(null);
            if (this.leftImageTask != null) {
                this.leftImageTask.destroy();
            }
            this.leftImageTask = new NLCastImageTask(getContext(), leftTeamLogoUrl, this.leftImageListener);
            this.leftImageTask.execute();
        }
        if (this.teamRightImage != null) {
            this.teamRightImage.setImageDrawable(null);
            if (this.rightImageTask != null) {
                this.rightImageTask.destroy();
            }
            this.rightImageTask = new NLCastImageTask(getContext(), rightTeamLogoUrl, this.rightImageListener);
            this.rightImageTask.execute();
        }
    }

    @Override
    public void onStatusUpdated() {
        super.onStatusUpdated();
        // Buffering shows the loading view; any other status hides it.
        if (NLCast.getManager().getPlaybackStatus() == MediaStatus.PLAYER_STATE_BUFFERING) {
            showView(this.loadingView);
        } else {
            hideView(this.loadingView);
        }
    }

    @Override
    public void onProgressUpdated(long progress, long duration) {
        super.onProgressUpdated(progress, duration);
        // Progress ticks arrive at the 1000 ms interval set in the base class, so while this video
        // is cast the connection panel keeps being re-shown, which also hides any tab-to panel.
        if (isCastingCurrentVideo()) {
            showConnectionView();
        }
    }

    @Override
    public void onMetadataUpdated() {
        super.onMetadataUpdated();
    }

    /**
     * Returns true when playback goes ahead, or when there is no connection; it returns false only
     * when the tab-to panel is shown.
     */
    public boolean checkTabToView(NLCastProvider castProvider, boolean noCheck, OnPlayNowListener playNowListener) {
        // When disconnected, the listener is invoked directly and the connection panel is not
        // shown, unlike on the onPlay paths.
        if (!NLCast.getManager().isConnected()) {
            if (playNowListener != null) {
                playNowListener.onPlay();
                return true;
            }
            return true;
        } else if (noCheck) {
            onPlay(playNowListener);
            return true;
        } else {
            MediaInfo mediaInfo = NLCast.getManager().getMediaInfo();
            // If no video is being cast or there is no media info, nothing would be replaced, so
            // playback starts at once.
            if (!NLCast.getManager().isCastingVideo() || mediaInfo == null) {
                onPlay(playNowListener);
                return true;
            } else if (NLCast.getManager().isCasting(castProvider.getContentId())) {
                onPlay(playNowListener);
                return true;
            } else {
                // A different video is casting, so queue choices are offered instead of replacing
                // it.
                showTabToView(castProvider, playNowListener);
                return false;
            }
        }
    }

    protected void onPlay(OnPlayNowListener playNowListener) {
        // The connection panel is shown before the listener runs.
        showConnectionView();
        if (playNowListener != null) {
            playNowListener.onPlay();
        }
    }
}
