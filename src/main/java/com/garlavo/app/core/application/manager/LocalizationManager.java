/*
 * Keeps the app Resources locale in step with the language held by ConfigurationManager. The
 * language is applied after creation, on each system configuration change, and on every language
 * change that ConfigurationManager reports. A change not marked as system forces a Resources
 * update even when the language is unchanged, and it notifies this class's locale listeners. A
 * change with recreate also invalidates the app through ApplicationManager. Each apply passes the
 * resulting locale to DateManager while dateLocaleEnabled holds.
 */
package com.garlavo.app.core.application.manager;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.garlavo.engine.application.BaseManager;
import com.garlavo.engine.application.manager.ApplicationManager;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.application.manager.DateManager;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public class LocalizationManager extends BaseManager {

    /**
     * Parsed from a string literal, so the flag is always true and the date locale is always
     * updated.
     */
    private static final boolean dateLocaleEnabled = Boolean.parseBoolean("true");

    public static LocalizationManager getDefault() {
        return (LocalizationManager) NLManagers.getManager("lib.manager.locale");
    }

    /**
     * Created on first registration and guarded by this manager's monitor.
     */
    private Set<OnLocaleChangedListener> localeListeners;

    private final ConfigurationManager.OnLanguageChangedListener languageListener = new ConfigurationManager.OnLanguageChangedListener() {

        @Override
        public void onLanguageChanged(ConfigurationManager manager, String language,
                                      boolean system, boolean recreate) {
            // A non-system change forces the update, even when the language code already matches.
            applyLocale(language, !system);
            if (recreate) {
                ApplicationManager.getDefault().invalidate();
            }
            if (!system) {
                notifyLocaleListeners();
            }
        }

    };

    @Override
    protected void onPostCreate(Application application) {
        super.onPostCreate(application);
        ConfigurationManager configurationManager = ConfigurationManager.getDefault();
        configurationManager.registerOnLanguageChangedListener(languageListener);
        // Registers for later changes first, then applies the current language without forcing an
        // update.
        applyLocale(configurationManager.getLanguage(), false);
    }

    @Override
    protected void onConfigurationChanged(Application application, Configuration oldConfiguration) {
        super.onConfigurationChanged(application, oldConfiguration);
        // A system configuration change can bring back the device locale, so the chosen language
        // is applied again.
        applyLocale(ConfigurationManager.getDefault().getLanguage(), false);
    }

    public void registerOnLocaleChangedListener(OnLocaleChangedListener listener) {
        if (listener != null) {
            synchronized (this) {
                if (localeListeners == null) {
                    localeListeners = new LinkedHashSet<OnLocaleChangedListener>();
                }
                localeListeners.add(listener);
            }
        }
    }

    public void unregisterOnLocaleChangedListener(OnLocaleChangedListener listener) {
        if (listener != null) {
            synchronized (this) {
                if (localeListeners != null) {
                    localeListeners.remove(listener);
                }
            }
        }
    }

    public interface OnLocaleChangedListener {

        public void onLocaleChanged(LocalizationManager manager);

    }

    private void notifyLocaleListeners() {
        // Listeners are copied under the lock and called outside it, so a callback may register or
        // unregister without blocking.
        Object[] localeListeners = null;
        synchronized (this) {
            if (this.localeListeners != null && this.localeListeners.size() > 0) {
                localeListeners = this.localeListeners.toArray();
            }
        }
        if (localeListeners != null) {
            for (Object listener : localeListeners) {
                ((OnLocaleChangedListener) listener).onLocaleChanged(this);
            }
        }
    }

    private void applyLocale(String language, boolean recreate) {
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        // Updates only when forced or the language differs, ignoring case: "de" over "en" updates,
        // while "EN" over "en" does not unless forced.
        if (recreate || (language != null && !language.equalsIgnoreCase(configuration.locale.getLanguage()))) {
            configuration = new Configuration(resources.getConfiguration());
            // A null language reaches here only when forced, and then the JVM default locale is
            // restored.
            if (language == null) {
                configuration.locale = Locale.getDefault();
            } else {
                Locale locale = Locale.getDefault();
                // Keeps the default locale's country and variant: with a default of en_US,
                // language "fr" gives fr_US.
                configuration.locale = new Locale(language, locale.getCountry(), locale.getVariant());
            }
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        if (dateLocaleEnabled) {
            // Gets the new locale when an update was made, otherwise the Resources' current one.
            DateManager.getDefault().setLocale_Format(configuration.locale);
        }
    }
}
