/*
 * A layout that connects a seek bar and two time text views inside it to a VideoController's seek
 * state. Child ids come from XML attributes in the constructor and are resolved in
 * onFinishInflate, so the children must be inflated inside this group. onStateChanged pushes each
 * state into the kept views. A plain SeekBar's user drags are reported to the registered listener
 * as codes, and the listener can read the new fraction back through getPercent. A view that
 * implements SeekStateObserver itself is not kept, so this group neither updates nor reads it.
 */
package com.garlavo.media.control.impl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garlavo.media.R;
import com.garlavo.media.control.VideoController;

/**
 * 公用的SeekBar相关联的View控件
 * <ul>
 *     <li>如果使用了SeekBar，同步SeekBar的进度信息到{@link VideoController}的位置信息</li>
 *     <li>如果使用了SeekBar或者TextView，同步{@link VideoController}的位置信息到SeekBar或者TextView</li>
 * </ul>
 * <br/>
 * 可使用XML属性
 * <ul>
 *     <li>m_seekBarId: {@link #setSeekBar(SeekBar)}</li>
 *     <li>m_durationId: {@link #setDuration(TextView)}</li>
 *     <li>m_positionId: {@link #setPosition(TextView)}</li>
 * </ul>
 */
public class CommonSeekGroup extends RelativeLayout
        implements VideoController.SeekStateObserver, VideoController.SeekStateProvider {
    /**
     * Resource ids read from XML; -1 means the attribute was absent and the child is not looked
     * up.
     */
    private int seekBarId;
    private int durationId;
    private int positionId;

    private SeekBar seekBar;
    private TextView duration;
    private TextView position;

    /**
     * Single listener, replaced on each set; notifications are dropped while it is null.
     */
    private OnSeekStateChangeListener seekStateChangeListener;
    /**
     * Chooses which position string is shown while the user drags; starts as true.
     */
    private boolean useSeekPosition;

    public CommonSeekGroup(Context context) {
        super(context);
        initialize(context, null);
    }

    public CommonSeekGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        useSeekPosition = true;
        // The -1 defaults must be set before parsing, because getResourceId returns them when an
        // attribute is missing.
        seekBarId = -1;
        positionId = -1;
        durationId = -1;

        parseStyleable(context, attrs);
    }

    private void parseStyleable(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.M_CommonSeekGroup, 0, 0);
            seekBarId = array.getResourceId(R.styleable.M_CommonSeekGroup_m_seekBarId, seekBarId);
            durationId = array.getResourceId(R.styleable.M_CommonSeekGroup_m_durationId, durationId);
            positionId = array.getResourceId(R.styleable.M_CommonSeekGroup_m_positionId, positionId);
            // The TypedArray is released right after the three ids are copied out.
            array.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // findViewById searches this group's subtree. The found view is cast, so an id pointing at
        // a different view type throws ClassCastException, and an id that is not found passes null
        // to the setter.
        if (seekBarId != -1) {
            View view = findViewById(seekBarId);
            setSeekBar((SeekBar) view);
        }

        if (durationId != -1) {
            View view = findViewById(durationId);
            setDuration((TextView) view);
        }

        if (positionId != -1) {
            View view = findViewById(positionId);
            setPosition((TextView) view);
        }
    }

    @Override
    public float getPercent() {
        // Fraction of the bar's range, e.g. progress 250 of max 1000 gives 0.25. Without a kept
        // seek bar the result is 0.
        if (seekBar != null) {
            return (float) seekBar.getProgress() / seekBar.getMax();
        }

        return 0;
    }

    @Override
    public void setOnSeekStateChangeListener(OnSeekStateChangeListener l) {
        this.seekStateChangeListener = l;
    }

    @Override
    public void onStateChanged(VideoController.SeekState state) {
        final boolean available = state.available;

        if (duration != null) {
            duration.setEnabled(available);
            duration.setText(state.durationString);
        }

        if (position != null) {
            position.setEnabled(available);

            // Only while dragging, and only when seek-position display is off, does the text show
            // mediaPositionString instead of positionString.
            if (!useSeekPosition && state.dragging) {
                position.setText(state.mediaPositionString);
            } else {
                position.setText(state.positionString);
            }
        }

        if (seekBar != null) {
            seekBar.setEnabled(available);
            // The percent is scaled to the bar's max and truncated, e.g. max 1000 and percent
            // 0.2567 give progress 256. When the state is unavailable, a live stream pins the bar
            // to the end and anything else resets it to 0.
            if (available) {
                int progress = (int) (seekBar.getMax() * state.percent);
                seekBar.setProgress(progress);
            } else {
                seekBar.setProgress(state.live ? seekBar.getMax() : 0);
            }
        }
    }

    /**
     * true: 更显seekBar的拖动位置，显示拖动的时时间；</br>
     * false: 拖动seekBar不更新时间，仍旧显示当前播放时间</br>
     * @param useSeekPosition Enable seekBar position display. Default-true.
     */
    public void setUseSeekPosition(boolean useSeekPosition) {
        this.useSeekPosition = useSeekPosition;
    }

    public void setSeekBar(SeekBar seekBar) {
        // Setting the same instance again does nothing. Otherwise the old bar's change listener is
        // cleared before the new one is handled.
        if (this.seekBar != seekBar) {
            if (this.seekBar != null) {
                this.seekBar.setOnSeekBarChangeListener(null);
            }

            if (seekBar != null && !(seekBar instanceof VideoController.SeekStateProvider)) {
                // 如果seekBar属于SeekStateProvider自身会处理seek事件的通知
                // 否则，如果为普通seekBar，自动监听seek事件
                seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
            }

            // A bar that observes seek state leaves the field null, so getPercent returns 0 and
            // onStateChanged skips it.
            if (!(seekBar instanceof VideoController.SeekStateObserver)) {
                // seekBar不属于通用的SeekBar
                this.seekBar = seekBar;
            } else {
                // seekBar属于通用的SeekBar，拖动控制交由其处理
                this.seekBar = null;
            }
        }
    }

    public void setDuration(TextView duration) {
        if (duration instanceof VideoController.SeekStateObserver) {
            this.duration = null;
        } else {
            this.duration = duration;
        }
    }

    public void setPosition(TextView position) {
        if (position instanceof VideoController.SeekStateObserver) {
            this.position = null;
        } else {
            this.position = position;
        }
    }

    // 拖动状态: 0 停止, 1 开始, 2 进度改变
    private final SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress set by onStateChanged arrives with fromUser false and is not reported, so
            // only real user movement produces code 2.
            if (fromUser) {
                notifySeekStateChanged(2);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            notifySeekStateChanged(1);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            notifySeekStateChanged(0);
        }

    };

    private void notifySeekStateChanged(int state) {
        if (seekStateChangeListener != null) {
            // Passes this group as the provider, so the listener can call getPercent for the
            // dragged position.
            seekStateChangeListener.onSeekStateChanged(this, state);
        }
    }
}
