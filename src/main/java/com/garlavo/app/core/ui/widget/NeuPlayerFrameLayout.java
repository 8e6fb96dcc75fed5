package com.garlavo.app.core.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garlavo.media.control.assist.FullScreenManager;

public class NeuPlayerFrameLayout extends RelativeLayout implements FullScreenManager.FullScreenObserver {

    private CoordinatorLayout.LayoutParams layoutParams;
    private CoordinatorLayout.Behavior defaultBehavior;

    /**
     * A single instance is reused for every switch into full screen.
     */
    private final CoordinatorLayout.Behavior fullScreenBehavior = new NoBehavior();

    public NeuPlayerFrameLayout(Context context) {
        super(context);
    }

    public NeuPlayerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NeuPlayerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NeuPlayerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // The stored params are read back after super and cast, so the parent must be a
        // CoordinatorLayout. The default behavior is captured again on every call, unless
        // the params carry the full-screen stand-in.
        layoutParams = (CoordinatorLayout.LayoutParams) getLayoutParams();
        if (layoutParams.getBehavior() != fullScreenBehavior) {
            defaultBehavior = layoutParams.getBehavior();
        }
    }

    @Override
    public void onFullScreenChanged(boolean isFullScreen) {
        // With no params or no default behavior, full-screen changes leave the layout untouched.
        if (layoutParams != null && defaultBehavior != null) {
            if (isFullScreen) {
                // Swaps in a behavior that overrides nothing, so the default behavior's reactions
                // stop while full screen. It is restored on exit.
                layoutParams.setBehavior(fullScreenBehavior);
            } else {
                layoutParams.setBehavior(defaultBehavior);
            }
        }
    }

    // Plain behavior used in full screen in place of the original one.
    private static class NoBehavior extends CoordinatorLayout.Behavior<View> {
    }
}
