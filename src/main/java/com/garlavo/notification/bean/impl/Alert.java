/*
 * Holds one alert setting: its section, type, a name key, on/off flags, an optional explicit
 * switch state and tags. The two-argument constructor only records the section and origin. The
 * other constructors also mark the alert enabled and displayed, with a default-on state.
 * isSwitchOn reports the default until switchOn stores an explicit choice. clone gives the copy
 * its own tags array, and bind pulls an identifier out of a team or game notification by code.
 */
package com.garlavo.notification.bean.impl;

import com.garlavo.common.TextsProvider;

import java.io.Serializable;
import java.util.Arrays;

public class Alert implements Serializable, Cloneable {
    protected boolean isFromConfig;
    protected String sectionType;
    protected String type;
    protected String name;
    protected boolean enabled;
    protected boolean isDefaultOn;
    protected boolean isDisplay;
    /**
     * Boxed so that null can mean "never switched"; while it is null, isSwitchOn() falls back to
     * isDefaultOn.
     */
    protected Boolean isSwitchOn;
    protected String[] tags;

    /**
     * Sets only the section and origin: type, name and tags stay null and every boolean flag stays
     * false, so callers must fill them through setters.
     */
    public Alert(String sectionType, boolean isFromConfig) {
        this.sectionType = sectionType;
        this.isFromConfig = isFromConfig;
    }

    /**
     * Delegates with isFromConfig false and turns default-on, display and enabled all true; the
     * tags array is kept by reference, not copied.
     */
    public Alert(String sectionType, String type, String name, String[] tags) {
        this(sectionType, false);
        this.name = name;
        this.type = type;
        this.isDefaultOn = true;
        this.isDisplay = true;
        this.enabled = true;
        this.tags = tags;
    }

    /**
     * Same as the four-argument constructor except that the caller chooses the default-on state.
     */
    public Alert(String sectionType, String type, String name, boolean defaultOn, String[] tags) {
        this(sectionType, false);
        this.name = name;
        this.type = type;
        this.isDefaultOn = defaultOn;
        this.isDisplay = true;
        this.enabled = true;
        this.tags = tags;
    }

    @Override
    public Alert clone() throws CloneNotSupportedException {
        // super.clone already copies every field shallowly; the steps below give the copy its own
        // tags array. With tags {"a","b"}, the clone gets a new length-2 array, so setting an
        // element on one object leaves the other unchanged.
        Alert cloneObj = (Alert) super.clone();
        cloneObj.sectionType = sectionType;
        cloneObj.isFromConfig = isFromConfig;
        cloneObj.name = name;
        cloneObj.type = type;
        cloneObj.isDefaultOn = isDefaultOn;
        cloneObj.isDisplay = isDisplay;
        cloneObj.enabled = enabled;
        cloneObj.isSwitchOn = isSwitchOn;
        cloneObj.tags = tags;
        // A null tags array stays null in the clone rather than becoming an empty array.
        if (tags == null) {
            cloneObj.tags = null;
        } else {
            cloneObj.tags = new String[tags.length];
            for (int i = 0, size = tags.length; i < size; i++) {
                cloneObj.tags[i] = tags[i];
            }
        }
        return cloneObj;
    }

    public boolean isFromConfig() {
        return isFromConfig;
    }

    public void setFromConfig(boolean isFromConfig) {
        this.isFromConfig = isFromConfig;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        // Returns the text that TextsProvider gives for the stored name, not the stored value
        // itself; setName and toString work with the raw value.
        return TextsProvider.getInstance().getText(this.name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isDefaultOn() {
        return isDefaultOn;
    }

    public void setDefaultOn(boolean defaultOn) {
        isDefaultOn = defaultOn;
    }

    public boolean isDisplay() {
        return isDisplay;
    }

    public void setDisplay(boolean display) {
        isDisplay = display;
    }

    public boolean isSwitchOn() {
        // Example: with no switchOn call and isDefaultOn true this returns true; after
        // switchOn(false) it returns false whatever the default is.
        return isSwitchOn == null ? isDefaultOn() : isSwitchOn;
    }

    /**
     * Once called, the stored value is never null again here, so later setDefaultOn calls no
     * longer affect isSwitchOn().
     */
    public void switchOn(boolean switchOn) {
        isSwitchOn = switchOn;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public String getSectionType() {
        return sectionType;
    }

    /**
     * Returns null when code or binder is null, when the code is unrecognised, or when the binder
     * is not of the type the code expects. "teamCode" needs a TeamNotification; "gameId" and
     * "gameCode" both read getGameId from a GameNotification.
     */
    public String bind(String code, Object binder) {
        String value = null;
        if (code != null && binder != null) {
            if (code.equals("teamCode") && binder instanceof TeamNotification) {
                value = ((TeamNotification) binder).getTeamCode();
            } else if (code.equals("gameId") && binder instanceof GameNotification) {
                value = ((GameNotification) binder).getGameId();
            } else if (code.equals("gameCode") && binder instanceof GameNotification) {
                value = ((GameNotification) binder).getGameId();
            }

        }
        return value;
    }

    @Override
    public String toString() {
        // Prints the raw name key rather than the text getName returns.
        return "Alert{" +
                "isFromConfig=" + isFromConfig +
                ", sectionType='" + sectionType + '\'' +
                ", type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", enabled=" + enabled +
                ", isDefaultOn=" + isDefaultOn +
                ", isDisplay=" + isDisplay +
                ", isSwitchOn=" + isSwitchOn +
                ", tags=" + Arrays.toString(tags) +
                '}';
    }
}
