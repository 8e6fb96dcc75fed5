/*
 * JSON-parser target for one channel's programme guide, holding a channel id, seoName and a list
 * of ChannelEpg entries. Each ChannelEpg field is filled from a short JSON key given by @AutoFill
 * (sl, su, d, e, ed, spid, img) and read through plain getters. toString on both types prints
 * every field, wrapping the strings in quotes.
 */
package com.garlavo.android.nfl.bean;

import com.garlavo.common.parser.CommonParser;
import com.garlavo.common.parser.reflect.AutoFill;

import java.io.Serializable;
import java.util.List;

public class EpgList implements CommonParser.IJSONObject, Serializable
{
    private static final long serialVersionUID = -3484375361403059718L;

    private String channelId;

    private String seoName;

    /**
     * Null unless the parser fills it; getItems returns this reference directly.
     */
    private List<ChannelEpg> items;

    /*************************************************************************************************************
     * Public functions
     *************************************************************************************************************/

    public String getChannelId()
    {
        return channelId;
    }

    public String getSeoName()
    {
        return seoName;
    }

    public List<ChannelEpg> getItems()
    {
        return items;
    }

    /*************************************************************************************************************
     * Override functions
     *************************************************************************************************************/

    @Override
    public String toString()
    {
        // Strings are wrapped in single quotes so that an empty value and a null value stay
        // distinct: '' versus 'null'.
        return "EpgList{" +
                "channelId='" + channelId + '\'' +
                ", seoName='" + seoName + '\'' +
                ", items=" + items +
                '}';
    }

    /*************************************************************************************************************
     * Inner classes
     *************************************************************************************************************/

    public static class ChannelEpg implements Serializable
    {
        /**
         * Only the key string links this field to the feed, so the key must match the JSON name
         * exactly, whatever the field is called.
         */
        @AutoFill(key = "sl")
        private String startTimeLocal;

        /**
         * Both start times are kept as raw strings; no parsing or time-zone conversion happens
         * here.
         */
        @AutoFill(key = "su")
        private String startTimeUTC;

        /**
         * duration is an int, so the parser must turn "d" into a number; it keeps Java's default 0
         * unless the parser sets it.
         */
        @AutoFill(key = "d")
        private int duration;

        @AutoFill(key = "e")
        private String title;

        @AutoFill(key = "ed")
        private String description;

        @AutoFill(key = "spid")
        private String programId;

        @AutoFill(key = "img")
        private String image;

        public String getStartTimeLocal()
        {
            return startTimeLocal;
        }

        public String getStartTimeUTC()
        {
            return startTimeUTC;
        }

        public int getDuration()
        {
            return duration;
        }

        public String getTitle()
        {
            return title;
        }

        public String getDescription()
        {
            return description;
        }

        public String getProgramId()
        {
            return programId;
        }

        public String getImage()
        {
            return image;
        }

        @Override
        public String toString()
        {
            return "ChannelEpg{" +
                    "startTimeLocal='" + startTimeLocal + '\'' +
                    ", startTimeUTC='" + startTimeUTC + '\'' +
                    ", duration=" + duration +
                    ", title='" + title + '\'' +
                    ", description='" + description + '\'' +
                    ", programId='" + programId + '\'' +
                    ", image='" + image + '\'' +
                    '}';
        }
    }
}
