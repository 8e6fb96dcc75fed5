package com.garlavo.media.control.impl;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.garlavo.media.R;
import com.garlavo.media.control.VideoController;

/**
 * Common implementation of {@link android.widget.SeekBar SeekBar}, with additional behaviors:
 * <ul>
 * <li>
 * Implemented more of the controller which defined in the {@link VideoController},
 * and responding to {@link VideoController.SeekState SeekState} instances to update
 * appearance and provide callbacks to the owner.
 * </li>
 * <li>
 * Provides a popup presentation to display some information when the thumb of SeekBar
 * is being dragging.
 * </li>
 * </ul>
 *
 * The offsets of the popup can be set with
 * {@code m_popupOffsetX} and {@code m_popupOffsetY} in {@code attrs.xml}.
 *
 * Notes:
 *  The default xml attrs are described as follows:
 *      <Table>
 *   <tr>
 *     <th><xml>attributes</xml></th>
 *     <th>Describe</th>
 *   </tr>
 *   <tr>
 *     <td><p><xml>m_popupContentLayout</xml></p></td>
 *     <td>The layout id of the popup.</td>
 *   </tr>
 *   <tr>
 *     <td><p><xml>m_popupOffsetX</xml></p></td>
 *     <td>The type is dimension, to declare the X-axis offset of the popup display.</td>
 *   </tr>
 *   <tr>
 *     <td><p><xml>m_popupOffsetY</xml></p></td>
 *     <td>The type is dimension, to declare the Y-axis offset of the popup display.</td>
 *   </tr>
 * </Table>
 */
