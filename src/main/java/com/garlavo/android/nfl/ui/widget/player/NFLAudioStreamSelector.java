/*
 * Audio stream selector whose popup opens as a drop-down under the selector. Its width comes from
 * the layout attribute or fits the content. The popup content is built the first time it is shown
 * and handed to the base class.
 */
package com.garlavo.android.nfl.ui.widget.player;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import com.garlavo.media.R;
import com.garlavo.media.control.impl.CommonAudioStreamSelector;

public class NFLAudioStreamSelector extends CommonAudioStreamSelector {

    public NFLAudioStreamSelector(Context context) {
        super(context);
        init(context, null);
    }

    public NFLAudioStreamSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private int dropDownWidth;

    private void init(Context context, AttributeSet attrs) {
        // -1 means no width was given. It is also the default passed to getDimensionPixelSize, so
        // a missing attribute keeps it.
        dropDownWidth = -1;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.M_CommonBaseSelector, 0, 0);
            dropDownWidth = ta.getDimensionPixelSize(4, dropDownWidth);
            ta.recycle();
        }
    }

    @Override
    protected boolean showPopup(PopupWindow window) {
        View popup = getPopupContent();
        // The content is built once and passed to onPopupContentChanged; if creating it yields
        // null, nothing is shown and false is returned.
        if (popup == null) {
            popup = createPopupContent();
            if (popup != null) {
                onPopupContentChanged(popup);
            }
        }
        if (popup == null) {
            return false;
        }
        // Use the configured width; otherwise -2 is WRAP_CONTENT, so the popup is sized to fit its content.
        window.setWidth(dropDownWidth == -1 ? -2 : dropDownWidth);
        window.showAsDropDown(this);
        return true;
    }
}
