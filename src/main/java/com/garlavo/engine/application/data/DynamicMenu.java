/*
 * Models a dynamic menu tree, where each node has a type, an id, a parent link, a list of children
 * and display data. Helper compares nodes by their chain of ids up to the root and finds nodes in
 * a tree either by following such a chain or by searching ids depth-first.
 */
package com.garlavo.engine.application.data;

import com.garlavo.engine.application.collection.NLData;
import com.garlavo.engine.application.collection.NLDataResolver;

import java.io.Serializable;
import java.util.List;

public interface DynamicMenu extends Serializable {
    final class Helper {
        private Helper() {}

        public static boolean equals(DynamicMenu lhs, DynamicMenu rhs) {
            return equals(lhs, rhs, true);
        }

        /**
         * Two menus are equal when their ids match, and with checkRecursively also their parents'
         * ids all the way up; for example root(null) to a to b matches another root(null) to a to
         * b, ending when both parents are null and lhs == rhs holds.
         */
        public static boolean equals(DynamicMenu lhs, DynamicMenu rhs, boolean checkRecursively) {
            if (lhs == rhs) return true;
            if (lhs == null || rhs == null) return false;
            final String lid = lhs.getId();
            final String rid = rhs.getId();
            if ((lid != null ? lid.equals(rid) : rid == null)) {
                return !checkRecursively || equals(lhs.getParent(), rhs.getParent());
            }
            return false;
        }

        /**
         * Maps a node from one tree onto the matching node in the tree under root, by first
         * matching its parent recursively and then searching that parent's children by id alone;
         * returns null if any level has no match.
         */
        public static DynamicMenu find(DynamicMenu root, DynamicMenu menu) {
            if (menu == null) return null;
            final DynamicMenu parent = menu.getParent();
            if (parent == null) return root; // The parent == null means this is the root.
            final DynamicMenu findParent = find(root, parent);
            if (findParent == null) return null;
            final List<DynamicMenu> children = findParent.getChildren();
            if (children != null) for (final DynamicMenu child : children) {
                // Ancestors were already matched by the recursive find, so only the id is compared
                // here.
                if (equals(child, menu, false)) return child;
            }
            return null;
        }

        // Depth-first search of the descendants of root for the given id.
        public static DynamicMenu find(DynamicMenu root, String menuId) {
            if (root == null) return null;
            final List<DynamicMenu> children = root.getChildren();
            if (children == null) return null;
            for (final DynamicMenu child : children) {
                if (child == null) continue;
                final String id = child.getId();
                if (id != null ? id.equals(menuId) : menuId == null) return child;
                final DynamicMenu find = find(child, menuId);
                if (find != null) return find;
            }
            return null;
        }
    }

    enum Type {
        MENU("menu"),
        MENUITEM("menuitem"),
        SEPARATOR("separator");

        public final String code;

        Type(String code) {
            this.code = code;
        }
    }

    interface DynamicPath extends Serializable {
        String getLocal();
        String getRemote();
    }

    Type getType();

    String getId();

    String getUIComponent();

    DynamicMenu getParent();

    String getParam(String paramName);

    NLData getParamsData();

    NLData getData(String key);

    String getProvider();

    DynamicMenu getRecommend();

    String getTitle();

    String getTitle(NLDataResolver resolver);

    DynamicPath getPrimaryImage();

    DynamicPath getSecondaryImage();

    List<DynamicMenu> getChildren();

    void setChildren(List<DynamicMenu> children);

    String getDescription();

    String getDescription(NLDataResolver resolver);
}
