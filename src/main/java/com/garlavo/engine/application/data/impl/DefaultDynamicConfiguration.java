/*
 * Holds the dynamic configuration: a base group of options, groups of option groups for countries,
 * languages and platforms, and lists of device and version redirects. All fields are public, are
 * filled in from outside, and are returned by the getters unchanged, so unset parts read as null.
 * Groups are insertion-ordered maps that also carry an id and a name.
 */
package com.garlavo.engine.application.data.impl;

import com.garlavo.engine.application.collection.NLData;
import com.garlavo.engine.application.data.DynamicConfiguration;

import java.util.LinkedHashMap;
import java.util.List;

public class DefaultDynamicConfiguration implements DynamicConfiguration {

    /**
     * toString prints nlid, enabled, url and params in that order, showing "null" for any unset
     * field.
     */
    public static class DefaultOption implements Option {

        public boolean enabled;

        public String nlid;

        public NLData url;

        public NLData params;

        @Override
        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public String getNlid() {
            return nlid;
        }

        @Override
        public NLData getUrl() {
            return url;
        }

        @Override
        public NLData getParams() {
            return params;
        }

        @Override
        public String toString() {
            return "{" +
                    "nlid=" + nlid +
                    ",enabled=" + enabled +
                    ",url=" + url +
                    ",params=" + params +
                    "}";
        }

    }

    /**
     * As a LinkedHashMap it iterates in insertion order, and because equals and hashCode are
     * inherited from the map, id and name play no part in comparing groups.
     */
    public static class DefaultGroup<T> extends LinkedHashMap<String, T> implements Group<T> {
        private static final long serialVersionUID = 3186280433475679633L;

        public String id;

        public String name;

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }

    }

    public static class DefaultDeviceRedirect implements DeviceRedirect {

        public String url;

        public String device;

        public String displayName;

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getDevice() {
            return device;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }
    }

    public static class DefaultVersionRedirect implements VersionRedirect {

        public String url;

        public String versionExpression;

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getVersionExpression() {
            return versionExpression;
        }
    }

    /**
     * Nests three map levels: each entry is a group of option groups, which are themselves maps of
     * options.
     */
    public static class DefaultTestings extends DefaultGroup<Group<Group<Option>>> implements Testings {
        private static final long serialVersionUID = 925766503388792630L;

    }

    public Group<Option> base;

    /**
     * Two levels: each entry is a whole option group, in the same shape as base.
     */
    public Group<Group<Option>> countries;

    public Group<Group<Option>> languages;

    public Group<Group<Option>> platforms;

    public List<DeviceRedirect> deviceRedirects;

    public List<VersionRedirect> versionRedirects;

    @Override
    public Group<Option> getBase() {
        return base;
    }

    @Override
    public Group<Group<Option>> getCountries() {
        return countries;
    }

    @Override
    public Group<Group<Option>> getLanguages() {
        return languages;
    }

    @Override
    public Group<Group<Option>> getPlatforms() {
        return platforms;
    }

    @Override
    public List<DeviceRedirect> getDeviceRedirects() {
        return deviceRedirects;
    }

    @Override
    public List<VersionRedirect> getVersionRedirects() {
        return versionRedirects;
    }

}
