/*
 * Turns a dynamic configuration JSON document into a DefaultDynamicConfiguration, and through the
 * nested DefaultDynamicTestingsParser turns a testings JSON document into DefaultTestings. parse
 * wraps parseConfiguration, which reads the optional top-level "base", "locale" and "redirect"
 * objects and passes each one to its own parse method; any JSONException surfaces as a
 * ConfigurationParseException. Option lists from every section go through the shared Helper. Its
 * parseOption builds each option's data through a DefaultDataFactoryWrapper bound to that option's
 * nlid, and its convertValue turns "params" into a dictionary that also carries dotted-path
 * entries. Absent or fully invalid sections give null rather than empty groups or lists, so
 * readers must check for null.
 */
package com.garlavo.engine.application.data.impl;

import android.text.TextUtils;

import com.garlavo.engine.application.collection.NLData;
import com.garlavo.engine.application.collection.NLDataFactory;
import com.garlavo.engine.application.collection.NLDataFactoryWrapper;
import com.garlavo.engine.application.collection.NLDataParser;
import com.garlavo.engine.application.collection.NLMutableData;
import com.garlavo.engine.application.collection.NLMutableDictionary;
import com.garlavo.engine.application.data.DynamicConfiguration;
import com.garlavo.engine.application.data.DynamicConfigurationParser;
import com.garlavo.engine.application.data.impl.DefaultDynamicConfiguration.DefaultDeviceRedirect;
import com.garlavo.engine.application.data.impl.DefaultDynamicConfiguration.DefaultGroup;
import com.garlavo.engine.application.data.impl.DefaultDynamicConfiguration.DefaultOption;
import com.garlavo.engine.application.data.impl.DefaultDynamicConfiguration.DefaultTestings;
import com.garlavo.engine.application.data.impl.DefaultDynamicConfiguration.DefaultVersionRedirect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * {@link DefaultDynamicConfigurationParser} is a default implementation of
 * {@link DynamicConfigurationParser}. It parses the dynamic configuration JSON file into
 * {@link DynamicConfiguration} instance.
 *
 * Type of data in the parsing result is determined by the {@link NLDataFactory} provided by
 * caller. The instance of factory must create instance of {@link NLMutableData}. Developer can
 * implement their own data structure.
 *
 * @see DynamicConfiguration
 * @see DynamicConfigurationParser
 */
public final class DefaultDynamicConfigurationParser implements DynamicConfigurationParser {

    /**
     * Holds the caller's data factory and does all option and params parsing; it is created once
     * per parser.
     */
    private final Helper helper;

    /**
     * Raw JSON text that is stored by the constructor and only parsed in parse, so malformed input
     * fails there and not at construction.
     */
    private final String json;

    /**
     * Creates an instance of {@code DefaultDynamicConfigurationParser}.
     *
     * @param json         The contents of the JSON file.
     * @param dataFactory The {@link NLDataFactory} used to generate {@link NLData} inside the
     *                     {@link DynamicConfiguration} instance.
     */
    public DefaultDynamicConfigurationParser(String json, NLDataFactory dataFactory) {
        this.helper = new Helper(dataFactory);
        this.json = json;
    }

    @Override
    public DefaultDynamicConfiguration parse() throws ConfigurationParseException {
        // Malformed JSON, a root that is not an object and a failed array conversion all arrive as
        // JSONException and are rethrown as the interface's checked exception.
        try {
            return parseConfiguration(json);
        } catch (JSONException ex) {
            throw new ConfigurationParseException(ex);
        }
    }

    private DefaultDynamicConfiguration parseConfiguration(String json) throws JSONException {
        JSONObject root = new JSONObject(json);

        //Parse base group.
        final DefaultGroup<DynamicConfiguration.Option> base;
        {
            // Every key under "base" is visited and its array is merged into one option group; the
            // key names themselves are discarded. A key whose value is not an array adds nothing,
            // because parseOptions ignores a null array.
            JSONObject object = root.optJSONObject("base");
            if (object == null) {
                base = null;
            } else {
                DefaultGroup<DynamicConfiguration.Option> group = null;
                Iterator<?> iterator = object.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    JSONArray array = object.optJSONArray(key);
                    // Passing the group back in accumulates options across keys; it stays null
                    // until the first valid option, so a base object with no valid options gives a
                    // null base.
                    group = helper.parseOptions(group, array);
                }
                base = group;
            }
        }

