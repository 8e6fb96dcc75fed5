/*
 * Resolves feature values and localized strings by layering a remotely loaded dynamic
 * configuration (selected testings, then country, language, platform and base groups) over app
 * settings, custom params and a built-in XML configuration. onCreate restores the saved country,
 * language and testing choices and parses the built-in configuration. notifyConfigurationLoaded
 * later installs a dynamic configuration and precomputes the groups that every lookup reads.
 * Lookups take a ConfigurationParams that can pin another configuration, testings or country and
 * carries its own params, and ${key} placeholders are expanded by resolveValue and
 * expandPlaceholders calling each other. Manager state is guarded by the static lock, while
 * listener sets are guarded by the instance monitor and notified from copies.
 */
package com.garlavo.engine.application.manager;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.garlavo.engine.application.BaseManager;
import com.garlavo.engine.application.collection.NLData;
import com.garlavo.engine.application.collection.NLDataFactory;
import com.garlavo.engine.application.collection.NLDataFactoryImpl;
import com.garlavo.engine.application.collection.NLDataResolver;
import com.garlavo.engine.application.collection.NLMutablePrimitive;
import com.garlavo.engine.application.collection.NLMutablePrimitiveImpl;
import com.garlavo.engine.application.data.BuiltInConfiguration;
import com.garlavo.engine.application.data.DynamicConfiguration;
import com.garlavo.engine.application.data.impl.DefaultBuiltInConfiguration;
import com.garlavo.engine.application.data.impl.DefaultBuiltInConfigurationParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.io.StringReader;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

public class ConfigurationManager extends BaseManager {

    /**
     * Guards country, language, effective language, the loaded configuration, the cached groups,
     * the localization cache and the param and testing maps. Because notifyConfigurationLoaded and
     * setLanguage hold it while notifying, listeners run with this lock held, so they may call
     * back into the manager on the same thread while other threads wait.
     */
    private static final Object lock = new Object();

    private SharedPreferences preferences;
    /**
     * Separate preference file in which every entry is a testing group mapped to its selected
     * option; setSelectedTestings clears the whole file before rewriting it.
     */
    private SharedPreferences testingsPreferences;

    /**
     * Country code lowercased by normalizeValue, or null when none is chosen, in which case no
     * country group is consulted.
     */
    private String country;
    /**
     * Language explicitly chosen by the user, or null to follow the system locale; it is what gets
     * persisted and what listeners receive.
     */
    private String language;
    /**
     * Language actually used for lookups: the chosen language, or the system locale string such as
     * pt_br when none is chosen.
     */
    private String effectiveLanguage;
    /**
     * Set only from the built-in deviceType param; stays null when the built-in configuration
     * lacks it, leaving platformGroup null.
     */
    private String platform;

    private DynamicConfiguration configuration;
    private DynamicConfiguration.Testings testings;
    /**
     * Cached groups recomputed by the update methods whenever the configuration or a selection
     * changes; findOptionData reads them directly unless the params pin a configuration.
     */
    private DynamicConfiguration.Group<DynamicConfiguration.Option> countryGroup;
    private DynamicConfiguration.Group<DynamicConfiguration.Option> languageGroup;
    private DynamicConfiguration.Group<DynamicConfiguration.Option> platformGroup;
    private BuiltInConfiguration builtInConfiguration;

    /**
     * Fallback resolver used whenever a caller passes null params; it sets no flags, so lookups
     * with it use the manager's current configuration, testings and country. It is built through
     * the package constructor with this, so it does not call getDefault during construction.
     */
    private final ConfigurationParams defaultParams = new ConfigurationParams(this);
    /**
     * Indexed by the LOCALIZATION_PROVIDER_MODE constants 0 to 2; getLocalizationProperties merges
     * them in index order, so a higher index overrides a lower one.
     */
    private final LocalizationProvider[] localizationProviders = new LocalizationProvider[3];
    /**
     * Merged localization of all providers; null means it is rebuilt on the next getString(String)
     * call, and it is reset whenever a provider or the effective language changes.
     */
    private Properties localizationCache;

    /**
     * Params set through putCustomParam; they outlive configuration reloads because applySettings
     * overlays them again each time.
     */
    private final Map<String, String> customParams = new HashMap<>();
    /**
     * Settings read from the loaded configuration with customParams overlaid on top; resolveValue
     * reads it after feature params and before built-in params.
     */
    private final Map<String, String> settingParams = new HashMap<>();
    /**
     * Selected option per testing group, kept in step with testingsPreferences; entries stay here
     * even when the current testings do not contain them.
     */
    private final Map<String, String> selectedTestings = new HashMap<>();
    /**
     * Resolved testing options per group; findOptionData returns the first match in this map's
     * iteration order, which follows the order groups were first inserted.
     */
    private final Map<String, DynamicConfiguration.Group<DynamicConfiguration.Option>> testingGroups = new LinkedHashMap<>();

    /**
     * Created on first registration and guarded by the instance monitor rather than the static
     * lock.
     */
    private Set<OnDynamicConfigurationChangedListener> configurationListeners;
    private Set<OnLanguageChangedListener> languageListeners;

    /**
     * Fetches the manager registered under this name and casts it, so it only works once a
     * ConfigurationManager is registered there.
     */
    public static ConfigurationManager getDefault() {
        return (ConfigurationManager) NLManagers.getManager("lib.manager.configuration");
    }

    @Override
    protected void onCreate(Application application) {
        super.onCreate(application);
        // Preferences must load first so effectiveLanguage is known before anything is localized.
        loadPreferences(application);
        loadSelectedTestings(application);
        // Parsed last so the built-in params it reads can use the testing selections and language
        // already loaded.
        loadBuiltInConfiguration(application);
    }

    private void loadPreferences(Application application) {
        this.preferences = application.getSharedPreferences(
                "lib.preferences.manager.configuration", Context.MODE_PRIVATE);
        this.country = normalizeValue(preferences.getString("lib.preferences.key.manager.configuration.county", null));
        this.language = normalizeValue(preferences.getString("lib.preferences.key.manager.configuration.language", null));
        // With no saved language, a system locale of Portuguese in Brazil gives pt_br here.
        this.effectiveLanguage = resolveLanguage(language);
    }

    @SuppressWarnings("unchecked")
    private void loadSelectedTestings(Application application) {
        SharedPreferences preferences = application.getSharedPreferences(
                "lib.preferences.manager.configuration.testings", Context.MODE_PRIVATE);
        // Values may be of any preference type; each non-null value is stored in its toString
        // form, so a boolean entry becomes "true".
        Map<String, Object> selections = (Map<String, Object>) preferences.getAll();
        if (selections != null) {
            final Map<String, String> selectedTestings = this.selectedTestings;
            for (Map.Entry<String, Object> entry : selections.entrySet()) {
                final String key = entry.getKey();
                final Object valueObject = entry.getValue();
                final String value = (valueObject != null) ? valueObject.toString() : null;
                if (value != null) {
                    selectedTestings.put(key, value);
                }
            }
        }
        // Kept so setSelectedTesting and setSelectedTestings write to the same file read here.
        this.testingsPreferences = preferences;
    }

    private void loadBuiltInConfiguration(Application application) {
        final String packageName = application.getPackageName();
        final Resources resources = application.getResources();

        @SuppressWarnings("ResourceType")
        final DefaultBuiltInConfigurationParser parser = new DefaultBuiltInConfigurationParser();
        // Resources.getIdentifier returns 0 when the app has no xml resource named
        // builtin_configuration.
        parser.setXml(resources.getIdentifier("builtin_configuration", "xml", packageName));
        parser.setResources(resources);
        // Makes every parsed value a ConfigurablePrimitive, so values written as @string/ or
        // @nlkey/ references resolve through this manager later.
        parser.setDataFactory(new ConfigurableDataFactory(resources, packageName));
        parser.setTabsFactory(new ConfigurableTabsFactory());
        parser.setPagesFactory(new ConfigurablePagesFactory());

        // Must be assigned before applyBuiltInParams, because resolving the deviceType value can
        // reach resolveValue, which reads builtInConfiguration.getParams().
        builtInConfiguration = parser.parse();
        applyBuiltInParams(builtInConfiguration);
    }

