/*
 * Limits a control bar to a single CenterLayout child, which scrolls its parent so that a chosen
 * child, or the layout as a whole, sits at the parent's centre. The target is set with setTarget
 * or picked as the first child added with gravity CENTER, and is cleared when that child is
 * removed. Scrolling is recomputed after each layout pass and whenever the target changes. The
 * internal hierarchy listener stays installed and forwards each event to any listener the caller
 * sets.
 */
package com.garlavo.media.control.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

public class CommonCenterControlBar extends CommonControlBar {

    public CommonCenterControlBar(Context context) {
        super(context);
    }

    public CommonCenterControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        checkChild(child);
        super.addView(child, index, params);
    }

    private void checkChild(View child) throws IllegalStateException {
        // Runs before the child is added, so getChildCount() still holds the old count and a
        // second child is rejected whatever its type.
        if (getChildCount() > 0) throw new IllegalStateException("Only supports one direct child");
        if (!(child instanceof CenterLayout)) throw new IllegalStateException("Child must be CenterLayout.");
    }

    public static class CenterLayout extends LinearLayout {

        private ViewGroup.OnHierarchyChangeListener userHierarchyListener;
        private View target;

        public CenterLayout(Context context) {
            super(context);
            installHierarchyListener(context);
        }

        public CenterLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            installHierarchyListener(context);
        }

        private void installHierarchyListener(Context context) {
            // Installed through super so that the overriding setter below keeps the caller's
            // listener separately instead of replacing this one.
            super.setOnHierarchyChangeListener(hierarchyListener);
        }

        @Override
        public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
            userHierarchyListener = listener;
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            updateScroll();
        }

        public void setTarget(View target) {
            if (this.target != target) {
                this.target = target;
                updateScroll();
            }
        }

        private void updateScroll() {
            ViewParent parent = getParent();
            if (parent instanceof View) {
                View parentView = (View) parent;
                View target = this.target;
                // The sum of start and end is twice the target's centre, so halving its difference
                // with the parent's size gives the scroll that puts that centre in the middle. For
                // example, a target from 300 to 400 in a 400-wide parent gives (700 - 400) / 2 =
                // 150, moving the centre 350 to 200.
                if (getOrientation() == HORIZONTAL) {
                    int targetStart;
                    int targetEnd;
                    if (target != null) {
                        // Target coordinates are relative to this layout, so this layout's own
                        // offset inside the parent is added.
                        targetStart = getLeft() + target.getLeft();
                        targetEnd = targetStart + target.getWidth();
                    } else {
                        targetStart = getLeft();
                        targetEnd = getRight();
                    }
                    int targetCenter = targetStart + targetEnd;

                    parentView.scrollTo((targetCenter - parentView.getWidth()) / 2, 0);
                } else {
                    int targetStart;
                    int targetEnd;
                    if (target != null) {
                        targetStart = getTop() + target.getTop();
                        targetEnd = targetStart + target.getHeight();
                    } else {
                        targetStart = getTop();
                        targetEnd = getBottom();
                    }
                    int targetCenter = targetStart + targetEnd;

                    parentView.scrollTo(0, (targetCenter - parentView.getHeight()) / 2);
                }
            }
        }

        private ViewGroup.OnHierarchyChangeListener hierarchyListener = new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                if (userHierarchyListener != null) {
                    userHierarchyListener.onChildViewAdded(parent, child);
                }
                // Only the first matching child becomes the target, and the gravity must equal
                // CENTER exactly; CENTER_HORIZONTAL alone does not qualify.
                if (target == null) {
                    ViewGroup.LayoutParams params = child.getLayoutParams();
                    if (params instanceof LayoutParams) {
                        if (((LayoutParams) params).gravity == Gravity.CENTER) {
                            setTarget(child);
                        }
                    }
                }
            }

            public void onChildViewRemoved(View parent, View child) {
                if (userHierarchyListener != null) {
                    userHierarchyListener.onChildViewRemoved(parent, child);
                }
                // Once the target is removed, centring falls back to the whole layout; other
                // CENTER children are not rescanned.
                if (target == child) {
                    setTarget(null);
                }
            }
        };
    }
}
