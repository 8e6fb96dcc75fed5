/*
 * Swipe-to-reveal row built from two layout resources named in XML: an options view pinned to the
 * right edge and an OverlayContentView on top that the user drags left to uncover it. The options
 * view is added first, so the content view is drawn over it. On each layout pass, the options
 * view's width becomes how far the content may slide. open, close, reset and
 * setOnItemDraggedCallback pass through to the content view and do nothing when no content
 * resource was given.
 */
package com.garlavo.android.nlwidgetkit.layout.swipeitem;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.garlavo.android.nlwidgetkit.R;

public class NLSwipeItem extends FrameLayout {

    /**
     * Stays null when contentResId is absent or 0. Every forwarding method checks for that case.
     */
    private OverlayContentView contentView;
    private View optionsView;

    public NLSwipeItem(Context context) {
        super(context);
        initViews(null);
    }

    public NLSwipeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public NLSwipeItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NLSwipeItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(attrs);
    }

    /**
     * When attrs is null, as with the one-argument constructor, neither child is created and the
     * item stays empty.
     */
    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.NLSwipeItem);
            if (typedArray.hasValue(R.styleable.NLSwipeItem_contentResId)) {
                int contentResId = typedArray.getResourceId(R.styleable.NLSwipeItem_contentResId, 0);
                if (contentResId != 0) {
                    contentView = new OverlayContentView(getContext());
                    contentView.init(contentResId);
                }
            }
            if (typedArray.hasValue(R.styleable.NLSwipeItem_optionsResId)) {
                int optionsResId = typedArray.getResourceId(R.styleable.NLSwipeItem_optionsResId, 0);
                if (optionsResId != 0) {
                    // The inflater gets this view as parent so it can build layout params, but
                    // does not attach the view; initViews adds it.
                    optionsView = LayoutInflater.from(getContext()).inflate(optionsResId, this, false);
                }
            }
            typedArray.recycle();
        }
    }

    private void initViews(AttributeSet attrs) {
        readAttributes(attrs);

        // FrameLayout draws later children on top, so the options go in first and the content
        // covers them.
        if (optionsView != null) {
            addView(optionsView);
        }
        if (contentView != null) {
            addView(contentView);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindView();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (optionsView != null) {
            // Pins the options view to the right edge at full height, in local coordinates. For
            // example, an item 400 px wide with options 120 px wide places the options from 280 to
            // 400.
            optionsView.layout(right - left - optionsView.getMeasuredWidth(), 0, right - left, bottom - top);
        }
        if (contentView != null && optionsView != null) {
            // This is set again on every layout, so the content slides between 0 and minus the
            // options width (-120 in the example above) and exposes the options exactly.
            contentView.setScrollThreshold(optionsView.getMeasuredWidth());
        }
    }

    /**
     * Hook that runs after inflation finishes. It does nothing here, and subclasses can override
     * it to find and bind their child views.
     */
    protected void bindView() {

    }

    public void open() {
        if (contentView != null) {
            contentView.smoothOpen();
        }
    }

    public void close() {
        if (contentView != null) {
            contentView.smoothClose();
        }
    }

    public void reset() {
        if (contentView != null) {
            contentView.reset();
        }
    }

    /**
     * If no content view exists, the callback is dropped without any error.
     */
    public void setOnItemDraggedCallback(OverlayContentView.OnItemDraggedCallback callback) {
        if (contentView != null) {
            contentView.setOnItemDraggedCallback(callback);
        }
    }

}
