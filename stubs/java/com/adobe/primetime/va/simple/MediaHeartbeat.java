// Stand-in for com.adobe.primetime.va.simple.MediaHeartbeat of Adobe Media Heartbeat (not served by
// any registry): records the calls of a playback session in order; nothing is sent anywhere.
package com.adobe.primetime.va.simple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MediaHeartbeat {

    public interface MediaHeartbeatDelegate {
        MediaObject getQoSObject();

        Double getCurrentPlaybackTime();
    }

    public enum Event {
        AdBreakStart, AdBreakComplete, AdStart, AdComplete,
        ChapterStart, ChapterComplete, ChapterSkip,
        SeekStart, SeekComplete, BufferStart, BufferComplete, BitrateChange
    }

    private static final List<MediaHeartbeat> instances = Collections.synchronizedList(new ArrayList<MediaHeartbeat>());

    private final MediaHeartbeatDelegate delegate;
    private final MediaHeartbeatConfig config;
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public MediaHeartbeat(MediaHeartbeatDelegate delegate, MediaHeartbeatConfig config) {
        this.delegate = delegate;
        this.config = config;
        // Each heartbeat stays in this static list for the life of the process; the SDK keeps no
        // such registry.
        instances.add(this);
    }

    /** Every heartbeat made so far, oldest first. */
    public static List<MediaHeartbeat> getInstances() {
        synchronized (instances) {
            return new ArrayList<>(instances);
        }
    }

    public MediaHeartbeatConfig getConfig() {
        return config;
    }

    /** The calls made on this heartbeat, oldest first, e.g. "trackPlay@12.0" or "trackEvent:SeekStart". */
    public List<String> getCalls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    public static MediaObject createMediaObject(String name, String mediaId, Double length, String streamType) {
        MediaObject object = new MediaObject();
        object.setValue("name", name);
        object.setValue("id", mediaId);
        object.setValue("length", length);
        object.setValue("streamType", streamType);
        return object;
    }

    public static MediaObject createChapterObject(String name, Long position, Double length, Double startTime) {
        MediaObject object = new MediaObject();
        object.setValue("name", name);
        object.setValue("position", position);
        object.setValue("length", length);
        object.setValue("startTime", startTime);
        return object;
    }

    public static MediaObject createAdBreakObject(String name, Long position, Double startTime) {
        MediaObject object = new MediaObject();
        object.setValue("name", name);
        object.setValue("position", position);
        object.setValue("startTime", startTime);
        return object;
    }

    public static MediaObject createAdObject(String name, String adId, Long position, Double length) {
        MediaObject object = new MediaObject();
        object.setValue("name", name);
        object.setValue("id", adId);
        object.setValue("position", position);
        object.setValue("length", length);
        return object;
    }

    public static MediaObject createQoSObject(Long bitrate, Double startupTime, Double fps, Long droppedFrames) {
        MediaObject object = new MediaObject();
        object.setValue("bitrate", bitrate);
        object.setValue("startupTime", startupTime);
        object.setValue("fps", fps);
        object.setValue("droppedFrames", droppedFrames);
        return object;
    }

    public void trackSessionStart(MediaObject mediaInfo, Map<String, String> contextData) {
        // Only records the call; the SDK would start a session on the config's tracking server,
        // which this stub never reads.
        record("trackSessionStart " + mediaInfo + " " + contextData);
    }

    public void trackPlay() {
        // The delegate's playhead is read only here and in trackPause, and getQoSObject never,
        // whereas the SDK polls the delegate through the session.
        record("trackPlay@" + delegate.getCurrentPlaybackTime());
    }

    public void trackPause() {
        record("trackPause@" + delegate.getCurrentPlaybackTime());
    }

    public void trackComplete() {
        record("trackComplete");
    }

    public void trackSessionEnd() {
        record("trackSessionEnd");
    }

    public void trackError(String errorId) {
        record("trackError " + errorId);
    }

    public void trackEvent(Event event, MediaObject info, Map<String, String> contextData) {
        record("trackEvent:" + event + (info != null ? " " + info : "") + (contextData != null ? " " + contextData : ""));
    }

    private void record(String call) {
        calls.add(call);
    }
}
