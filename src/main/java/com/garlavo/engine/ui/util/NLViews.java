/*
 * Null-tolerant wrappers around common View, TextView and ImageView calls, so callers can pass the
 * result of a lookup that may have failed without checking it first. Overloads that take a plain
 * View act only when it is of the needed subclass and otherwise do nothing. The lookup helpers
 * return null instead of throwing when the activity, fragment or parent is absent. flip uses the
 * visibility and animation helpers to swap two views.
 */
package com.garlavo.engine.ui.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public final class NLViews {

    private NLViews() {
    }

    public static View findViewById(Activity activity, int id) {
        return activity != null ? activity.findViewById(id) : null;
    }

    public static View findViewById(Fragment fragment, int id) {
        // A fragment whose view has not been created yet, or has already been destroyed, has a
        // null getView(), which also yields null.
        return fragment != null ? findViewById(fragment.getView(), id) : null;
    }

    public static View findViewById(View parent, int id) {
        return parent != null ? parent.findViewById(id) : null;
    }

    /**
     * Goes down one level per id, searching for each id inside the previous match, so ids 1 and 2
     * find view 2 inside view 1. Returns null as soon as a step fails, and returns the starting
     * view itself when no ids are given.
     */
    public static View findViewByIds(View view, int... ids) {
        View ret = view;
        if (ret != null) {
            for (int id : ids) {
                if ((ret = ret.findViewById(id)) == null) {
                    break;
                }
            }
        }
        return ret;
    }

    public static void setVisible(View view, boolean visible) {
        // Hiding uses GONE, so the view also gives up its layout space; use setVisibility for
        // INVISIBLE.
        setVisibility(view, visible ? View.VISIBLE : View.GONE);
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackgroundDrawable(drawable);
        }
    }
    
    public static void setBackgroundColor(View view, int color) {
        if (view != null) {
        	view.setBackgroundColor(color);
        }
    }


    public static void setBackgroundColorResource(View view,int colorRes) {
        if (view != null) {
             // The colour is resolved through the view's own resources, so colorRes must be a
             // colour resource.
             view.setBackgroundColor(view.getResources().getColor(colorRes));
        }
    }

    public static void setBackgroundResource(View view, int resClock) {
        if (view != null) {
        	view.setBackgroundResource(resClock);
        }
    }

    public static void setText(View view, CharSequence text) {
        if (view instanceof TextView) {
            setText((TextView) view, text);
        }
    }

    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
        	view.setText(text);
        }
    }

    public static void appendText(View view, CharSequence text) {
        if (view instanceof TextView) {
            appendText((TextView) view, text);
        }
    }

    public static void appendText(TextView view, CharSequence text) {
        // A null text is skipped rather than passed to append.
        if (view != null && text != null) {
        	view.append(text);
        }
    }

    public static void setImageDrawable(View view, Drawable drawable) {
        if (view instanceof ImageView) {
            setImageDrawable((ImageView) view, drawable);
        }
    }

    public static void setImageDrawable(ImageView view, Drawable drawable) {
        if (view != null) {
        	view.setImageDrawable(drawable);
        }
    }

    public static void setImageBitmap(View view, Bitmap bp) {
        if (view instanceof ImageView) {
            setImageBitmap((ImageView) view, bp);
        }
    }

    public static void setImageBitmap(ImageView view, Bitmap bp) {
        if (view != null) {
        	view.setImageBitmap(bp);
        }
    }

    public static void setImageResource(View view, int resId) {
        if (view instanceof ImageView) {
            setImageResource((ImageView) view, resId);
        }
    }

    public static void setImageResource(ImageView view, int resId) {
        if (view != null) {
        	view.setImageResource(resId);
        }
    }

    public static void setImageLevel(View view, int level) {
        if (view instanceof ImageView) {
            setImageLevel((ImageView) view, level);
        }
    }

    public static void setImageLevel(ImageView view, int level) {
        if (view != null) {
        	view.setImageLevel(level);
        }
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
        	view.setOnClickListener(listener);
        }
    }

    public static void startAnimation(View view, Animation animation) {
        if (view != null) {
            if (animation != null) {
            	view.startAnimation(animation);
            }
        }
    }

    public static void clearAnimation(View view) {
        if (view != null) {
        	view.clearAnimation();
        }
    }

    /**
     * Shows inView and removes outView, fading them when animation is true; either view may be
     * null.
     */
    public static void flip(View inView, View outView, boolean animation) {
        //must has context
        Context context = null;
        // The context comes from inView, or else from outView. It is null only when both views are
        // null, and then every later call does nothing.
        if (inView != null) {
            context = inView.getContext();
        } else if (outView != null) {
            context = outView.getContext();
        }

        if (animation && context != null) {
            startAnimation(inView, AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
            startAnimation(outView, AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
        } else {
            clearAnimation(inView);
            clearAnimation(outView);
        }
        // Visibility is set in both branches, after any fades have been started.
        setVisibility(inView, View.VISIBLE);
        setVisibility(outView, View.GONE);
    }


}
