package com.garlavo.services.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Program (video or event) record read from service JSON; each field is filled from the key of
 * the same name. Dates are service text ("yyyy-MM-dd'T'HH:mm:ss.SSS"), read by the callers.
 */
public class NLSProgram implements Serializable {
    private static final long serialVersionUID = -6178394510936574210L;

    /**
     * Values of liveState. A plain video carries no liveState, which leaves Integer.MIN_VALUE; an
     * event carries one of the codes below, the same codes a game's state uses.
     */
    public static final int LIVESTATE_UPCOMING = 0;
    public static final int LIVESTATE_LIVE = 1;
    public static final int LIVESTATE_DVR = 2;

    private String id;
    private String name;
    private String description;
    private String seoName;
    private String image;
    private String programCode;
    private String eventId;
    private String releaseDate;
    private String beginDateTime;
    private String beginDateTimeGMT;
    private String endDateTimeGMT;
    /**
     * Minutes ("125") or a clock text ("1:05:30").
     */
    private String runtime;
    private String runtimeHours;
    private String purchaseTypeId;
    private int liveState = Integer.MIN_VALUE;
    private boolean highRes;
    private boolean drm;
    private boolean noAccess;
    private NLSBlackoutInfo blackout;
    private List<NLSProgram> relatedCategory;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getSeoName() {
        return seoName;
    }

    public String getImage() {
        return image;
    }

    public String getProgramCode() {
        return programCode;
    }

    public String getEventId() {
        return eventId;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getBeginDateTime() {
        return beginDateTime;
    }

    public String getBeginDateTimeGMT() {
        return beginDateTimeGMT;
    }

    public String getEndDateTimeGMT() {
        return endDateTimeGMT;
    }

    public String getRuntime() {
        return runtime;
    }

    public String getRuntimeHours() {
        return runtimeHours;
    }

    /**
     * Null or empty for a free program.
     */
    public String getPurchaseTypeId() {
        return purchaseTypeId;
    }

    /**
     * Integer.MIN_VALUE for a plain video, else one of the LIVESTATE_* codes.
     */
    public int getLiveState() {
        return liveState;
    }

    public boolean isUpcoming() {
        return liveState == LIVESTATE_UPCOMING;
    }

    public boolean isLive() {
        return liveState == LIVESTATE_LIVE;
    }

    public boolean isDVR() {
        return liveState == LIVESTATE_DVR;
    }

    public boolean isHighRes() {
        return highRes;
    }

    public boolean isDRM() {
        return drm;
    }

    public boolean isNoAccess() {
        return noAccess;
    }

    /**
     * Null unless the program is blacked out for the viewer's location.
     */
    public NLSBlackoutInfo getBlackout() {
        return blackout;
    }

    /**
     * Programs related to this one, when the service sent them.
     */
    public List<NLSProgram> getRelatedCategory() {
        return relatedCategory;
    }
}
