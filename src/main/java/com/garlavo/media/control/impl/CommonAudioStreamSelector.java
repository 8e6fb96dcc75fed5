/*
 * Lists the available audio streams in a popup list and reports the one the user picks. The host
 * pushes the stream list and current stream id through onAudioStreamsLoaded. That method moves the
 * selection to the matching row and refreshes the list only when either value has changed. A click
 * selects the row, refreshes, and passes the chosen stream to the OnAudioStreamChangeListener. The
 * view is disabled at construction.
 */
package com.garlavo.media.control.impl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.garlavo.media.R;
import com.garlavo.media.control.VideoController;
import com.garlavo.media.core.DataType;

import java.util.Iterator;
import java.util.List;

@SuppressWarnings("unused")
public class CommonAudioStreamSelector extends CommonListSelector implements VideoController.AudioStreamSelector
{
    private List<DataType.IdLanguage> streams;
    private int currentStreamId;
    private VideoController.AudioStreamSelector.OnAudioStreamChangeListener audioStreamChangeListener;
    /**
     * When null, rows show the stream name; otherwise it is a String.format pattern that receives
     * the id and then the name.
     */
    private String titleFormat;

    public CommonAudioStreamSelector(final Context context)
    {
        super(context);
        init(context, null);
    }

    public CommonAudioStreamSelector(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(final Context context, final AttributeSet attrs)
    {
        loadAttributes(context, attrs);
        setEnabled(false);
    }

    private void loadAttributes(final Context context, final AttributeSet attrs)
    {
        if (attrs != null)
        {
            final TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.M_CommonAudioStreamSelector, 0, 0);

            final String titleFormat =
                typedArray.getString(R.styleable.M_CommonAudioStreamSelector_m_titleFormat);
            if (titleFormat != null)
            {
                this.titleFormat = titleFormat;
            }

            typedArray.recycle();
        }
    }

    /**
     * Resetting drops the stream list but keeps the current id, so the list shows no rows.
     */
    @Override
    public void onReset()
    {
        onAudioStreamsLoaded(null, currentStreamId);
    }

    @Override
    public void onAudioStreamsLoaded(final List<DataType.IdLanguage> streams, final int streamId)
    {
        boolean updateView = false;
        // The comparison is by reference, so the same list instance with changed contents triggers
        // a refresh only if the stream id also changes.
        if (this.streams != streams)
        {
            this.streams = streams;
            updateView = true;
        }
        if (currentStreamId != streamId)
        {
            currentStreamId = streamId;
            updateView = true;
        }

        if (updateView)
        {
            // The selection must be set before notifyDataSetChanged so the redrawn rows show the
            // right one as selected.
            setSelection(findPosition(streamId));
            notifyDataSetChanged();
        }
    }

    @Override
    public void setOnAudioStreamChangeListener(final VideoController.AudioStreamSelector.OnAudioStreamChangeListener listener)
    {
        audioStreamChangeListener = listener;
    }

    @Override
    protected int getCount()
    {
        return streams != null ? streams.size() : 0;
    }

    @Override
    protected CharSequence getTitle(final int position)
    {
        final DataType.IdLanguage stream = findAudioStream(position);
        // A pattern such as "%2$s (%1$d)" with id 3 and name "eng" gives "eng (3)".
        return titleFormat != null ? String.format(titleFormat, stream.id, stream.name) : stream.name;
    }

    @Override
    protected CharSequence getDescription(final int position)
    {
        return null;
    }

    @Override
    protected void onItemClick(final int position)
    {
        // The base class handling runs first, then the clicked row becomes the selection.
        super.onItemClick(position);

        setSelection(position);
        notifyDataSetChanged();

        if (streams != null && audioStreamChangeListener != null)
        {
            final DataType.IdLanguage stream = findAudioStream(position);
            if (stream != null)
            {
                audioStreamChangeListener.onAudioStreamSelected(stream);
            }
        }
    }

    public void setTitleFormat(final String titleFormat)
    {
        this.titleFormat = titleFormat;
        notifyDataSetChanged();
    }

    /**
     * Walks the list until the first stream with this id. For ids [5, 7, 9], id 7 gives position
     * 1, and a null list gives 0.
     */
    protected int findPosition(final int streamId)
    {
        int position = 0;
        if (streams != null)
        {
            final Iterator<DataType.IdLanguage> iterator = streams.iterator();
            while (iterator.hasNext())
            {
                if (iterator.next().id == streamId)
                {
                    break;
                }
                position++;
            }
        }
        return position;
    }

    protected DataType.IdLanguage findAudioStream(final int position)
    {
        // Row positions map directly to list indexes, with no extra row in front.
        return streams == null ? null : streams.get(position);
    }
}
