/*
 * Adapts a background download task into the game entity the download list shows. The game and its
 * teams come from the list model attached to the task, and the status comes from its progress. The
 * constructor captures the task's progress and, when the progress extra holds a
 * DownloadListUIModel, the NLSGame carried in it. Missing teams become empty NLSTeam objects, so
 * the team getters never meet a null team. Progress can be replaced later through updateProgress,
 * and every size, percent and state getter reads the replacement first.
 */
package com.garlavo.android.nfl.ui.model;

import android.text.TextUtils;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadTask;
import com.garlavo.android.download.ui.model.DownloadListUIModel;
import com.garlavo.android.download.ui.model.imp.DownloadManagerGameEntity;
import com.garlavo.android.download.util.DownloadUtil;
import com.garlavo.android.nfl.application.manager.SharedPreferenceManager;
import com.garlavo.android.nfl.assists.helper.TeamHelper;
import com.garlavo.android.nfl.bean.Teams;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.application.manager.DateManager;
import com.garlavo.services.bean.NLSGame;
import com.garlavo.services.bean.NLSTeam;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class UIDownloadTask extends DownloadManagerGameEntity {

    public UIDownloadTask(DownloadTask task) {
        super(task);
        progress = task.progress;
        // extra1 holds the list model stored with the download; anything else leaves the model,
        // game and teams unset. The model's serializable is cast to NLSGame, so it must be one.
        downloadListModel = progress.extra1 instanceof DownloadListUIModel ? (DownloadListUIModel) progress.extra1 : null;
        game = downloadListModel != null ? (NLSGame) downloadListModel.getSerializable() : null;
        if (game != null) {
            awayTeam = game.getAwayTeam();
            homeTeam = game.getHomeTeam();
        }
        // Empty teams replace a missing game or team so the team getters below can call through
        // without null checks; their fields then give null or empty results.
        if (awayTeam == null) {
            awayTeam = new NLSTeam();
        }
        if (homeTeam == null) {
            homeTeam = new NLSTeam();
        }
    }

    private NLSGame game;
    private DownloadListUIModel downloadListModel;
    /**
     * The progress seen at construction, kept as the fallback when no newer snapshot has been
     * given.
     */
    private final Progress progress;
    /**
     * The latest snapshot from updateProgress; when non-null, currentProgress prefers it.
     */
    private Progress progressOverride;
    private NLSTeam awayTeam;
    private NLSTeam homeTeam;

    @Override
    public String getTag() {
        // Reads the tag from the task's own progress, not from the override.
        return task.progress.tag;
    }

    public void updateProgress(Progress progress) {
        progressOverride = progress;
    }

    public String getGroupAndName() {
        return downloadListModel != null ? downloadListModel.getGroup() + " (" + downloadListModel.getName() + ")" : "";
    }

    public String getGroup() {
        return downloadListModel != null ? downloadListModel.getGroup() : "";
    }

    public String getName() {
        return downloadListModel != null ? downloadListModel.getName() : "";
    }

    @Override
    public String getAwayTeamAbbr() {
        // Codes, names and cities are upper-cased with Locale.US; empty values come back as null,
        // not as empty strings.
        return upperCaseOrNull(awayTeam.getCode());
    }

    @Override
    public String getHomeTeamAbbr() {
        return upperCaseOrNull(homeTeam.getCode());
    }

    @Override
    public String getAwayTeamName() {
        return upperCaseOrNull(awayTeam.getName());
    }

    @Override
    public String getHomeTeamName() {
        return upperCaseOrNull(homeTeam.getName());
    }

    @Override
    public String getAwayTeamCity() {
        return upperCaseOrNull(awayTeam.getCity());
    }

    @Override
    public String getHomeTeamCity() {
        return upperCaseOrNull(homeTeam.getCity());
    }

    @Override
    public String getAwayTeamLogoUrl() {
        return teamLogoUrlOf(awayTeam);
    }

    @Override
    public String getHomeTeamLogoUrl() {
        return teamLogoUrlOf(homeTeam);
    }

    @Override
    public String getAwayTeamScore() {
        return awayTeam.getScore();
    }

    @Override
    public String getHomeTeamScore() {
        return homeTeam.getScore();
    }

    /**
     * Unlike the team getters, this reads game directly, so the task must carry a game.
     */
    @Override
    public int getGameState() {
        return game.getGameState().getValue();
    }

    /**
     * With local time on, the date is parsed in DateManager's zone and formatted in the device's
     * default zone, so a game near midnight can show a different day. Otherwise the string is only
     * re-patterned to MM/dd/yyyy. Any failure, including a missing game, yields an empty string.
     */
    public String getGameDate() {
        String gameDate;
        boolean isShowLocalTime = SharedPreferenceManager.getDefault().isShowLocalTime();
        try {
            if (isShowLocalTime) {
                Date date = DateManager.getDefault().parse(game.getDate(),
                        "yyyy-MM-dd'T'HH:mm:ss.SSS",
                        DateManager.getDefault().getTimeZone(),
                        Locale.US);
                gameDate = DateManager.getDefault().format(date, "MM/dd/yyyy", TimeZone.getDefault(), Locale.US, DateManager.Mode.NORMAL);
            } else {
                gameDate = DateManager.getDefault().convert(game.getDate(),
                        "yyyy-MM-dd'T'HH:mm:ss.SSS",
                        "MM/dd/yyyy");
            }
        } catch (Exception e) {
            gameDate = "";
            e.printStackTrace();
        }
        return gameDate;
    }

    /**
     * Always returns the localized final label, whatever the game or download state.
     */
    public String getGameStateText() {
        return ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.gamestate.final").toUpperCase(Locale.US);
    }

    @Override
    public long getDownloadFileSize() {
        return currentProgress().totalSize;
    }

    /**
     * NONE and PAUSE both map to the pause label; a status outside these six cases returns null.
     */
    public String getDownloadStateText() {
        String downloadStateText = null;
        switch (currentProgress().status) {
            case Progress.NONE:
                downloadStateText = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.download.state.pause");
                break;
            case Progress.WAITING:
                downloadStateText = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.download.state.waiting");
                break;
            case Progress.PAUSE:
                downloadStateText = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.download.state.pause");
                break;
            case Progress.ERROR:
                downloadStateText = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.download.state.error");
                break;
            case Progress.LOADING:
                downloadStateText = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.download.state.downloading");
                break;
            case Progress.FINISH:
                downloadStateText = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.download.state.finished");
                break;
        }
        return downloadStateText;
    }

    @Override
    public int getDownloadState() {
        return currentProgress().status;
    }

    public String getDownloadPercentText() {
        return getDownloadPercent() + "%";
    }

    public String getDownloadFileSizeText() {
        return DownloadUtil.parseAvailableSize(currentProgress().totalSize);
    }

    /**
     * fraction runs from 0 to 1 and is truncated, e.g. 0.456 gives 45, and getDownloadPercentText
     * then gives "45%".
     */
    @Override
    public int getDownloadPercent() {
        return (int) (currentProgress().fraction * 100);
    }

    public boolean isDownloadCompleted() {
        return currentProgress().status == Progress.FINISH;
    }

    /**
     * Prefers the snapshot from updateProgress over the one captured at construction.
     */
    private Progress currentProgress() {
        return progressOverride != null ? progressOverride : progress;
    }

    /**
     * Returns an empty string, not null, when the team or its code is unknown to TeamHelper.
     */
    private static String teamLogoUrlOf(NLSTeam nlsTeam) {
        String teamUrl = "";
        if (nlsTeam != null) {
            Teams.Team team = TeamHelper.getInstance().getTeamByCode(nlsTeam.getCode());
            if (team != null) {
                teamUrl = team.getTeamLogoUrl();
            }
        }
        return teamUrl;
    }

    private static String upperCaseOrNull(String s) {
        return !TextUtils.isEmpty(s) ? s.toUpperCase(Locale.US) : null;
    }
}
