// Stand-in for com.adobe.primetime.va.plugins.videoplayer.VideoInfo of Adobe Media Heartbeat (not
// served by any registry): the fields describing the video being played.
package com.adobe.primetime.va.plugins.videoplayer;

public class VideoInfo {
    public String id;
    public String name;
    public String streamType;
    public String playerName;
    public Double length;
    public Double playhead;
}
