/*
 * Extends the shared video controller only to pass the seek-completed event on to one optional
 * listener. The listener is set with setOnSeekCompleted, and passing null removes it.
 */
package com.garlavo.android.nfl.ui.widget.player;

import android.content.Context;
import android.util.AttributeSet;

import com.garlavo.media.control.impl.CommonVideoController;

public class DownloadVideoController extends CommonVideoController {
    public DownloadVideoController(Context context) {
        super(context);
    }

    public DownloadVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private OnSeekCompleted mOnSeekCompleted;

    public void setOnSeekCompleted(OnSeekCompleted onSeekCompleted) {
        mOnSeekCompleted = onSeekCompleted;
    }

    @Override
    protected void onSeekCompleted() {
        // The base class handles the event first, so the listener is called after that work is
        // done.
        super.onSeekCompleted();
        if (mOnSeekCompleted != null) {
            mOnSeekCompleted.onSeekCompleted();
        }
    }

    public static interface OnSeekCompleted {
        void onSeekCompleted();
    }
}
