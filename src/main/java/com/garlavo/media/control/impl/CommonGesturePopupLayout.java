/*
 * Shows a popup during a scroll gesture and fills its views from one of two inputs: a fraction
 * that drives a progress bar, or a position and duration written as time text. View ids come from
 * layout attributes in the constructor, and the views are looked up once in onFinishInflate. Each
 * notifyUiChanged call refreshes the views and shows the popup against the anchor if it is not
 * already showing. A pluggable GestureStrategy gets the same values along with the Checkable view,
 * so it can switch that view's state.
 */
package com.garlavo.media.control.impl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlavo.media.R;
import com.garlavo.media.control.VideoController;

public class CommonGesturePopupLayout extends CommonPopupLayout {

    /**
     * Static, so every popup of this class shares one formatter instance and its text buffer.
     */
    private static final VideoController.MediaTimeFormat timeFormat = new CommonMediaTimeFormat();

    private int checkableParentId;
    private int seekBarId;
    private int scrollPositionId;
    private int currentPositionId;
    private ProgressBar progressBar;
    private TextView scrollPositionView;
    private TextView currentPositionView;
    private Checkable checkable;
    private GestureStrategy gestureStrategy;

    public CommonGesturePopupLayout(Context context) {
        super(context);
        setupPopup(context, null);
    }

    public CommonGesturePopupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPopup(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The lookup waits until inflation because the ids read in the constructor name children
        // that exist only now. An id with no match leaves the field null, and the progress and
        // text views are null-checked wherever they are used.
        progressBar = (ProgressBar) findViewById(seekBarId);
        scrollPositionView = (TextView) findViewById(scrollPositionId);
        currentPositionView = (TextView) findViewById(currentPositionId);
        checkable = (Checkable) findViewById(checkableParentId);
    }

    public void setGestureStrategy(GestureStrategy gestureStrategy) {
        this.gestureStrategy = gestureStrategy;
    }

    /**
     * Called on each scroll step. Only the first call shows the popup; later calls just refresh
     * its content.
     */
    public void notifyUiChanged(View anchor, float percent) {
        setProgress(percent);
        if (!isShowingPopup()) {
            setTargetByScreen().showPopup(anchor);
        }
    }

    public void notifyUiChanged(View anchor, long position, long duration, boolean live) {
        updatePositionViews(position, duration, live);
        if (!isShowingPopup()) {
            setTargetByScreen().showPopup(anchor);
        }
    }

    /**
     * -1 marks an id as unset, both when an attribute is missing and when the view is built
     * without attributes.
     */
    private void setupPopup(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs,
                    R.styleable.M_GesturePopupLayout,
                    0,
                    0);
            checkableParentId = array.getResourceId(R.styleable.M_GesturePopupLayout_m_gestureCheckableParentId,
                    -1);
            seekBarId = array.getResourceId(R.styleable.M_GesturePopupLayout_m_gestureSeekBarId, -1);
            scrollPositionId = array.getResourceId(R.styleable.M_GesturePopupLayout_m_gestureScrollPositionId,
                    -1);
            currentPositionId = array.getResourceId(R.styleable.M_GesturePopupLayout_m_gestureCurrentPositionId,
                    -1);
            array.recycle();
        } else {
            checkableParentId = -1;
            seekBarId = -1;
            scrollPositionId = -1;
            currentPositionId = -1;
        }
    }

    private void setProgress(float percent) {
        // Without a progress bar the strategy gets the fraction truncated to an int. With one, the
        // fraction is scaled to the bar's range, so 0.37 with a max of 100 gives 37.
        int progress = (int) percent;
        if (progressBar != null) {
            progress = (int) (progressBar.getMax() * percent);
            progressBar.setProgress(progress);
        }

        if (gestureStrategy != null) {
            // The checkable is passed as found and is null when no id matched.
            // CommonGestureStrategy ignores a null checkable.
            gestureStrategy.onScrollChanged(checkable, progress);
        }
    }

    private void updatePositionViews(long position, long duration, boolean live) {
        if (gestureStrategy != null) {
            gestureStrategy.onScrollChanged(checkable, position, duration);
        }

        if (scrollPositionView != null) {
            // For live streams the position is negated before formatting, so 2000 ms becomes -2000
            // and shows as "-0:00:02". A negative live position turns positive and the formatter
            // clamps it to "-0:00:00".
            scrollPositionView.setText(timeFormat.formatPosition(live ? -position : position, live));
        }

        if (currentPositionView != null) {
            // This view gets the duration, not the position, and live streams show "0:00:00".
            currentPositionView.setText(timeFormat.formatPosition(live ? 0: duration, false));
        }
    }

    /**
     * Strategy used to update the UI when the gesture scroll changes.
     */
    public interface GestureStrategy {
        void onScrollChanged(Checkable checkable, int progress);

        void onScrollChanged(Checkable checkable, long position, long duration);
    }

    /**
     * Provide a basic strategy to change the UI.
     */
    public static class CommonGestureStrategy implements GestureStrategy {
        @Override
        public void onScrollChanged(Checkable checkable, int progress) {
            if (checkable != null) {
                // Checked whenever progress is above zero, so a fraction truncated to 0 leaves it
                // unchecked.
                checkable.setChecked(progress > 0);
            }
        }

        @Override
        public void onScrollChanged(Checkable checkable, long position, long duration) {
            if (checkable != null) {
                // Checked once the position reaches or passes the duration.
                checkable.setChecked(position >= duration);
            }
        }
    }

}
