/*
 * Fullscreen player overlay that turns swipes into panel changes and relays taps to the control
 * bars. Swipes show or hide the left and right stats panels and the top container, each followed
 * by a FILTER_ACTION_BOTTOM_STATS broadcast carrying gestureType. Taps, and vertical swipes that
 * start in the lower half, send FILTER_ACTION_CONTROL_BAR so the top and bottom bars toggle. A
 * settings-changed broadcast reruns refreshViews, which picks between score panels and "score off"
 * text from SharedPreferenceManager. Views, screen size and the receiver are set up in
 * onFinishInflate.
 */
package com.garlavo.android.nfl.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.garlavo.android.chromecast.NLCast;
import com.garlavo.android.chromecast.NLCastManager;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.SharedPreferenceManager;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.app.core.application.manager.DeviceManager;
import com.garlavo.app.core.ui.widget.NLTextView;
import com.garlavo.media.control.impl.CommonControlBar;

public class NFLMiddleControlBar extends CommonControlBar {

    /**
     * Listens for FILTER_NLTEXT_SETTINGS_CHANGED, registered in cancelAnimation, so score and
     * guide texts follow changes in settings.
     */
    private BroadcastReceiver controlBarReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshViews();

        }
    };

    private int screenWidth;
    private int screenHeight;

    private boolean fullScreen;

    private UIGame game;

    private int touchDownX = 0;
    private int touchDownY = 0;
    /**
     * Minimum travel in pixels, along one axis, for a touch to count as a swipe.
     */
    private int swipeThreshold = 100;
    /**
     * Code sent with the stats broadcast: 1 and 2 for leftward and rightward swipes from the left
     * half, 3 and 4 from the right half, 5 for an upward and 6 for a downward swipe.
     */
    private int gestureType;

    private RelativeLayout statsPanel;
    private View topFullScreenContainer;
    private View leftPanel;
    private View rightPanel;
    private View leftDataPanel;
    private NLTextView leftScoreText;
    private View rightDataPanel;
    private NLTextView rightScoreText;
    private NLTextView gestureGuideTitle;
    private View gestureGuidePanel;
    private NLTextView gestureGuideDescription;
    private NLTextView gestureOkButton;

    public NFLMiddleControlBar(Context context) {
        super(context);
    }

    public NFLMiddleControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cancelAnimation();

    }

    @Override
    public void hide(boolean animated) {
        // The bar stays visible while a side panel or the top container is open; it hides only
        // once all three are gone.
        if (leftPanel.getVisibility() == GONE && rightPanel.getVisibility() == GONE && topFullScreenContainer.getVisibility() == GONE) {
            super.hide(animated);
        }
    }

    /**
     * Runs from onFinishInflate, so the ids below must exist in the inflated layout. The screen
     * size is read once here, so later rotation does not update it.
     */
    private void cancelAnimation() {

        statsPanel = (RelativeLayout) findViewById(R.id.stats_panel);
        leftPanel = findViewById(R.id.left_panel);
        rightPanel = findViewById(R.id.right_panel);
        topFullScreenContainer = findViewById(R.id.top_full_screen_container);
        leftDataPanel = findViewById(R.id.left_data_panel);
        leftScoreText = (NLTextView) findViewById(R.id.left_score_text);
        rightDataPanel = findViewById(R.id.right_data_panel);
        rightScoreText = (NLTextView) findViewById(R.id.right_score_text);
        gestureGuideTitle = (NLTextView) findViewById(R.id.gesture_guide_title);
        gestureGuidePanel = findViewById(R.id.gesture_guide_panel);
        gestureGuideDescription = (NLTextView) findViewById(R.id.gesture_guide_description);
        gestureOkButton = (NLTextView) findViewById(R.id.gesture_ok);
        gestureOkButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Persists that the swipe guide was dismissed, then hides it at once.
                SharedPreferenceManager.getDefault().setGestureGuidle(false);
                gestureGuidePanel.setVisibility(GONE);
            }
        });
        refreshViews();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(controlBarReceiver, new IntentFilter("com.garlavo.nfl.intentfilter.FILTER_NLTEXT_SETTINGS_CHANGED"));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        NLCastManager castManager = NLCast.getManager();
        // Returning false leaves the touch unhandled whenever gestures are not wanted: on phones,
        // with no game set, outside fullscreen, or while casting.
        if (DeviceManager.getDefault().isPhone() || game == null || !fullScreen || castManager.isConnected()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) event.getX();
                touchDownY = (int) event.getY();
                // Whether the matching ACTION_UP reaches this method depends on the base class
                // accepting the down event.
                return super.onTouchEvent(event);

            case MotionEvent.ACTION_UP:
                int touchUpX = (int) event.getX();
                int touchUpY = (int) event.getY();
                // Horizontal travel is checked before vertical. For example, with a
                // 1280-pixel-wide screen, a touch from x=200 to x=350 moves 150 ≥ 100 and starts
                // at 200 ≤ 640, so the left panel opens (type 2), unless the game is an event.
                if (touchUpX - touchDownX >= swipeThreshold) {
                    if (touchDownX <= screenWidth / 2 && !game.isEvent()) {
                        leftPanel.setVisibility(VISIBLE);
                        gestureType = 2;
                    } else {
                        // Reached by a rightward swipe from the right half, or from the left half
                        // when the game is an event. It closes the right panel.
                        rightPanel.setVisibility(GONE);
                        gestureType = 4;
                    }
                } else if (touchDownX - touchUpX >= swipeThreshold) {
                    if (touchDownX <= screenWidth / 2) {
                        leftPanel.setVisibility(GONE);
                        gestureType = 1;
                    } else {
                        // The right panel opens only for non-event games, but gestureType 3 is set
                        // and broadcast either way.
                        if (!game.isEvent()) {
                            rightPanel.setVisibility(VISIBLE);
                        }
                        gestureType = 3;
                    }
                } else if (touchUpY - touchDownY >= swipeThreshold) {
                    // Vertical swipes that start below mid-screen toggle the control bars instead
                    // of the top container, and send no stats broadcast.
                    if (Math.abs(touchDownY) > screenHeight / 2) {
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.garlavo.nfl.intentfilter.FILTER_ACTION_CONTROL_BAR"));
                        return false;
                    }
                    topFullScreenContainer.setVisibility(VISIBLE);
                    gestureType = 6;
                } else if (touchDownY - touchUpY >= swipeThreshold) {
                    if (Math.abs(touchDownY) > screenHeight / 2) {
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.garlavo.nfl.intentfilter.FILTER_ACTION_CONTROL_BAR"));
                        return false;
                    }
                    topFullScreenContainer.setVisibility(GONE);
                    gestureType = 5;
                } else {
                    // Movement under the threshold on both axes counts as a tap and toggles the
                    // control bars.
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.garlavo.nfl.intentfilter.FILTER_ACTION_CONTROL_BAR"));
                    return false;
                }
                // Sent only after a panel change above, since the other branches have already
                // returned.
                sendGestureBroadcast();
                break;

        }
        // Other actions, such as ACTION_MOVE, are consumed so that the gesture keeps flowing here.
        return true;
    }

    private void sendGestureBroadcast() {
        Intent intent = new Intent("com.garlavo.nfl.intentfilter.FILTER_ACTION_BOTTOM_STATS");
        intent.putExtra("gestureType", gestureType);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    public void setGame(UIGame uiGame) {
        this.game = uiGame;
    }

    public void setIsFull(boolean isFull) {
        fullScreen = isFull;
    }

    private void refreshViews() {
        // When scores are shown, the data panels appear and the "turn off" texts hide; when scores
        // are hidden, the reverse.
        boolean isShowScore = SharedPreferenceManager.getDefault().isShowScore();
        leftScoreText.setLocalizationText("nl.p.gamedetail.score.turnoff");
        rightScoreText.setLocalizationText("nl.p.gamedetail.score.turnoff");

        leftDataPanel.setVisibility(isShowScore ? VISIBLE : GONE);
        rightDataPanel.setVisibility(isShowScore ? VISIBLE : GONE);
        leftScoreText.setVisibility(isShowScore ? GONE : VISIBLE);
        rightScoreText.setVisibility(isShowScore ? GONE : VISIBLE);

        gestureGuideTitle.setLocalizationText("nl.p.player.swipe.title");
        gestureGuideDescription.setLocalizationText("nl.p.player.swipe.message");
        gestureOkButton.setLocalizationText("nl.p.player.swipe.close");
    }

    public void unRegisterReceiver() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(controlBarReceiver);
    }

    public void clearState() {
        // Closes only the side panels; the top container keeps its state.
        leftPanel.setVisibility(GONE);
        rightPanel.setVisibility(GONE);
    }

}
