/*
 * Offers the closed-caption channels as a list whose rows are channel names, with no rows while
 * captions are unavailable. By default a row position and a channel number are the same, through
 * findPosition and findChannel, which subclasses override as a pair. Player callbacks go through
 * resetClosedCaption, which moves the selection and redraws only when availability or channel
 * actually changed. A tap moves the selection and reports the channel to the listener, and the
 * button's drawable level follows the selected row.
 */
package com.garlavo.media.control.impl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.garlavo.media.R;
import com.garlavo.media.control.VideoController;

public class CommonClosedCaptionSelector extends CommonListSelector implements VideoController.ClosedCaptionSelector {

    /**
     * Indexed by channel under the default mapping, so entry 0 is the off row; replaced by the
     * m_closedCaptionNames attribute or by setClosedCaptionNames.
     */
    private static final CharSequence[] DEFAULT_NAMES = {"OFF", "CC1", "CC2", "DTV CC1", "DTV CC2"};

    private OnClosedCaptionChangeListener closedCaptionListener;

    private int channel;
    private boolean closedCaptionAvailable;
    private CharSequence[] channelNames;

    public CommonClosedCaptionSelector(Context context) {
        super(context);
        init(context, null);
    }

    public CommonClosedCaptionSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        channelNames = DEFAULT_NAMES;
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.M_CommonClosedCaptionSelector, 0, 0);
            CharSequence[] names = a.getTextArray(R.styleable.M_CommonClosedCaptionSelector_m_closedCaptionNames);
            if (names != null) {
                channelNames = names;
            }
            a.recycle();
        }
    }

    @Override
    public void onReset() {
        // Marks captions unavailable but keeps the last channel, so the list empties without
        // losing the channel.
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

    @Override
    public void setOnClosedCaptionChangeListener(OnClosedCaptionChangeListener l) {
        closedCaptionListener = l;
    }

    @Override
    protected void onDataSetChanged() {
        super.onDataSetChanged();

        // A negative selection is drawn as level 0, the same as the first row.
        int level = Math.max(getSelection(), 0);
        VideoController.setDrawableLevel(getButton(), level);
    }

    @Override
    protected int getCount() {
        return closedCaptionAvailable ? channelNames.length : 0;
    }

    @Override
    protected CharSequence getTitle(int position) {
        // The mapped channel must be a valid index into channelNames.
        int channel = findChannel(position);
        return channelNames[channel];
    }

    @Override
    protected CharSequence getDescription(int position) {
        return null;
    }

    @Override
    protected void onItemClick(int position) {
        super.onItemClick(position);
        setSelection(position);
        notifyDataSetChanged();
        // The listener is called without a null check, so it must be set before captions become
        // available.
        if (closedCaptionAvailable) {
            int channel = findChannel(position);
            closedCaptionListener.onClosedCaptionSelected(channel);
        }
    }

    public void setClosedCaptionNames(CharSequence[] names) throws NullPointerException {
        if (names == null) {
            throw new NullPointerException("Names cannot be null.");
        }
        channelNames = names;
        notifyDataSetChanged();
    }

    protected void resetClosedCaption(boolean closedCaptionAvailable, int channel) {
        boolean changed = false;
        if (this.closedCaptionAvailable != closedCaptionAvailable) {
            this.closedCaptionAvailable = closedCaptionAvailable;
            changed = true;
        }
        if (this.channel != channel) {
            this.channel = channel;
            changed = true;
        }
        // Repeated callbacks with the same values do nothing; a second onClosedCaptionDetected(1)
        // after the first leaves selection and views untouched.
        if (changed) {
            setSelection(findPosition(channel));
            notifyDataSetChanged();
        }
    }

    protected int findPosition(int channel) {
        return channel;
    }

    protected int findChannel(int position) {
        return position;
    }

}
