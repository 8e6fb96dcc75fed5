/*
 * Shows advertisement progress in up to three optional text views: an ad counter, the total time
 * remaining and the time remaining in the current ad. A fourth optional view acts as a stop
 * button. Their ids come from XML attributes read at construction, and onFinishInflate turns them
 * into views. The setters can also attach views in code. Each text setter stores its view and
 * calls startUpdateAdvertisement. onAdvertisementStateChanged then writes text produced by the
 * AdvertisementFormat into whichever views are set. The stop button calls stop(), where an
 * OnStopListener can take over and skip releaseMedia.
 */
package com.garlavo.media.control.impl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garlavo.media.R;
import com.garlavo.media.control.AdvertisementController;

@SuppressWarnings("unused")
public class CommonAdvertisementController extends AdvertisementController
{
    /**
     * Each id starts as View.NO_ID in init and only changes when the matching XML attribute is
     * present; NO_ID means onFinishInflate looks up no view for it.
     */
    private int stopButtonResId;
    private int counterResId;
    private int remainingResId;
    private int currentRemainingResId;

    private TextView counterView;
    private TextView remainingView;
    private TextView currentRemainingView;

    private AdvertisementFormat format;

    private OnStopListener stopListener;

    public CommonAdvertisementController(final Context context)
    {
        super(context);
        init(context, null);
    }

    public CommonAdvertisementController(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public CommonAdvertisementController(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * The ids are reset to NO_ID before attributes are read, so getResourceId falls back to NO_ID
     * for any attribute the layout leaves out.
     */
    private void init(final Context context, final AttributeSet attrs)
    {
        stopButtonResId = View.NO_ID;
        counterResId = View.NO_ID;
        remainingResId = View.NO_ID;
        currentRemainingResId = View.NO_ID;

        loadAttributes(context, attrs);
    }

    private void loadAttributes(final Context context, final AttributeSet attrs)
    {
        if (attrs != null)
        {
            final TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.M_CommonAdvertisementController, 0, 0);

            stopButtonResId = typedArray
                .getResourceId(R.styleable.M_CommonAdvertisementController_m_stop, stopButtonResId);
            counterResId =
                typedArray.getResourceId(R.styleable.M_CommonAdvertisementController_m_counter, counterResId);
            remainingResId =
                typedArray.getResourceId(R.styleable.M_CommonAdvertisementController_m_remaining, remainingResId);
            currentRemainingResId = typedArray
                .getResourceId(R.styleable.M_CommonAdvertisementController_m_currentRemaining, currentRemainingResId);

            // The TypedArray must be recycled after the last read; it cannot be used after this.
            typedArray.recycle();
        }
    }

    /**
     * Views are resolved here rather than in the constructor because child views exist only once
     * inflation has finished.
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        if (stopButtonResId != View.NO_ID)
        {
            setStopButton(stopButtonResId);
        }
        if (counterResId != View.NO_ID)
        {
            setCounter(counterResId);
        }
        if (remainingResId != View.NO_ID)
        {
            setRemaining(remainingResId);
        }
        if (currentRemainingResId != View.NO_ID)
        {
            setCurrentRemaining(currentRemainingResId);
        }
    }

    /**
     * The counter is 1-based: currentIndex 0 with count 3 passes (1, 3) to formatCounter. Views
     * that were never set are skipped.
     */
    @Override
    protected void onAdvertisementStateChanged(AdvertisementState state)
    {
        final AdvertisementFormat format = getFormat();

        if (counterView != null)
        {
            counterView.setText(format.formatCounter(state.getCurrentIndex() + 1, state.getCount()));
        }
        if (remainingView != null)
        {
            remainingView.setText(format.formatRemaining(state.getRemaining()));
        }
        if (currentRemainingView != null)
        {
            currentRemainingView.setText(format.formatRemaining(state.getCurrentRemaining()));
        }
    }

    /**
     * Updates run only when the base class allows them and at least one text view is attached to
     * receive text.
     */
    @Override
    protected boolean canUpdateAdvertisement()
    {
        return super.canUpdateAdvertisement()
            && (counterView != null || remainingView != null || currentRemainingView != null);
    }

    /**
     * If no view has this id, findViewById yields null, nothing is wired, and the controller is
     * still returned for chaining.
     */
    public CommonAdvertisementController setStopButton(final int resId)
    {
        return setStopButton(findViewById(resId));
    }

    public CommonAdvertisementController setStopButton(final View view)
    {
        if (view != null)
        {
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    stop();
                }
            });
        }
        return this;
    }

    /**
     * findTextView gives null for a missing id or a view that is not a TextView, and passing that
     * null clears any earlier counter view.
     */
    public CommonAdvertisementController setCounter(final int resId)
    {
        return setCounter(findTextView(resId));
    }

    public CommonAdvertisementController setCounter(final TextView view)
    {
        counterView = view;
        // startUpdateAdvertisement is called even when the view is null; canUpdateAdvertisement
        // then decides whether updates can run.
        startUpdateAdvertisement();
        return this;
    }

    public CommonAdvertisementController setRemaining(final int resId)
    {
        return setRemaining(findTextView(resId));
    }

    public CommonAdvertisementController setRemaining(final TextView view)
    {
        remainingView = view;
        startUpdateAdvertisement();
        return this;
    }

    public CommonAdvertisementController setCurrentRemaining(final int resId)
    {
        return setCurrentRemaining(findTextView(resId));
    }

    public CommonAdvertisementController setCurrentRemaining(final TextView view)
    {
        currentRemainingView = view;
        startUpdateAdvertisement();
        return this;
    }

    /**
     * Null is rejected so that getFormat never has to return null once a format is set.
     */
    public void setFormat(final AdvertisementFormat format) throws NullPointerException
    {
        if (format == null)
        {
            throw new NullPointerException("Format must not be null.");
        }
        this.format = format;
    }

    /**
     * The default format is created lazily on first use, so callers always get a non-null format.
     */
    public AdvertisementFormat getFormat()
    {
        if (format == null)
        {
            format = new CommonAdvertisementFormat();
        }
        return format;
    }

    /**
     * A listener returning true handles the stop itself and the media is kept; with no listener,
     * or when it returns false, releaseMedia runs.
     */
    public void stop()
    {
        if (stopListener == null || !stopListener.onStop(this))
        {
            releaseMedia();
        }
    }

    private TextView findTextView(final int resId)
    {
        final View view = findViewById(resId);
        return view instanceof TextView ? (TextView) view : null;
    }

    public void setOnStopListener(final OnStopListener listener)
    {
        stopListener = listener;
    }

    /**
     * Return true from onStop to prevent the controller from calling releaseMedia.
     */
    public interface OnStopListener
    {
        boolean onStop(final CommonAdvertisementController controller);
    }
}
