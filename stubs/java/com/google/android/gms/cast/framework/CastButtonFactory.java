// Stand-in for com.google.android.gms.cast.framework.CastButtonFactory of the Google Cast SDK (not
// served here): sets a media route button or menu item up for the cast routes of the CastContext.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.app.MediaRouteButton;
import android.view.Menu;
import android.view.MenuItem;

public final class CastButtonFactory {

    private CastButtonFactory() {
    }

    /**
     * @throws IllegalArgumentException when the menu has no such item or its action provider is not
     *                                  a MediaRouteActionProvider
     */
    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        if (item == null) {
            throw new IllegalArgumentException("menu doesn't contain a menu item whose ID is " + menuResourceId + ".");
        }
        ActionProvider provider = MenuItemCompat.getActionProvider(item);
        if (!(provider instanceof MediaRouteActionProvider)) {
            throw new IllegalArgumentException("The action provider of the menu item is not a MediaRouteActionProvider.");
        }
        CastContext.getSharedInstance(context);
        return item;
    }

    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
        CastContext.getSharedInstance(context);
        button.setEnabled(true);
    }
}
