/*
 * Groups rapid clicks into one sequence. The first click calls onStartMultiClick, and every click
 * calls onSingleClick. When no further click arrives within the system double-tap timeout,
 * onFinishMultiClick runs from the Handler. cancel ends the sequence with onCancelMultiClick
 * instead, and only when a sequence is active.
 */
package com.garlavo.media.control.assist;

import android.os.Handler;
import android.os.Message;
import android.view.ViewConfiguration;

public abstract class MultiClickDetector {

    private static final int MSG_TIMEOUT = 1;

    private static final int TIMEOUT = ViewConfiguration.getDoubleTapTimeout();

    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIMEOUT:
                    mStarted = false;
                    onFinishMultiClick();
                    return true;
            }

            return false;
        }
    });

    private boolean mStarted;

    public final void onClick(int whichClick) {
        if (!mStarted) {
            mStarted = true;
            onStartMultiClick();
        }

        onSingleClick(whichClick);

        final Handler mHandler = this.mHandler;
        // Each click replaces the pending timeout, so the sequence ends one timeout after the last
        // click.
        mHandler.removeMessages(MSG_TIMEOUT);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_TIMEOUT), TIMEOUT);
    }

    public final void cancel() {
        if (mStarted) {
            mStarted = false;
            mHandler.removeMessages(MSG_TIMEOUT);
            onCancelMultiClick();
        }
    }

    protected abstract void onStartMultiClick();

    protected abstract void onSingleClick(int whichClick);

    protected abstract void onFinishMultiClick();

    protected abstract void onCancelMultiClick();
}
