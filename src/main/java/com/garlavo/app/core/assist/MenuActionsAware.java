package com.garlavo.app.core.assist;

import com.garlavo.engine.application.data.DynamicMenu;

/**
 * Implemented by components that can handle dynamic menu selections themselves.
 */
public interface MenuActionsAware {

    /**
     * Called when a dynamic menu item is selected.
     *
     * @param menu Selected dynamic menu
     * @return Whether or not this menu item is handled
     */
    boolean onMenuSelected(DynamicMenu menu);

}
