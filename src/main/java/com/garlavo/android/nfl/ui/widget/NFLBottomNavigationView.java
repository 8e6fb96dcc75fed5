/*
 * Bottom navigation bar that supplies its own item view holders. Each item is inflated from
 * item_bottom_navigation and wrapped in NFLBottomNaviItemViewHolder; everything else comes from
 * BottomNavigationView.
 */
package com.garlavo.android.nfl.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.widget.holder.NFLBottomNaviItemViewHolder;
import com.garlavo.app.core.ui.widget.BottomNaviItemViewHolder;
import com.garlavo.app.core.ui.widget.BottomNavigationView;

public class NFLBottomNavigationView extends BottomNavigationView {

    public NFLBottomNavigationView(Context context) {
        super(context);
    }

    public NFLBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NFLBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NFLBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected BottomNaviItemViewHolder createItemViewHolder() {
        // Inflates with this view as parent so the item gets matching layout params, but passes
        // false so the holder's view is not attached here.
        return new NFLBottomNaviItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_bottom_navigation, this, false));
    }
}
