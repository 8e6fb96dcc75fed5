/*
 * Builds parameters for an on-demand program. The constructor sets media type "PROGRAM" and media
 * status "VOD", and chained setters add the id, name, live state, dates and flags. Both deprecated
 * setLiveStatus overloads forward to setLiveState, so every form ends up as an int under
 * "liveState".
 */
package com.garlavo.android.tracking.core.param.media;

public class NLTrackingMediaProgramParams extends NLTrackingMediaParams {

    private static final long serialVersionUID = 3581861770921137153L;

    public NLTrackingMediaProgramParams() {
        super("PROGRAM");
        setMediaStatus("VOD");
    }

    public NLTrackingMediaProgramParams(String id, String name) {
        // this() seeds type and status before the id and name are added.
        this();
        setId(id);
        setName(name);
    }

    public NLTrackingMediaProgramParams setId(String id) {
        put("id", id);
        return this;
    }

    public NLTrackingMediaProgramParams setName(String name) {
        put("name", name);
        return this;
    }

    /**
     * @deprecated use {@link #setLiveState(int)} instead
     */
    @Deprecated
    public NLTrackingMediaProgramParams setLiveStatus(NLTrackingMediaParams.STATUS liveStatus) {
        // The enum's code is stored: for example, LIVE becomes 1 and UNAVAILABLE becomes -1.
        return setLiveState(liveStatus.status);
    }

    /**
     * @deprecated use {@link #setLiveState(int)} instead
     */
    @Deprecated
    public NLTrackingMediaProgramParams setLiveStatus(int liveState) {
        return setLiveState(liveState);
    }

    public NLTrackingMediaProgramParams setLiveState(int liveState) {
        put("liveState", liveState);
        return this;
    }

    public NLTrackingMediaProgramParams setBeginDate(String beginDateTime) {
        put("beginDateTime", beginDateTime);
        return this;
    }

    public NLTrackingMediaProgramParams setReleaseDate(String releaseDate) {
        put("releaseDate", releaseDate);
        return this;
    }

    public NLTrackingMediaProgramParams setIsTrailer(String isTrailer) {
        // Stores the caller's string as given, unlike setHighRes, which builds its own text.
        put("isTrailer", isTrailer);
        return this;
    }

    public NLTrackingMediaProgramParams setHighRes(boolean highRes) {
        // The boolean is stored as the text "true" or "false", not as a Boolean.
        put("highRes", String.valueOf(highRes));
        return this;
    }
}
