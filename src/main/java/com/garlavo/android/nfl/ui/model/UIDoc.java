/*
 * Wraps a Doc search result whose fields arrive as name/value lists. It exposes play and game
 * fields by name, and from them derives video seek times and a down-and-distance title. Every
 * field getter goes through getStrElementByName or getIntElementByName, which scan the lists
 * case-insensitively and return null when the name is absent. The timecode getters turn H:M:S
 * strings into milliseconds, and a caller can replace the out time through setArchiveTCOUT. Two UI
 * flags, expansion and an item-animator bind marker, are carried alongside and are independent of
 * the Doc.
 */
package com.garlavo.android.nfl.ui.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.garlavo.android.nfl.assists.helper.TeamHelper;
import com.garlavo.android.nfl.bean.Doc;
import com.garlavo.android.nfl.bean.Int;
import com.garlavo.android.nfl.bean.Teams;

import java.io.Serializable;
import java.util.Iterator;

public class UIDoc implements Serializable {

    private static final long serialVersionUID = -8540041032503230431L;

    private Doc doc;
    /**
     * When set, overrides the Doc's ArchiveTCOUT value for getArchiveTCOUT and getArchiveOutTime;
     * null falls back to the Doc.
     */
    private String archiveTcOut;
    private boolean expanded;

    /**
     * A view-layer flag with no effect on any value derived from the Doc.
     */
    private boolean bindViewRequestFromItemAnimator;

    public UIDoc(@NonNull Doc doc) {
        this.doc = doc;
    }

    public Doc getDoc() {
        return doc;
    }

    public String getArchiveTCIN() {
        return getStrElementByName("ArchiveTCIN");
    }

    public String getArchiveTCOUT() {
        return archiveTcOut != null ? archiveTcOut : getStrElementByName("ArchiveTCOUT");
    }

    public void setArchiveTCOUT(String archiveTcOut) {
        this.archiveTcOut = archiveTcOut;
    }

    /**
     * Converts ArchiveTCIN from H:M:S to milliseconds, e.g. "01:02:03" gives 3,600,000 + 120,000 +
     * 3,000 = 3,723,000. An empty or missing timecode yields 0 and a non-numeric part counts as 0.
     * The indexing below needs at least three colon-separated parts.
     */
    public long getSeekTimeInVideo() {
        long seekTimeInVideo = 0l;
        String archiveTCIN = getArchiveTCIN();
        if (!TextUtils.isEmpty(archiveTCIN)) {
            String[] times = archiveTCIN.split(":");
            seekTimeInVideo += parseIntSafely(times[0]) * 3600 * 1000;
            seekTimeInVideo += parseIntSafely(times[1]) * 60 * 1000;
            seekTimeInVideo += parseIntSafely(times[2]) * 1000;
        }
        return seekTimeInVideo;
    }

    /**
     * The same conversion as getSeekTimeInVideo, applied to getArchiveTCOUT, so a value set
     * through setArchiveTCOUT takes precedence over the Doc's.
     */
    public long getArchiveOutTime() {
        long totalTime = 0l;
        String archiveTcOut = getArchiveTCOUT();
        if (!TextUtils.isEmpty(archiveTcOut)) {
            String[] times = archiveTcOut.split(":");
            totalTime += parseIntSafely(times[0]) * 3600 * 1000;
            totalTime += parseIntSafely(times[1]) * 60 * 1000;
            totalTime += parseIntSafely(times[2]) * 1000;
        }
        return totalTime;
    }

    /**
     * Returns 0 for empty or unparseable text such as "5s" or "1.5", so one bad part zeroes only
     * its own unit.
     */
    private int parseIntSafely(String digitsStr) {
        if (!TextUtils.isEmpty(digitsStr)) {
            try {
                return Integer.valueOf(digitsStr);
            } catch (Exception ignore) {
            }
        }
        return 0;
    }

    public String getStatsID() {
        return getStrElementByName("GameId");
    }

    public String getExtId() {
        return getStrElementByName("Elias");
    }

    public String getGameType() {
        return getStrElementByName("GameType");
    }

    public String getGameDate() {
        return getStrElementByName("GameDate");
    }

    public String getHomeTeam() {
        return getStrElementByName("HomeTeam");
    }

    public String getAwayTeam() {
        return getStrElementByName("AwayTeam");
    }

    public String getPlayDescription() {
        return getStrElementByName("PlayDescription");
    }

