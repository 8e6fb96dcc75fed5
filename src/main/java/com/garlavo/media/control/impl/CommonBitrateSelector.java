/*
 * Lists the available bitrates under an "Auto" row at position 0 and reports the one the user
 * picks. onBitrateLoaded passes the incoming list through applyDisplayMode, which keeps every
 * entry or only the highest bitrate per resolution. The optional BitrateFilter then runs, and the
 * result is copied into a new list. Row positions are shifted by one for the Auto row, so position
 * p maps to list index p - 1. A click selects the row and reports the bitrate, or BITRATE_AUTO for
 * row 0, to the OnBitrateChangeListener.
 */
package com.garlavo.media.control.impl;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.garlavo.media.R;
import com.garlavo.media.control.VideoController;
import com.garlavo.media.core.DataType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonBitrateSelector extends CommonListSelector implements VideoController.BitrateSelector
{
    /**
     * Orders by ascending bitrate. A null entry is treated as Integer.MIN_VALUE, so nulls sort
     * first.
     */
    private static final Comparator<DataType.IdBitrate> BITRATE_COMPARATOR = new Comparator<DataType.IdBitrate>()
    {
        @Override
        public int compare(final DataType.IdBitrate oldValue, final DataType.IdBitrate newValue)
        {
            final int oldBps = oldValue == null ? Integer.MIN_VALUE : oldValue.bitrate;
            final int newBps = newValue == null ? Integer.MIN_VALUE : newValue.bitrate;
            return oldBps < newBps ? -1 : oldBps == newBps ? 0 : 1;
        }
    };

    private List<DataType.IdBitrate> bitrates;
    private int currentBitrateId;
    /**
     * 0 keeps every entry in its given order; any other value keeps one entry per resolution,
     * sorted by bitrate.
     */
    private int displayMode = 0;
    private boolean reverseOrder = false;

    private VideoController.BitrateSelector.OnBitrateChangeListener bitrateChangeListener;
    private VideoController.BitrateSelector.BitrateFilter bitrateFilter;

    private CharSequence autoTitle;
    private CharSequence autoSuffix;
    private CharSequence suffix;

    public CommonBitrateSelector(final Context context)
    {
        super(context);
        init(context, null);
    }

    public CommonBitrateSelector(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(final Context context, final AttributeSet attrs)
    {
        // Defaults that XML attributes can override; autoSuffix stays null unless an attribute
        // sets it.
        autoTitle = "Auto";
        autoSuffix = null;
        suffix = "kbps";
        loadAttributes(context, attrs);
    }

    private void loadAttributes(final Context context, final AttributeSet attrs)
    {
        if (attrs != null)
        {
            final TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.M_CommonBitrateSelector, 0, 0);

            final CharSequence autoTitle =
                typedArray.getText(R.styleable.M_CommonBitrateSelector_m_autoTitle);
            if (autoTitle != null)
            {
                this.autoTitle = autoTitle;
            }

            final CharSequence autoSuffix = typedArray.getText(R.styleable.M_CommonBitrateSelector_m_autoSuffix);
            if (autoSuffix != null)
            {
                this.autoSuffix = autoSuffix;
            }

            final CharSequence suffix =
                typedArray.getText(R.styleable.M_CommonBitrateSelector_m_suffix);
            if (suffix != null)
            {
                this.suffix = suffix;
            }

            typedArray.recycle();
        }
    }

    @Override
    public void onReset()
    {
        // Resetting empties the list but keeps the current id, so the list shows no rows at all,
        // not even Auto.
        onBitrateLoaded(null, currentBitrateId);
    }

    @Override
    public void onBitrateLoaded(final List<DataType.IdBitrate> bitrates, final int bitrateId)
    {
        boolean updateView = false;

        final List<DataType.IdBitrate> displayModeBitrates = applyDisplayMode(bitrates);
        // A non-null input always produces a new list, so the reference check below counts it as a
        // change; only null followed by null is seen as unchanged.
        List<DataType.IdBitrate> realBitrates = null;
        if (displayModeBitrates != null)
        {
            realBitrates = new ArrayList<>(displayModeBitrates.size());
            if (bitrateFilter != null)
            {
                for (DataType.IdBitrate idBitrate : displayModeBitrates)
                {
                    if (bitrateFilter.onFilter(idBitrate))
                    {
                        realBitrates.add(idBitrate);
                    }
                }
            }
            else
            {
                realBitrates.addAll(displayModeBitrates);
            }
        }

        if (this.bitrates != realBitrates)
        {
            this.bitrates = realBitrates;
            updateView = true;
        }
        if (currentBitrateId != bitrateId)
        {
            currentBitrateId = bitrateId;
            updateView = true;
        }

        if (updateView)
        {
            setSelection(findPosition(bitrateId));
            notifyDataSetChanged();
        }
    }

    @Override
    public void setOnBitrateChangeListener(final VideoController.BitrateSelector.OnBitrateChangeListener listener)
    {
        bitrateChangeListener = listener;
    }

    @Override
    public void setBitrateFilter(VideoController.BitrateSelector.BitrateFilter filter)
    {
        bitrateFilter = filter;
    }

    /**
     * The new mode only takes effect on the next onBitrateLoaded; the rows already shown are left
     * as they are.
     */
    @Override
    public void setBitrateDisplayMode(final int displayMode, final boolean reverseOrder)
    {
        this.displayMode = displayMode;
        this.reverseOrder = reverseOrder;
    }

    @Override
    protected int getCount()
    {
        // The extra row is Auto: three bitrates give 4 rows, an empty list gives 1, and a null
        // list gives 0.
        return bitrates != null ? bitrates.size() + 1 : 0;
    }

    @Override
    protected CharSequence getTitle(final int position)
    {
        CharSequence title;
        if (isAuto(position))
        {
            title = autoTitle;
        }
        else
        {
            final DataType.IdBitrate bitrate = findBitrate(position);
            // Without an alias the value is divided by 1000, so 2500000 shows as "2500" next to
            // the "kbps" suffix.
            title =
                TextUtils.isEmpty(bitrate.alias) ? String.valueOf(bitrate.bitrate / 1000) : bitrate.alias;
        }
        return title;
    }

    @Override
    protected CharSequence getDescription(final int position)
    {
        // Auto uses autoSuffix, which is null by default. An entry without an alias uses suffix,
        // and an aliased entry gets empty text.
        return isAuto(position) ? autoSuffix
            : TextUtils.isEmpty(findBitrate(position).alias) ? suffix : "";
    }

    @Override
    protected void onItemClick(final int position)
    {
        super.onItemClick(position);

        setSelection(position);
        notifyDataSetChanged();

        if (bitrateChangeListener != null)
        {
            // Row 0 yields BITRATE_AUTO, so the Auto row is reported like any other entry.
            final DataType.IdBitrate bitrate = findBitrate(position);
            if (bitrate != null)
            {
                bitrateChangeListener.onBitrateSelected(bitrate);
            }
        }
    }

    /**
     * An id of -1 selects Auto (0). A match at list index i gives position i + 1. With no match
     * the result is Auto (0).
     */
    protected int findPosition(final int bitrateId)
    {
        int position = 0;
        if (bitrateId != -1)
        {
            if (bitrates != null)
            {
                int index = 0;
                for (DataType.IdBitrate bitrate : bitrates)
                {
                    index++;
                    if (bitrate.id == bitrateId)
                    {
                        position = index;
                        break;
                    }
                }
            }
        }
        return position;
    }

    protected DataType.IdBitrate findBitrate(final int position)
    {
        // Position 0 is Auto; other positions step back one to skip it, so position 1 reads list
        // index 0.
        return bitrates == null ? null : position == 0 ? BITRATE_AUTO : bitrates.get(position - 1);
    }

    protected List<DataType.IdBitrate> applyDisplayMode(final List<DataType.IdBitrate> bitrates)
    {
        List<DataType.IdBitrate> newBitrates = null;
        if (bitrates != null)
        {
            if (displayMode == 0)
            {
                newBitrates = bitrates;
                if (reverseOrder)
                {
                    // The reverse is done in place, so the caller's own list changes order.
                    Collections.reverse(bitrates);
                }
            }
            else
            {
                // Keep only the highest bitrate for each resolution.
                Map<String, DataType.IdBitrate> bitrateMap = new HashMap<>(bitrates.size() + 4);
                for (DataType.IdBitrate bitrate : bitrates)
                {
                    // The alias is written onto the incoming objects, including entries that later
                    // lose to a higher bitrate.
                    bitrate.alias = toResolutionLabel(bitrate.resolution);
                    DataType.IdBitrate existing = bitrateMap.get(bitrate.resolution);
                    if (existing == null)
                    {
                        bitrateMap.put(bitrate.resolution, bitrate);
                    }
                    else if (existing.bitrate < bitrate.bitrate)
                    {
                        bitrateMap.put(bitrate.resolution, bitrate);
                    }
                }
                // HashMap values have no defined order, so sorting restores ascending bitrate
                // before any reverse.
                newBitrates = new ArrayList<>(bitrateMap.values());
                Collections.sort(newBitrates, BITRATE_COMPARATOR);
                if (reverseOrder)
                {
                    Collections.reverse(newBitrates);
                }
            }
        }
        return newBitrates;
    }

    /**
     * Uses the part after "x" as the height: "1920x1080" gives "1080P", "3840x2160" gives "UHD",
     * and a non-numeric height such as "abc" gives "abcP". An empty value or one without "x" gives
     * null.
     */
    private String toResolutionLabel(String resolution)
    {
        String label = null;
        if (!TextUtils.isEmpty(resolution) && resolution.contains("x"))
        {
            final String[] size = resolution.split("x");
            try
            {
                final int heightSize = Integer.parseInt(size[1]);
                label = heightSize > 1080 ? "UHD" : size[1] + "P";
            }
            catch (NumberFormatException ignore)
            {
                label = size[1] + "P";
            }
        }
        return label;
    }

    protected static boolean isAuto(int position)
    {
        return position == 0;
    }
}
