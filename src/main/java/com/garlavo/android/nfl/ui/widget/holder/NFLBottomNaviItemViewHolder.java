/*
 * Customizes the core library's bottom navigation items: titles go through localization, and icons
 * are chosen by menu id.
 */
package com.garlavo.android.nfl.ui.widget.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavo.android.nfl.R;
import com.garlavo.app.core.ui.widget.BottomNaviItemViewHolder;
import com.garlavo.app.core.ui.widget.NLTextView;
import com.garlavo.engine.application.data.DynamicMenu;

public class NFLBottomNaviItemViewHolder extends BottomNaviItemViewHolder {

    public NFLBottomNaviItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void setMenuTitle(TextView targetView, String title) {
        // A null or empty title is skipped, leaving the view's existing text. Otherwise targetView
        // must be an NLTextView, or the cast throws ClassCastException.
        if (!TextUtils.isEmpty(title))
            ((NLTextView) targetView).setLocalizationText(title);
    }

    @Override
    protected void setMenuIcon(ImageView targetView, DynamicMenu data) {
        // Only the four listed ids get an icon. A null menu or any other id leaves the current
        // image, so a reused view keeps its old icon.
        if (data != null) {
            if (TextUtils.equals(data.getId(), "kGames")) {
                targetView.setImageResource(R.drawable.item_menu_icon_games);
            } else if (TextUtils.equals(data.getId(), "kNetwork")) {
                targetView.setImageResource(R.drawable.item_menu_icon_network);
            } else if (TextUtils.equals(data.getId(), "kRedZone")) {
                targetView.setImageResource(R.drawable.item_menu_icon_redzone);
            } else if (TextUtils.equals(data.getId(), "kSearch")) {
                targetView.setImageResource(R.drawable.item_menu_icon_search);
            }
        }
    }
}
