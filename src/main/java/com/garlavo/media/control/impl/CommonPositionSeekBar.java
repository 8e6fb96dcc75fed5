/*
 * A seek bar that also writes the seek position text into a view inside its popup. The latest text
 * is kept in a field. Whenever the popup content is replaced, the matching view in the new content
 * is found by id and filled at once.
 */
package com.garlavo.media.control.impl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garlavo.media.R;
import com.garlavo.media.control.VideoController;

/**
 * Common implementation of {@link android.widget.SeekBar SeekBar}, showing not only progress value
 * but also position time.
 *
 * The id of the text view in the popup content which shows the position can be set with
 * {@code m_popupPositionId} in {@code attrs.xml}.
 */
public class CommonPositionSeekBar extends CommonSeekBar {

    private int popupPositionId;
    private TextView popupPositionView;
    private CharSequence positionText;

    public CommonPositionSeekBar(Context context) {
        super(context);
        initialize(context, null);
    }

    public CommonPositionSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public CommonPositionSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    /**
     * The superclass constructor can install popup content from its own attributes before
     * popupPositionId is read, so the view is bound again here once the id is known.
     */
    private void initialize(Context context, AttributeSet attrs) {
        popupPositionId = -1;
        readAttributes(context, attrs);
        bindPopupView(getPopupContent());
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs,
                    R.styleable.M_CommonPositionSeekBar,
                    0,
                    0);
            popupPositionId = array.getResourceId(R.styleable.M_CommonPositionSeekBar_m_popupPositionId,
                    popupPositionId);
            array.recycle();
        }
    }

    @Override
    protected void onPopupContentChanged(View content) {
        super.onPopupContentChanged(content);
        bindPopupView(content);
    }

    @Override
    public void onStateChanged(VideoController.SeekState state) {
        // The text is set before the superclass updates the popup, so the popup is shown or moved
        // with the new position already in place.
        CharSequence position = state.positionString;
        positionText = position;
        if (popupPositionView != null) {
            popupPositionView.setText(position);
        }

        super.onStateChanged(state);
    }

    private void bindPopupView(View content) {
        // Cleared first so a view from replaced content is never written to. The view found must
        // be a TextView, or the cast throws.
        popupPositionView = null;
        if (content != null && popupPositionId != -1) {
            popupPositionView = (TextView) content.findViewById(popupPositionId);
            if (popupPositionView != null) {
                popupPositionView.setText(positionText);
            }
        }
    }
}
