package com.garlavo.media.control;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Describes a media configurator.
 */
public interface MediaConfigurator {

    /**
     * Gets media strategy.
     *
     * @return the media strategy.
     */
    MediaStrategy getMediaStrategy();

    /**
     * Sets media strategy.
     *
     * @param strategy the media strategy to set.
     */
    void setMediaStrategy(MediaStrategy strategy);

    /**
     * Gets default bandwidth.
     *
     * @return the default bandwidth.
     */
    int getDefaultBandwidth();

    /**
     * Gets session bandwidth.
     *
     * @return the session bandwidth.
     */
    int getSessionBandwidth();

    /**
     * Sets default bandwidth.
     *
     * @param bandwidth the default bandwidth to set.
     */
    void setDefaultBandwidth(int bandwidth);

    /**
     * Sets default bandwidth of current session.
     *
     * @param bandwidth the default bandwidth of current session to set.
     */
    void setSessionDefaultBandwidth(int bandwidth);

    /**
     * Gets default closed caption.
     *
     * @return the default closed caption.
     */
    int getDefaultClosedCaption();

    /**
     * Gets session closed caption.
     *
     * @return the session closed caption.
     */
    int getSessionClosedCaption();

    /**
     * Sets default closed caption.
     *
     * @param channel the default closed caption to set.
     */
    void setDefaultClosedCaption(int channel);

    /**
     * Sets default closed caption of current session.
     *
     * @param channel the default closed caption of current session to set.
     */
    void setSessionDefaultClosedCaption(int channel);

    /**
     * Gets default language.
     *
     * @return default language,or null if not set.
     */
    String getDefaultLanguage();

    /**
     * Gets session language.
     *
     * @return session language,or null if not set.
     */
    String getSessionLanguage();

    /**
     * Gets default language name.
     *
     * @return default language name,or null if not set.
     */
    String getDefaultLanguageName();

    /**
     * Gets session language name.
     *
     * @return session language name,or null if not set.
     */
    String getSessionLanguageName();

    /**
     * Sets default language.
     *
     * @param language the language to set.
     * @param name     the name of language to set.
     */
    void setDefaultLanguage(String language, String name);

    /**
     * Sets default language of current session.
     *
     * @param language the language of current session to set.
     * @param name     the name of language of current session to set.
     */
    void setSessionDefaultLanguage(String language, String name);

    /**
     * Sets whether ad stitching is enabled.
     *
     * @param enabled {@code true} to enable,{@code false} otherwise.
     */
    void setAdStitchingEnabled(boolean enabled);

    /**
     * Indicates whether ad stitching is enabled.
     *
     * @return {@code true} if enabled,{@code false} otherwise.
     */
    boolean isAdStitchingEnabled();

    /**
     * Begins a session.
     */
    void beginSession();

    /**
     * Default media configurator implementation.Use {@link android.content.SharedPreferences} to save media config information.
     */
    class DefaultMediaConfigurator implements MediaConfigurator {

        /**
         * Fallbacks returned when a key has never been written;
         * TransientMediaConfigurator.resetDefaults uses the same zero and null values.
         */
        protected static final int INIT_BANDWIDTH = 0;
        protected static final int INIT_CLOSED_CAPTION = 0;
        protected static final String INIT_LANGUAGE = null;
        protected static final String INIT_NAME = null;

        private static final String KEY_BANDWIDTH = "_bandwidth";
        private static final String KEY_CLOSED_CAPTION = "_closed_caption";
        private static final String KEY_LANGUAGE = "_language";
        private static final String KEY_NAME = "_name";
        private static final String KEY_STRATEGY = "_strategy";
        private static final String KEY_AD_STITCHING = "_ad_stitching";

        protected final SharedPreferences mPreferences;
        /**
         * One instance is reused, so every getMediaStrategy call refills and returns the same
         * object; a reference kept from an earlier call is overwritten by the next call.
         */
        protected final MediaStrategy mStrategy = new MediaStrategy();

        public static DefaultMediaConfigurator newVideoInstance(final Context context) {
            // Video and audio use separate preference files, so the shared key names below never
            // collide between them.
            return new DefaultMediaConfigurator(context, "_garlavo_default_media_configurator_video");
        }

