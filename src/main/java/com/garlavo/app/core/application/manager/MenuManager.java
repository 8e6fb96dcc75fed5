/*
 * Holds the current dynamic menu tree, splits its top-level children into slide and bottom lists,
 * and notifies registered listeners when a different menu is loaded. notifyMenuLoaded and listener
 * registration must run on the main thread or they throw. Listeners live in a LinkedHashSet, so
 * they are called in registration order and a duplicate registration has no effect. Lookups
 * delegate to DynamicMenu.Helper against the current root, and loadIcon turns a menu's primary
 * image into either a remote URL fetch or a drawable named from an IconMode prefix.
 */
package com.garlavo.app.core.application.manager;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.garlavo.android.nlwidgetkit.imageview.NLImageViewAware;
import com.garlavo.engine.application.BaseManager;
import com.garlavo.engine.application.data.DynamicMenu;
import com.garlavo.engine.ui.util.NLViews;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MenuManager extends BaseManager {

    /**
     * The prefix is put in front of the lowercased local identifier by buildIconName to form the
     * drawable name.
     */
    public static enum IconMode {
        NORMAL("menu_icon_");

        public final String prefix;

        IconMode(String prefix) {
            this.prefix = prefix;
        }
    }

    public static interface OnDynamicMenuChangedListener {
        void onDynamicMenuChanged(MenuManager manager, DynamicMenu rootMenu);
    }

    private DynamicMenu menu;
    private List<DynamicMenu> slideMenus;
    private List<DynamicMenu> bottomMenus;
    private final Set<OnDynamicMenuChangedListener> listeners = new LinkedHashSet<>();

    public static MenuManager getDefault() {
        return (MenuManager) NLManagers.getManager("lib.manager.menu");
    }

    @Override
    protected void onCreate(Application application) {
        super.onCreate(application);
    }

    public void notifyMenuLoaded(DynamicMenu menu) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("notifyMenuLoaded can only be called in main thread.");
        }

        // Identity comparison: passing the same instance again does nothing, so listeners fire
        // only when the reference changes, even if a new menu has equal contents.
        if (this.menu != menu) {
            this.menu = menu;

            // For a null menu, or one with no children, both lists are emptied. They stay null if
            // they were never built.
            if (this.menu != null && this.menu.getChildren() != null && !this.menu.getChildren().isEmpty()) {
                if (slideMenus == null) {
                    slideMenus = new ArrayList<>();
                } else {
                    slideMenus.clear();
                }

                if (bottomMenus == null) {
                    bottomMenus = new ArrayList<>();
                } else {
                    bottomMenus.clear();
                }

                // Example: on a non-phone device a child with onlyForPhone true is dropped;
                // otherwise isBottomMenu true (case ignored) sends it to bottomMenus and any other
                // value goes to slideMenus.
                for (DynamicMenu child : this.menu.getChildren()) {
                    if(!DeviceManager.getDefault().isPhone() && Boolean.parseBoolean(child.getParam("onlyForPhone")))
                        continue;

                    if(Boolean.parseBoolean(child.getParam("isBottomMenu")))
                        bottomMenus.add(child);
                    else
                        slideMenus.add(child);
                }
            } else {
                if (slideMenus != null) {
                    slideMenus.clear();
                }
                if (bottomMenus != null) {
                    bottomMenus.clear();
                }
            }

            // Listeners get the new root, which may be null, and run after both lists are rebuilt,
            // so the list getters already reflect the change.
            for (OnDynamicMenuChangedListener listener : listeners) {
                listener.onDynamicMenuChanged(this, menu);
            }
        }
    }

    public DynamicMenu getMenu() {
        return menu;
    }

    /**
     * Returns the field itself, which is null until a menu with children has been loaded and is
     * cleared or refilled in place by later loads.
     */
    public List<DynamicMenu> getSlideMenuList() {
        return slideMenus;
    }

    public List<DynamicMenu> getBottomMenuList() {
        return bottomMenus;
    }

    public DynamicMenu getRecommendItem() {
        return menu == null ? null : menu.getRecommend();
    }

    public DynamicMenu findMenu(DynamicMenu source) {
        return DynamicMenu.Helper.find(menu, source);
    }

    public DynamicMenu find(String id) {
        return DynamicMenu.Helper.find(menu, id);
    }

    /**
     * Searches only direct children of the root, matching ids without regard to case; the first
     * match wins, and null comes back when nothing matches or no menu is loaded.
     */
    public String getParam(String idName, String key) {
        if (menu != null && menu.getChildren() != null) {
            for (DynamicMenu child : menu.getChildren()) {
                if (child.getId().equalsIgnoreCase(idName)) {
                    return child.getParam(key);
                }
            }
        }
        return null;
    }

    /**
     * menu must be non-null, since its primary image is read unconditionally. A remote URL that is
     * non-blank and not "none" in any case is fetched and the view shown; otherwise a usable local
     * identifier becomes a drawable name, e.g. local "Home" with NORMAL gives menu_icon_home.
     */
    public void loadIcon(NLImageViewAware imageView, DynamicMenu menu, IconMode mode) {
        if (imageView != null) {
            DynamicMenu.DynamicPath path = menu.getPrimaryImage();
            int shown = 0;
            String imageUrl = path.getRemote();
            if (imageUrl != null && ((imageUrl = imageUrl.trim()).length() != 0) && !imageUrl.equalsIgnoreCase("none")) {
                imageView.fetchImage(imageUrl);
                shown++;
            } else {
                String localIdentifier = path.getLocal();
                if (localIdentifier != null && ((localIdentifier = localIdentifier.trim()).length() != 0) && !localIdentifier.equalsIgnoreCase("none")) {
                    shown++;
                }
                // When no local identifier is usable, resId stays 0 and the view is hidden;
                // getIdentifier also returns 0 when no drawable has the built name, but that case
                // leaves the view visible.
                int resId = 0;
                if (shown > 0)
                    resId = getResources().getIdentifier(buildIconName(localIdentifier, mode), "drawable", getApplication().getPackageName());
                imageView.fetchImage("res://" + getApplication().getPackageName() + "/" + resId);
            }
            if (imageView instanceof View) {
                NLViews.setVisible((View) imageView, shown > 0);
            }
        }
    }

    private String buildIconName(String localIdentifier, IconMode mode) {
        return mode.prefix + localIdentifier.toLowerCase(Locale.US);
    }

    public void registerOnDynamicMenuChangedListener(OnDynamicMenuChangedListener listener) {
        // The main-thread rule keeps registration on the same thread that iterates the set in
        // notifyMenuLoaded; a null listener is ignored.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("registerOnDynamicMenuChangedListener can only be called in main thread.");
        }
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void unregisterOnDynamicMenuChangedListener(OnDynamicMenuChangedListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

}