        //Parse locale group.
        final DefaultGroup<DynamicConfiguration.Group<DynamicConfiguration.Option>> country;
        final DefaultGroup<DynamicConfiguration.Group<DynamicConfiguration.Option>> language;
        final DefaultGroup<DynamicConfiguration.Group<DynamicConfiguration.Option>> platform;
        {
            // Each sub-object is optional; a missing "country", "language" or "platforms" leaves
            // only that field null.
            JSONObject object = root.optJSONObject("locale");
            if (object == null) {
                country = null;
                language = null;
                platform = null;
            } else {
                country = parseLocaleGroup(object.optJSONObject("country"));
                language = parseLocaleGroup(object.optJSONObject("language"));
                // Platforms go through parsePlatformGroup, which keeps keys as written instead of
                // lower-casing and normalizing them.
                platform = parsePlatformGroup(object.optJSONObject("platforms"));
            }
        }

        //Parse redirect group.
        final List<DynamicConfiguration.DeviceRedirect> deviceRedirects;
        final List<DynamicConfiguration.VersionRedirect> versionRedirects;
        {
            JSONObject object = root.optJSONObject("redirect");
            if (object == null) {
                deviceRedirects = null;
                versionRedirects = null;
            } else {
                // Devices and versions are read independently; each list is null when its array is
                // missing or yields no valid entry.
                deviceRedirects = parseDeviceRedirects(object.optJSONArray("devices"));
                versionRedirects = parseVersionRedirects(object.optJSONArray("versions"));
            }
        }

        //Generate configuration.
        DefaultDynamicConfiguration configuration = new DefaultDynamicConfiguration();
        // Every field is assigned, including nulls, so an absent section reads as null on the
        // result.
        configuration.base = base;
        configuration.countries = country;
        configuration.languages = language;
        configuration.platforms = platform;
        configuration.deviceRedirects = deviceRedirects;
        configuration.versionRedirects = versionRedirects;