    /**
     * PlayID and Week are read from the Doc's int list rather than the string list, but still come
     * back as text.
     */
    public String getPlayId() {
        return getIntElementByName("PlayID");
    }

    /**
     * Looks up the team holding possession by code and returns its small logo URL, or null when
     * the code matches no team.
     */
    public String getTeamUrl() {
        String teamCode = getStrElementByName("PossessionTeam");
        Teams.Team team = TeamHelper.getInstance().getTeamByCode(teamCode);
        if (team != null) {
            return team.getTeamLogoUrl(Teams.Team.TEAM_LOGO_SMALL);
        }
        return null;
    }

    public String getQuarter() {
        return getStrElementByName("Quarter");

    }

    public String getSeason() {
        return getStrElementByName("Season");

    }

    public String getWeek() {
        return getIntElementByName("Week");

    }

    /**
     * Scans the list and returns the value of the first entry whose name matches, ignoring case,
     * and skips null entries. It returns null for a null name, a missing or empty list, or no
     * match.
     */
    public String getStrElementByName(String elementName) {
        if (elementName != null && doc != null && doc.getStr() != null && !doc.getStr().isEmpty()) {
            Iterator<Doc.Str> iterator = doc.getStr().iterator();
            Doc.Str str;
            do {
                if (!iterator.hasNext()) return null;
                str = iterator.next();
            } while (str == null || !elementName.equalsIgnoreCase(str.getName()));
            return str.getValue();
        }
        return null;
    }

    public String getIntElementByName(String elementName) {
        if (elementName != null && doc != null && doc.getInts() != null && !doc.getInts().isEmpty()) {
            Iterator<Int> iterator = doc.getInts().iterator();
            Int intElement;
            do {
                if (!iterator.hasNext()) return null;
                intElement = iterator.next();
            } while (intElement == null || !elementName.equalsIgnoreCase(intElement.getName()));
            return intElement.getValue();
        }
        return null;
    }

    /**
     * Returns 0 when Down is missing or not all digits, e.g. "3" gives 3 but "3rd" gives 0. The
     * lookup runs up to three times.
     */
    public int getDown() {
        return !TextUtils.isEmpty(getStrElementByName("Down")) && TextUtils.isDigitsOnly(getStrElementByName("Down")) ? Integer.valueOf(getStrElementByName("Down")) : 0;
    }

    public String getDistance() {
        return getStrElementByName("Distance");
    }

    public String getYardLine() {
        return getStrElementByName("YardLine");

    }

    public String getClockTime() {
        return getStrElementByName("ClockTime");
    }

    /**
     * Returns an empty string when there is no play id, and null when the down is 0 or not
     * numeric. Otherwise downs 1 to 3 get ST, ND and RD and higher downs get TH, e.g. down 3,
     * distance "7" and yard line "NE 40" give "3RD & 7 at NE 40".
     */
    public String getDescriptionTitle() {
        String sStcTitle = "";
        if (TextUtils.isEmpty(getPlayId())) return sStcTitle;
        int downInt = this.getDown();
        if (downInt > 0) {
            switch (downInt) {
                case 1:
                    sStcTitle = downInt + "ST & " + getDistance() + " at " + getYardLine();
                    break;
                case 2:
                    sStcTitle = downInt + "ND & " + getDistance() + " at " + getYardLine();
                    break;
                case 3:
                    sStcTitle = downInt + "RD & " + getDistance() + " at " + getYardLine();
                    break;
                default:
                    sStcTitle = downInt + "TH & " + getDistance() + " at " + getYardLine();
                    break;
            }
            return sStcTitle;
        } else {
            return null;
        }
    }

    public boolean isPreGame() {
        return "PRE".equalsIgnoreCase(this.getGameType());
    }

    // Preseason keys get the lowercased game type appended to the week.
    public String getWeekLabelKey() {
        // Example: game type "PRE" with week "2" gives "2pre"; any other game type returns the
        // week unchanged.
        if ("pre".equalsIgnoreCase(this.getGameType())) {
            return this.getWeek() + (this.getGameType() != null ? this.getGameType().toLowerCase() : null);
        } else {
            return this.getWeek();
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setIsExpanded(boolean isExpanded) {
        this.expanded = isExpanded;
    }

    public boolean isBindViewRequestFromItemAnimator() {
        return bindViewRequestFromItemAnimator;
    }

    public void setBindViewRequestFromItemAnimator(boolean bindViewRequestFromItemAnimator) {
        this.bindViewRequestFromItemAnimator = bindViewRequestFromItemAnimator;
    }
}
