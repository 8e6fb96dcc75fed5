/*
 * Lays out one child view per DynamicMenu and tracks a single selected item, compared by
 * reference. setMenu rebuilds the children, each tagged with its BottomNaviItemViewHolder, and
 * selects the MenuManager recommend item when nothing is selected yet; a click selects its item
 * and reports it to the MenuActionsAware listener. setSelection repaints children by position, so
 * children and menuItems must stay index-aligned.
 */
package com.garlavo.app.core.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garlavo.app.core.R;
import com.garlavo.app.core.application.manager.MenuManager;
import com.garlavo.app.core.assist.MenuActionsAware;
import com.garlavo.engine.application.data.DynamicMenu;

import java.util.List;

public class BottomNavigationView extends LinearLayout {

    private DynamicMenu selectedMenu;

    private List<DynamicMenu> menuItems;

    private MenuActionsAware menuActionsListener;

    public BottomNavigationView(Context context) {
        super(context);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached; onDetachedFromWindow removes it again.
        MenuManager.getDefault().registerOnDynamicMenuChangedListener(dynamicMenuListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MenuManager.getDefault().unregisterOnDynamicMenuChangedListener(dynamicMenuListener);
    }

    public void setMenuSelectListener(MenuActionsAware listener){
        menuActionsListener = listener;
    }

    public void setSelection(final DynamicMenu menuItem){
        // Reselecting the current item does nothing; a new selection is stored before the view
        // checks, so it sticks even when no child is repainted.
        if(selectedMenu != menuItem) {
            selectedMenu = menuItem;
            int childCount = getChildCount();
            if(childCount > 0){
                if(menuItems == null || menuItems.size() == 0) return;
                // Example: with 3 children and 3 items, selecting item 1 sends false, true, false
                // to the holders; with 3 children but 2 items nothing is repainted.
                if(childCount == menuItems.size()){
                    BottomNaviItemViewHolder itemHolder;
                    for(int i = 0; i < childCount; i++){
                        itemHolder = (BottomNaviItemViewHolder) getChildAt(i).getTag();
                        if(itemHolder != null) {
                            itemHolder.onMenuSelectionChanged(isSelected(menuItems.get(i)));
                        }
                    }
                }
            }
        }
    }

    /**
     * An equal but distinct DynamicMenu object is not selected, and null counts as selected while
     * nothing is.
     */
    public boolean isSelected(DynamicMenu menu){
        return selectedMenu == menu;
    }

    public void setMenu(List<DynamicMenu> mainMenu) {
        menuItems = mainMenu;
        // Removing the old children first keeps child indexes equal to list indexes; a null list
        // leaves the bar empty and menuItems null.
        removeAllViews();
        if(mainMenu != null){
            BottomNaviItemViewHolder itemViewHolder;
            for (int i = 0; i < mainMenu.size(); i++) {
                final DynamicMenu menuItem = menuItems.get(i);
                itemViewHolder = createItemViewHolder();
                itemViewHolder.setMenuItem(menuItem, isSelected(menuItem), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selection is set before the listener runs, so isSelected is already true
                        // inside it; clicking the current item still notifies.
                        setSelection(menuItem);
                        if(menuActionsListener != null){
                            menuActionsListener.onMenuSelected(menuItem);
                        }
                    }
                });
                View itemView  = itemViewHolder.getRootView();
                itemView.setTag(itemViewHolder);
                addView(itemView);
            }
            //choose the recommendItem
            for (DynamicMenu menu : mainMenu) {
                // After the first match selectedMenu is non-null, so at most one item is picked
                // and reported; a selection kept from before suppresses this pass entirely.
                if (selectedMenu == null && menu == MenuManager.getDefault().getRecommendItem()) {
                    setSelection(menu);
                    if(menuActionsListener != null){
                        menuActionsListener.onMenuSelected(menu);
                    }
                }
            }
        }
    }

    protected BottomNaviItemViewHolder createItemViewHolder(){
        return new BottomNaviItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_bottom_navigation, this, false));
    }

    private MenuManager.OnDynamicMenuChangedListener dynamicMenuListener = new MenuManager.OnDynamicMenuChangedListener() {
        @Override
        public void onDynamicMenuChanged(MenuManager mgr, DynamicMenu menu) {
            //ignore now
        }
    };
}
