/*
 * Describes the options fetched as dynamic configuration: a base group of options, then
 * per-country, per-language and per-platform groups of option groups, plus URL redirects by
 * version expression or by device.
 */
package com.garlavo.engine.application.data;

import com.garlavo.engine.application.collection.NLData;

import java.util.List;
import java.util.Map;

public interface DynamicConfiguration {
    interface Option {
        boolean isEnabled();
        String getNlid();
        NLData getParams();
        NLData getUrl();
    }

    /**
     * A map that also carries an id and a display name; nesting it gives the lookups above, for
     * example country id, then option key.
     */
    interface Group<T> extends Map<String, T> {
        String getId();
        String getName();
    }

    interface Redirect {
        String getUrl();
    }

    interface VersionRedirect extends Redirect {
        String getVersionExpression();
    }

    interface DeviceRedirect extends Redirect {
        String getDevice();

        String getDisplayName();
    }

    /**
     * Three levels of groups ending in options, one level deeper than the country, language and
     * platform groups.
     */
    interface Testings extends Group<Group<Group<Option>>> {}

    Group<Option> getBase();

    Group<Group<Option>> getCountries();

    Group<Group<Option>> getLanguages();

    Group<Group<Option>> getPlatforms();

    List<VersionRedirect> getVersionRedirects();

    List<DeviceRedirect> getDeviceRedirects();
}
