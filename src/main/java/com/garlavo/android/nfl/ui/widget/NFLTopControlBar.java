/*
 * Shows or hides this top control bar each time the local broadcast FILTER_ACTION_CONTROL_BAR
 * arrives, the same broadcast NFLMiddleControlBar sends on taps. After it is shown, message 10 on
 * hideHandler hides it again after 3000 ms. The receiver is registered in onFinishInflate, and
 * unregisterReceiver must be called to detach it.
 */
package com.garlavo.android.nfl.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;

import com.garlavo.media.control.impl.CommonControlBar;

public class NFLTopControlBar extends CommonControlBar {

    private Handler hideHandler;

    private boolean barShown;

    /**
     * Flips between shown and hidden on each broadcast, using barShown, which starts false, so the
     * first broadcast always shows the bar.
     */
    private BroadcastReceiver controlBarReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (barShown) {
                NFLTopControlBar.this.hide(true);
                barShown = false;
            } else {
                NFLTopControlBar.this.show(true);
                barShown = true;
                // Dropping any queued hide before queuing a new one restarts the 3-second timer
                // each time the bar reappears.
                hideHandler.removeMessages(10);
                Message message = hideHandler.obtainMessage(10);
                hideHandler.sendMessageDelayed(message, 3000);
            }
        }
    };

    public NFLTopControlBar(Context context) {
        super(context);
        // Any message hides the bar and resets barShown; the same handler is built in both
        // constructors.
        hideHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                NFLTopControlBar.this.hide(true);
                barShown = false;
            }
        };
    }

    public NFLTopControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        hideHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                NFLTopControlBar.this.hide(true);
                barShown = false;
            }
        };
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Hooks up the receiver after inflation.
        cancelAnimation();
    }

    private void cancelAnimation() {
        IntentFilter intentFilter = new IntentFilter("com.garlavo.nfl.intentfilter.FILTER_ACTION_CONTROL_BAR");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(controlBarReceiver, intentFilter);
    }

    public void unregisterReceiver() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(controlBarReceiver);
    }
}
