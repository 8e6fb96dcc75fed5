/*
 * Holds one node of a dynamic menu tree; the node is filled through its public fields and read
 * through the DynamicMenu interface. Title and description are kept as NLData and turned into
 * strings on each call, optionally through an NLDataResolver, and parameters are looked up in the
 * params data. parent, recommend and children link nodes into the tree. equals delegates to
 * Helper.equals and hashCode uses only id.
 */
package com.garlavo.engine.application.data.impl;

import com.garlavo.engine.application.collection.NLData;
import com.garlavo.engine.application.collection.NLDataResolver;
import com.garlavo.engine.application.data.DynamicMenu;

import java.util.List;

/**
 * The default implementation of {@link DynamicMenu}.
 */
public class DefaultDynamicMenu implements DynamicMenu {

    private static final long serialVersionUID = -2100550588812505903L;

    public Type type;

    public String id;

    public NLData title;

    public NLData description;

    public DynamicPath primaryImage;

    public DynamicPath secondaryImage;

    public String provider;

    public String uiComponent;

    public NLData params;

    public DynamicMenu parent;

    /**
     * Marked transient like children, so Java serialization skips the links down the tree; parent
     * is not transient and is written along with the menu.
     */
    public transient DynamicMenu recommend;

    public transient List<DynamicMenu> children;

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title == null ? null : title.stringValue();
    }

    @Override
    public String getTitle(NLDataResolver dataResolver) {
        return title == null ? null : title.stringValue(dataResolver);
    }

    @Override
    public String getDescription() {
        return description == null ? null : description.stringValue();
    }

    @Override
    public String getDescription(NLDataResolver dataResolver) {
        return description == null ? null : description.stringValue(dataResolver);
    }

    @Override
    public DynamicPath getPrimaryImage() {
        return primaryImage;
    }

    @Override
    public DynamicPath getSecondaryImage() {
        return secondaryImage;
    }

    @Override
    public String getProvider() {
        return provider;
    }

    @Override
    public String getUIComponent() {
        return uiComponent;
    }

    @Override
    public String getParam(String key) {
        // Data is returned as a string only when is(1) holds for it; anything else, including a
        // missing key, gives null.
        NLData param = getData(key);
        return param == null || !param.is(1) ? null : param.stringValue();
    }

    @Override
    public NLData getData(String key) {
        // A null key or missing params still goes through avoidNull, so both cases return whatever
        // it yields for a missing value.
        if (key != null && params != null) {
            return NLData.Assistant.avoidNull(params.get(key));
        }
        return NLData.Assistant.avoidNull(null);
    }

    @Override
    public NLData getParamsData() {
        return NLData.Assistant.avoidNull(params);
    }

    @Override
    public DynamicMenu getParent() {
        return parent;
    }

    @Override
    public DynamicMenu getRecommend() {
        return recommend;
    }

    @Override
    public List<DynamicMenu> getChildren() {
        return children;
    }

    @Override
    public void setChildren(List<DynamicMenu> children) {
        this.children = children;
    }

    @Override
    public boolean equals(Object menu) {
        // Accepts any DynamicMenu implementation, not only this class, and leaves the comparison
        // to Helper.equals.
        return menu instanceof DynamicMenu && Helper.equals(this, (DynamicMenu) menu);
    }

    @Override
    public int hashCode() {
        // Equal menus have equal ids, so the id alone keeps this in step with equals.
        return id != null ? id.hashCode() : 0;
    }

    /**
     * Pairs the local and remote locations of an image; either may be null.
     */
    public static class DefaultDynamicPath implements DynamicPath {

        private static final long serialVersionUID = -7950884171323364748L;

        public String local;

        public String remote;

        public DefaultDynamicPath() {
        }

        public DefaultDynamicPath(String local, String remote) {
            this.local = local;
            this.remote = remote;
        }

        @Override
        public String getLocal() {
            return local;
        }

        @Override
        public String getRemote() {
            return remote;
        }
    }
}
