/*
 * Holds the built-in configuration as plain data: top-level params, pages keyed by id, and lists
 * of tabs keyed by group. Tab and page bases keep public fields that are filled in directly, and
 * their getters return those fields unchanged. Display text is kept as NLData and turned into a
 * string only when asked for, with or without a resolver. Param lookups go through a
 * ParamsResolver that each concrete subclass supplies, and the two factory interfaces let callers
 * pick those subclasses.
 */
package com.garlavo.engine.application.data.impl;

import com.garlavo.engine.application.collection.NLData;
import com.garlavo.engine.application.collection.NLDataResolver;
import com.garlavo.engine.application.collection.NLMutablePrimitive;
import com.garlavo.engine.application.data.BuiltInConfiguration;

import java.util.List;
import java.util.Map;

public class DefaultBuiltInConfiguration implements BuiltInConfiguration {

    /**
     * Supplies concrete tabs, because AbstractTab leaves getParamsResolver to subclasses.
     */
    public interface AbstractTabsFactory {
        AbstractTab newInstance();
    }

    public interface AbstractPagesFactory {
        AbstractPage newInstance();
    }

    /**
     * Getters hand back the stored list and map instances themselves, so a caller changing the
     * returned pages list changes this tab.
     */
    public static abstract class AbstractTab implements Tab {
        private static final long serialVersionUID = -8809628065370155881L;

        public String id;

        public String group;

        /**
         * Kept unresolved so getText can render it either plainly or through a resolver; a null
         * text makes both getText variants return null.
         */
        public NLData text;

        public String style;

        public String defaultPage;

        public List<String> pages;

        public Map<String, NLMutablePrimitive> params;

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getGroup() {
            return group;
        }

        @Override
        public String getText() {
            return text != null ? text.stringValue() : null;
        }

        @Override
        public String getText(NLDataResolver resolver) {
            return text != null ? text.stringValue(resolver) : null;
        }

        @Override
        public String getStyle() {
            return style;
        }

        @Override
        public String getDefaultPage() {
            return defaultPage;
        }

        @Override
        public List<String> getPages() {
            return pages;
        }

        @Override
        public String getParam(String key) {
            return getParam(key, getParamsResolver());
        }

        /**
         * A null resolver yields null instead of failing, so a subclass whose getParamsResolver
         * returns null makes every one-argument lookup return null.
         */
        @Override
        public String getParam(String key, ParamsResolver resolver) {
            return resolver != null ? resolver.resolveParam(key, this.params) : null;
        }

        protected abstract ParamsResolver getParamsResolver();

    }

    /**
     * Mirrors AbstractTab for pages: name is resolved like tab text, and params are looked up
     * through the subclass resolver in the same way.
     */
    public static abstract class AbstractPage implements Page {
        private static final long serialVersionUID = 1841186501912401917L;

        public String id;

        public String className;

        public NLData name;

        public Map<String, NLMutablePrimitive> params;

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getClassName() {
            return className;
        }

        @Override
        public String getName() {
            return name != null ? name.stringValue() : null;
        }

        @Override
        public String getName(NLDataResolver resolver) {
            return name != null ? name.stringValue(resolver) : null;
        }

        @Override
        public String getParam(String key) {
            return getParam(key, getParamsResolver());
        }

        @Override
        public String getParam(String key, ParamsResolver resolver) {
            // Same null-resolver rule as AbstractTab.getParam.
            return resolver != null ? resolver.resolveParam(key, this.params) : null;
        }

        protected abstract ParamsResolver getParamsResolver();

    }

    public Map<String, NLMutablePrimitive> params;

    public Map<String, Page> pages;

    /**
     * Each key is a tab group, and its list keeps tabs in the order they were added.
     */
    public Map<String, List<Tab>> tabs;

    @Override
    public Map<String, NLMutablePrimitive> getParams() {
        return params;
    }

    @Override
    public Map<String, Page> getPages() {
        return pages;
    }

    @Override
    public Map<String, List<Tab>> getTabs() {
        return tabs;
    }
}