    /**
     * Reacts to a system locale change only when the user has not chosen a language; the call
     * passes defaultChange true and invalidate false, so listeners hear about it only if the
     * effective language really differs.
     */
    @Override
    protected void onConfigurationChanged(Application application, Configuration newConfig) {
        super.onConfigurationChanged(application, newConfig);
        synchronized (lock) {
            if (language == null) {
                changeLanguage(null, true, false);
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Dynamic Configuration
    ////////////////////////////////////////////////////////////////////////////////

    public void registerOnDynamicConfigurationChangedListener(
            OnDynamicConfigurationChangedListener listener) {
        // Null listeners are ignored; the set keeps insertion order for notification and adds a
        // listener only once.
        if (listener != null) {
            synchronized (this) {
                if (configurationListeners == null) {
                    configurationListeners = new LinkedHashSet<>();
                }
                configurationListeners.add(listener);
            }
        }
    }

    public void unregisterOnDynamicConfigurationChangedListener(
            OnDynamicConfigurationChangedListener listener) {
        if (listener != null) {
            synchronized (this) {
                if (configurationListeners != null) {
                    configurationListeners.remove(listener);
                }
            }
        }
    }

    /**
     * Compares by reference, so passing the same objects again does nothing even if their contents
     * changed. firstLoad is true only when no configuration was present before; passing a null
     * configuration after a load clears the groups and leaves settingParams with custom params
     * only.
     */
    public void notifyConfigurationLoaded(DynamicConfiguration configuration,
                                          DynamicConfiguration.Testings testings) {
        synchronized (lock) {
            final DynamicConfiguration previousConfiguration = this.configuration;
            final DynamicConfiguration.Testings previousTestings = this.testings;
            if (configuration != previousConfiguration || testings != previousTestings) {
                this.configuration = configuration;
                this.testings = testings;
                applyConfiguration(configuration, testings, previousConfiguration == null);
            }
        }
    }

    public boolean isConfigurationLoaded() {
        synchronized (lock) {
            return configuration != null;
        }
    }

    /**
     * Order matters: settings and all groups are rebuilt before listeners are told, so a listener
     * reading values sees the new configuration everywhere.
     */
    private void applyConfiguration(DynamicConfiguration configuration, DynamicConfiguration.Testings testings,
                                    boolean firstLoad) {
        applySettings(configuration);
        updateCountryGroup(configuration);
        updateLanguageGroup(configuration);
        updatePlatformGroup(configuration);
        updateTestingGroups(testings);
        // The testings argument is not passed on; listeners get only the configuration and whether
        // it is the first.
        notifyDynamicConfigurationListeners(configuration, firstLoad);
    }

    private void notifyDynamicConfigurationListeners(DynamicConfiguration configuration, boolean firstLoad) {
        final Object[] listeners;
        // Listeners are copied under the monitor and called outside it, so a listener may register
        // or unregister during its callback without disturbing the iteration.
        synchronized (this) {
            final Set<OnDynamicConfigurationChangedListener> configurationListeners = this.configurationListeners;
            listeners = (configurationListeners != null && configurationListeners.size() > 0) ? configurationListeners.toArray() : null;
        }

        if (listeners != null) {
            for (final Object listener : listeners) {
                ((OnDynamicConfigurationChangedListener)listener).onDynamicConfigurationChanged(
                        this, configuration, firstLoad);
            }
        }
    }

    public boolean isEnabled(String feature) {
        return isEnabled(feature, null);
    }

    /**
     * EnabledField yields a defined value for any enabled option, so this is true when some
     * consulted group, from testings down to base, holds an enabled option under nlid.
     */
    public boolean isEnabled(String nlid, ConfigurationParams params) {
        return !getDataValue(nlid, null, params, OptionField.EnabledField.instance).isUndefined();
    }

    public String getUrl(String feature) {
        return getUrl(feature, null);
    }

    /**
     * Reads the url of the first enabled option found under nlid, turned into text with the params
     * as resolver; null when none has a url.
     */
    public String getUrl(String nlid, ConfigurationParams params) {
        return getStringValue(nlid, null, params, OptionField.UrlField.instance);
    }

    public String getParam(String nlid, String param) {
        return getParam(nlid, param, null);
    }

    /**
     * Reads one entry of the option's params, keyed by param, from the first group where it is
     * defined.
     */
    public String getParam(String nlid, String param, ConfigurationParams params) {
        return getStringValue(nlid, param, params, OptionField.ParamField.instance);
    }

    public NLData getData(String nlid, String key) {
        return getData(nlid, key, null);
    }

    public NLData getData(String nlid, String key, ConfigurationParams params) {
        return getDataValue(nlid, key, params, OptionField.ParamField.instance);
    }

    public NLData getParamsData(String nlid) {
        return getParamsData(nlid, null);
    }

    /**
     * Returns the option's entire params object instead of one entry.
     */
    public NLData getParamsData(String nlid, ConfigurationParams params) {
        return getDataValue(nlid, null, params, OptionField.DataField.instance);
    }

    /**
     * Resolves a key without a feature, so only custom params, settings and built-in params are
     * searched, in that order.
     */
    public String getParam(String param) {
        return resolveValue(param, null, null, defaultParams);
    }

    public String getParam(String param, ConfigurationParams params) {
        return resolveValue(param, null, null, (params != null) ? params : defaultParams);
    }

    /**
     * Reads the built-in configuration, so it needs onCreate to have run first.
     */
    public BuiltInConfiguration.Page getPage(String pageName) {
        final Map<String, BuiltInConfiguration.Page> pages = builtInConfiguration.getPages();
        return (pages != null) ? pages.get(pageName) : null;
    }

    public List<BuiltInConfiguration.Tab> getTabs(String tabsName) {
        final Map<String, List<BuiltInConfiguration.Tab>> tabs = builtInConfiguration.getTabs();
        return (tabs != null) ? tabs.get(tabsName) : null;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Localization
    ////////////////////////////////////////////////////////////////////////////////

    public String getString(int resId) {
        // Resource id 0, which getIdentifier returns for an unknown name, gives null instead of a
        // Resources lookup.
        return (resId != 0) ? getResources().getString(resId) : null;
    }

    public String getString(String key) {
        synchronized (lock) {
            final String localizedValue = getLocalizationProperties().getProperty(key);
            // A missing or empty translation returns the key itself, so callers cannot tell a
            // missing key from a value equal to the key; NLLocalization.getString(key,
            // defaultValue) relies on this.
            return !TextUtils.isEmpty(localizedValue) ? localizedValue : key;
        }
    }

    /**
     * The properties map locale tags to texts. With effective language pt_br and entries pt and
     * default, the pt text is returned; only null entries are skipped, so an empty text is
     * returned as is.
     */
    public String getString(Properties localization) {
        if (localization != null) {
            synchronized (lock) {
                // Look up the most specific locale first, e.g. pt_br, then pt
                final List<String> languages = localeFallbacks(effectiveLanguage);
                for (final String language : languages) {
                    final String value = localization.getProperty(language);
                    if (value != null) {
                        return value;
                    }
                }
                // Null when neither any locale fallback nor default is present.
                return localization.getProperty("default");
            }
        }
        return null;
    }

    /**
     * Sets the localization provider for the given mode. Providers are merged in mode order,
     * so properties of a higher mode override those of a lower one.
     */
    public void setLocalizationProvider(
            @LocalizationProviderMode int mode, LocalizationProvider localizationProvider) {
        synchronized (lock) {
            if (localizationProvider != null) {
                localizationProvider.setLanguage(effectiveLanguage);
            }

            // mode must be 0, 1 or 2, or the array store throws. Storing null clears the slot,
            // though slot 0 is refilled with the assets provider on the next rebuild.
            localizationProviders[mode] = localizationProvider;
            localizationCache = null;
        }
    }

    /**
     * Source-only marker for mode arguments; the three constants below are the indexes into
     * localizationProviders.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LocalizationProviderMode {}
    public static final int LOCALIZATION_PROVIDER_MODE_PRIMARY = 2;
    public static final int LOCALIZATION_PROVIDER_MODE_SECONDARY = 1;
    public static final int LOCALIZATION_PROVIDER_MODE_LOCAL = 0;

    /**
     * Asks each provider to drop its cached text for a language change. Providers answering false
     * are removed from their slot and the method reports true; a SimpleLocalizationProvider always
     * answers false, so it is removed on every effective language change, while the assets
     * provider answers true and reloads lazily.
     */
    private boolean invalidateProviders() {
        boolean reloadRequired = false;
        final LocalizationProvider[] locals = localizationProviders;
        for (int i = 0; i < locals.length; ++i) {
            final LocalizationProvider provider = locals[i];
            if (provider != null && !provider.invalidate()) {
                reloadRequired = true;
                locals[i] = null;
            }
        }
        return reloadRequired;
    }

    /**
     * Callers must hold lock. The result is rebuilt only when the cache is null, merging providers
     * from slot 0 up so later slots win: if local assets have title=A and the primary provider has
     * title=B, title resolves to B.
     */
    private Properties getLocalizationProperties() {
        Properties localization = this.localizationCache;
        if (localization == null) {
            localization = new Properties();
            this.localizationCache = localization;
            final String language = this.effectiveLanguage;
            final LocalizationProvider[] locals = this.localizationProviders;
            // The local slot is filled on first use with assets from the localization directory,
            // including after a provider in that slot was removed.
            if (locals[LOCALIZATION_PROVIDER_MODE_LOCAL] == null) {
                locals[LOCALIZATION_PROVIDER_MODE_LOCAL] = new LocalizationProvider.AssetsLocalizationProvider(
                        getResources().getAssets(), "localization");
            }
            // Each provider gets the current effective language before being read, since providers
            // may have been set before a language change.
            for (final LocalizationProvider provider : locals) {
                if (provider != null) {
                    provider.setLanguage(language);
                    final Properties properties = provider.getProperties();
                    if (properties != null) {
                        localization.putAll(properties);
                    }
                }
            }
        }
        return localization;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Custom Parameters
    ////////////////////////////////////////////////////////////////////////////////

    public void putCustomParam(String key, String param) {
        // Writing both maps makes the value visible at once and keeps it after the next
        // applySettings, which rebuilds settingParams and overlays customParams again.
        synchronized (lock) {
            customParams.put(key, param);
            settingParams.put(key, param);
        }
    }

    /**
     * HashMap.putAll throws on a null map, so params must not be null.
     */
    public void putCustomParams(Map<String, String> params) {
        synchronized (lock) {
            customParams.putAll(params);
            settingParams.putAll(params);
        }
    }

    /**
     * Reads the params of the base group's nl.app.settings option; only entries whose is(1) check
     * passes are copied as strings.
     */
    private void applySettings(DynamicConfiguration configuration) {
        DynamicConfiguration.Option option = null;
        if (configuration != null) {
            final DynamicConfiguration.Group<DynamicConfiguration.Option> base = configuration.getBase();
            if (base != null) {
                option = base.get("nl.app.settings");
            }
        }
        final NLData params = (option != null) ? option.getParams() : null;
        final Map<String, String> settingParams = this.settingParams;
        // Cleared first so settings dropped from a new configuration do not linger.
        settingParams.clear();
        if (params != null) {
            for (final Map.Entry<String, NLData> entry : params.entries()) {
                final String key = entry.getKey();
                final NLData primitive = entry.getValue();
                if (primitive.is(1)) {
                    settingParams.put(key, primitive.stringValue());
                }
            }
        }
        // Custom params go last, so they override a setting with the same key.
        settingParams.putAll(customParams);
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Formatting
    ////////////////////////////////////////////////////////////////////////////////

    public String format(String data) {
        // Null input gives null; otherwise each ${key} is resolved with no feature and default
        // params, and unresolved keys become empty text.
        return (data != null) ? expandPlaceholders(data, null, null, defaultParams) : null;
    }

    public String format(String data, ConfigurationParams params) {
        return (data != null) ? expandPlaceholders(data, null, null, (params != null) ? params : defaultParams) : null;
    }

    /**
     * With a feature, a key is looked up after custom params in that feature's option params,
     * before settings and built-in params. For example "${host}/x" with feature f uses f's host
     * param unless a custom param named host exists.
     */
    public String format(String data, String feature) {
        return (data != null) ? expandPlaceholders(data, feature, null, defaultParams) : null;
    }

    public String format(String data, String feature, ConfigurationParams params) {
        return (data != null) ? expandPlaceholders(data, feature, null, (params != null) ? params : defaultParams) : null;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // NLData Factory
    ////////////////////////////////////////////////////////////////////////////////

    public NLDataFactory getDataFactory() {
        // Builds a new factory each call, bound to the application's current resources and package
        // name.
        final Application application = getApplication();
        return new ConfigurableDataFactory(application.getResources(), application.getPackageName());
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Countries
    ////////////////////////////////////////////////////////////////////////////////

    public Set<String> getSupportedCountries() {
        // Empty when no configuration is loaded or it has no countries group; otherwise the
        // countries group's key set.
        synchronized (lock) {
            final DynamicConfiguration configuration = this.configuration;
            if (configuration != null) {
                final DynamicConfiguration.Group<DynamicConfiguration.Group<DynamicConfiguration.Option>> countries = configuration.getCountries();
                if (countries != null) {
                    return countries.keySet();
                }
            }
        }
        return Collections.emptySet();
    }

    public String getCountry() {
        synchronized (lock) {
            return country;
        }
    }

    public void setCountry(String country) {
        // Trims and lowercases, so " US " is stored as us and blank input becomes null.
        country = normalizeValue(country);
        synchronized (lock) {
            // Persists only on a real change. Storing null through SharedPreferences removes the
            // key, so the next start reads no country.
            if (!equalsNullable(this.country, country)) {
                preferences.edit().putString(
                        "lib.preferences.key.manager.configuration.county", country).apply();
                this.country = country;
                // Only the country group is recomputed; no listener is notified of a country
                // change.
                updateCountryGroup(configuration);
            }
        }
    }

    private void updateCountryGroup(DynamicConfiguration configuration) {
        countryGroup = findCountryGroup(country, configuration);
    }

    private DynamicConfiguration.Group<DynamicConfiguration.Option> findCountryGroup(
            String country, DynamicConfiguration configuration) {
        if (country != null && configuration != null) {
            final DynamicConfiguration.Group<DynamicConfiguration.Group<DynamicConfiguration.Option>> countries = configuration.getCountries();
            if (countries != null) {
                return countries.get(country);
            }
        }
        return null;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Languages
    ////////////////////////////////////////////////////////////////////////////////

    public void registerOnLanguageChangedListener(OnLanguageChangedListener listener) {
        if (listener != null) {
            synchronized (this) {
                if (languageListeners == null) {
                    languageListeners = new LinkedHashSet<>();
                }
                languageListeners.add(listener);
            }
        }
    }

    public void unregisterOnLanguageChangedListener(OnLanguageChangedListener listener) {
        if (listener != null) {
            synchronized (this) {
                if (languageListeners != null) {
                    languageListeners.remove(listener);
                }
            }
        }
    }

    public Set<String> getSupportedLanguages() {
        synchronized (lock) {
            final DynamicConfiguration configuration = this.configuration;
            if (configuration != null) {
                final DynamicConfiguration.Group<DynamicConfiguration.Group<DynamicConfiguration.Option>> languages = configuration.getLanguages();
                if (languages != null) {
                    return languages.keySet();
                }
            }
        }
        return Collections.emptySet();
    }

    public DynamicConfiguration.Group<DynamicConfiguration.Group<DynamicConfiguration.Option>>
            getSupportedLanguagesGroup() {
        synchronized (lock) {
            final DynamicConfiguration configuration = this.configuration;
            return (configuration != null) ? configuration.getLanguages() : null;
        }
    }

    public DynamicConfiguration.Group<DynamicConfiguration.Option> getCurrentLanguageGroup() {
        return languageGroup;
    }

    public String getLanguage() {
        synchronized (lock) {
            return language;
        }
    }

    /**
     * Normalized like setCountry; null means follow the system locale again.
     */
    public void setLanguage(String language) {
        language = normalizeValue(language);
        synchronized (lock) {
            if (!equalsNullable(this.language, language)) {
                preferences.edit().putString(
                        "lib.preferences.key.manager.configuration.language", language).apply();
                this.language = language;
                // invalidate is true here, so listeners are notified even when the effective
                // language stays the same, such as choosing en_us while the system locale is
                // already en_US.
                changeLanguage(language, false, true);
            }
        }
    }

    private void updateLanguageGroup(DynamicConfiguration configuration) {
        languageGroup = findLanguageGroup(effectiveLanguage, configuration);
    }

    /**
     * Tries each fallback of the language in order, so pt_br with only pt in the configuration
     * yields the pt group.
     */
    private DynamicConfiguration.Group<DynamicConfiguration.Option> findLanguageGroup(
            String language, DynamicConfiguration configuration) {
        if (language != null && configuration != null) {
            final DynamicConfiguration.Group<DynamicConfiguration.Group<DynamicConfiguration.Option>> languages = configuration.getLanguages();
            if (languages != null) {
                // Look up the most specific locale first, e.g. pt_br, then pt
                final List<String> locales = localeFallbacks(language);
                for (final String locale : locales) {
                    if (languages.containsKey(locale)) {
                        return languages.get(locale);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Callers hold lock. language is the requested value passed on to listeners, which may be
     * null, while the comparison uses its resolved form.
     */
    private void changeLanguage(String language, boolean defaultChange, boolean invalidate) {
        final String effectiveLanguage = this.effectiveLanguage;
        final String newLanguage = resolveLanguage(language);
        final boolean localeChanged = !equalsNullable(effectiveLanguage, newLanguage);
        boolean localizationChanged = false;
        if (localeChanged) {
            this.effectiveLanguage = newLanguage;
            // A real locale change always notifies listeners, whatever the caller passed as
            // invalidate.
            invalidate = true;
            localizationCache = null;
            // localizationChanged is true only if some provider had to be removed, meaning its
            // text no longer matches the language.
            localizationChanged = invalidateProviders();
            updateLanguageGroup(configuration);
        }

        if (invalidate) {
            notifyLanguageListeners(language, defaultChange, localizationChanged);
        }
    }

    private void notifyLanguageListeners(
            String language, boolean defaultChange, boolean localizationChanged) {
        final Object[] listeners;
        synchronized (this) {
            final Set<OnLanguageChangedListener> languageListeners = this.languageListeners;
            listeners = (languageListeners != null && languageListeners.size() > 0) ? languageListeners.toArray() : null;
        }

        if (listeners != null) {
            for (final Object listener : listeners) {
                ((OnLanguageChangedListener)listener).onLanguageChanged(
                        this, language, defaultChange, localizationChanged);
            }
        }
    }

    private static String resolveLanguage(final String language) {
        // A null language falls back to the default Locale, such as pt_br for Portuguese in
        // Brazil.
        return (language == null) ? localeToString(Locale.getDefault()) : language;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Platforms
    ////////////////////////////////////////////////////////////////////////////////

    public Set<String> getSupportedPlatforms() {
        synchronized (lock) {
            final DynamicConfiguration configuration = this.configuration;
            if (configuration != null) {
                final DynamicConfiguration.Group<DynamicConfiguration.Group<DynamicConfiguration.Option>> platforms = configuration.getPlatforms();
                if (platforms != null) {
                    return platforms.keySet();
                }
            }
        }
        return Collections.emptySet();
    }

    public String getPlatform() {
        synchronized (lock) {
            return platform;
        }
    }

    /**
     * Resolves the built-in deviceType param with default params, passing 8 as the fallback value.
     * It runs during onCreate, so platformGroup is first computed when a dynamic configuration
     * arrives.
     */
    private void applyBuiltInParams(BuiltInConfiguration configuration) {
        final String id = "deviceType";
        final String defaultPlatform = "8";

        final Map<String, NLMutablePrimitive> params = configuration.getParams();
        if (params != null) {
            final NLMutablePrimitive platform = params.get(id);
            if (platform != null) {
                this.platform = platform.stringValue(defaultParams, defaultPlatform);
            }
        }
    }

    private void updatePlatformGroup(DynamicConfiguration configuration) {
        platformGroup = findPlatformGroup(platform, configuration);
    }

    private DynamicConfiguration.Group<DynamicConfiguration.Option> findPlatformGroup(
            String platform, DynamicConfiguration configuration) {
        if (platform != null && configuration != null) {
            final DynamicConfiguration.Group<DynamicConfiguration.Group<DynamicConfiguration.Option>> platforms = configuration.getPlatforms();
            if (platforms != null) {
                return platforms.get(platform);
            }
        }
        return null;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Testings
    ////////////////////////////////////////////////////////////////////////////////

    public DynamicConfiguration.Testings getTestings() {
        synchronized (lock) {
            return testings;
        }
    }

    /**
     * Returns the manager's own map rather than a copy, so it reflects later selection changes.
     */
    public Map<String, String> getSelectedTestings() {
        synchronized (lock) {
            return selectedTestings;
        }
    }

    /**
     * A null option matches a group with no selection.
     */
    public boolean isTestingSelected(String group, String option) {
        synchronized (lock) {
            return equalsNullable(option, selectedTestings.get(group));
        }
    }

    /**
     * Replaces every selection: the preference file and the map are cleared, entries with null
     * values are skipped, and the edit is applied once before testing groups are rebuilt against
     * the current testings.
     */
    public void setSelectedTestings(Map<String, String> selectedTestings) {
        synchronized (lock) {
            final SharedPreferences.Editor editor = testingsPreferences.edit();
            final Map<String, String> testings = this.selectedTestings;
            editor.clear();
            testings.clear();
            if (selectedTestings != null) {
                for (final Map.Entry<String, String> entry : selectedTestings.entrySet()) {
                    final String key = entry.getKey();
                    final String value = entry.getValue();
                    if (value != null) {
                        editor.putString(key, value);
                        testings.put(key, value);
                    }
                }
            }
            editor.apply();
            updateTestingGroups(this.testings);
        }
    }

    /**
     * A null option removes the group's selection from both the preferences and the map.
     */
    public void setSelectedTesting(String group, String option) {
        synchronized (lock) {
            if (option != null) {
                testingsPreferences.edit().putString(group, option).apply();
                selectedTestings.put(group, option);
            } else {
                testingsPreferences.edit().remove(group).apply();
                selectedTestings.remove(group);
            }
            // Only this group's resolved option is updated, leaving other testing groups as they
            // are.
            updateTestingGroup(group, option, testings);
        }
    }

    /**
     * Selections whose group or option is absent from the testings are skipped here but stay
     * selected, so they take effect when later testings contain them.
     */
    private void updateTestingGroups(DynamicConfiguration.Testings testings) {
        testingGroups.clear();
        for (final Map.Entry<String, String> entry : selectedTestings.entrySet()) {
            updateTestingGroup(entry.getKey(), entry.getValue(), testings);
        }
    }

    /**
     * A null option or one that cannot be found removes the group from testingGroups.
     */
    private void updateTestingGroup(
            String group, String option, DynamicConfiguration.Testings testings) {
        final DynamicConfiguration.Group<DynamicConfiguration.Option> testingOption =
                (option != null) ? findTestingOption(group, option, testings) : null;
        if (testingOption != null) {
            testingGroups.put(group, testingOption);
        } else {
            testingGroups.remove(group);
        }
    }

    /**
     * Null when there are no testings, the group is unknown or the option is not in that group.
     */
    private DynamicConfiguration.Group<DynamicConfiguration.Option> findTestingOption(
            String group, String option, DynamicConfiguration.Testings testings) {
        if (testings != null) {
            final DynamicConfiguration.Group<DynamicConfiguration.Group<DynamicConfiguration.Option>> testingGroup = testings.get(group);
            if (testingGroup != null) {
                return testingGroup.get(option);
            }
        }
        return null;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Internal Implementation
    ////////////////////////////////////////////////////////////////////////////////

    /* package */ ConfigurationParams getDefaultParams() {
        return defaultParams;
    }

    /* package */ String resolveValue(final String key, final String feature,
                           Map<String, NLMutablePrimitive> additionalParams,
                           ConfigurationParams params) {
        // Search order: the params' own custom values, then additionalParams, then the feature's
        // option params, then settings, then built-in params; null when none has the key. Custom,
        // feature and setting values are expanded again here, while primitives resolve through
        // stringValue, so placeholder references must not form a cycle, since each expansion calls
        // back here with no depth limit.
        final String param = params.getCustomParam(key);
        if (param != null) {
            return expandPlaceholders(param, feature, additionalParams, params);
        }
        if (additionalParams != null) {
            final NLMutablePrimitive primitive = additionalParams.get(key);
            if (primitive != null) {
                return primitive.stringValue(params);
            }
        }
        if (feature != null) {
            final String value = getStringValue(feature, key, params, OptionField.ParamField.instance);
            if (value != null) {
                return expandPlaceholders(value, feature, additionalParams, params);
            }
        }
        // Only the settings lookup takes lock here; the feature lookup takes it inside
        // getStringValue.
        synchronized (lock) {
            final String value = settingParams.get(key);
            if (value != null) {
                return expandPlaceholders(value, feature, additionalParams, params);
            }
        }

        final Map<String, NLMutablePrimitive> builtInParams = builtInConfiguration.getParams();
        if (builtInParams != null) {
            final NLMutablePrimitive primitive = builtInParams.get(key);
            if (primitive != null) {
                return primitive.stringValue(params);
            }
        }
        return null;
    }

    /* package */ String expandPlaceholders(String data, String feature,
                                 Map<String, NLMutablePrimitive> additionalParams,
                                 ConfigurationParams params) {
        // Each pass resolves the first ${ found and replaces every occurrence of that exact
        // placeholder, then rescans from the start. For a=x, "${a}-${a}" becomes "x-x" in one
        // pass; an unresolved key becomes empty, and an unterminated "a${b" is returned unchanged.
        int index = data.indexOf("${");
        while (index != -1) {
            final int end = data.indexOf('}', index + 2);
            if (end != -1) {
                final String key = data.substring(index + 2, end);
                final String param = resolveValue(key, feature, additionalParams, params);
                final String placeholder = data.substring(index, end + 1);
                data = data.replace(placeholder, (param != null) ? param : "");
                index = data.indexOf("${");
            } else {
                // unterminated placeholder, the rest is left as is
                break;
            }
        }
        return data;
    }

    /**
     * Null params fall back to default params; an undefined result gives null, otherwise the text
     * from stringValue with the params as resolver.
     */
    private String getStringValue(String nlid, String key, ConfigurationParams params,
                                  OptionField field) {
        params = (params != null) ? params : defaultParams;
        synchronized (lock) {
            final NLData data = findOptionData(nlid, key, params, field);
            return (!data.isUndefined()) ? data.stringValue(params) : null;
        }
    }

    private NLData getDataValue(String nlid, String key, ConfigurationParams params,
                                OptionField field) {
        params = (params != null) ? params : defaultParams;
        synchronized (lock) {
            return findOptionData(nlid, key, params, field);
        }
    }

    /**
     * Returns the first defined value in this order: testing options, country group, language
     * group, platform group, base group; otherwise UNDEFINED. When the params pin a configuration,
     * every group is looked up afresh in it using the manager's country, effective language and
     * platform instead of the cached groups.
     */
    private NLData findOptionData(String nlid, String key, ConfigurationParams params, OptionField field) {
        final boolean configurationParam = params.hasFlag(ConfigurationParams.FLAG_CONFIGURATION);
        final DynamicConfiguration configuration = configurationParam ? params.getConfiguration() : this.configuration;

        NLData data;
        // Without pinned testings the cached testingGroups are used; with them, the manager's
        // current selections are matched against the pinned testings, and pinned null testings
        // skip testing lookups entirely.
        if (!params.hasFlag(ConfigurationParams.FLAG_TESTINGS)) {
            for (final DynamicConfiguration.Group<DynamicConfiguration.Option> testingGroup : testingGroups.values()) {
                data = readOptionField(testingGroup, nlid, key, field);
                if (!data.isUndefined()) {
                    return data;
                }
            }
        } else {
            final DynamicConfiguration.Testings testings = params.getTestings();
            if (testings != null) {
                for (final Map.Entry<String, String> entry : selectedTestings.entrySet()) {
                    final DynamicConfiguration.Group<DynamicConfiguration.Group<DynamicConfiguration.Option>> testingGroup = testings.get(entry.getKey());
                    if (testingGroup != null) {
                        // A selected option missing from its group gives null here, which
                        // readOptionField treats as undefined.
                        final DynamicConfiguration.Group<DynamicConfiguration.Option> testingOption = testingGroup.get(entry.getValue());
                        data = readOptionField(testingOption, nlid, key, field);
                        if (!data.isUndefined()) {
                            return data;
                        }
                    }
                }
            }
        }

        DynamicConfiguration.Group<DynamicConfiguration.Option> group;
        // A pinned country wins even without a pinned configuration; pinning a null country
        // consults no country group.
        if (params.hasFlag(ConfigurationParams.FLAG_COUNTRY)) {
            group = findCountryGroup(params.getCountry(), configuration);
        } else if (configurationParam) {
            group = findCountryGroup(country, configuration);
        } else {
            group = countryGroup;
        }
        data = readOptionField(group, nlid, key, field);
        if (data.isUndefined()) {
            if (configurationParam) {
                group = findLanguageGroup(effectiveLanguage, configuration);
            } else {
                group = languageGroup;
            }
            data = readOptionField(group, nlid, key, field);
            if (data.isUndefined()) {
                data = readOptionField(configurationParam ? findPlatformGroup(platform, configuration)
                        : platformGroup, nlid, key, field);
                if (data.isUndefined()) {
                    // A pinned null configuration leaves only testing options able to answer, so
                    // every group below is skipped.
                    if (configuration != null) {
                        data = readOptionField(configuration.getBase(), nlid, key, field);
                        if (!data.isUndefined()) {
                            return data;
                        }
                    }
                    data = NLData.UNDEFINED;
                }
            }
        }
        return data;
    }

    /**
     * A disabled option counts as absent, so the lookup falls through to the next group instead of
     * stopping.
     */
    private NLData readOptionField(DynamicConfiguration.Group<DynamicConfiguration.Option> group,
                                   String nlid, String key, OptionField field) {
        NLData data = NLData.UNDEFINED;
        if (group != null) {
            final DynamicConfiguration.Option option = group.get(nlid);
            if (option != null && option.isEnabled()) {
                data = field.get(option, key);
            }
        }
        return data;
    }

    /**
     * Chooses which part of an enabled option a lookup reads; each implementation is a stateless
     * shared instance.
     */
    interface OptionField {

        NLData get(DynamicConfiguration.Option option, String key);

        class EnabledField implements OptionField {
            static final EnabledField instance = new EnabledField();
            /**
             * The same defined value is returned for every enabled option, whatever its contents,
             * and key is ignored.
             */
            private final NLData trueData = new NLMutablePrimitiveImpl(true);
            @Override
            public NLData get(DynamicConfiguration.Option option, String key) {
                return trueData;
            }
        }

        class UrlField implements OptionField {
            static final UrlField instance = new UrlField();
            @Override
            public NLData get(DynamicConfiguration.Option option, String key) {
                final NLData data = option.getUrl();
                return (data != null) ? data : NLData.UNDEFINED;
            }
        }

        class ParamField implements OptionField {
            static final ParamField instance = new ParamField();
            @Override
            public NLData get(DynamicConfiguration.Option option, String key) {
                final NLData data = option.getParams();
                // Options without params give UNDEFINED rather than failing on the key lookup.
                return (data != null) ? data.get(key) : NLData.UNDEFINED;
            }
        }

        class DataField implements OptionField {
            static final DataField instance = new DataField();
            @Override
            public NLData get(DynamicConfiguration.Option option, String key) {
                final NLData data = option.getParams();
                return (data != null) ? data : NLData.UNDEFINED;
            }
        }
    }

    /**
     * Allows listening for dynamic configuration changes globally.
     */
    public interface OnDynamicConfigurationChangedListener {
        void onDynamicConfigurationChanged(
                ConfigurationManager manager, DynamicConfiguration configuration,
                boolean firstLoad);
    }

    /**
     * Allows listening for language changes globally.
     */
    public interface OnLanguageChangedListener {
        void onLanguageChanged(ConfigurationManager manager, String language,
                               boolean defaultChange, boolean localizationChanged);
    }

    /**
     * Supplies localization properties for the current language.
     */
    public interface LocalizationProvider {
        void setLanguage(String language);
        boolean invalidate();
        Properties getProperties();

        /**
         * Holds fixed text that does not vary with language; empty or null properties are kept as
         * null so nothing is merged.
         */
        class SimpleLocalizationProvider implements LocalizationProvider {
            private Properties properties;

            public SimpleLocalizationProvider(String properties) {
                this(parseProperties(properties));
            }

            public SimpleLocalizationProvider(Properties properties) {
                this.properties = (properties != null && !properties.isEmpty()) ? properties : null;
            }

            @Override
            public void setLanguage(String language) {
            }

            /**
             * Drops the text and answers false, so invalidateProviders removes this provider after
             * any effective language change; it must be set again for the new language.
             */
            @Override
            public boolean invalidate() {
                properties = null;
                return false;
            }

            @Override
            public Properties getProperties() {
                return properties;
            }

            /**
             * Parsed with Properties.load, so input uses the key=value properties format; on a
             * read error the entries parsed so far are returned.
             */
            private static Properties parseProperties(String data) {
                final StringReader reader = new StringReader(data);
                final Properties properties = new Properties();
                try {
                    properties.load(reader);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    reader.close();
                }
                return properties;
            }
        }

        /**
         * Serves properties files from an assets directory, choosing the files for the most
         * specific matching locale and falling back to files marked default.
         */
        class AssetsLocalizationProvider implements LocalizationProvider {
            private final AssetManager assets;
            private final String directory;
            /**
             * Maps a language tag such as pt_br to the asset paths of its files, filled once at
             * construction.
             */
            private final Map<String, List<String>> languageFiles = new HashMap<>(4);
            private boolean loaded;
            private Properties properties;
            private String language;

            public AssetsLocalizationProvider(AssetManager assets, String directory) {
                this.directory = directory;
                this.assets = assets;
                // The directory is listed once, so assets added later are not seen by this
                // instance.
                indexFiles();
            }

            @Override
            public void setLanguage(String language) {
                this.language = language;
            }

            /**
             * Always answers true, so it stays installed and reloads lazily for the new language
             * on the next getProperties.
             */
            @Override
            public boolean invalidate() {
                loaded = false;
                properties = null;
                return true;
            }

            @Override
            public Properties getProperties() {
                if (!loaded) {
                    final Properties properties = new Properties();
                    // Look up the most specific locale first, e.g. pt_br, then pt
                    List<String> files = null;
                    // Only the first locale with files is used; pt_br files are not merged with pt
                    // files.
                    for (final String locale : localeFallbacks(language)) {
                        if (languageFiles.containsKey(locale)) {
                            files = languageFiles.get(locale);
                            break;
                        }
                    }
                    // Used when no fallback of the language has files, or when the language is
                    // null and the fallback list is empty.
                    if (files == null) {
                        files = languageFiles.get("default");
                    }
                    if (files != null) {
                        for (final String file : files) {
                            loadFile(properties, file);
                        }
                    }
                    loaded = true;
                    // Marked loaded even when nothing was found, so missing files are not retried
                    // until invalidate; empty results become null.
                    this.properties = properties.isEmpty() ? null : properties;
                }
                return properties;
            }

            private void indexFiles() {
                final String directory = this.directory;
                String[] files = null;
                try {
                    files = assets.list(directory);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (files != null) {
                    for (final String file : files) {
                        String language = null;
                        final int extensionIndex = file.lastIndexOf('.');
                        String name = (extensionIndex != -1) ? file.substring(
                                0, extensionIndex) : file;
                        // The language is taken after the first underscore:
                        // strings_pt_br.properties gives pt_br and strings_default.properties
                        // gives default, so base names must not contain an underscore themselves.
                        final int underscoreIndex = name.indexOf('_');
                        if (underscoreIndex != -1) {
                            language = normalizeValue(name.substring(underscoreIndex + 1));
                        }
                        List<String> localizedFiles = languageFiles.get(language);
                        if (localizedFiles == null) {
                            localizedFiles = new ArrayList<>(1);
                            languageFiles.put(language, localizedFiles);
                        }
                        // Stored with the directory prefix, as AssetManager.open expects a path
                        // relative to the assets root.
                        localizedFiles.add(directory + '/' + file);
                    }
                }
            }

            /**
             * Properties.load(InputStream) reads ISO 8859-1 with unicode escapes; a file that
             * fails to load leaves earlier files' entries in place, and later files override
             * earlier ones.
             */
            private void loadFile(Properties properties, String file) {
                InputStream stream = null;
                try {
                    stream = assets.open(file);
                    properties.load(stream);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Parameters used when resolving configuration values. May pin a specific configuration,
     * testings and country instead of the current ones of the manager.
     */
    public static class ConfigurationParams implements NLDataResolver,
            BuiltInConfiguration.ParamsResolver {

        /**
         * Bits recording which values were pinned; a pinned value counts even when it is null.
         */
        private static final int FLAG_CONFIGURATION     = 1;
        private static final int FLAG_TESTINGS          = 1 << 1;
        private static final int FLAG_COUNTRY           = 1 << 2;

        private final ConfigurationManager manager;
        private Map<String, String> params;
        private DynamicConfiguration configuration;
        private DynamicConfiguration.Testings testings;
        private String country;
        private int flags;

        /**
         * Binds to the registered manager, so it needs the manager to exist, and then runs
         * initialize, which subclasses can override to preset values; the package constructor
         * skips this hook.
         */
        public ConfigurationParams() {
            this(getDefault());
            initialize();
        }

        /* package */ ConfigurationParams(ConfigurationManager manager) {
            this.manager = manager;
        }

        protected void initialize() {
        }

        /* package */ boolean hasFlag(int flag) {
            // True only when every bit of flag is set.
            return (flags & flag) == flag;
        }

        /* package */ DynamicConfiguration getConfiguration() {
            return configuration;
        }

        /* package */ DynamicConfiguration.Testings getTestings() {
            return testings;
        }

        /* package */ String getCountry() {
            return country;
        }

        /* package */ ConfigurationParams setConfiguration(DynamicConfiguration configuration) {
            // Pinning makes lookups rebuild groups from this configuration instead of the
            // manager's cached ones.
            flags |= FLAG_CONFIGURATION;
            this.configuration = configuration;
            return this;
        }

        /* package */ ConfigurationParams setTestings(DynamicConfiguration.Testings testings) {
            flags |= FLAG_TESTINGS;
            this.testings = testings;
            return this;
        }

        /**
         * The country is normalized like ConfigurationManager.setCountry, so " US " pins us.
         */
        public ConfigurationParams setCountry(String country) {
            flags |= FLAG_COUNTRY;
            this.country = normalizeValue(country);
            return this;
        }

        /* package */ String getCustomParam(String key) {
            return (this.params != null) ? this.params.get(key) : null;
        }

        public ConfigurationParams put(String key, boolean parameter) {
            return put(key, String.valueOf(parameter));
        }

        public ConfigurationParams put(String key, char parameter) {
            return put(key, String.valueOf(parameter));
        }

        public ConfigurationParams put(String key, int parameter) {
            return put(key, String.valueOf(parameter));
        }

        public ConfigurationParams put(String key, long parameter) {
            return put(key, String.valueOf(parameter));
        }

        public ConfigurationParams put(String key, float parameter) {
            return put(key, String.valueOf(parameter));
        }

        public ConfigurationParams put(String key, double parameter) {
            return put(key, String.valueOf(parameter));
        }

        /**
         * A null object stores a null value, which getCustomParam returns as null, so resolveValue
         * moves on to the next source.
         */
        public ConfigurationParams put(String key, Object parameter) {
            return put(key, (parameter != null) ? parameter.toString() : null);
        }

        public ConfigurationParams put(String key, String parameter) {
            ensureParams(true).put(key, parameter);
            return this;
        }

        /**
         * Empty or null maps are ignored without allocating the map.
         */
        public ConfigurationParams put(Map<String, String> params) {
            if (params != null && !params.isEmpty()) {
                final Map<String, String> customParams = ensureParams(true);
                customParams.putAll(params);
            }
            return this;
        }

        /**
         * Copies only the custom values of the other params, not its pinned configuration,
         * testings or country.
         */
        public ConfigurationParams put(ConfigurationParams params) {
            if (params != null) {
                put(params.params);
            }
            return this;
        }

        private Map<String, String> ensureParams(boolean create) {
            Map<String, String> params = this.params;
            if (create && params == null) {
                params = new HashMap<>();
                this.params = params;
            }
            return params;
        }

        /**
         * Turns a primitive's raw value into text and expands its placeholders, passing
         * data.getId() as the feature; a null raw value gives defValue.
         */
        @Override
        public String resolveData(NLData data, String defValue) {
            final Object value = data.get();
            return (value != null) ? manager.expandPlaceholders(value.toString(), data.getId(),
                    null, this) : defValue;
        }

        /* package */ String resolveResource(
                ConfigurablePrimitive.ResourcePrimitive resource, String defValue) {
            // Resource id 0 makes getString return null, so defValue is used.
            final String value = manager.getString(resource.resourceId);
            return (value != null) ? value : defValue;
        }

        /* package */ String resolveLocalization(
                ConfigurablePrimitive.LocalizationPrimitive localization, String defValue) {
            // getString(String) returns the key when no translation exists, so a missing
            // translation yields the key rather than defValue.
            final String value = manager.getString(localization.name);
            return (value != null) ? value : defValue;
        }

        /* package */ String resolveVariants(
                ConfigurablePrimitive.VariantsPrimitive variants, String defValue) {
            // Picks the entry for the effective language or its fallbacks, then default; defValue
            // only when none exists.
            final String value = manager.getString(variants.variants);
            return (value != null) ? value : defValue;
        }

        @Override
        public String resolveParam(String key, Map<String, NLMutablePrimitive> additionalParams) {
            // Resolves a key with no feature, using the built-in configuration's extra params as
            // the second source after custom values.
            return manager.resolveValue(key, null, additionalParams, this);
        }
    }

    /**
     * Computes the configuration feed to load next, following device and version redirects
     * of the last loaded configuration, and then resolves the testings feed.
     */
    public static class ConfigurationRedirect {

        private String configurationFeed;
        private String testingsFeed;
        private DynamicConfiguration lastConfiguration;
        private DynamicConfiguration.Testings lastTestings;
        private String deviceId;
        private String versionName;
        /**
         * Makes the extra nl.app.config hop happen at most once per instance.
         */
        private boolean configRedirected;
        private boolean completed = false;

        public ConfigurationRedirect(String rootConfigurationFeed) {
            this.configurationFeed = rootConfigurationFeed;
        }

        public ConfigurationRedirect setDeviceId(String deviceId) {
            this.deviceId = trimToNull(deviceId);
            return this;
        }

        public ConfigurationRedirect setApplicationVersionName(String applicationVersionName) {
            this.versionName = trimToNull(applicationVersionName);
            return this;
        }

        public ConfigurationRedirect setConfiguration(DynamicConfiguration configuration) {
            this.lastConfiguration = configuration;
            // Any testings held belonged to the previous configuration, so they are dropped.
            this.lastTestings = null;
            return this;
        }

        public ConfigurationRedirect setTestings(DynamicConfiguration.Testings configurationTestings) {
            this.lastTestings = configurationTestings;
            return this;
        }

        public boolean isCompleted() {
            return completed;
        }

        /**
         * Call after each load. While not completed, a device or version redirect in the last
         * configuration becomes the next feed to load; with none, the chain completes and the
         * testings feed url is read from that configuration.
         */
        public void computeRedirect() {
            if (!completed) {
                configurationFeed = resolveRedirectUrl();
                if ((configurationFeed == null)) {
                    // configurationFeed is now null, meaning no further configuration load is
                    // needed.
                    completed = true;
                    ConfigurationParams params = new ConfigurationParams();
                    params.setConfiguration(lastConfiguration);
                    params.setTestings(lastTestings);
                    testingsFeed = getDefault().getUrl("nl.feed.testings", params);
                }
            } else {
                // After completion, one more call may redirect to the nl.app.config url of the
                // last configuration. For example: root loads A with no redirect, completion; next
                // call finds url U, clears completed; after loading B from U, further calls change
                // nothing.
                ConfigurationParams params = new ConfigurationParams();
                params.setConfiguration(lastConfiguration);
                params.setTestings(lastTestings);
                if (!configRedirected) {
                    configurationFeed = getDefault().getUrl("nl.app.config", params);
                    if (configurationFeed != null) {
                        completed = false;
                        configRedirected = true;
                    }
                }
            }
        }

        /**
         * Only meaningful after completion; earlier, testingsFeed may still hold a previous value.
         */
        public boolean hasTestings() {
            return completed && (testingsFeed != null);
        }

        public String getConfigurationFeed() {
            return configurationFeed;
        }

        public String getTestingsFeed() {
            return testingsFeed;
        }

        /**
         * Read from the last configuration and testings; null when the configuration lacks the
         * option.
         */
        public String getLocalizationFeed() {
            ConfigurationParams params = new ConfigurationParams();
            params.setConfiguration(lastConfiguration);
            params.setTestings(lastTestings);
            return getDefault().getUrl("nl.feed.localization", params);
        }

        public DynamicConfiguration getLastConfiguration() {
            return lastConfiguration;
        }

        public DynamicConfiguration.Testings getLastTestings() {
            return lastTestings;
        }

        private String resolveRedirectUrl() {
            final DynamicConfiguration.Redirect redirect = findRedirect(lastConfiguration);
            return (redirect != null) ? redirect.getUrl() : null;
        }

        /**
         * Device redirects are checked first and need an exact device match; version redirects
         * then match by regular expression, and the first match in list order wins.
         */
        private DynamicConfiguration.Redirect findRedirect(DynamicConfiguration configuration) {
            DynamicConfiguration.Redirect redirect;
            if (configuration != null) {
                if (deviceId != null) {
                    final List<DynamicConfiguration.DeviceRedirect> deviceRedirects =
                            configuration.getDeviceRedirects();
                    if (deviceRedirects != null) {
                        for (final DynamicConfiguration.DeviceRedirect deviceRedirect : deviceRedirects) {
                            redirect = deviceRedirect;
                            if (deviceId.equals(deviceRedirect.getDevice())) {
                                return redirect;
                            }
                        }
                    }
                }
                if (versionName != null) {
                    final List<DynamicConfiguration.VersionRedirect> versionRedirects =
                            configuration.getVersionRedirects();
                    if (versionRedirects != null) {
                        for (final DynamicConfiguration.VersionRedirect versionRedirect : versionRedirects) {
                            redirect = versionRedirect;
                            final String versionExpression = versionRedirect.getVersionExpression();
                            if (versionMatches(versionExpression, versionName)) {
                                return redirect;
                            }
                        }
                    }
                }
            }
            return null;
        }

        /**
         * Pattern.matches must match the whole name, so 2\.1\..* matches 2.1.5 but not 12.1.5; an
         * empty expression never matches, and an invalid one throws PatternSyntaxException.
         */
        private static boolean versionMatches(String versionExpression, String versionName) {
            return (versionExpression.length() != 0 && Pattern.matches(versionExpression, versionName));
        }

        /**
         * Blank or null text gives null, so an empty device id disables device redirects.
         */
        private static String trimToNull(String text) {
            if (text != null) {
                text = text.trim();
                if (text.length() != 0) {
                    return text;
                }
            }
            return null;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Static Helpers
    ////////////////////////////////////////////////////////////////////////////////

    static String normalizeValue(String value) {
        // Lowercases with Locale.US so results do not depend on the device locale; " EN_us " gives
        // en_us and blank text gives null.
        return ((value != null && ((value = value.trim()).length() != 0))
                ? value.toLowerCase(Locale.US) : null);
    }

    /**
     * Two nulls count as equal.
     */
    static boolean equalsNullable(String str1, String str2) {
        return (str1 != null) ? str1.equals(str2) : (str2 == null);
    }

    static ArrayList<String> localeFallbacks(String language) {
        // Builds lookup keys from the most to the least specific, e.g. pt_br, pt
        final ArrayList<String> languages = new ArrayList<>(4);
        // For pt-BR: normalized to pt_br, the whole tag is added, the last underscore at index 2
        // yields pt, and no underscore remains, giving [pt_br, pt]. a_b_c gives [a_b_c, a_b, a];
        // null or empty gives an empty list.
        if (!TextUtils.isEmpty(language)) {
            final String normalizedLanguage= normalizeLocaleTag(language);
            int index = normalizedLanguage.length();
            while (index != -1) {
                language = normalizedLanguage.substring(0, index);
                languages.add(language);
                index = language.lastIndexOf("_");
            }
        }
        return languages;
    }

    /**
     * Turns BCP 47 style dashes into underscores so both spellings match the same keys.
     */
    static String normalizeLocaleTag(String language) {
        return language.replace("-", "_").toLowerCase(Locale.US);
    }

    static String localeToString(Locale locale) {
        locale = (locale != null) ? locale : Locale.getDefault();
        final StringBuilder sb = new StringBuilder();
        String str = null;
        // A locale without a language gives null even if it has a country; language, country and
        // variant are joined with underscores and lowercased, such as pt_br.
        if (!TextUtils.isEmpty(locale.getLanguage())) {
            sb.append(locale.getLanguage());
            if (!TextUtils.isEmpty(locale.getCountry())) {
                sb.append("_").append(locale.getCountry());
            }
            if (!TextUtils.isEmpty(locale.getVariant())) {
                sb.append("_").append(locale.getVariant());
            }
            str = sb.toString().toLowerCase(Locale.US);
        }
        return str;
    }

    /**
     * Static shortcuts that look up the registered manager on every call and delegate to it.
     */
    public static final class NLConfigurations {

        private NLConfigurations() {
        }

        public static NLDataFactory getDataFactory() {
            return getDefault().getDataFactory();
        }

        public static boolean isEnabled(String feature) {
            return getDefault().isEnabled(feature);
        }

        public static String getUrl(String feature) {
            return getDefault().getUrl(feature);
        }

        public static String getUrl(String feature, ConfigurationParams params) {
            return getDefault().getUrl(feature, params);
        }

        public static String getParam(String feature, String key) {
            return getDefault().getParam(feature, key);
        }

        public static String getParam(String feature, String key, ConfigurationParams params) {
            return getDefault().getParam(feature, key, params);
        }

        public static String getParam(String key) {
            return getDefault().getParam(key);
        }

        public static String getParam(String key, ConfigurationParams params) {
            return getDefault().getParam(key, params);
        }

        public static NLData getData(String feature, String param) {
            return getDefault().getData(feature, param);
        }

        public static NLData getData(String feature, String param, ConfigurationParams params) {
            return getDefault().getData(feature, param, params);
        }

        public static NLData getParamsData(String feature) {
            return getDefault().getParamsData(feature);
        }

        public static NLData getParamsData(String feature, ConfigurationParams params) {
            return getDefault().getParamsData(feature, params);
        }

        public static BuiltInConfiguration.Page getPage(String pageName) {
            return getDefault().getPage(pageName);
        }

        public static List<BuiltInConfiguration.Tab> getTabs(String tabsName) {
            return getDefault().getTabs(tabsName);
        }

        public static void putCustomParam(String key, String param) {
            getDefault().putCustomParam(key, param);
        }

        public static void putCustomParams(Map<String, String> params) {
            getDefault().putCustomParams(params);
        }

        public static String format(String data) {
            return getDefault().format(data);
        }

        public static String format(String data, ConfigurationParams params) {
            return getDefault().format(data, params);
        }

        public static String format(String data, String feature) {
            return getDefault().format(data, feature);
        }

        public static String format(String data, String feature, ConfigurationParams params) {
            return getDefault().format(data, feature, params);
        }

        /**
         * Each method starts a fresh ConfigurationParams through the public constructor, so
         * initialize runs before the first value is set.
         */
        public static final class NLParams {

            private NLParams() {
            }

            public static ConfigurationParams setCountry(String country) {
                return new ConfigurationParams().setCountry(country);
            }

            public static ConfigurationParams put(String key, boolean parameter) {
                return new ConfigurationParams().put(key, parameter);
            }

            public static ConfigurationParams put(String key, char parameter) {
                return new ConfigurationParams().put(key, parameter);
            }

            public static ConfigurationParams put(String key, int parameter) {
                return new ConfigurationParams().put(key, parameter);
            }

            public static ConfigurationParams put(String key, long parameter) {
                return new ConfigurationParams().put(key, parameter);
            }

            public static ConfigurationParams put(String key, float parameter) {
                return new ConfigurationParams().put(key, parameter);
            }

            public static ConfigurationParams put(String key, double parameter) {
                return new ConfigurationParams().put(key, parameter);
            }

            public static ConfigurationParams put(String key, Object parameter) {
                return new ConfigurationParams().put(key, parameter);
            }

            public static ConfigurationParams put(String key, String parameter) {
                return new ConfigurationParams().put(key, parameter);
            }

            public static ConfigurationParams put(Map<String, String> params) {
                return new ConfigurationParams().put(params);
            }

            public static ConfigurationParams put(ConfigurationParams params) {
                return new ConfigurationParams().put(params);
            }
        }

        /**
         * Static shortcuts to the manager's localization lookups.
         */
        public static final class NLLocalization {

            private NLLocalization() {
            }

            public static String getString(int resId) {
                return getDefault().getString(resId);
            }

            public static String getString(String key) {
                return getDefault().getString(key);
            }

            public static String getString(Properties localization) {
                return getDefault().getString(localization);
            }

            /**
             * The localized text of the key, or the default value when the localization has none.
             */
            public static String getString(String key, String defaultValue) {
                // Relies on getString returning the key itself when there is no translation.
                final String value = getString(key);
                return key.equals(value) ? defaultValue : value;
            }

            /**
             * Placeholders are filled only from the given map, not from configuration params, and
             * missing names become empty; with user=x, "Hi ${user}" gives "Hi x". Without a map or
             * with an empty value the text is returned unchanged.
             */
            public static String getString(String key, Map<String, String> params) {
                final String value = getString(key);
                if (!TextUtils.isEmpty(value) && (params != null && !params.isEmpty())) {
                    String data = value;
                    int index = data.indexOf("${");
                    while (index != -1) {
                        final int end = data.indexOf('}', index + 2);
                        if (end != -1) {
                            final String innerKey = data.substring(index + 2, end);
                            final String param = params.get(innerKey);
                            final String placeholder = data.substring(index, end + 1);
                            data = data.replace(placeholder, (param != null) ? param : "");
                            index = data.indexOf("${");
                        } else {
                            // unterminated placeholder, the rest is left as is
                            break;
                        }
                    }
                    return data;
                }
                return value;
            }
        }
    }

    static class ConfigurablePrimitive extends NLMutablePrimitiveImpl {

        private static final long serialVersionUID = -6729293130213590742L;

        ConfigurablePrimitive(Object value) {
            super(value);
        }

        /**
         * Uses the manager's default params, so a value resolved without explicit params reflects
         * the current configuration state.
         */
        @Override
        protected NLDataResolver getResolver() {
            return getDefault().getDefaultParams();
        }

        /**
         * Shared value for null raw input.
         */
        static final class NullPrimitive extends ConfigurablePrimitive {

            private static final long serialVersionUID = -545064194942690477L;
            private static final NullPrimitive instance = new NullPrimitive();

            static NullPrimitive getInstance() {
                return instance;
            }

            private NullPrimitive() {
                super(null);
            }

            /**
             * Keeps deserialization returning the one shared instance instead of a copy.
             */
            public Object readResolve() throws ObjectStreamException {
                return instance;
            }
        }

        /**
         * Its value is null; the text comes from the resource only when resolved with a
         * ConfigurationParams, and any other resolver sees the plain null value.
         */
        static final class ResourcePrimitive extends ConfigurablePrimitive {

            private static final long serialVersionUID = 4487319225806414337L;

            final int resourceId;

            public ResourcePrimitive(int resourceId) {
                super(null);
                this.resourceId = resourceId;
            }

            @Override
            public String stringValue(NLDataResolver resolver, String defValue) {
                return (resolver instanceof ConfigurationParams) ? ((ConfigurationParams)resolver).resolveResource(this, defValue)
                        : super.stringValue(resolver, defValue);
            }
        }

        static final class LocalizationPrimitive extends ConfigurablePrimitive {

            private static final long serialVersionUID = -3331758641978202558L;

            final String name;

            /**
             * The key is also stored as the value, so a resolver other than ConfigurationParams
             * sees the key text.
             */
            public LocalizationPrimitive(String name) {
                super(name);
                this.name = name;
            }

            @Override
            public String stringValue(NLDataResolver resolver, String defValue) {
                return (resolver instanceof ConfigurationParams) ? ((ConfigurationParams)resolver).resolveLocalization(this, defValue)
                        : super.stringValue(resolver, defValue);
            }
        }

        static final class VariantsPrimitive extends ConfigurablePrimitive {

            private static final long serialVersionUID = -8905792545305150359L;

            /**
             * Locale tags mapped to texts, chosen by ConfigurationManager.getString(Properties).
             */
            final Properties variants;

            public VariantsPrimitive(Properties variants) {
                super(null);
                this.variants = variants;
            }

            @Override
            public String stringValue(NLDataResolver resolver, String defValue) {
                return (resolver instanceof ConfigurationParams) ? ((ConfigurationParams)resolver).resolveVariants(this, defValue)
                        : super.stringValue(resolver, defValue);
            }
        }
    }

    static final class ConfigurableDataFactory extends NLDataFactoryImpl {

        private final Resources resources;
        private final String packageName;

        ConfigurableDataFactory(Resources resources, String packageName) {
            this.resources = resources;
            this.packageName = packageName;
        }

        @Override
        public NLMutablePrimitive newPrimitive(Object raw) {
            return createPrimitive(raw);
        }

        public ConfigurablePrimitive createPrimitive(Object raw) {
            ConfigurablePrimitive primitive;
            if (raw == null) {
                primitive = ConfigurablePrimitive.NullPrimitive.getInstance();
            } else {
                if (raw instanceof String) {
                    final String text = ((String)raw).trim();
                    // Both prefixes are 8 characters, so @string/app_name looks up a string
                    // resource named app_name; an unknown name gives id 0. Prefixes are checked on
                    // trimmed text, while plain strings keep their untrimmed value.
                    if (text.startsWith("@string/") || text.startsWith("$string/")) {
                        primitive = new ConfigurablePrimitive.ResourcePrimitive(
                                resources.getIdentifier(text.substring(8), "string", packageName));
                    } else if (text.startsWith("@nlkey/") || text.startsWith("$nlkey/")) {
                        primitive = new ConfigurablePrimitive.LocalizationPrimitive(text.substring(7));
                    } else {
                        primitive = new ConfigurablePrimitive(raw);
                    }
                } else if (raw instanceof Properties) {
                    primitive = new ConfigurablePrimitive.VariantsPrimitive((Properties)raw);
                } else {
                    primitive = new ConfigurablePrimitive(raw);
                }
            }
            return primitive;
        }
    }

    /**
     * Lets the built-in parser create tabs that resolve their params through this manager.
     */
    static final class ConfigurableTabsFactory implements DefaultBuiltInConfiguration.AbstractTabsFactory {

        @Override
        public DefaultBuiltInConfiguration.AbstractTab newInstance() {
            return createTab();
        }

        public ConfigurableTab createTab() {
            return new ConfigurableTab();
        }
    }

    /**
     * Parsed tabs resolve params with the manager's default params, so their values follow the
     * current configuration.
     */
    static final class ConfigurableTab extends DefaultBuiltInConfiguration.AbstractTab {

        private static final long serialVersionUID = -6823588479584590646L;

        @Override
        protected BuiltInConfiguration.ParamsResolver getParamsResolver() {
            return getDefault().getDefaultParams();
        }
    }

    static final class ConfigurablePagesFactory implements DefaultBuiltInConfiguration.AbstractPagesFactory {

        @Override
        public DefaultBuiltInConfiguration.AbstractPage newInstance() {
            return createPage();
        }

        public ConfigurablePage createPage() {
            return new ConfigurablePage();
        }
    }

    /**
     * Parsed pages resolve params with the manager's default params, like tabs.
     */
    static final class ConfigurablePage extends DefaultBuiltInConfiguration.AbstractPage {

        private static final long serialVersionUID = 1485470835346032678L;

        @Override
        protected BuiltInConfiguration.ParamsResolver getParamsResolver() {
            return getDefault().getDefaultParams();
        }
    }
}
