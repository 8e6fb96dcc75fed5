/*
 * Builds the localized texts for download alerts and confirm dialogs. Each message starts from a
 * localization template, and formatMessage fills its ${teamA}, ${teamB}, ${videoType} and
 * ${videoQuality} placeholders. The away team becomes teamA and the home team teamB, and the group
 * and name of the download item supply type and quality. The button helpers return label arrays
 * with the action first and cancel second.
 */
package com.garlavo.android.nfl.util;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.lzy.okgo.model.Progress;
import com.garlavo.android.download.ui.model.DownloadListUIModel;
import com.garlavo.android.download.util.DownloadUtil;
import com.garlavo.android.nfl.ui.model.UIDownloadTask;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.services.bean.NLSGame;

import java.util.Locale;

public class NFLDownloadUtil {

    /**
     * Puts DownloadUtil's formatted size into the ${space} placeholder.
     */
    public static String getAvailableSpaceMessage(long simpleSize) {
        return ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.download.space.available")
                .replace("${space}", DownloadUtil.parseAvailableSize(simpleSize));
    }

    /**
     * Expects the download's extra1 to hold the list model whose serializable is the game. Team
     * codes are upper-cased with Locale.US so the text does not depend on the device locale. Any
     * exception while building, such as a missing team, and any other kind of extra1 give null.
     */
    public static String getDownloadSuccessMessage(Progress progress) {
        if (progress.extra1 instanceof DownloadListUIModel) {
            final DownloadListUIModel item = (DownloadListUIModel) progress.extra1;
            NLSGame game = (NLSGame) item.getSerializable();
            try {
                return formatMessage("nl.p.download.alert.downloadsuccessgameinfo",
                        Pair.create("${teamA}", game.getAwayTeam().getCode().toUpperCase(Locale.US)),
                        Pair.create("${teamB}", game.getHomeTeam().getCode().toUpperCase(Locale.US)),
                        Pair.create("${videoType}", item.getGroup()),
                        Pair.create("${videoQuality}", item.getName()));
            } catch (Exception ignore) {
            }
        }
        return null;
    }

    /**
     * Uses the same lookup as the success message but with the failure template, and returns null
     * in the same cases.
     */
    public static String getDownloadFailedMessage(Progress progress) {
        if (progress.extra1 instanceof DownloadListUIModel) {
            final DownloadListUIModel item = (DownloadListUIModel) progress.extra1;
            NLSGame game = (NLSGame) item.getSerializable();
            try {
                return formatMessage("nl.p.download.alert.downloadfailed",
                        Pair.create("${teamA}", game.getAwayTeam().getCode().toUpperCase(Locale.US)),
                        Pair.create("${teamB}", game.getHomeTeam().getCode().toUpperCase(Locale.US)),
                        Pair.create("${videoType}", item.getGroup()),
                        Pair.create("${videoQuality}", item.getName()));
            } catch (Exception ignore) {
            }
        }
        return null;
    }

    /**
     * Takes team codes straight from the UI models without upper-casing, unlike the alerts built
     * from progress.
     */
    public static String getDownloadGameMessage(UIGame game, DownloadListUIModel item) {
        return formatGameMessage("nl.p.download.alert.downloadconfirm", game.getAwayTeamCode(), game.getHomeTeamCode(), item.getGroup(), item.getName());
    }

    public static String getDeleteGameMessage(UIDownloadTask task) {
        return formatGameMessage("nl.p.download.alert.deleteconfirm", task.getAwayTeamAbbr(), task.getHomeTeamAbbr(), task.getGroup(), task.getName());
    }

    private static String formatGameMessage(String localizationKey, String teamA, String teamB, String videoType, String videoQuality) {
        return formatMessage(localizationKey,
                Pair.create("${teamA}", teamA),
                Pair.create("${teamB}", teamB),
                Pair.create("${videoType}", videoType),
                Pair.create("${videoQuality}", videoQuality));
    }

    public static String[] getOkCancelButtons() {
        return new String[]{
                ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.ui.ok"),
                ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.ui.cancel")
        };
    }

    public static String[] getDeleteCancelButtons() {
        return new String[]{
                ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.ui.delete"),
                ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.ui.cancel")
        };
    }

    @SafeVarargs
    private static String formatMessage(String localizationKey, Pair<String, String>... params) {
        String result = ConfigurationManager.NLConfigurations.NLLocalization.getString(localizationKey);
        // Replacement is literal text, not a regex, and covers every occurrence; a pair with a
        // null key or value is skipped so its placeholder stays visible, and an empty template is
        // returned unchanged.
        if (!TextUtils.isEmpty(result) && params != null && params.length != 0) {
            for (Pair<String, String> pair : params) {
                result = pair.first == null || pair.second == null ? result : result.replace(pair.first, pair.second);
            }
        }
        return result;
    }
}
