/*
 * Shows or hides this control bar each time the local broadcast FILTER_ACTION_CONTROL_BAR arrives,
 * tracking its own state in barShown. When the bar is shown, it also queues message 10 on
 * hideHandler, which hides it again after 3000 ms. The receiver is registered in onFinishInflate,
 * and the owner must call unregisterReceiver to detach it.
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

public class NFLBottomControlBar extends CommonControlBar {

    private Handler hideHandler;

    private boolean barShown;

    /**
     * Toggles on each broadcast. barShown is only this class's record and starts false, so the
     * first broadcast always shows the bar.
     */
    private BroadcastReceiver controlBarReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (barShown) {
                NFLBottomControlBar.this.hide(true);
                barShown = false;
            } else {
                NFLBottomControlBar.this.show(true);
                barShown = true;
                // Clearing pending messages before queuing a new one restarts the 3-second
                // countdown. Without it, an older timer could hide the bar too soon after it is
                // shown again.
                hideHandler.removeMessages(10);
                Message message = hideHandler.obtainMessage(10);
                hideHandler.sendMessageDelayed(message, 3000);
            }
        }
    };

    public NFLBottomControlBar(Context context) {
        super(context);
        // Hides the bar on any message it receives. Both constructors build the same handler
        // because only one of them runs.
        hideHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                NFLBottomControlBar.this.hide(true);
                barShown = false;
            }
        };
    }

    public NFLBottomControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        hideHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                NFLBottomControlBar.this.hide(true);
                barShown = false;
            }
        };
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Registers the broadcast receiver once the inflated children exist.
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
