/*
 * Wraps another MediaConfigurator and passes strategy, bandwidth, closed-caption, ad-stitching and
 * session-start calls straight to it, while keeping language settings in its own fields. Languages
 * are held as two code/name pairs: a default pair and a session pair. setDefaultLanguage writes
 * both pairs, and the session setters write only the session pair. beginSession first starts the
 * wrapped configurator's session, then copies the default pair into the session pair and clears
 * the default, so a default set before a session applies to that one session only.
 */
package com.garlavo.media.nfl.widget;

import android.content.Context;

import com.garlavo.media.control.MediaConfigurator;
import com.garlavo.media.control.MediaStrategy;

public class NFLMediaConfigurator implements MediaConfigurator {

    /**
     * Wrapped configurator that receives every non-language call; it is not null-checked, so a
     * null here fails on the first delegated call.
     */
    private final MediaConfigurator configurator;

    /**
     * Default language code; null until setDefaultLanguage is called, and cleared again by each
     * beginSession.
     */
    private String defaultLanguage;

    private String sessionLanguage;

    private String defaultLanguageName;

    private String sessionLanguageName;

    public NFLMediaConfigurator(MediaConfigurator configurator) {
        this.configurator = configurator;
        // Starts with no default, so a session begun before any setDefaultLanguage gets a null
        // session language and name.
        resetDefaultLanguage();
    }

    /**
     * Wraps whatever DefaultMediaConfigurator.newVideoInstance builds from the context;
     * newAudioInstance below does the same for audio.
     */
    public static NFLMediaConfigurator newVideoInstance(Context context) {
        return new NFLMediaConfigurator(DefaultMediaConfigurator.newVideoInstance(context));
    }

    public static NFLMediaConfigurator newAudioInstance(Context context) {
        return new NFLMediaConfigurator(DefaultMediaConfigurator.newAudioInstance(context));
    }

    @Override
    public MediaStrategy getMediaStrategy() {
        return configurator.getMediaStrategy();
    }

    @Override
    public void setMediaStrategy(MediaStrategy strategy) {
        configurator.setMediaStrategy(strategy);
    }

    @Override
    public int getDefaultBandwidth() {
        return configurator.getDefaultBandwidth();
    }

    @Override
    public int getSessionBandwidth() {
        return configurator.getSessionBandwidth();
    }

    @Override
    public void setDefaultBandwidth(int bandwidth) {
        configurator.setDefaultBandwidth(bandwidth);
    }

    @Override
    public void setSessionDefaultBandwidth(int bandwidth) {
        configurator.setSessionDefaultBandwidth(bandwidth);
    }

    @Override
    public int getDefaultClosedCaption() {
        return configurator.getDefaultClosedCaption();
    }

    @Override
    public int getSessionClosedCaption() {
        return configurator.getSessionClosedCaption();
    }

    @Override
    public void setDefaultClosedCaption(int channel) {
        configurator.setDefaultClosedCaption(channel);
    }

    @Override
    public void setSessionDefaultClosedCaption(int channel) {
        configurator.setSessionDefaultClosedCaption(channel);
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
    public void setDefaultLanguage(String language, String languageName) {

        // Setting a default also overwrites the current session language, so it takes effect at
        // once and not only at the next beginSession.
        sessionLanguage = language;
        defaultLanguage = language;

        sessionLanguageName = languageName;
        defaultLanguageName = languageName;
    }

    @Override
    public void setSessionDefaultLanguage(String language, String languageName) {

        sessionLanguage = language;
        sessionLanguageName = languageName;
    }

    @Override
    public void setAdStitchingEnabled(boolean enabled) {
        configurator.setAdStitchingEnabled(enabled);
    }

    @Override
    public boolean isAdStitchingEnabled() {
        return configurator.isAdStitchingEnabled();
    }

    /**
     * Same effect as setSessionDefaultLanguage, but declared only on this class, so callers need
     * an NFLMediaConfigurator reference to use it.
     */
    public void setSessionLanguage(String language, String languageName) {

        sessionLanguage = language;
        sessionLanguageName = languageName;
    }

    @Override
    public void beginSession() {
        configurator.beginSession();
        // Example: after setDefaultLanguage("es", "Spanish") and beginSession, the session pair is
        // "es"/"Spanish" and the default getters return null; a second beginSession with no new
        // default sets the session pair to null.
        sessionLanguage = defaultLanguage;
        sessionLanguageName = defaultLanguageName;

        resetDefaultLanguage();
    }

    private void resetDefaultLanguage() {
        defaultLanguage = null;
        defaultLanguageName = null;
    }
}
