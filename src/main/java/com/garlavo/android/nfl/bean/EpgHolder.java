/*
 * Immutable serializable bundle of one ChannelEpg entry, a list of ChannelEpg entries and an
 * NLSChannel. getChannelId and getChannelName forward to the channel and return null when no
 * channel was given.
 */
package com.garlavo.android.nfl.bean;

import com.garlavo.services.bean.NLSChannel;

import java.io.Serializable;
import java.util.List;

public class EpgHolder implements Serializable
{
    private static final long serialVersionUID = 3386410835310543887L;

    private final EpgList.ChannelEpg epg;

    private final List<EpgList.ChannelEpg> epgList;

    private final NLSChannel channel;

    public EpgHolder(EpgList.ChannelEpg epg, List<EpgList.ChannelEpg> epgList, NLSChannel channel)
    {
        // The three references are stored as given, with no null checks or copies, so a caller
        // that later changes the list also changes what getEpgList returns.
        this.epg = epg;
        this.epgList = epgList;
        this.channel = channel;
    }

    public EpgList.ChannelEpg getEpg()
    {
        return epg;
    }

    public List<EpgList.ChannelEpg> getEpgList()
    {
        return epgList;
    }

    public NLSChannel getChannel()
    {
        return channel;
    }

    public String getChannelId()
    {
        // Null-safe: a holder built without a channel reports a null id and name instead of
        // throwing.
        return channel == null ? null : channel.getId();
    }

    public String getChannelName()
    {
        return channel == null ? null : channel.getName();
    }

    /*************************************************************************************************************
     * Override
     *************************************************************************************************************/

    @Override
    public String toString()
    {
        // String concatenation prints any null field as "null".
        return "EpgHolder{" +
                "epg=" + epg +
                ", epgList=" + epgList +
                ", channel=" + channel +
                '}';
    }
}
