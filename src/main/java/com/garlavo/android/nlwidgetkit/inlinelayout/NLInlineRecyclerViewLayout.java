package com.garlavo.android.nlwidgetkit.inlinelayout;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.garlavo.android.nlwidgetkit.inlinelayout.interfaces.INLInlineRecyclerViewAware;
import com.garlavo.android.nlwidgetkit.inlinelayout.interfaces.INLInlineViewHolder;

/**
 * The inline video layout that can be attached to a Recyclerview.
 */
public abstract class NLInlineRecyclerViewLayout extends NLInlineLayout {

    /** The relative view holder tag */
    private String tag;

    /** hosted RecyclerView */
    private RecyclerView recyclerView;

    /** minimum touchslop to handle the touch event */
    private int touchSlop;

    /** the y value of touch down, it used to check if it is a drag/swipe event */
    float downY = 0;

    /** the x value of touch down */
    float downX = 0;

    boolean dragging = false;

    public NLInlineRecyclerViewLayout(Context context) {
        super(context);
    }

    public NLInlineRecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NLInlineRecyclerViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NLInlineRecyclerViewLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void takeOff(INLInlineViewHolder viewHolder){

        if(viewHolder != null) {
            // The tag is stored even when the holder has no anchor, so a later attach of that
            // holder can dock the content.
            this.tag = viewHolder.getTag();
            if(viewHolder.getAnchor() != null) {
                floatToAnchor(viewHolder.getAnchor());
            }
        }
    }

    @Override
    public void release() {

        super.release();
        this.tag = null;
    }

    /**
     * Check if the view holder including inline video layout
     * @param holder
     * @return <code>TRUE</code> if the view holder including inline video layout
     */
    public boolean isHolderFloating(INLInlineViewHolder holder){

        // A null or empty tag never matches, so after release() no holder counts as floating.
        return !TextUtils.isEmpty(tag) && holder != null && TextUtils.equals(holder.getTag(), tag);
    }

    /**
     * Called when view that can be inline anchored(View Holder) is attached to RecyclerView
     * @param holder
     */
    public void onChildAttachedToWindow(INLInlineViewHolder holder) {
        if(isHolderFloating(holder)) {
            floatToAnchor(holder.getAnchor());
        }
    }

    /**
     * Called when view that can be inline anchored(View Holder) is detached to RecyclerView
     * @param holder
     */
    public void onChildDetachedFromWindow(INLInlineViewHolder holder) {
        if(isHolderFloating(holder)) {
            // The floating holder scrolled out of view, so the content moves to the mini position.
            // Reattaching the same tag docks it again.
            minimizeFloating();
        }
    }

    /**
     * bind inline video layout to a recyclerView
     *
     * @param recyclerView
     */
    public void bindRecyclerView(RecyclerView recyclerView, final INLInlineRecyclerViewAware listener){
        // A null RecyclerView is ignored. Each call adds another pair of listeners.
        if(recyclerView != null) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            this.recyclerView = recyclerView;
            this.recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    final RecyclerView.ViewHolder viewHolder = NLInlineRecyclerViewLayout.this.recyclerView.getChildViewHolder(view);
                    // With a null listener, attach and detach events are not forwarded.
                    if(viewHolder instanceof INLInlineViewHolder && listener != null){
                        listener.onChildAttachedToWindow((INLInlineViewHolder) viewHolder);
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    final RecyclerView.ViewHolder viewHolder = NLInlineRecyclerViewLayout.this.recyclerView.getChildViewHolder(view);
                    if(viewHolder instanceof INLInlineViewHolder && listener != null){
                        listener.onChildDetachedFromWindow((INLInlineViewHolder) viewHolder);
                    }
                }
            });

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Keeps the docked content aligned with its anchor while the list scrolls.
                    if(isContentShown() && !isMinimized()) {
                        updateFloating();
                    }
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if(recyclerView == null || isMinimized()|| isFullScreen()) {
            //lets the super class intercept this event: the child can be a video-view and handle the event.
            return super.onInterceptTouchEvent(ev);
        }

        if(!isContentShown()){
            //no content shown, so that we should let the super view group to handle this touch event
            return super.onInterceptTouchEvent(ev);
        } else if(ev.getY() < mInlineContentLayout.getY() || ev.getY() > mInlineContentLayout.getY() + mInlineContentLayout.getHeight()){

            //never intercept the event outside the inline view's bounds
            return super.onInterceptTouchEvent(ev);
        } else {
            //check if the touch event should be passed to RecyclerView to handle, we only want a vertical drag/swipe event
            final int action = MotionEventCompat.getActionMasked(ev);
            switch (action) {

                case MotionEvent.ACTION_DOWN:
                    //save the touch event position
                    downY = ev.getY();
                    downX = ev.getX();
                    //pass the touch event to RecyclerView
                    if(recyclerView != null) {
                        // The RecyclerView gets the down event so it has a start point for the
                        // drag it receives later through onTouchEvent. Returning false still lets
                        // the child get the down.
                        recyclerView.onTouchEvent(ev);
                    }
                    break;
                case MotionEvent.ACTION_MOVE: {
                    if (dragging) {
                        return true;
                    }

                    final float y = ev.getY();
                    final float x = ev.getX();

                    final float yDiff = Math.abs(y - downY);
                    final float xDiff = Math.abs(x - downX);

                    //intercept only when the vertical drag is detected
                    if(yDiff > xDiff && Math.abs(yDiff) > touchSlop) {
                        // Once set, the rest of the gesture stays intercepted until up or cancel.
                        dragging = true;
                        return true;
                    }
                    break;
                }

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    dragging = false;
                    break;
                }
            }
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        //detect the action and check if this is a move end.
        final int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Reset before the checks below, so a gesture that ends outside the content still
                // clears it.
                dragging = false;
            }
        }

        //let the RecyclerView take over touch events inside the inline content area
        if(!isContentShown() || recyclerView == null || isMinimized() || isFullScreen()){
            return super.onTouchEvent(event);
        } else if(event.getY() < mInlineContentLayout.getY() || event.getY() > mInlineContentLayout.getY() + mInlineContentLayout.getHeight()){

            //outside the inline content layout's area, treat it as normal touch event
            return super.onTouchEvent(event);
        } else {
            // Intercepted vertical drags over the content are passed on so the list scrolls
            // beneath it.
            return recyclerView.onTouchEvent(event);
        }
    }
}
