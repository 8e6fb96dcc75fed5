/*
 * Bitrate selector that passes the loaded bitrates to the base class in reverse order, with the
 * default id unchanged. showPopup only delegates to the base class.
 */
package com.garlavo.android.nfl.ui.widget.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.PopupWindow;

import com.garlavo.media.control.impl.CommonBitrateSelector;
import com.garlavo.media.core.DataType;

import java.util.ArrayList;
import java.util.List;

public class NFLBitrateSelector extends CommonBitrateSelector {
    public NFLBitrateSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBitrateLoaded(List<DataType.IdBitrate> bitrates, int defaultBitrateId) {
        if (bitrates != null) {
            // A null list is passed through unchanged.
            bitrates = reverseBitrates(bitrates);
        }
        super.onBitrateLoaded(bitrates, defaultBitrateId);
    }

    @Override
    protected boolean showPopup(PopupWindow window) {
        return super.showPopup(window);
    }

    /**
     * Builds a new list and leaves the caller's list untouched: [a, b, c] becomes [c, b, a], and
     * an empty list gives an empty list.
     */
    private List<DataType.IdBitrate> reverseBitrates(List<DataType.IdBitrate> bitrates) {
        List<DataType.IdBitrate> idBitrateList = new ArrayList<>();
        for (int i = bitrates.size() - 1; i >= 0; i--) {
            idBitrateList.add(bitrates.get(i));
        }
        return idBitrateList;
    }
}
