/*
 * Describes one selectable game stream by id, group, NLSPublishPointRequest stream type, display
 * name, audio flag and localized group name. The private constructor is reached through four
 * nested subclasses for highlight, condensed, away and home feeds, and through newCameraAngle for
 * numbered camera angles. Every one of these paths sets the group to GROUP_BROADCAST. Localized
 * text comes from ConfigurationManager through getLocalization, which never returns null. equals
 * compares only id, group and type, so cameras that differ only in name or audio flag count as
 * equal.
 */
package com.garlavo.android.nfl.bean;

import android.text.TextUtils;

import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.services.request.NLSPublishPointRequest;

import java.io.Serializable;
import java.util.Locale;

public class GameCamera implements Serializable
{

    private static final long serialVersionUID = 1420970486275384147L;

    public final int id;

    public final int group;

    public final NLSPublishPointRequest.GameStreamType type;

    /**
     * name is the only non-final field and can be changed through setName after construction.
     */
    public String name;

    public final boolean audio;

    public final String groupName;

    public static class HighlightCamera extends GameCamera
    {
        private static final long serialVersionUID = 751948330489529240L;

        /**
         * halfTime picks both the stream type and the fixed English name. The id stays 0 and audio
         * is always false.
         */
        public HighlightCamera(boolean halfTime)
        {
            super(0,
                  GROUP_BROADCAST,
                  halfTime ? NLSPublishPointRequest.GameStreamType.HALFTIME_HIGHLIGHT
                           : NLSPublishPointRequest.GameStreamType.CONTINUOUS_HIGHLIGHT,
                  halfTime ? NAME_HALF_HIGHLIGHT : NAME_HIGHLIGHT,
                  false);
        }
    }

    public static class CondenseCamera extends GameCamera
    {
        private static final long serialVersionUID = -294750997418455564L;

        /**
         * Only the audio flag varies and the type is CONDENSED either way, so the audio and video
         * condensed cameras are equal under equals.
         */
        public CondenseCamera(boolean audio)
        {
            super(0, GROUP_BROADCAST, NLSPublishPointRequest.GameStreamType.CONDENSED, NAME_CONDENSED, audio);
        }
    }

    public static class AwayCamera extends GameCamera
    {

        private static final long serialVersionUID = -6199969555748094019L;

        /**
         * The name is the upper-cased team name plus a space and the localized camera-feed label,
         * so "abc" gives "ABC " followed by that label. An empty or null team name is passed
         * through unchanged. audio selects AUDIO_AWAY instead of AWAY.
         */
        public AwayCamera(String teamName, boolean audio)
        {
            super(0,
                  GROUP_BROADCAST,
                  audio ? NLSPublishPointRequest.GameStreamType.AUDIO_AWAY
                        : NLSPublishPointRequest.GameStreamType.AWAY,
                  TextUtils.isEmpty(teamName)
                          ? teamName
                          : (teamName.toUpperCase(Locale.US) + " " + getLocalization("nl.p.gamedetail.camera_feed")),
                  audio);
        }
    }

    public static class HomeCamera extends GameCamera
    {

        private static final long serialVersionUID = 4514572871181916842L;

        /**
         * Works like AwayCamera but uses AUDIO or BROADCAST, the same types newCameraAngle uses. A
         * HomeCamera therefore equals an angle camera when that angle's id is 0 and the audio
         * flags match.
         */
        public HomeCamera(String teamName, boolean audio)
        {
            super(0,
                  GROUP_BROADCAST,
                  audio ? NLSPublishPointRequest.GameStreamType.AUDIO
                        : NLSPublishPointRequest.GameStreamType.BROADCAST,
                  TextUtils.isEmpty(teamName)
                          ? teamName
                          : (teamName.toUpperCase(Locale.US) + " " + getLocalization("nl.p.gamedetail.camera_feed")),
                  audio);
        }
    }

    /*************************************************************************************************************
     * Constructors
     *************************************************************************************************************/

    private GameCamera(int id, int groupId, NLSPublishPointRequest.GameStreamType type, String name, boolean audio)
    {
        this.id = id;
        this.group = groupId;
        this.type = type;
        this.name = name;
        this.audio = audio;
        // groupName depends only on audio, choosing the audio or the video broadcast label. It is
        // fixed at construction, so a later change in localization is not picked up.
        groupName = getLocalization(audio ? "nl.p.gamesdetail.audiobroadcast" : "nl.p.gamesdetail.videobroadcast");
    }

    /*************************************************************************************************************
     * Public methods
     *************************************************************************************************************/

    public void setName(String name)
    {
        this.name = name;
    }

    /*************************************************************************************************************
     * Override methods
     *************************************************************************************************************/

    @Override public boolean equals(Object o)
    {
        // Any other object falls back to Object.equals, which compares identity.
        if (o instanceof GameCamera)
        {
            GameCamera c = (GameCamera) o;
            return id == c.id && group == c.group && type == c.type;
        }
        else
        {
            return super.equals(o);
        }
    }

    /*************************************************************************************************************
     * Package methods
     *************************************************************************************************************/

    static GameCamera newCameraAngle(String id, String name, boolean isAudio)
    {
        // Integer.valueOf throws NumberFormatException for a null or non-numeric id; "3" gives id
        // 3.
        return new GameCamera(Integer.valueOf(id),
                              GROUP_BROADCAST,
                              isAudio ? NLSPublishPointRequest.GameStreamType.AUDIO
                                      : NLSPublishPointRequest.GameStreamType.BROADCAST,
                              name,
                              isAudio);
    }

    /*************************************************************************************************************
     * Private methods
     *************************************************************************************************************/

    private static String getLocalization(String key)
    {
        String localization = ConfigurationManager.NLConfigurations.NLLocalization.getString(key);
        // A missing or empty translation becomes "", so this lookup never puts null into a name or
        // group label.
        if (TextUtils.isEmpty(localization))
        {
            localization = "";
        }
        return localization;
    }

    /*************************************************************************************************************
     * Class Fields definitions
     *************************************************************************************************************/
    private static final String EMPTY = "";

    /**
     * These names are fixed English strings and are not localized like the feed labels.
     */
    private static final String NAME_CONDENSED = "CONDENSED";
    private static final String NAME_HIGHLIGHT = "HIGHLIGHT";
    private static final String NAME_HALF_HIGHLIGHT = "HALF-TIME HIGHLIGHT";
    private static final int CAMERA_ID = 0;

    private static final int GROUP_BROADCAST = 1;
}
