/*
 * Reads the "nl.service.video.download" parameters from ConfigurationManager into an immutable
 * snapshot of a season string, low and high bitrate values for archive, condensed and coach film,
 * and parallel from/to substitution arrays. getInstance fetches the data, and parseBitrate reads
 * each bitrate node into three strings in a fixed order. The "keysubs" entries become the from and
 * to arrays, and the constructor then unpacks positions 0, 1 and 2 into named fields.
 */
package com.garlavo.android.nfl.bean;

import com.garlavo.engine.application.collection.NLData;
import com.garlavo.engine.application.manager.ConfigurationManager;

import java.io.Serializable;

public class DownloadConfig implements Serializable
{
    private static final long serialVersionUID = -5628463722270957697L;

    public final String season;

    public final String lowBitrate_archive;

    public final String lowBitrate_condensed;

    public final String lowBitrate_coach_film;

    public final String highBitrate_archive;

    public final String highBitrate_condensed;

    public final String highBitrate_coach_film;

    public final String[] from;

    public final String[] to;

    public DownloadConfig(String season, String[] lowBitrate, String[] highBitrate, String[] from, String[] to)
    {
        this.season = season;

        this.from = from;
        this.to = to;

        // Both bitrate arrays must hold at least three entries in archive, condensed, coach-film
        // order, the order parseBitrate writes them.
        this.lowBitrate_archive = lowBitrate[0];
        this.lowBitrate_condensed = lowBitrate[1];
        this.lowBitrate_coach_film = lowBitrate[2];

        this.highBitrate_archive = highBitrate[0];
        this.highBitrate_condensed = highBitrate[1];
        this.highBitrate_coach_film = highBitrate[2];
    }

    public static DownloadConfig getInstance()
    {
        NLData nlData = ConfigurationManager.NLConfigurations.getParamsData("nl.service.video.download");

        String season = nlData.get("seasons").toString();

        String[] lowBitrate = parseBitrate(nlData.get("lowBitrate"));
        String[] highBitrate = parseBitrate(nlData.get("highBitrate"));

        String[] from = null;
        String[] to = null;
        NLData fromToData = nlData.get("keysubs");
        // from and to stay null when "keysubs" is missing or empty, so readers must null-check
        // them. Otherwise both get one slot per entry, and index i in from pairs with index i in
        // to.
        if (fromToData != null && fromToData.length() > 0)
        {
            from = new String[fromToData.length()];
            to = new String[fromToData.length()];
            for (int i = 0; i < fromToData.length(); i++)
            {
                from[i] = fromToData.get(i).get("from").toString();
                to[i] = fromToData.get(i).get("to").toString();
            }
        }

        return new DownloadConfig(season, lowBitrate, highBitrate, from, to);
    }

    /*****************************************************************************************************************
     * Private functions.
     *****************************************************************************************************************/

    private static String[] parseBitrate(NLData nlData)
    {
        // A missing node yields null rather than an array.
        if (nlData == null)
            return null;

        String[] bitrates = new String[3];
        bitrates[0] = nlData.get("archive").toString();
        bitrates[1] = nlData.get("condensed").toString();
        bitrates[2] = nlData.get("coachfilm").toString();
        return bitrates;
    }
}