        public static DefaultMediaConfigurator newAudioInstance(final Context context) {
            return new DefaultMediaConfigurator(context, "_garlavo_default_media_configurator_audio");
        }

        public DefaultMediaConfigurator(final Context context, final String name) {
            // MODE_PRIVATE keeps the file readable only by this app.
            mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }

        @Override
        public MediaStrategy getMediaStrategy() {
            final MediaStrategy configuration = mStrategy;
            // Cleared first so fields left from an earlier read do not survive when the stored
            // string lacks them. When nothing has been stored, fromString receives null.
            configuration.clean();
            configuration.fromString(mPreferences.getString(KEY_STRATEGY, null));
            return configuration;
        }

        @Override
        public void setMediaStrategy(final MediaStrategy strategy) {
            // The toString form is what gets persisted, so it must round-trip through
            // MediaStrategy.fromString. A null strategy throws NullPointerException here.
            final String value = strategy.toString();
            // apply() makes the value visible to later reads of these preferences at once, while
            // the disk write finishes in the background.
            mPreferences.edit().putString(KEY_STRATEGY, value).apply();
        }

        @Override
        public int getDefaultBandwidth() {
            return mPreferences.getInt(KEY_BANDWIDTH, INIT_BANDWIDTH);
        }

        @Override
        public int getSessionBandwidth() {
            // There is no separate session state here; every session getter and setter reads or
            // writes the same persisted default.
            return getDefaultBandwidth();
        }

        @Override
        public void setDefaultBandwidth(final int bandwidth) {
            mPreferences.edit().putInt(KEY_BANDWIDTH, bandwidth).apply();
        }

        @Override
        public void setSessionDefaultBandwidth(final int bandwidth) {
            setDefaultBandwidth(bandwidth);
        }

        @Override
        public int getDefaultClosedCaption() {
            return mPreferences.getInt(KEY_CLOSED_CAPTION, INIT_CLOSED_CAPTION);
        }

        @Override
        public int getSessionClosedCaption() {
            return getDefaultClosedCaption();
        }

        @Override
        public void setDefaultClosedCaption(final int channel) {
            mPreferences.edit().putInt(KEY_CLOSED_CAPTION, channel).apply();
        }

        @Override
        public void setSessionDefaultClosedCaption(final int channel) {
            setDefaultClosedCaption(channel);
        }

        @Override
        public String getDefaultLanguage() {
            return mPreferences.getString(KEY_LANGUAGE, INIT_LANGUAGE);
        }

        @Override
        public String getSessionLanguage() {
            return getDefaultLanguage();
        }

        @Override
        public String getDefaultLanguageName() {
            return mPreferences.getString(KEY_NAME, INIT_NAME);
        }

        @Override
        public String getSessionLanguageName() {
            return getDefaultLanguageName();
        }

        @Override
        public void setDefaultLanguage(final String language, final String name) {
            // Language and name go into one edit so they are applied together and never stored
            // half-updated.
            mPreferences.edit().putString(KEY_LANGUAGE, language).putString(KEY_NAME, name).apply();
        }

        @Override
        public void setSessionDefaultLanguage(final String language, final String name) {
            setDefaultLanguage(language, name);
        }

        @Override
        public void setAdStitchingEnabled(final boolean enabled) {
            mPreferences.edit().putBoolean(KEY_AD_STITCHING, enabled).apply();
        }

        @Override
        public boolean isAdStitchingEnabled() {
            // Ad stitching reads as disabled until it has been set.
            return mPreferences.getBoolean(KEY_AD_STITCHING, false);
        }

        /**
         * Nothing to do: the session values are the persisted defaults, so a new session sees
         * whatever was last stored.
         */
        @Override
        public void beginSession() {

        }
    }

    /**
     * Transient media configurator implementation.Use {@link #newVideoInstance(Context)} and {@link #newAudioInstance(Context)}
     * to get media configurator instance.
     */
    class TransientMediaConfigurator implements MediaConfigurator {

        private String defaultLanguage;
        private String sessionLanguage;
        private String defaultLanguageName;
        private String sessionLanguageName;

        private int defaultBandwidth;
        private int sessionBandwidth;

