/*
 * Holds the icon and title views of one bottom-navigation entry, found through two overridable id
 * getters; setMenuItem fills them from a DynamicMenu and sets the click listener on the root, and
 * onMenuSelectionChanged later flips only the selected state of both views.
 */
package com.garlavo.app.core.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavo.app.core.R;
import com.garlavo.engine.application.data.DynamicMenu;

public class BottomNaviItemViewHolder {

    protected View mRoot;

    protected ImageView mIcon;

    protected TextView mTitle;

    public BottomNaviItemViewHolder(View root) {
        mRoot = root;
        // Calls the overridable id getters during construction, so an override runs before any
        // subclass fields are set.
        mIcon = (ImageView) root.findViewById(getMenuIconViewId());
        mTitle = (TextView) root.findViewById(getMenuTitleViewId());
    }

    public void onMenuSelectionChanged(boolean isSelected){
        mIcon.setSelected(isSelected);
        mTitle.setSelected(isSelected);
    }

    public void setMenuItem(final DynamicMenu menuItem, boolean isSelected, View.OnClickListener onClickListener){
        // A null item leaves the views and the click listener untouched.
        if(menuItem == null) return;
        setMenuIcon(mIcon, menuItem);
        setMenuTitle(mTitle, menuItem.getTitle());
        mRoot.setOnClickListener(onClickListener);
        mIcon.setSelected(isSelected);
        mTitle.setSelected(isSelected);
    }

    public View getRootView(){
        return mRoot;
    }

    protected int getMenuIconViewId(){
        return R.id.bottom_menu_icon;
    }

    protected int getMenuTitleViewId(){
        return R.id.bottom_menu_title;
    }

    /**
     * Leaves the icon as inflated; a subclass can override this to bind it.
     */
    protected void setMenuIcon(ImageView targetView, DynamicMenu menuItem){

    }

    protected void setMenuTitle(TextView targetView, String title){
        targetView.setText(title);
    }

}
