// Stand-in for com.adobe.primetime.va.simple.MediaHeartbeatConfig of Adobe Media Heartbeat (not
// served by any registry): the settings a MediaHeartbeat is made with.
package com.adobe.primetime.va.simple;

public class MediaHeartbeatConfig {
    public String trackingServer;
    public String channel;
    public String appVersion;
    public String ovp;
    public String playerName;
    public Boolean ssl = false;
    public Boolean debugLogging = false;

    @Override
    public String toString() {
        return "MediaHeartbeatConfig{trackingServer=" + trackingServer + ", channel=" + channel + ", appVersion=" + appVersion
                + ", ovp=" + ovp + ", playerName=" + playerName + ", ssl=" + ssl + "}";
    }
}
