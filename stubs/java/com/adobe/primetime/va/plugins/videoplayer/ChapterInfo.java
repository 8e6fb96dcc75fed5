// Stand-in for com.adobe.primetime.va.plugins.videoplayer.ChapterInfo of Adobe Media Heartbeat (not
// served by any registry): the fields describing a chapter of the video.
package com.adobe.primetime.va.plugins.videoplayer;

public class ChapterInfo {
    public String name;
    public Long position;
    public Double length;
    public Double startTime;
}
