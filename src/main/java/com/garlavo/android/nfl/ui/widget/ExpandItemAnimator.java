/*
 * Animates expand and collapse of rows whose holders implement IExpandableRVItem, and leaves other
 * changes to DefaultItemAnimator. obtainHolderInfo makes every recorded ItemHolderInfo an
 * ExpandableItemHolderInfo, and the record methods stamp it with the holder's expanded flag before
 * and after layout. Because canReuseUpdatedViewHolder always returns true, a change reaches
 * animateChange with the same holder as old and new, the case handled here. Expanding rotates the
 * trigger and lets the text grow; collapsing animates the row height down to a fixed dimension.
 * Each path calls dispatchChangeFinished when its animation ends, or at once when there is nothing
 * to animate.
 */
package com.garlavo.android.nfl.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.widget.holder.IExpandableRVItem;

import java.util.List;

/**
 * Expand 时， 针对 rootView 的高度变化动画
 */
public class ExpandItemAnimator extends DefaultItemAnimator {

    /**
     * One interpolator shared by the trigger rotation and the collapse set.
     */
    private DecelerateInterpolator interpolator = new DecelerateInterpolator();

    @Override
    public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
        return true;
    }

    @NonNull
    @Override
    public ItemHolderInfo recordPreLayoutInformation(@NonNull RecyclerView.State state, @NonNull RecyclerView.ViewHolder viewHolder, int changeFlags, @NonNull List<Object> payloads) {
        ItemHolderInfo preLayoutInformation = null;
        // The cast in the else branch holds because the superclass fills in the object from
        // obtainHolderInfo, which always creates an ExpandableItemHolderInfo.
        if (!(viewHolder instanceof IExpandableRVItem)) {
            preLayoutInformation = super.recordPreLayoutInformation(state, viewHolder, changeFlags, payloads);
        } else {
            preLayoutInformation = (ExpandableItemHolderInfo) super.recordPreLayoutInformation(state, viewHolder, changeFlags, payloads);
            ((ExpandableItemHolderInfo) preLayoutInformation).expanded = ((IExpandableRVItem) viewHolder).isExpanded();
        }
        return preLayoutInformation;
    }

    @NonNull
    @Override
    public ItemHolderInfo recordPostLayoutInformation(@NonNull RecyclerView.State state, @NonNull RecyclerView.ViewHolder viewHolder) {
        ItemHolderInfo postLayoutInformation = null;
        // Mirrors recordPreLayoutInformation; the pair of expanded flags is what animateChange
        // compares.
        if (!(viewHolder instanceof IExpandableRVItem)) {
            postLayoutInformation = super.recordPostLayoutInformation(state, viewHolder);
        }else {
            postLayoutInformation = (ExpandableItemHolderInfo) super.recordPostLayoutInformation(state, viewHolder);
            ((ExpandableItemHolderInfo) postLayoutInformation).expanded = ((IExpandableRVItem) viewHolder).isExpanded();
        }
        return postLayoutInformation;
    }

    @Override
    public ItemHolderInfo obtainHolderInfo() {
        return new ExpandableItemHolderInfo();
    }

    @Override
    public boolean animateChange(@NonNull final RecyclerView.ViewHolder oldHolder, @NonNull RecyclerView.ViewHolder newHolder, @NonNull ItemHolderInfo preInfo, @NonNull ItemHolderInfo postInfo) {
        // Changes between two distinct holders are not expand toggles and get the default
        // cross-fade.
        if(oldHolder != newHolder)
            return super.animateChange(oldHolder, newHolder, preInfo, postInfo);

        final View rootView = ((IExpandableRVItem) newHolder).getRootView();
        final TextView expandableTextView = ((IExpandableRVItem) newHolder).getExpandableTextView();
        final ImageView expandTrigger = ((IExpandableRVItem) newHolder).getExpandTrigger();

        // Collapsed to expanded: the trigger turns from 0 to 180 degrees over 300 ms while the row
        // height switches straight to WRAP_CONTENT, so the height itself is not animated on this
        // path.
        if(!((ExpandableItemHolderInfo) preInfo).expanded && ((ExpandableItemHolderInfo) postInfo).expanded) {
            if(expandTrigger != null) {
                ObjectAnimator expandTriggerAnimator =  ObjectAnimator.ofFloat(expandTrigger, View.ROTATION, 0, 180f);
                expandTriggerAnimator.setInterpolator(interpolator);
                expandTriggerAnimator.setDuration(300);
                expandTriggerAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The row is not clickable while the animation runs, so a second tap
                        // cannot start another toggle midway.
                        rootView.setClickable(false);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        rootView.setClickable(true);
                        // The change is reported finished only when the rotation ends, so the
                        // holder counts as animating until then.
                        dispatchChangeFinished(oldHolder, true);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        rootView.setClickable(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {}
                });
                expandTriggerAnimator.start();
            }

            RecyclerView.LayoutParams layoutParams = ((RecyclerView.LayoutParams) rootView.getLayoutParams());
            // Lets the text show up to 20 lines; the collapse path sets it back to 2 only after
            // its own animation ends.
            expandableTextView.setMaxLines(20);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            rootView.setLayoutParams(layoutParams);
            // Without a trigger there is no animation to wait for, so the change is finished right
            // away.
            if(expandTrigger == null)
                dispatchChangeFinished(oldHolder, true);
        } else if (((ExpandableItemHolderInfo) preInfo).expanded && !((ExpandableItemHolderInfo) postInfo).expanded) {
            // Expanded to collapsed: when a trigger exists it turns back from 180 to 0 degrees
            // alongside the height animation.
            ObjectAnimator expandTriggerAnimator = (expandTrigger != null) ? ObjectAnimator.ofFloat(expandTrigger, View.ROTATION, 180f, 0f) : null;

            // Both endpoints are copies of the row's current params so only height differs; the
            // start is the current measured height, the end is the fixed collapsed height from
            // R.dimen.item_pbp_list_height.
            RecyclerView.LayoutParams layoutParamsFrom = new RecyclerView.LayoutParams((RecyclerView.LayoutParams) rootView.getLayoutParams());
            RecyclerView.LayoutParams layoutParamsTo = new RecyclerView.LayoutParams(((RecyclerView.LayoutParams) rootView.getLayoutParams()));
            layoutParamsFrom.height = rootView.getHeight() ;
            layoutParamsTo.height = (int) rootView.getContext().getResources().getDimension(R.dimen.item_pbp_list_height);
            ValueAnimator rootViewHeightAnimator = ValueAnimator.ofObject(new TypeEvaluator<RecyclerView.LayoutParams>() {
                @Override
                public RecyclerView.LayoutParams evaluate(float fraction, RecyclerView.LayoutParams startValue, RecyclerView.LayoutParams endValue) {
                    // Writes the interpolated height into the row's own LayoutParams and returns
                    // that object; for example from 400 to 200 px at fraction 0.25 gives 400 +
                    // (200 - 400) * 0.25 = 350.
                    RecyclerView.LayoutParams calculateParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
                    calculateParams.height = (int) (startValue.height + (endValue.height - startValue.height) * fraction);
                    return calculateParams;
                }
            }, layoutParamsFrom, layoutParamsTo);
            rootViewHeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    RecyclerView.LayoutParams layoutParams= (RecyclerView.LayoutParams) animation.getAnimatedValue();
                    // Setting the params again requests a layout, which is what makes each new
                    // height show on screen.
                    rootView.setLayoutParams(layoutParams);
                }
            });

            AnimatorSet changeAnimations = new AnimatorSet();
            changeAnimations.setInterpolator(interpolator);
            // The duration set here applies to every animator played by the set.
            changeAnimations.setDuration(300);
            changeAnimations.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    rootView.setClickable(false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The text drops to 2 lines only once the height has reached its collapsed
                    // value, so it keeps its full line count while the row is still shrinking.
                    expandableTextView.setMaxLines(2);
                    rootView.setClickable(true);
                    dispatchChangeFinished(oldHolder, true);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    rootView.setClickable(true);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {}
            });
            // With no trigger the set holds only the height animator.
            if(expandTriggerAnimator == null)
                changeAnimations.play(rootViewHeightAnimator);
            else
                changeAnimations.playTogether(expandTriggerAnimator,rootViewHeightAnimator);
            changeAnimations.start();
        } else {
            // Same holder with no change in expanded state is left to the default behaviour.
            return super.animateChange(oldHolder, newHolder, preInfo, postInfo);
        }

        return true;
    }

    @Override
    public void endAnimations() {
        super.endAnimations();
    }

    /**
     * Holder info that also carries whether the row was expanded when it was recorded.
     */
    private class ExpandableItemHolderInfo extends ItemHolderInfo {

        boolean expanded;
    }
}
