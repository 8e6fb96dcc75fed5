/*
 * Static helpers for program (video) items. They build a popup menu that shares a program or
 * toggles its watchlist entry. They decide access and blackout and return the matching localized
 * message, and parse a program's date strings. They also classify live, DVR, VOD and event states,
 * and parse or format runtime strings. Finally they wrap service responses in UI models joined
 * with the user's saved positions. The only shared state they read is the PersonalManager
 * singleton and the localization and configuration lookups.
 */
package com.garlavo.android.nfl.util;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.ui.model.UICategoryProgramsResponse;
import com.garlavo.android.nfl.ui.model.UIProgram;
import com.garlavo.android.nfl.ui.model.UIUserPersonal;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.application.manager.ConfigurationManager.NLConfigurations;
import com.garlavo.engine.application.manager.ConfigurationManager.NLConfigurations.NLLocalization;
import com.garlavo.engine.application.manager.DateManager;
import com.garlavo.services.bean.NLSProgram;
import com.garlavo.services.personalize.bean.NLSPUserPersonalization;
import com.garlavo.services.personalize.bean.NLSPUserRecord;
import com.garlavo.services.personalize.response.NLSPListContentResponse;
import com.garlavo.services.response.NLSCategoryProgramsResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ProgramUtil {

    /**
     * Inflates menu_video_more and relabels its share and favorite items with localized text. The
     * favorite label depends on whether the program's id is already in the watchlist. The page
     * value is only passed through to PersonalManager. A null program is allowed and yields null
     * ids and names.
     */
    public static void share(final Context context, View view, final NLSProgram program, final int page) {
        PopupMenu popupMenu = new PopupMenu(context, view);
        popupMenu.getMenuInflater().inflate(R.menu.menu_video_more, popupMenu.getMenu());
        if(popupMenu.getMenu() != null) {
            MenuItem menuItem = popupMenu.getMenu().findItem(R.id.action_share);
            if(menuItem != null){
                menuItem.setTitle(NLConfigurations.NLLocalization.getString("nl.p.program.share"));
            }

            menuItem = popupMenu.getMenu().findItem(R.id.action_favorite);
            if(menuItem != null){
                // The label reflects watchlist membership when the menu is opened.
                if (PersonalManager.getDefault().isPlayListVideo(program != null ? program.getId(): null)) {
                    menuItem.setTitle(NLConfigurations.NLLocalization.getString("nl.p.program.removefromwatchlist"));
                }else{
                    menuItem.setTitle(NLConfigurations.NLLocalization.getString("nl.p.program.addtowatchlist"));
                }
            }
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                boolean result = false;
                if(R.id.action_share == menuItem.getItemId()){
                    shareProgram(context, program);
                    result = true;
                }else if(R.id.action_favorite == menuItem.getItemId()){
                    // Membership is checked again at click time, so the action toggles the current
                    // state rather than the state shown in the label.
                    if (PersonalManager.getDefault().isPlayListVideo(program != null ? program.getId(): null)) {
                        PersonalManager.getDefault().deletePlayList(program != null ? program.getId(): null, page, program != null ? program.getName(): null);
                    }else{
                        PersonalManager.getDefault().addPlayList(program != null ? program.getId(): null, page, program != null ? program.getName(): null);
                    }
                    result = true;
                }
                // Items other than share and favorite return false, leaving the click unconsumed.
                return result;
            }
        });
        popupMenu.show();
    }

    /**
     * Converts milliseconds to whole seconds. Any value from 1 to 999 is rounded up to 1 so a
     * short watch is not reported as zero. For example 500 gives 1, 1500 gives 1 and 0 gives 0.
     */
    public static long formatToSec(long watchedTime){
        return watchedTime > 0 && watchedTime < 1000 ? 1 : watchedTime / 1000;
    }

    /**
     * Does nothing for a null program or when the configured share text is empty. The title and
     * seoName params are substituted into the "nl.app.share" templates.
     */
    protected static void shareProgram(final Context context, final NLSProgram program) {
        if (null == program)
            return;

        final ConfigurationManager.ConfigurationParams params = new ConfigurationManager.ConfigurationParams();
        params.put("title", program.getName());
        params.put("seoName", program.getSeoName());

        String subject = NLConfigurations.getParam("nl.app.share", "subject", params);
        String content = NLConfigurations.getParam("nl.app.share", "program", params);

        if (!TextUtils.isEmpty(content)) {

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The subject extra is the program name, while the configured subject only titles the
            // chooser dialog.
            intent.putExtra(Intent.EXTRA_SUBJECT, program.getName());
            // The configured content is HTML, so it is converted to styled text before sending.
            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(content));
            // NEW_TASK lets the chooser start even when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(intent, subject));
        }
    }

    /**
     * True only for a non-null program that is neither blacked out nor flagged no-access.
     */
    public static boolean checkAccess(NLSProgram program) {
        return program != null && !isBlackout(program) && hasAccess(program);
    }

    /**
     * Checks the same conditions in the same order as checkAccess, so it returns null exactly when
     * checkAccess returns true.
     */
    public static String getErrorMessage(NLSProgram program) {
        return program == null
                ? NLLocalization.getString("nl.message.contentunavailable")
                : isBlackout(program)
                ? NLLocalization.getString("nl.message.contentblackout")
                : !hasAccess(program)
                ? NLLocalization.getString("nl.message.accountnoaccess")
                : null;
    }

    /**
     * Both begin and end times are parsed as GMT timestamps with milliseconds.
     */
    public static Date getEndDate(NLSProgram program) {
        if (program == null)
            return null;
        return DateManager.NLDates.parse(program.getEndDateTimeGMT(), "yyyy-MM-dd'T'HH:mm:ss.SSS", TimeZone.getTimeZone("GMT"));
    }

    public static Date getReleaseDate(NLSProgram program) {
        if (program == null)
            return null;
        // Unlike the begin and end dates, no time zone is passed here.
        return DateManager.NLDates.parse(program.getReleaseDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS");
    }

    public static Date getBeginDate(NLSProgram program) {
        if (program == null)
            return null;
        return DateManager.NLDates.parse(program.getBeginDateTimeGMT(), "yyyy-MM-dd'T'HH:mm:ss.SSS", TimeZone.getTimeZone("GMT"));
    }

    /**
     * Compares by id only. Two nulls are equal, and so are a null program and a program whose id
     * is null.
     */
    public static boolean equals(NLSProgram left, NLSProgram right) {
        return TextUtils.equals(left == null ? null : left.getId(), right == null ? null : right.getId());
    }

    public static boolean hasAccess(NLSProgram program) {
        return program != null && !program.isNoAccess();
    }

    public static boolean isFree(NLSProgram program) {
        // A null or empty purchase type id counts as free.
        return program != null && TextUtils.isEmpty(program.getPurchaseTypeId());
    }

    /**
     * DVR programs also count as live here.
     */
    public static boolean isLive(NLSProgram program) {
        return program != null && (program.isLive() || program.isDVR());
    }
    public static boolean isDvr(NLSProgram program) {
        return program != null && program.isDVR();
    }

    public static boolean isVod(NLSProgram program) {
        // A live state of 3 or of Integer.MIN_VALUE counts as VOD. isEvent accepts every state
        // except MIN_VALUE, so a state of 3 is both VOD and event.
        return program != null && (3 == program.getLiveState() || Integer.MIN_VALUE == program.getLiveState());
    }

    public static boolean isBlackout(NLSProgram program) {
        return program != null && program.getBlackout() != null;
    }

    public static boolean isUpcoming(NLSProgram program) {
        return program != null && program.isUpcoming();
    }

    public static boolean isEvent(NLSProgram program) {
        return program != null && Integer.MIN_VALUE != program.getLiveState();
    }

    /**
     * Returns the runtime unchanged unless it is empty or has a zero leading part. Examples:
     * "0:45" becomes null, "00:00:30" becomes null, "1:0" becomes null, and "00:05" and "01:30"
     * are kept.
     */
    public static String parserRuntimeHours(String strRuntime) {
        if (!TextUtils.isEmpty(strRuntime)) {
            String str[] = strRuntime.split(":");
            // A string made only of colons splits into an empty array and is returned as is.
            if (str.length > 0) {
                if ("0".equals(str[0]) || (str.length > 1 && (("00".equals(str[0]) && "00".equals(str[1])) || "0".equals(str[1])))) {
                    strRuntime = null;
                }
            }
        } else {
            strRuntime = null;
        }

        return strRuntime;
    }

    /**
     * Wraps each program in a UIProgram, keeping the original order. When personalization contents
     * exist, position and completed are copied onto programs with matching ids. There is no break
     * in the inner loop, so if several entries share an id the last one wins. A null response or
     * null program list yields an object with no UI list.
     */
    public static UICategoryProgramsResponse convertUICategory(NLSCategoryProgramsResponse categoryProgramsResponse, NLSPListContentResponse contentResponse) {
        UICategoryProgramsResponse uiProgramsResponse = new UICategoryProgramsResponse();
        if (categoryProgramsResponse != null && categoryProgramsResponse.getPrograms() != null) {
            uiProgramsResponse.setNlsCategoryProgramsResponse(categoryProgramsResponse);
            List<UIProgram> uiProgramList = new ArrayList<UIProgram>();
            UIProgram uiProgram;
            for (NLSProgram program : categoryProgramsResponse.getPrograms()) {
                uiProgram = new UIProgram();
                uiProgram.setProgram(program);
                uiProgramList.add(uiProgram);
            }
            if (contentResponse != null && contentResponse.getContents() != null && !contentResponse.getContents().isEmpty()) {
                UIUserPersonal userPersonal;
                for (UIProgram itemProgram : uiProgramList) {
                    for (NLSPUserPersonalization itemUserPerson : contentResponse.getContents()) {
                        if (itemProgram.getProgram() != null && itemProgram.getProgram().getId().equals(itemUserPerson.getId())) {
                            userPersonal = new UIUserPersonal();
                            userPersonal.setPosition(itemUserPerson.getPosition());
                            userPersonal.setCompleted(itemUserPerson.getCompleted());

                            itemProgram.setUserPersonal(userPersonal);
                        }
                    }
                }
                // Both branches set the same list, and it carries personal data only when contents
                // were given.
                uiProgramsResponse.setUiProgramList(uiProgramList);
            } else {
                uiProgramsResponse.setUiProgramList(uiProgramList);
            }

        } else {
            uiProgramsResponse.setNlsCategoryProgramsResponse(categoryProgramsResponse);
        }
        return uiProgramsResponse;
    }

    /**
     * Keeps the part before the first dot, so "12.5" gives 12. Anything unparsable, including an
     * empty string, gives 0.
     */
    public static long parsePosition(String position) {
        long result = 0;
        if (position != null) {
            String[] time = position.split("\\.");
            if (time.length > 0) {
                try {
                    result = Long.valueOf(time[0]);
                }catch (Exception e) {}
            }else {
                try {
                    result = Long.parseLong(position);
                }catch (Exception e) {}
            }
        }
        return result;
    }

    /**
     * Turns "mm:ss", "hh:mm:ss" or plain seconds into milliseconds. For example "01:30" gives
     * 90000 and "1:02:03" gives 3723000. Parts after the third are ignored, and a non-numeric part
     * throws NumberFormatException.
     */
    public static long formatRuntime(String runtime) {
        long result = 0;
        if (TextUtils.isEmpty(runtime))
            return result;
        String[] times = runtime.split(":");
        if (times.length > 1) {
            if (times.length == 2) {
                result = Integer.valueOf(times[0]) * 60 * 1000 + Integer.valueOf(times[1]) * 1000;
            }else {
                result = Integer.valueOf(times[0]) * 60 * 60 * 1000 + Integer.valueOf(times[1]) * 60 * 1000 + Integer.valueOf(times[2]) * 1000;
            }
        }else {
            result = Integer.valueOf(runtime) * 1000;
        }
        return result;
    }

    /**
     * Returns null, not an empty list, for null or empty input. Only the playback position is
     * attached, never the completed flag.
     */
    public static List<UIProgram> getPlayList(List<NLSProgram> programList) {
        List<UIProgram> uiProgramList = null;
        if (programList == null || programList.isEmpty())
            return uiProgramList;

        List<NLSPUserRecord> recordList = PersonalManager.getDefault().getContentsPlayList();
        uiProgramList = new ArrayList<UIProgram>();
        UIProgram uiProgram;
        for (NLSProgram program : programList) {
            uiProgram = new UIProgram();
            uiProgram.setProgram(program);
            uiProgramList.add(uiProgram);
        }
        if (recordList != null && !recordList.isEmpty()) {
            for (NLSPUserRecord record : recordList) {
                for (UIProgram itemProgram : uiProgramList) {
                    // The break stops after the first matching program, so if the list repeats an
                    // id only its first entry receives the position.
                    if (record.getId() != null && record.getId().equals(itemProgram.getProgramId())) {
                        UIUserPersonal userPersonal = new UIUserPersonal();
                        userPersonal.setPosition(record.getPosition());
                        itemProgram.setUserPersonal(userPersonal);

                        break;
                    }
                }
            }
        }

        return uiProgramList;
    }

    /**
     * Formats seconds as "HH:MM:SS" from one hour up, otherwise as "MM:SS", padding each part to
     * two digits. For example 3725 gives "01:02:05" and 125 gives "02:05".
     */
    public static String formatRuntime(long value) {
        String time = "";
        try {
            long hour = value / 3600;
            long minute = (value - hour * 3600) / 60;
            long second = (value - hour * 3600 - 60 * minute) % 60;
            if (hour > 0) {
                time = (hour >= 0 && hour < 10 ? "0" + hour : "" + hour) + ":"
                        + (minute >= 0 && minute < 10 ? "0" + minute : "" + minute) + ":"
                        + (second >= 0 && second < 10 ? "0" + second : "" + second);
            } else {
                time = (minute >= 0 && minute < 10 ? "0" + minute : "" + minute) + ":"
                        + (second >= 0 && second < 10 ? "0" + second : "" + second);
            }
        }catch (Exception e) {}

        return time;
    }

    /**
     * Returns the localized label used for history items that can resume playing.
     */
    public static String getPlayingStr() {
        return NLLocalization.getString("nl.p.myaccount.historyresumeplaying");
    }

}