public class CommonSeekBar extends AppCompatSeekBar implements VideoController.SeekStateObserver,
        VideoController.SeekStateProvider {

    /**
     * Scratch buffers shared by all instances and refilled on each updatePopup call, so they are
     * only meant for use on the main thread.
     */
    private static final Rect windowFrame = new Rect();
    private static final int[] location = new int[2];
    private static final int unspecifiedSpec =
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

    private PopupWindow popup;
    private View popupContent;
    private int popupOffsetX;
    private int popupOffsetY;
    private int popupContentResource;

    private OnSeekStateChangeListener seekStateListener;
    private OnSeekBarChangeListener userSeekBarListener;
    private boolean dragging;
    private Drawable thumb;

    public CommonSeekBar(Context context) {
        super(context);
        initialize(context, null);
    }

    public CommonSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public CommonSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        // The popup must exist before readAttributes, because setPopupContent passes the content
        // straight to it.
        popup = createPopup(context);
        popupOffsetX = 0;
        popupOffsetY = 0;

        readAttributes(context, attrs);

        // The internal listener is installed through super. The overridden setter only stores the
        // caller's listener, so this one is never replaced.
        super.setOnSeekBarChangeListener(seekBarListener);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs,
                    R.styleable.M_CommonSeekBar,
                    0,
                    0);
            popupOffsetX = array.getDimensionPixelSize(R.styleable.M_CommonSeekBar_m_popupOffsetX,
                    popupOffsetX);
            popupOffsetY = array.getDimensionPixelSize(R.styleable.M_CommonSeekBar_m_popupOffsetY,
                    popupOffsetY);

            int contentRes = array.getResourceId(R.styleable.M_CommonSeekBar_m_popupContentLayout, -1);
            if (contentRes != -1) {
                setPopupContent(contentRes);
            }
            array.recycle();
        }
    }

    @Override
    public void setThumb(Drawable thumb) {
        // Kept for getAvailableWidth. The base constructor calls this with the styled thumb too,
        // and the field has no initializer to reset it.
        this.thumb = thumb;
        super.setThumb(thumb);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        userSeekBarListener = l;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            updatePopupState();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updatePopupState();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updatePopupState();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public float getPercent() {
        // A max of 0 gives NaN.
        return getProgress() / (float) getMax();
    }

    @Override
    public void setOnSeekStateChangeListener(OnSeekStateChangeListener listener) {
        seekStateListener = listener;
    }

    @Override
    public void onStateChanged(VideoController.SeekState state) {
        boolean available = state.available;
        dragging = state.dragging;

        setEnabled(available);
        if (available) {
            // With max 1000 and percent 0.25, progress is 250. When unavailable, a live stream
            // pins to the end and anything else to 0.
            setProgress((int) (getMax() * state.percent));
        } else {
            setProgress(state.live ? getMax() : 0);
        }

        updatePopupState();
    }

    /**
     * Returns true if the popup can be showable, be aware of the requirement of the method is:
     * <ul>
     * <li>The SeekBar is under draging.
     * </li>
     * <li>The attribute {@code m_popupContentLayout} is not empty or some view being set
     * with {@link #setPopupContent(View)}.
     * </li>
     * <li>The SeekBar is shown.
     * </li>
     * </ul>
     *
     * @return true if the popup can be showable, false otherwise.
     * @see #setPopupContent(View)
     * @see #setPopupContent(int)
     */
    public boolean isPopupShowable() {
        return dragging && popupContent != null && isShown();
    }

    /**
     * Sets the offsets under which the popup is added to the screen.
     *
     * @param x The x offset in pixels.
     * @param y The y offset in pixels.
     */
    public void setPopupOffset(int x, int y) {
        if (popupOffsetX != x || popupOffsetY != y) {
            popupOffsetX = x;
            popupOffsetY = y;
            updatePopupState();
        }
    }

    /**
     * Sets the layout resource for popup content.
     *
     * @param resource A resource identifier of a layout.
     * @see #setPopupContent(View)
     */
    public void setPopupContent(int resource) {
        if (popupContentResource != resource) {
            popupContentResource = resource;
            View content = null;
            // A resource of 0 clears the content. Inflating with no parent drops the root's layout
            // params, so the popup's WRAP_CONTENT sizing applies.
            if (resource != 0) {
                content = LayoutInflater.from(getContext()).inflate(resource, null);
            }
            onPopupContentChanged(content);
        }
    }

    /**
     * Sets the view for the popup content.
     *
     * @param content the view for popup content.
     * @see #setPopupContent(int)
     */
    public void setPopupContent(View content) {
        if (popupContent != content) {
            // Forgetting the resource lets a later setPopupContent(int) with the same id inflate
            // again.
            popupContentResource = 0;
            onPopupContentChanged(content);
        }
    }

    /**
     * Get the view for current popup content.
     *
     * @return The view for the popup content.
     */
    public View getPopupContent() {
        return popupContent;
    }

    /**
     * Notify that the content of the popup view changed.
     *
     * @param content the view for new popup content.
     */
    protected void onPopupContentChanged(View content) {
        popupContent = content;
        popup.setContentView(popupContent);
    }

    /**
     * Create the {@link android.widget.PopupWindow PopupWindow} which can be used to include our
     * contents.
     *
     * @param context The context used to create the popup.
     * @return The {@link android.widget.PopupWindow PopupWindow}.
     */
    protected PopupWindow createPopup(Context context) {
        PopupWindow popup = new PopupWindow(context);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setFocusable(false);
        return popup;
    }

    /**
     * Update the location of the popup related to the position of the thumb.
     */
    protected void updatePopup() {
        // Only reached through updatePopupState, so popupContent is non-null here.
        getLocationOnScreen(location);
        getWindowVisibleDisplayFrame(windowFrame);

        // Places the popup above the bar, raised by the offset plus the content's last laid-out
        // height.
        int popupY = location[1] - popupOffsetY - popupContent.getHeight();
        int popupX = location[0];
        int progressX = popupX + getProgressX();
        View content = popupContent;

        // Past the middle of the visible frame the popup flips to the left of the thumb. The
        // unchecked state marks this side for the content. It is measured because its width is
        // needed before layout. With a frame of 0 to 1080, the thumb at 700, width 200 and offset
        // 16, x = 700 - 216 = 484.
        if (progressX > (windowFrame.left + windowFrame.right) / 2) {
            VideoController.setChecked(content, false);
            content.measure(unspecifiedSpec, unspecifiedSpec);

            popupX = -(content.getMeasuredWidth() + popupOffsetX);
        } else {
            VideoController.setChecked(content, true);

            popupX = popupOffsetX;
        }
        popupX += progressX;

        // A popup that is already showing is moved in place rather than shown again.
        if (popup.isShowing()) {
            popup.update(popupX, popupY, popup.getWidth(), popup.getHeight());
        } else {
            popup.showAtLocation(this, Gravity.TOP | Gravity.LEFT, popupX, popupY);
        }
    }

    /**
     * Runs after layout, configuration, visibility, progress and state changes, so the popup
     * follows the thumb or hides as soon as it is no longer showable.
     */
    protected final void updatePopupState() {
        if (isPopupShowable()) {
            updatePopup();
        } else if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    private int getProgressX() {
        // The padding plus the percent of the thumb's travel. With padding 20, percent 0.5 and a
        // width of 450, this gives 245.
        return getAvailableLeft() + (int) (getPercent() * getAvailableWidth());
    }

    private int getAvailableLeft() {
        return getPaddingLeft();
    }

    private int getAvailableWidth() {
        // The thumb's travel. With width 500, thumb offset 10, padding 20 on each side and a 30 px
        // thumb: 500 + 20 - 40 - 30 = 450.
        int width = getWidth() + getThumbOffset() * 2
                - (getPaddingLeft() + getPaddingRight());
        if (thumb != null) {
            width -= thumb.getIntrinsicWidth();
        }
        return width;
    }

    private void notifySeekStateChanged(int seekState) {
        if (seekStateListener != null) {
            seekStateListener.onSeekStateChanged(this, seekState);
        }
    }

    // Seek states passed on: 0 = stop tracking, 1 = start tracking, 2 = progress changed by user.
    private final OnSeekBarChangeListener seekBarListener = new OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // Runs for programmatic changes as well. Only user changes are reported as seek state
            // 2.
            updatePopupState();

            if (fromUser) {
                notifySeekStateChanged(2);
            }

            // The caller's listener always runs after the internal handling.
            if (userSeekBarListener != null) {
                userSeekBarListener.onProgressChanged(bar, progress, fromUser);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            notifySeekStateChanged(1);

            if (userSeekBarListener != null) {
                userSeekBarListener.onStartTrackingTouch(bar);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            notifySeekStateChanged(0);

            if (userSeekBarListener != null) {
                userSeekBarListener.onStopTrackingTouch(bar);
            }
        }
    };

}