        private int defaultClosedCaption;
        private int sessionClosedCaption;
        /**
         * Only the strategy and the ad stitching flag pass through to the delegate; language,
         * bandwidth and closed caption live only in this object and are lost with it.
         */
        private final MediaConfigurator delegate;

        public static TransientMediaConfigurator newVideoInstance(final Context context) {
            return new TransientMediaConfigurator(DefaultMediaConfigurator.newVideoInstance(context));
        }

        public static TransientMediaConfigurator newAudioInstance(final Context context) {
            return new TransientMediaConfigurator(DefaultMediaConfigurator.newAudioInstance(context));
        }

        public TransientMediaConfigurator(final MediaConfigurator delegate) {
            this.delegate = delegate;
            // Session fields start at Java's zero and null; the defaults are cleared explicitly
            // through the same path beginSession uses.
            resetDefaults();
        }

        @Override
        public MediaStrategy getMediaStrategy() {
            return delegate.getMediaStrategy();
        }

        @Override
        public void setMediaStrategy(MediaStrategy strategy) {
            delegate.setMediaStrategy(strategy);
        }

        @Override
        public int getDefaultBandwidth() {
            return defaultBandwidth;
        }

        @Override
        public int getSessionBandwidth() {
            return sessionBandwidth;
        }

        @Override
        public void setDefaultBandwidth(final int bandwidth) {
            // Setting a default also overrides the running session at once;
            // setSessionDefaultBandwidth changes only the session.
            defaultBandwidth = bandwidth;
            sessionBandwidth = bandwidth;
        }

        @Override
        public void setSessionDefaultBandwidth(final int bandwidth) {
            sessionBandwidth = bandwidth;
        }

        @Override
        public int getDefaultClosedCaption() {
            return defaultClosedCaption;
        }

        @Override
        public int getSessionClosedCaption() {
            return sessionClosedCaption;
        }

        @Override
        public void setDefaultClosedCaption(final int channel) {
            // A default closed caption also becomes the session channel right away.
            defaultClosedCaption = channel;
            sessionClosedCaption = channel;
        }

        @Override
        public void setSessionDefaultClosedCaption(final int channel) {
            sessionClosedCaption = channel;
        }

        @Override
        public String getDefaultLanguage() {
            return defaultLanguage;
        }

        @Override
        public String getSessionLanguage() {
            return sessionLanguage;
        }

        @Override
        public String getDefaultLanguageName() {
            return defaultLanguageName;
        }

        @Override
        public String getSessionLanguageName() {
            return sessionLanguageName;
        }

        @Override
        public void setDefaultLanguage(final String language, final String name) {
            // Same rule as bandwidth: a default also replaces the current session language and
            // name.
            sessionLanguage = language;
            defaultLanguage = language;
            sessionLanguageName = name;
            defaultLanguageName = name;
        }

        @Override
        public void setSessionDefaultLanguage(final String language, final String name) {
            sessionLanguage = language;
            sessionLanguageName = name;
        }

        @Override
        public void setAdStitchingEnabled(final boolean enabled) {
            delegate.setAdStitchingEnabled(enabled);
        }

        @Override
        public boolean isAdStitchingEnabled() {
            return delegate.isAdStitchingEnabled();
        }

        /**
         * Sets session language.
         *
         * @param language the session language to set.
         * @param name     the name of session language to set.
         */
        public void setSessionLanguage(final String language, final String name) {
            // Has the same effect as setSessionDefaultLanguage; the pending defaults are left
            // untouched.
            this.sessionLanguage = language;
            this.sessionLanguageName = name;
        }

        @Override
        public void beginSession() {
            // The pending defaults are copied into the session before resetDefaults clears them,
            // so a default applies to exactly one following session. Reversing the order would
            // start every session at zero and null. Example: setDefaultBandwidth(800), then
            // beginSession gives session 800 and default 0, and a second beginSession gives
            // session 0.
            sessionLanguage = defaultLanguage;
            sessionLanguageName = defaultLanguageName;
            sessionBandwidth = defaultBandwidth;
            sessionClosedCaption = defaultClosedCaption;
            resetDefaults();
        }

        private void resetDefaults() {
            defaultLanguage = null;
            defaultLanguageName = null;
            defaultBandwidth = 0;
            defaultClosedCaption = 0;
        }
    }
}
