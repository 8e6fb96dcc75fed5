/*
 * Shows and hides a bar with optional animations, and keeps it hidden while it is not showable,
 * meaning not supported or not requested visible. show and hide record the wanted state in shown,
 * and updateShowable reacts when showability flips, re-showing a shown bar or hiding it at once.
 * The first show or hide always acts, and showability changes are ignored until that first call. A
 * hide animation ends with the view set GONE by hideAnimationListener, unless it was cancelled or
 * the bar was shown again meanwhile.
 */
package com.garlavo.media.control.impl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.garlavo.media.R;
import com.garlavo.media.control.VideoController;

public class CommonControlBar extends LinearLayout implements VideoController.ControlBar {

    /**
     * The state last asked for by show or hide, kept while the bar is not showable so it reappears
     * when showability returns.
     */
    private boolean shown;
    /**
     * The animation flag of the last show call, reused when showability returns.
     */
    private boolean showAnimated;
    /**
     * True only while cancelAnimation runs, because clearing an animation can fire its end
     * callback, which must not hide the bar then.
     */
    private boolean clearingAnimation;
    /**
     * Makes the first show or hide act even if shown already matches, and holds back showability
     * reactions until then.
     */
    private boolean initialShowPending = true;
    private boolean supported = true;
    private boolean requestedVisible = true;
    private Animation showAnimation;
    private Animation hideAnimation;

    public CommonControlBar(Context context) {
        super(context);
        init(context, null);
    }

    public CommonControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        loadAttributes(context, attrs);
        // Being clickable makes the bar take touches that land on it instead of letting them reach
        // views behind it.
        setClickable(true);
        setAnimationCacheEnabled(false);
        updateShowable(supported, requestedVisible);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.M_CommonControlBar, 0, 0);
            supported = a.getBoolean(R.styleable.M_CommonControlBar_m_supported, supported);
            int resId = a.getResourceId(R.styleable.M_CommonControlBar_m_showAnimation, -1);
            if (resId != -1) {
                setShowAnimation(resId);
            }
            resId = a.getResourceId(R.styleable.M_CommonControlBar_m_hideAnimation, -1);
            if (resId != -1) {
                setHideAnimation(resId);
            }
            a.recycle();
        }
    }

    @Override
    public boolean isSupported() {
        return supported;
    }

    @Override
    public boolean isShowable() {
        return supported && requestedVisible;
    }

    @Override
    public void setSupported(boolean supported) {
        if (this.supported != supported) {
            updateShowable(supported, requestedVisible);
        }
    }

    @Override
    public void setRequestedVisible(boolean requestedVisible) {
        if (this.requestedVisible != requestedVisible) {
            updateShowable(supported, requestedVisible);
        }
    }

    @Override
    public void show(boolean animation) {
        showAnimated = animation;
        // Example: show(true) while unsupported sets shown but calls onHide(false), leaving the
        // bar GONE; a later setSupported(true) then shows it with the remembered animation.
        if (initialShowPending || !shown) {
            initialShowPending = false;
            shown = true;
            if (isShowable()) {
                onShow(animation);
            } else {
                onHide(false);
            }
        }
    }

    @Override
    public void hide(boolean animation) {
        if (initialShowPending || shown) {
            // The very first hide never animates, so a bar that starts hidden plays no hide
            // animation.
            boolean animate = animation && !initialShowPending;
            initialShowPending = false;
            shown = false;
            onHide(animate);
        }
    }

    public void setShowAnimation(int animRes) {
        setShowAnimation(AnimationUtils.loadAnimation(getContext(), animRes));
    }

    public void setShowAnimation(Animation animation) {
        showAnimation = animation;
    }

    public void setHideAnimation(int animRes) {
        setHideAnimation(AnimationUtils.loadAnimation(getContext(), animRes));
    }

    public void setHideAnimation(Animation animation) {
        hideAnimation = animation;
        // Only the hide animation needs a listener, since GONE is applied when it ends.
        if (animation != null) animation.setAnimationListener(hideAnimationListener);
    }

    protected void onShow(boolean animation) {
        cancelAnimation();
        setVisibility(View.VISIBLE);
        playAnimation(showAnimation, animation);
    }

    protected void onHide(boolean animation) {
        cancelAnimation();
        // A bar that is not showable goes GONE at once; otherwise it goes GONE now only if no hide
        // animation started.
        if (!isShowable() || !playAnimation(hideAnimation, animation)) {
            setVisibility(View.GONE);
        }
    }

    protected void onShowableChanged(boolean showable) {
        if (showable) {
            if (shown) {
                onShow(showAnimated);
            }
        } else {
            onHide(false);
        }
    }

    private void updateShowable(boolean supported, boolean visible) {
        // Showability is compared before and after the new values, so only a real flip reaches
        // onShowableChanged.
        boolean showable = isShowable();
        this.supported = supported;
        this.requestedVisible = visible;
        if (isShowable() != showable && !initialShowPending) {
            onShowableChanged(isShowable());
        }
    }

    private boolean playAnimation(Animation animation, boolean anim) {
        boolean played = false;
        if (anim && animation != null) {
            // Rewinds a reused animation so it plays from the start.
            animation.reset();
            startAnimation(animation);
            played = true;
        }
        return played;
    }

    private void cancelAnimation() {
        clearingAnimation = true;
        try {
            clearAnimation();
        } finally {
            clearingAnimation = false;
        }
    }

    private final Animation.AnimationListener hideAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            // Nothing to do.
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // A show during the hide animation sets shown, so the late end callback leaves the bar
            // visible.
            if (!clearingAnimation && !shown) {
                setVisibility(GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            // Nothing to do.
        }
    };
}
