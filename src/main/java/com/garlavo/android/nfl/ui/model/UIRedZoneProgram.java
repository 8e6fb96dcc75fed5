/*
 * Wraps one program in a red-zone program list and answers what its row shows: date text, season,
 * live and now-playing badges, and whether it can be tapped or played. Live, upcoming and VOD
 * state all come from ProgramUtil checks on the source, while selected and playing are list state
 * set by the caller. The source is dereferenced without null checks, so it must be non-null.
 */
package com.garlavo.android.nfl.ui.model;

import com.garlavo.android.nfl.util.ProgramUtil;
import com.garlavo.app.core.application.manager.NLTextManager;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.application.manager.DateManager;
import com.garlavo.engine.ui.util.NLImages;
import com.garlavo.services.bean.NLSProgram;

import java.util.TimeZone;

public class UIRedZoneProgram {

    private final NLSProgram source;
    private boolean selected;
    private boolean playing;

    public UIRedZoneProgram(NLSProgram source, boolean playing) {
        this.source = source;
        this.playing = playing;
    }

    public NLSProgram getSource() {
        return source;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Checks run in order. A live program shows the localized live-now text, and a program that is
     * not upcoming shows its release date. Only an upcoming one shows its begin date with the
     * time: in the device zone when the local-time setting is on, otherwise in DateManager's zone.
     */
    public String getDate() {

        boolean localTime = NLTextManager.getInstance().getTextHelper().shouldShowLocalTime();
        return ProgramUtil.isLive(source) ? ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.redzone.livenow") :
                !ProgramUtil.isUpcoming(source) ? DateManager.NLDates.format(ProgramUtil.getReleaseDate(source), "MMM d, yyyy") :
                        DateManager.NLDates.format(ProgramUtil.getBeginDate(source), "MMM d, yyyy h:mm a",
                                localTime ? TimeZone.getDefault() : DateManager.getDefault().getTimeZone());

    }

    public String getSeason() {
        return ProgramUtil.isLive(source) ? ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.redzone.livenow") :
                DateManager.NLDates.format(ProgramUtil.getReleaseDate(source), "yyyy");
    }

    public String getName() {
        return source.getName();
    }

    public String getDescription() {
        return source.getDescription();
    }

    public boolean isShowLive() {
        return ProgramUtil.isLive(source);
    }

    public String getLiveTextKey() {
        return "nl.p.network.live";
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * The now-playing badge stays hidden for a live program even while it plays.
     */
    public boolean isShowPlaying() {
        return playing && !ProgramUtil.isLive(source);
    }

    public String getPlayingTextKey() {
        return "nl.p.redzone.nowplaying";
    }

    public boolean isClickable() {
        return ProgramUtil.isLive(source) || ProgramUtil.isVod(source);
    }

    public boolean isUpcomming() {
        return ProgramUtil.isUpcoming(source);
    }

    /**
     * The play button shows only for a VOD program that is not already playing.
     */
    public boolean isShowPlay() {
        return !playing && ProgramUtil.isVod(source);
    }

    public String getImageUrl() {
        String imageUrl = source.getImage();
        String pathTag = ConfigurationManager.NLConfigurations.getParam("nl.image.path.program", "sImg");
        return NLImages.getProgramImageUrl(imageUrl, pathTag, null);
    }
}