        return configuration;
    }

    /**
     * Builds a two-level group in which each key with at least one valid option becomes a
     * subgroup, stored under a normalized id while its name keeps the original key. For key
     * "zh-TW" the id becomes "zh_tw" and the name stays "zh-TW". Keys whose arrays are missing or
     * hold no valid option are skipped, and null is returned when none survive.
     */
    private DefaultGroup<DynamicConfiguration.Group<DynamicConfiguration.Option>> parseLocaleGroup(JSONObject localeObject) throws JSONException {
        DefaultGroup<DynamicConfiguration.Group<DynamicConfiguration.Option>> group = null;
        if (localeObject != null) {
            Iterator<?> iterator = localeObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                JSONArray options = localeObject.optJSONArray(key);
                DefaultGroup<DynamicConfiguration.Option> subgroup = helper.parseOptions(null, options);
                if (subgroup != null) {
                    if (group == null) {
                        group = new DefaultGroup<>();
                    }

                    // Lower-casing with Locale.US keeps the id independent of the device's default
                    // locale.
                    String groupId = key == null ? null : normalizeKey(key.toLowerCase(Locale.US));
                    subgroup.id = groupId;
                    subgroup.name = key;
                    group.put(groupId, subgroup);
                }
            }
        }
        return group;
    }

    /**
     * Replaces every hyphen with an underscore; null or empty input is returned unchanged.
     */
    private String normalizeKey(String key) {
        return TextUtils.isEmpty(key) ? key : key.replace("-", "_");
    }

    /**
     * Same shape as parseLocaleGroup, but the raw key serves as id, name and map key, so a key
     * "A-b" stays "A-b".
     */
    private DefaultGroup<DynamicConfiguration.Group<DynamicConfiguration.Option>> parsePlatformGroup(JSONObject platformObject) throws JSONException {
        DefaultGroup<DynamicConfiguration.Group<DynamicConfiguration.Option>> group = null;
        if (platformObject != null) {
            Iterator<?> iterator = platformObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                JSONArray options = platformObject.optJSONArray(key);
                DefaultGroup<DynamicConfiguration.Option> subgroup = helper.parseOptions(null, options);
                if (subgroup != null) {
                    if (group == null) {
                        group = new DefaultGroup<>();
                    }

                    subgroup.id = key;
                    subgroup.name = key;
                    group.put(key, subgroup);
                }
            }
        }
        return group;
    }

    /**
     * Flattens device redirects. Each array entry needs a non-blank "url" and a "deviceId" object,
     * and each non-blank value in that object becomes its own redirect; these redirects share the
     * entry's trimmed url and use the property name as display name. For url " /a " with deviceId
     * {"One":"x1","Two":" "}, the result is a single redirect with url "/a", device "x1" and
     * displayName "One". Returns null when nothing qualifies.
     */
    private List<DynamicConfiguration.DeviceRedirect> parseDeviceRedirects(JSONArray array) throws JSONException {
        List<DynamicConfiguration.DeviceRedirect> redirects = null;
        if (array != null) {
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject redirectObject = array.optJSONObject(i);
                if (redirectObject == null) {
                    continue;
                }

                String url = redirectObject.optString("url");
                // The trim happens inside the condition, so the url stored below is already
                // trimmed.
                if (url == null || (url = url.trim()).length() == 0) {
                    continue;
                }

                JSONObject deviceIdObject = redirectObject.optJSONObject("deviceId");
                if (deviceIdObject == null) {
                    continue;
                }

                Iterator<?> iterator = deviceIdObject.keys();
                while (iterator.hasNext()) {
                    String deviceName = iterator.next().toString();
                    String deviceId = deviceIdObject.optString(deviceName);
                    if (deviceId == null || (deviceId = deviceId.trim()).length() == 0) {
                        continue;
                    }

                    DefaultDeviceRedirect redirect = new DefaultDeviceRedirect();
                    redirect.url = url;
                    redirect.device = deviceId;
                    redirect.displayName = deviceName;

                    if (redirects == null) {
                        redirects = new ArrayList<>();
                    }

                    redirects.add(redirect);
                }
            }
        }
        return redirects;
    }

    /**
     * Each entry's "numbers" array fans out into one redirect per non-blank element, all sharing
     * the trimmed url; numbers ["2.1", " ", "3"] give two redirects, with expressions "2.1" and
     * "3". Entries lacking a url or a numbers array are skipped, and null is returned when no
     * redirect results.
     */
    private List<DynamicConfiguration.VersionRedirect> parseVersionRedirects(JSONArray array) throws JSONException {
        List<DynamicConfiguration.VersionRedirect> redirects = null;
        if (array != null) {
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject redirectObject = array.optJSONObject(i);
                if (redirectObject == null) {
                    continue;
                }

                String url = redirectObject.optString("url");
                if (url == null || (url = url.trim()).length() == 0) {
                    continue;
                }

                JSONArray numbersObject = redirectObject.optJSONArray("numbers");
                if (numbersObject == null) {
                    continue;
                }

                int numberCount = numbersObject.length();
                for (int j = 0; j < numberCount; j++) {
                    String number = numbersObject.optString(j);
                    if (number == null || (number = number.trim()).length() == 0) {
                        continue;
                    }

                    DefaultVersionRedirect redirect = new DefaultVersionRedirect();
                    redirect.url = url;
                    redirect.versionExpression = number;

                    if (redirects == null) {
                        redirects = new ArrayList<>();
                    }
                    redirects.add(redirect);
                }
            }
        }
        return redirects;
    }

    /**
     * Parsing logic shared by the configuration parser and the testings parser; it carries the
     * caller's factory, so every option it builds uses that factory.
     */
    static final class Helper {

        private final NLDataFactory factory;

        Helper(NLDataFactory dataFactory) {
            this.factory = dataFactory;
        }

        /**
         * Reads an array of group objects into a group keyed by id. The id is the trimmed "id", or
         * the trimmed "name" when id is blank; an entry with both blank, or with no valid option
         * under "items", is dropped. The stored name is the raw "name" value, untrimmed and
         * possibly empty. Returns null when no entry survives.
         */
        DefaultGroup<DynamicConfiguration.Group<DynamicConfiguration.Option>> parseGroups(JSONArray array) throws JSONException {
            DefaultGroup<DynamicConfiguration.Group<DynamicConfiguration.Option>> groups = null;
            if (array != null) {
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject groupObject = array.optJSONObject(i);
                    if (groupObject == null) {
                        continue;
                    }

                    String groupId = groupObject.optString("id");
                    String groupName = groupObject.optString("name");
                    if (groupId == null || (groupId = groupId.trim()).length() == 0) {
                        groupId = groupName;
                    }
                    if (groupId == null || (groupId = groupId.trim()).length() == 0) {
                        continue;
                    }

                    DefaultGroup<DynamicConfiguration.Option> subgroup = parseOptions(null, groupObject.optJSONArray("items"));
                    if (subgroup == null) {
                        continue;
                    }

                    if (groups == null) {
                        groups = new DefaultGroup<>();
                    }

                    subgroup.id = groupId;
                    subgroup.name = groupName;
                    groups.put(groupId, subgroup);
                }
            }
            return groups;
        }

        /**
         * Adds each valid option of the array to groups, creating the group on the first one, and
         * returns it. A null or option-free array returns the argument unchanged, which may be
         * null. Options are keyed by nlid, so callers that merge several arrays into one group
         * share one key space.
         */
        DefaultGroup<DynamicConfiguration.Option> parseOptions(DefaultGroup<DynamicConfiguration.Option> groups,
                                                                               JSONArray array) throws JSONException {
            if (array != null) {
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    DefaultOption option = parseOption(array.optJSONObject(i));
                    if (option == null) {
                        continue;
                    }

                    if (groups == null) {
                        groups = new DefaultGroup<>();
                    }

                    groups.put(option.nlid, option);
                }
            }
            return groups;
        }

        /**
         * An option needs a non-blank "nlid" and is null otherwise; "url" and "params" are
         * optional and stay unset when absent, or for url when blank.
         */
        DefaultOption parseOption(JSONObject optionObject) throws JSONException {
            if (optionObject == null) {
                return null;
            }

            String nlid = optionObject.optString("nlid");
            if (nlid == null || (nlid = nlid.trim()).length() == 0) {
                return null;
            }

            // A new wrapper per option ties its onDataCreated hook to this nlid; the url and
            // params below are built through it rather than through the bare factory.
            DefaultDataFactoryWrapper wrapper = new DefaultDataFactoryWrapper(factory, nlid);

            DefaultOption option = new DefaultOption();
            option.nlid = nlid;
            option.enabled = isEnabled(optionObject);

            String url = optionObject.optString("url");
            if (url != null && (url = url.trim()).length() != 0) {
                option.url = wrapper.newPrimitive(url);
            }

            Object params = optionObject.opt("params");
            if (params != null) {
                // Null path, key and dictionaries mark a top-level call, so a JSON object here
                // becomes the root dictionary that collects the dotted-path entries.
                option.params = convertValue(params, null, null, null, null, wrapper);
            }

            return option;
        }

        /**
         * "enabled" wins when present; otherwise "enable" is read, and with neither key the object
         * counts as enabled.
         */
        static boolean isEnabled(JSONObject object) {
            return object.optBoolean("enabled", object.optBoolean("enable", true));
        }

        /**
         * Recursively converts a JSON value to NLData. For an object it creates a dictionary,
         * fills each nested dictionary with plain keys, and also records every descendant in the
         * top-level dictionary under its dotted path. Tracing {"a":{"b":1}}: the top call creates
         * D0 as root, key "a" creates D1 stored in D0 as "a", and key "b" creates a primitive
         * stored in D0 as "a.b" and in D1 as "b". Arrays are converted whole by NLDataParser, so
         * values inside them get no dotted paths.
         */
        private static NLData convertValue(Object o, String path, String key, NLMutableDictionary root, NLMutableDictionary dictionary, NLDataFactory factory) throws JSONException {
            NLData object;
            if (o instanceof JSONObject) {
                NLMutableDictionary childDictionary = factory.newDictionary();
                object = childDictionary;
                NLMutableDictionary childRoot;
                // The first dictionary reached becomes the root for its whole subtree; deeper
                // levels reuse that root rather than starting their own.
                if (root == null) {
                    childRoot = childDictionary;
                } else {
                    putData(path, key, root, dictionary, object);
                    childRoot = root;
                }

                JSONObject jsonObject = (JSONObject) o;
                Iterator<String> childKeys = jsonObject.keys();
                while (childKeys.hasNext()) {
                    String childKey = childKeys.next();
                    String childPath = path == null ? childKey : path + '.' + childKey;
                    convertValue(jsonObject.get(childKey), childPath, childKey, childRoot, childDictionary, factory);
                }
            } else {
                if (o instanceof JSONArray) {
                    try {
                        object = NLDataParser.newJSONInstance(factory).parseData(o);
                    } catch (NLDataParser.NLParseException e) {
                        // Rethrowing as JSONException lets the single catch in parse turn the
                        // failure into the parser's checked exception.
                        throw new JSONException("Failed to parse array.");
                    }
                } else {
                    object = factory.newPrimitive(o);
                }

                // A top-level non-object value has no root to register in and is simply returned.
                if (root != null) {
                    putData(path, key, root, dictionary, object);
                }
            }

            return object;
        }

        /**
         * Stores the value in root under its dotted path only if that path is not taken yet, so
         * the first value to reach a path is kept. The plain-key put is skipped when the parent is
         * the root itself, because path and key are then the same string and the first put already
         * covered it.
         */
        private static void putData(String path, String key, NLMutableDictionary root, NLMutableDictionary dictionary, NLData value) {
            if (!root.contains(path)) {
                root.put(path, value);
            }
            if (dictionary != root) {
                dictionary.put(key, value);
            }
        }
    }

    /**
     * Factory decorator that sets a fixed id on each data object passed to its onDataCreated hook,
     * after the superclass hook has run.
     */
    static final class DefaultDataFactoryWrapper extends NLDataFactoryWrapper {

        private final String dataId;

        DefaultDataFactoryWrapper(NLDataFactory dataFactory, String dataId) {
            super(dataFactory);
            this.dataId = dataId;
        }

        @Override
        protected void onDataCreated(NLMutableData data) {
            super.onDataCreated(data);
            data.setId(dataId);
        }
    }

    /**
     * Parses a testings JSON into DefaultTestings with the same Helper, nested one level deeper
     * than the configuration: testings hold groups, groups hold item groups, and item groups hold
     * options.
     */
    public static final class DefaultDynamicTestingsParser implements DynamicTestingsParser {

        private final Helper helper;

        private final String json;

        /**
         * When non-null, parse uses this object instead of parsing json; the public constructor
         * sets it to null, so parse reads json.
         */
        private final JSONObject presetObject;

        /**
         * Creates an instance of {@code DefaultDynamicTestingsParser}.
         *
         * @param json         The contents of the JSON file.
         * @param dataFactory The {@link NLDataFactory} used to generate {@link NLData} inside the
         *                     {@link DefaultTestings} instance.
         */
        public DefaultDynamicTestingsParser(String json, NLDataFactory dataFactory) {
            this.helper = new Helper(dataFactory);
            this.json = json;
            this.presetObject = null;
        }

        @Override
        public DefaultTestings parse() throws TestingsParseException {
            try {
                return parseTestings(presetObject != null ? presetObject : new JSONObject(json));
            } catch (JSONException ex) {
                throw new TestingsParseException(ex);
            }
        }

        /**
         * Returns null when the root is disabled through "enabled" or "enable", when "group" is
         * missing, or when no group entry has a usable id and at least one valid item group. Group
         * ids follow the same id-then-name fallback as Helper.parseGroups, and the raw name is
         * kept.
         */
        private DefaultTestings parseTestings(JSONObject object) throws JSONException {
            DefaultTestings testings = null;
            if (Helper.isEnabled(object)) {
                JSONArray groupList = object.optJSONArray("group");
                if (groupList != null) {
                    int length = groupList.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject groupObject = groupList.optJSONObject(i);
                        if (groupObject == null) {
                            continue;
                        }

                        String groupId = groupObject.optString("id");
                        String groupName = groupObject.optString("name");
                        if (groupId == null || (groupId = groupId.trim()).length() == 0) {
                            groupId = groupName;
                        }
                        if (groupId == null || (groupId = groupId.trim()).length() == 0) {
                            continue;
                        }

                        // Each "items" entry is itself a group of options, parsed by parseGroups.
                        DefaultGroup subgroup = helper.parseGroups(groupObject.optJSONArray("items"));
                        if (subgroup == null) {
                            continue;
                        }

                        if (testings == null) {
                            testings = new DefaultTestings();
                        }

                        subgroup.id = groupId;
                        subgroup.name = groupName;
                        testings.put(groupId, subgroup);
                    }
                }
            }
            return testings;
        }
    }
}
