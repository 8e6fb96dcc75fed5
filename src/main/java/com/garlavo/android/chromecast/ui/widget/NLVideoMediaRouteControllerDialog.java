/*
 * Extends NLMediaRouteControllerDialog to show the two team logos of a game in place of the art
 * view. onCreate looks up the art view and the optional team container. After every superclass
 * update, updateVideoInfo reads the NLCast provider, shows the team container only for games and
 * loads the logos into the left and right icons. updateArtIconIfNeeded skips the superclass art
 * when there is no provider or a team id is set. setIcon loads each logo with NLCastImageTask and
 * remembers, per side, the URI that last loaded successfully.
 */
package com.garlavo.android.chromecast.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.NLMediaRouteControllerDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garlavo.android.chromecast.NLCast;
import com.garlavo.android.chromecast.R;
import com.garlavo.android.chromecast.provider.NLCastImageTask;
import com.garlavo.android.chromecast.provider.NLCastProvider;
import com.garlavo.android.chromecast.utils.CastUtil;

/**
 * Media route controller dialog that shows the two team logos for games instead of the art icon.
 */
public class NLVideoMediaRouteControllerDialog extends NLMediaRouteControllerDialog {

    /**
     * Only stored and returned in this class.
     */
    private boolean castTargetActivityEnabled;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private ViewGroup teamContainer;
    private ImageView artView;

    /**
     * URIs of the logos now shown. They are null before any load and after a failed load, so the
     * next update tries again.
     */
    protected String mLeftUri;
    protected String mRightUri;

    /**
     * Clicks on the team container are passed on to the art view, so the logos act like the hidden
     * art.
     */
    private final View.OnClickListener teamClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            artView.performClick();
        }
    };

    public NLVideoMediaRouteControllerDialog(Context context, int theme) {
        super(context, theme);
    }

    public boolean isEnableCastTargetActivity() {
        return castTargetActivityEnabled;
    }

    public void setEnableCastTargetActivity(boolean enable) {
        castTargetActivityEnabled = enable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        artView = (ImageView) findViewById(R.id.mr_art);
        teamContainer = (ViewGroup) findViewById(R.id.icon_container_team);
        // The layout may not contain the team container; every later use checks it for null.
        if (teamContainer != null) {
            teamContainer.setOnClickListener(teamClickListener);
            leftIcon = (ImageView) teamContainer.findViewById(R.id.icon_view_left);
            rightIcon = (ImageView) teamContainer.findViewById(R.id.icon_view_right);
            // Fills the view between the two logos with the nl_cast_vs string.
            CastUtil.setText(teamContainer, R.id.vs_view, R.string.nl_cast_vs);
        }
    }

    @Override
    protected void updateArtIconIfNeeded() {
        final NLCastProvider provider = NLCast.getManager().getCastProvider();
        // One team id is enough to skip, in which case the superclass art update never runs.
        if (provider == null || provider.getHomeTeamId() != null || provider.getAwayTeamId() != null) {
            //专用于团队信息, player 默认对应了2个icon
            return;
        }
        super.updateArtIconIfNeeded();
    }

    @Override
    protected void update(boolean metadataChanged) {
        // Running after the superclass update makes these art and team visibility settings the
        // last ones applied in each update.
        super.update(metadataChanged);
        updateVideoInfo();
    }

    protected void updateVideoInfo() {
        final NLCastProvider provider = NLCast.getManager().getCastProvider();
        if (provider == null) {
            if (teamContainer != null)
                teamContainer.setVisibility(View.GONE);
        } else {
            if (provider.isGame()) {
                final String awayUri = provider.getAwayTeamLogo();
                final String homeUri = provider.getHomeTeamLogo();
                if (artView != null) {
                    artView.setImageDrawable(null);
                    artView.setVisibility(View.GONE);
                }
                if (teamContainer != null)
                    teamContainer.setVisibility(View.VISIBLE);
                // When home-first is set, the home logo goes on the left and the away logo on the
                // right; otherwise the order is reversed.
                if (provider.isSportHomeFirst()) {
                    setIcon(homeUri, awayUri);
                } else {
                    setIcon(awayUri, homeUri);
                }
            } else {
                if (teamContainer != null)
                    teamContainer.setVisibility(View.GONE);
            }
        }
    }

    protected void setIcon(final String leftUri, final String rightUri) {
        // The load is skipped when this side already shows this URI, so a repeated update with the
        // same logo starts no task.
        if (leftIcon != null && (mLeftUri == null || !mLeftUri.equals(leftUri))) {
            new NLCastImageTask(getContext(), leftUri, new NLCastImageTask.OnImageLoadedListener() {
                @Override
                public void onImageLoaded(Bitmap bitmap) {
                    // A null bitmap shows the placeholder and clears the stored URI, so the next
                    // update retries.
                    if (bitmap != null) {
                        mLeftUri = leftUri;
                        leftIcon.setImageBitmap(bitmap);
                    } else {
                        mLeftUri = null;
                        leftIcon.setImageResource(R.drawable.cast_icon_controller_dialog_team_placeholder);
                    }
                }
            }).execute();
        }
        if (rightIcon != null && (mRightUri == null || !mRightUri.equals(rightUri))) {
            new NLCastImageTask(getContext(), rightUri, new NLCastImageTask.OnImageLoadedListener() {
                @Override
                public void onImageLoaded(Bitmap bitmap) {
                    if (bitmap != null) {
                        mRightUri = rightUri;
                        rightIcon.setImageBitmap(bitmap);
                    } else {
                        mRightUri = null;
                        rightIcon.setImageResource(R.drawable.cast_icon_controller_dialog_team_placeholder);
                    }
                }
            }).execute();
        }
    }

}
