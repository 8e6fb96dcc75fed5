// Stand-in for com.google.android.gms.cast.framework.IntroductoryOverlay of the Google Cast SDK (not
// served here): a first-use overlay over the activity that introduces the cast button. A tap
// dismisses it. With setSingleTime it is shown at most once per app install.
package com.google.android.gms.cast.framework;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.MediaRouteButton;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public interface IntroductoryOverlay {

    void show();

    void remove();

    interface OnOverlayDismissedListener {
        void onOverlayDismissed();
    }

    class Builder {
        private final Activity activity;
        private String titleText;
        private int overlayColorResId;
        private boolean singleTime;
        private OnOverlayDismissedListener listener;

        /**
         * The menu item is ignored in this stub, which draws a plain full-window overlay; the
         * SDK's overlay highlights the cast button instead.
         */
        public Builder(Activity activity, MenuItem menuItem) {
            this.activity = activity;
        }

        /**
         * The button is ignored here as well, unlike the SDK, whose overlay is drawn around the
         * given cast button.
         */
        public Builder(Activity activity, MediaRouteButton button) {
            this.activity = activity;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setOverlayColor(int colorResId) {
            this.overlayColorResId = colorResId;
            return this;
        }

        public Builder setSingleTime() {
            this.singleTime = true;
            return this;
        }

        public Builder setOnOverlayDismissedListener(OnOverlayDismissedListener listener) {
            this.listener = listener;
            return this;
        }

        public IntroductoryOverlay build() {
            return new Overlay(activity, titleText, overlayColorResId, singleTime, listener);
        }
    }

    class Overlay implements IntroductoryOverlay {
        static final String SHOWN_KEY = "googlecast-introOverlayShown";

        private final Activity activity;
        private final String titleText;
        private final int colorResId;
        private final boolean singleTime;
        private final OnOverlayDismissedListener listener;
        private View view;

        Overlay(Activity activity, String titleText, int colorResId, boolean singleTime, OnOverlayDismissedListener listener) {
            this.activity = activity;
            this.titleText = titleText;
            this.colorResId = colorResId;
            this.singleTime = singleTime;
            this.listener = listener;
        }

        @Override
        public void show() {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
            if (view != null || activity.isFinishing() || (singleTime && preferences.getBoolean(SHOWN_KEY, false))) {
                return;
            }
            preferences.edit().putBoolean(SHOWN_KEY, true).apply();
            TextView title = new TextView(activity);
            title.setText(titleText);
            title.setGravity(Gravity.CENTER);
            FrameLayout overlay = new FrameLayout(activity);
            if (colorResId != 0) {
                overlay.setBackgroundColor(activity.getResources().getColor(colorResId));
            }
            overlay.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remove();
                    if (listener != null) {
                        listener.onOverlayDismissed();
                    }
                }
            });
            view = overlay;
            ((ViewGroup) activity.getWindow().getDecorView()).addView(overlay,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        @Override
        public void remove() {
            if (view != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view = null;
        }
    }
}
