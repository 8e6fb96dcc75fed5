/*
 * Wraps a program backed by either an NLSProgram or a SolrProgramDoc, and each constructor sets
 * only one of them. Shared getters such as id, name, SEO name, code, description and image read
 * the NLSProgram first, then fall back to the Solr document, and return "" when neither is set.
 * DRM, blackout, live/DVR/upcoming flags, dates, publish point requests and tracking params read
 * only the NLSProgram, so a Solr-backed program reports false, null or default values for them.
 * Equality and hashing both use the SEO name.
 */
package com.garlavo.app.core.bean;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringDef;
import android.text.TextUtils;

import com.garlavo.android.tracking.core.param.media.NLTrackingMediaParams;
import com.garlavo.android.tracking.core.param.media.NLTrackingMediaProgramParams;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.app.core.application.manager.SettingManager;
import com.garlavo.app.core.util.NLServiceDateUtil;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.application.manager.DateManager;
import com.garlavo.engine.ui.util.NLImages;
import com.garlavo.services.bean.NLSBlackoutInfo;
import com.garlavo.services.bean.NLSProgram;
import com.garlavo.services.request.NLSPublishPointRequest;
import com.garlavo.toolkit.util.DeviceUtil;
import com.garlavo.toolkit.util.ParseUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Program implements VideoImpl{
    /**
     * Suffix values used by getProgramImage as the key for the "nl.image.path.program"
     * configuration lookup.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ImageType.BIMAGE, ImageType.SIMAGE, ImageType.LIMAGE, ImageType.PIMAGE, ImageType.XIMAGE, ImageType.BGIMAGE})
    public @interface ImageType{
        String BIMAGE = "_eb";
        String SIMAGE = "_es";
        String LIMAGE = "_el";
        String PIMAGE = "_ep";
        String XIMAGE = "_ex";
        String BGIMAGE = "_bg";
    }
    /**
     * Values returned by hasAccess.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {Access.BLOCKOUT, Access.NO_ACCESS, Access.HAVE_ACCESS, Access.PURCHASE})
    public @interface Access{
        int BLOCKOUT = 0;
        int NO_ACCESS = 1;
        int HAVE_ACCESS = 2;
        int PURCHASE = 3;
    }

    /**
     * Only the VOD constant (0x03) is listed as a valid value.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {VOD})
    public @interface StreamType{
    }

    /**
     * Exactly one of these two fields is set by the constructors, and the other stays null; most
     * getters below branch on which one is present.
     */
    protected NLSProgram nlsProgram;
    protected SolrProgramDoc solrProgramDoc;
    public static final int VOD = 0x03;

    public Program(@NonNull NLSProgram program) {
        nlsProgram = program;
    }

    public Program(@NonNull SolrProgramDoc doc){
        solrProgramDoc = doc;
    }

    public NLSProgram getProgram() {
        return nlsProgram;
    }

    public SolrProgramDoc getSolrProgramDoc() {
        return solrProgramDoc;
    }

    @Override
    public NLSPublishPointRequest getPublishPointRequest(@NonNull Context context) {
        // Stays null when the program is Solr-backed or the context is null, even though the
        // parameter is marked non-null.
        NLSPublishPointRequest request = null;
        if (nlsProgram != null && context != null) {
            request = new NLSPublishPointRequest(context, NLSPublishPointRequest.Type.VIDEO, nlsProgram.getId());
            // The device id is attached only for DRM programs, alongside the DRM token flag.
            request.setDRMToken(isDRM());
            if(isDRM()){
                request.setDeviceId(DeviceUtil.getDeviceId(context));
            }

            // For DVR programs, st is the begin time in epoch milliseconds, and dur is sent only
            // when the end is after the begin; e.g. begin 1000 and end 3601000 give dur "3600000".
            if (isDvr()) {
                Date begin = getBeginDate();
                if (begin != null) {
                    request.setSt(String.valueOf(begin.getTime()));
                    Date end = getEndDate();
                    if (end != null && begin.before(end))
                        request.setDur(String.valueOf(end.getTime() - begin.getTime()));
                }
            }
        }
        return request;
    }

    @Override
    public NLTrackingMediaParams getTrackingMediaParams(@NonNull Context context) {
        NLTrackingMediaParams params = null;
        if (nlsProgram != null && context != null) {
            // Non-null here because this method checks the same two conditions as
            // getPublishPointRequest.
            NLSPublishPointRequest request = getPublishPointRequest(context);
            NLTrackingMediaProgramParams programParams = new NLTrackingMediaProgramParams();
            programParams.setId(nlsProgram.getId());
            programParams.setName(nlsProgram.getName());
            programParams.setReleaseDate(nlsProgram.getReleaseDate());
            programParams.setPublishPoint(request.getCastPPTJSONObj());
            programParams.setHighRes(nlsProgram.isHighRes());
            // Live programs report a stream length of -1; all others report the whole seconds
            // computed by getStreamDuration.
            if (nlsProgram.isLive())
                programParams.setStreamLength(-1);
            else
                programParams.setStreamLength(getStreamDuration());
            // Integer.MIN_VALUE is treated as "no live state" and replaced with 3.
            if (nlsProgram.getLiveState() != Integer.MIN_VALUE)
                programParams.setLiveState(nlsProgram.getLiveState());
            else
                programParams.setLiveState(3);
            params = programParams;
        }
        return params;
    }

    @Override
    public String getBigImageUrl() {
        return getProgramImage(ImageType.BIMAGE);
    }

    @Override
    public String getSmallImageUrl() {
        return getProgramImage(ImageType.SIMAGE);
    }

    public String getProgramImage(@ImageType @NonNull String type) {
        // The configured path for the given suffix is combined with the program's image through
        // NLImages, with null passed as the third argument.
        String path = ConfigurationManager.NLConfigurations.getParam("nl.image.path.program", type);
        return NLImages.getProgramImageUrl(getImage(), path, null);
    }

    /**
     * Converts the duration text to seconds by the number of colon-separated parts. One part is
     * minutes ("45" gives 2700), two parts are minutes:seconds ("45:30" gives 2730), and three are
     * hours:minutes:seconds ("1:05:00" gives 3900). Empty text, a string of only colons or more
     * than three parts gives 0. The output of getStreamDurationText always fits one of these
     * shapes.
     */
    public int getStreamDuration() {
        String durationTime = getStreamDurationText();
        int timeSecond = 0;
        if (!TextUtils.isEmpty(durationTime)) {
            String[] time = durationTime.split(":");
            if (time == null || time.length == 0)
                return 0;

            if (time.length == 1) {
                timeSecond += 60 * ParseUtil.parseInt(time[0]);
                return timeSecond;
            }


            if (time.length == 2) {
                timeSecond += 60 * ParseUtil.parseInt(time[0]) + ParseUtil.parseInt(time[1]);
                return timeSecond;
            }

            if (time.length == 3) {
                timeSecond += 3600 * ParseUtil.parseInt(time[0]) + 60 * ParseUtil.parseInt(time[1]) + ParseUtil.parseInt(time[2]);
                return timeSecond;
            }
        }
        return 0;
    }

    /**
     * Precedence is the NLSProgram's runtime hours taken verbatim, then its runtime, then the Solr
     * runtime. A runtime containing ':' is also returned verbatim.
     */
    public String getStreamDurationText() {
        String output = "";
        if (nlsProgram != null) {
            if (!TextUtils.isEmpty(nlsProgram.getRuntimeHours())) {
                output = nlsProgram.getRuntimeHours();
            } else {
                String s = nlsProgram.getRuntime();

                // a runtime without ':' is a plain minute count
                if (TextUtils.isEmpty(s)) {
                    output = "";
                } else if(!s.contains(":")) {
                    long totalTime;
                    try {
                        // A non-numeric minute count makes the whole method return "" at once.
                        totalTime = Integer.valueOf(s);
                    } catch (NumberFormatException e) {
                        return "";
                    }

                    // The minute count is split into hours and minutes; e.g. "125" gives 2 and 5,
                    // producing "2:05:00", while "7" gives "7:00".
                    long hours = totalTime / 60;
                    long minutes = totalTime % 60;

                    String minutesText;
                    // Minutes are zero-padded only when an hours part precedes them.
                    if (minutes < 10) {
                        if (hours == 0)
                            minutesText = String.valueOf(minutes);
                        else
                            minutesText = "0" + String.valueOf(minutes);
                    } else {
                        minutesText = String.valueOf(minutes);
                    }

                    if (hours != 0) {
                        output = hours + ":" + minutesText + ":00";
                    } else {
                        output = minutesText + ":00";
                    }
                }else{
                    output = s;
                }

            }
        } else if (solrProgramDoc != null) {
            // The Solr runtime is a count of seconds; e.g. 3725 gives 1 hour, 2 minutes and 5
            // seconds, producing "1:02:05", while 65 gives "1:05".
            long totalTime = solrProgramDoc.getRuntime();

            long hours = totalTime / 3600;
            long minutes = (totalTime - hours * 3600) / 60;
            long seconds = (totalTime - hours * 3600) % 60;

            String minutesText;
            if (minutes < 10) {
                if (hours == 0)
                    minutesText = String.valueOf(minutes);
                else
                    minutesText = "0" + String.valueOf(minutes);
            } else {
                minutesText = String.valueOf(minutes);
            }

            String secondsText;
            // Seconds are always padded to two digits, unlike minutes.
            if (seconds < 10) {
                secondsText = "0" + String.valueOf(seconds);
            } else {
                secondsText = String.valueOf(seconds);
            }

            if (hours != 0) {
                output = hours + ":" + minutesText + ":" + secondsText;
            } else {
                output = minutesText + ":" + secondsText;
            }
        }
        return output;
    }

    @Override
    public boolean equals(Object o) {
        // Two programs are equal when their SEO names match under TextUtils.equals, which also
        // treats two null names as equal, or when they are the same object, through Object.equals.
        return null != o
                && o instanceof Program
                && (TextUtils
                .equals(((Program) o).getSeoName(), getSeoName()) || super.equals(o));
    }

    @Override
    public int hashCode() {
        // Uses only the SEO name, so programs that are equal by SEO name get the same hash; a null
        // name hashes to 0.
        String seoName = getSeoName();
        return seoName == null ? 0 : seoName.hashCode();
    }

    /**
     * Upcoming, live and DVR programs show their begin date; all others show their release date,
     * and a missing date yields "".
     */
    public String getDate(@Nullable String format) {
        String date;
        if (isEvent()) {
            date = getBeginDate(format);
        } else {
            date = getReleaseDate(format);
        }
        return date;
    }

    public Date getDate() {
        Date date;
        if (isEvent()) {
            date = getBeginDate();
        } else {
            date = getReleaseDate();
        }
        return date;
    }

    private String getReleaseDate(String dateFormat) {
        Date date = getReleaseDate();
        if (date == null)
            return "";
        // With the local-time setting on, the date is formatted in the device's default time zone
        // and locale; otherwise it uses Locale.US without an explicit time zone.
        return useLocalTime() ? DateManager.NLDates.format(date, dateFormat, TimeZone.getDefault(), Locale.getDefault())
                : DateManager.NLDates.format(date, dateFormat, Locale.US);
    }

    private String getBeginDate(String dateFormat) {
        Date date = getBeginDate();
        if (date == null)
            return "";
        return useLocalTime() ? DateManager.NLDates.format(date, dateFormat, TimeZone.getDefault(),
                Locale.getDefault()) : DateManager.NLDates.format(date, dateFormat, Locale.US);
    }

    private Date getEndDate() {
        return NLServiceDateUtil.getProgramEndDateTime(nlsProgram);
    }

    /**
     * Blackout is checked before access rights, so a blacked-out program reports BLOCKOUT even if
     * it is also marked no-access. A no-access program reports PURCHASE when the user is
     * authenticated, otherwise NO_ACCESS. A Solr-backed program always reports HAVE_ACCESS.
     */
    @Access
    public int hasAccess() {
        if (isBlackout()) {
            return Access.BLOCKOUT;
        } else if (nlsProgram != null && nlsProgram.isNoAccess()) {
            return APIManager.getDefault().isAuthenticated() ? Access.PURCHASE : Access.NO_ACCESS;
        } else {
            return Access.HAVE_ACCESS;
        }
    }

    @Override
    public int getType() {
        return VideoType.Program;
    }

    @Override
    public String getSeoName() {
        // Returns "" only when neither source is set; the value taken from a source may itself be
        // null.
        String program = "";
        if (nlsProgram != null) {
            program = nlsProgram.getSeoName();
        } else if (solrProgramDoc != null) {
            program = solrProgramDoc.getSeoName();
        }
        return program;
    }

    public String getEventId() {
        String eventId = "";
        if (nlsProgram != null) {
            eventId = nlsProgram.getEventId();
        } else if (solrProgramDoc != null) {
            eventId = solrProgramDoc.getEventId();
        }
        return eventId;
    }
    public String getCode() {
        String code = "";
        if (nlsProgram != null) {
            code = nlsProgram.getProgramCode();
        } else if (solrProgramDoc != null) {
            code = solrProgramDoc.getProgramCode();
        }
        return code;
    }

    private Date getReleaseDate() {
        return NLServiceDateUtil.getProgramReleaseDate(nlsProgram);
    }

    private Date getBeginDate() {
        return NLServiceDateUtil.getProgramBeginDateTime(nlsProgram);
    }

    @Override
    public String getId() {
        String id = "";
        if (nlsProgram != null) {
            id = nlsProgram.getId();
        } else if (solrProgramDoc != null) {
            // The Solr document supplies its id through getPid rather than an id getter.
            id = solrProgramDoc.getPid();
        }
        return id;
    }

    @Override
    public String getName() {
        String name = "";
        if (nlsProgram != null) {
            name = nlsProgram.getName();
        } else if (solrProgramDoc != null) {
            name = solrProgramDoc.getName();
        }
        return name;
    }

    @Override
    public boolean isNoAccess() {
        boolean access = false;
        if (nlsProgram != null) {
            access = nlsProgram.isNoAccess();
        }
        return access;
    }

    @Override
    public boolean isDRM() {
        boolean isDRM = false;
        if (nlsProgram != null) {
            isDRM = nlsProgram.isDRM();
        }
        return isDRM;
    }

    @Override
    public NLSBlackoutInfo getBlackout() {
        NLSBlackoutInfo blackout = null;
        if (nlsProgram != null) {
            blackout = nlsProgram.getBlackout();
        }
        return blackout;
    }

    public String getDescription() {
        String description = "";
        if (nlsProgram != null) {
            description = nlsProgram.getDescription();
        } else if (solrProgramDoc != null) {
            description = solrProgramDoc.getDescription();
        }
        return description;
    }

    private String getImage() {
        String image = "";
        if (nlsProgram != null) {
            image = nlsProgram.getImage();
        } else if (solrProgramDoc != null) {
            image = solrProgramDoc.getImage();
        }
        return image;
    }

    private boolean useLocalTime() {
        // The setting is read on every call, with false as the default when it is unset.
        return SettingManager.getDefault().getValue("nl.setting.localTime", false);
    }

    public boolean isLive() {
        return nlsProgram != null && nlsProgram.isLive();
    }

    public boolean isDvr() {
        return nlsProgram != null && nlsProgram.isDVR();
    }

    public boolean isUpcoming() {
        return nlsProgram != null && nlsProgram.isUpcoming();
    }

    /**
     * True if any of the three flags is set; all three are false for a Solr-backed program.
     */
    public boolean isEvent() {
        return isUpcoming() || isLive() || isDvr();
    }

    public boolean isBlackout() {
        NLSBlackoutInfo blackout = getBlackout();
        // A blackout counts only when blackout info exists and its deny flag is set.
        return blackout != null && blackout.isDeny();
    }
}
