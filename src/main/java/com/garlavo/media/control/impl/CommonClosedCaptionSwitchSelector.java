/*
 * Shows closed captions as one on/off image button instead of a list: it is checked while the
 * channel is above 0, and a tap flips between channel 0 and channel 1. Player callbacks feed
 * resetClosedCaption, which records availability and channel and reapplies the checked state on
 * every call. A tap reports the new channel to the caption listener, applies it locally at once,
 * then runs any click listener the caller set. With no image given, init builds a two-level
 * drawable tinted with the theme's activated color.
 */
package com.garlavo.media.control.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.LevelListDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.garlavo.media.R;
import com.garlavo.media.control.VideoController;

@SuppressLint("AppCompatCustomView")
public class CommonClosedCaptionSwitchSelector extends ImageButton implements VideoController.ClosedCaptionSelector {

    private View.OnClickListener clickListener;
    private OnClosedCaptionChangeListener closedCaptionListener;
    private int channel;
    private boolean closedCaptionAvailable;

    public CommonClosedCaptionSwitchSelector(Context context) {
        super(context);
        init(context, null);
    }

    public CommonClosedCaptionSwitchSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Installed through super so the overriding setOnClickListener stores the caller's
        // listener in clickListener while this one stays in place.
        super.setOnClickListener(internalClickListener);

        // Reads colorControlActivated from the attributes or theme; the parsed color is used only
        // when it is missing.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.colorControlActivated});
        // The default drawable is built only when no image came from the layout.
        if (getDrawable() == null) {
            applyTint(context, a.getColor(0, Color.parseColor("#e6003e")));
        }
        a.recycle();
    }

    private void applyTint(Context context, int color) {
        // Level 0 holds the icon tinted for the unchecked look, level 1 the same icon tinted with
        // the activated color.
        LevelListDrawable drawable = new LevelListDrawable();
        drawable.addLevel(0, 0, TintHelper.tintDrawable(ContextCompat.getDrawable(context, R.drawable.m_closed_caption_switch),
                AppCompatResources.getColorStateList(context, R.color.m_closed_caption_switch_tint_colors)));
        drawable.addLevel(1, 1, TintHelper.tintDrawable(ContextCompat.getDrawable(context, R.drawable.m_closed_caption_switch),
                createTintStates(context, color)));
        setImageDrawable(drawable);
    }

    private ColorStateList createTintStates(Context context, int checkedColor) {
        // A ColorStateList takes the first state set that matches, so disabled wins over pressed
        // and the default entry last catches the rest.
        int[][] states = new int[][]{
                TintHelper.DISABLED_STATE_SET,
                TintHelper.PRESSED_STATE_SET,
                TintHelper.DEFAULT_STATE_SET,
        };
        int[] colors = new int[]{
                ContextCompat.getColor(context, R.color.m_closed_caption_switch_disabled_tint_color),
                ContextCompat.getColor(context, R.color.m_closed_caption_switch_pressed_tint_color),
                checkedColor,
        };
        return new ColorStateList(states, colors);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    @Override
    public void setOnSelectorChangeListener(VideoController.Selector.OnSelectorChangeListener l) {
        // Nothing to do.
    }

    @Override
    public void setOnClosedCaptionChangeListener(VideoController.ClosedCaptionSelector.OnClosedCaptionChangeListener l) {
        closedCaptionListener = l;
    }

    @Override
    public void onReset() {
        // Marks captions unavailable and keeps the channel, so taps stop switching until a caption
        // is detected again.
        resetClosedCaption(false, channel);
    }

    @Override
    public void onClosedCaptionDetected(int cc) {
        resetClosedCaption(true, cc);
    }

    @Override
    public void onClosedCaptionSwitched(int cc) {
        resetClosedCaption(closedCaptionAvailable, cc);
    }

    protected void resetClosedCaption(boolean closedCaptionAvailable, int channel) {
        this.closedCaptionAvailable = closedCaptionAvailable;
        this.channel = channel;
        VideoController.setChecked(this, isChecked());
    }

    protected boolean isChecked() {
        return channel > 0;
    }

    private final View.OnClickListener internalClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (closedCaptionAvailable) {
                VideoController.ClosedCaptionSelector.OnClosedCaptionChangeListener listener = CommonClosedCaptionSwitchSelector.this.closedCaptionListener;
                if (listener != null) {
                    boolean checked = CommonClosedCaptionSwitchSelector.this.isChecked();
                    // Any positive channel counts as on, so channel 2 also switches to 0, while
                    // off always switches to 1.
                    int channel = checked ? 0 : 1;
                    listener.onClosedCaptionSelected(channel);
                    // Applied locally right away, so the button shows the tap before the player
                    // reports the switch.
                    resetClosedCaption(true, channel);
                }
            }
            // Runs even when captions are unavailable or no caption listener is set.
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
    };
}
