/*
 * Describes one downloadable version of a game, which is a broadcast kind paired with a quality
 * label and a bitrate. A nested helper builds the set of versions offered for a game and
 * interprets download state codes. The helper emits entries in a fixed order, two qualities per
 * broadcast kind. It takes each bitrate from DownloadConfig and falls back to a fixed number when
 * the setting is missing or unreadable. Its other methods turn a DownloadListUIModel's state code
 * into a yes/no range check or a localized label.
 */
package com.garlavo.android.nfl.ui.model;

import com.garlavo.android.download.ui.model.DownloadListUIModel;
import com.garlavo.android.download.ui.model.DownloadModel;
import com.garlavo.android.download.ui.model.imp.DownloadListEntity;
import com.garlavo.android.nfl.bean.DownloadConfig;
import com.garlavo.engine.application.manager.ConfigurationManager.NLConfigurations;
import com.garlavo.services.bean.NLSGame;

import java.util.ArrayList;
import java.util.List;

public class NFLDownloadListEntity extends DownloadListEntity<NLSGame> {

    // 整场回放
    public static final int BROADCAST_FULL_REPLAY = 1;

    // 精简
    public static final int BROADCAST_CONDENSED = 2;

    // 教练版
    public static final int BROADCAST_COACH_FILM = 3;

    private static final long serialVersionUID = -8727097498522632740L;

    /**
     * Every value goes straight to the base class; the helper below only ever passes one of the
     * three BROADCAST_ constants as broadcast and a bitrate already resolved to an int.
     */
    public NFLDownloadListEntity(int broadcast, String broadcastDesc, String quality, String qualityDesc, int bitrate, NLSGame nlsGame) {
        super(broadcast, broadcastDesc, quality, qualityDesc, bitrate, nlsGame);
    }

    @Override
    public String getId() {
        // The id is taken from the object the base class returns from getSerializable(), not from
        // broadcast or quality, so it does not vary between the broadcast and quality choices
        // built on the same object.
        return getSerializable().getId();
    }

    public static class NFLDownloadListEntityHelper {
        /**
         * Returns four entries, or six when isShowCoachFilm is true. For each broadcast kind the
         * lower-quality entry comes first and the best-quality entry second. Every entry wraps the
         * same NLSGame taken from uiGame. Example: with lowBitrate_archive "1200" and an
         * unparsable highBitrate_archive, the full-replay pair gets bitrates 1200 and 1600.
         */
        public static List<NFLDownloadListEntity> getDownloadListEntity(UIGame uiGame, boolean isShowCoachFilm) {
            DownloadConfig downloadConfig = DownloadConfig.getInstance();
            String bestQuality = NLConfigurations.NLLocalization.getString("nl.p.download.quality.bestquality");
            String largeFile = NLConfigurations.NLLocalization.getString("nl.p.download.quality.largefile");
            String lowerQuality = NLConfigurations.NLLocalization.getString("nl.p.download.quality.lowerquality");
            String smallerFile = NLConfigurations.NLLocalization.getString("nl.p.download.quality.smallerfile");
            List<NFLDownloadListEntity> list = new ArrayList<>();
            String fullReplay = NLConfigurations.NLLocalization.getString("nl.p.game.broadcastoption.fullreplay");
            // The fallback is 800 for every lower-quality entry and 1600 for every best-quality
            // entry, used whenever the matching config string cannot be read as an int.
            list.add(new NFLDownloadListEntity(BROADCAST_FULL_REPLAY, fullReplay, lowerQuality, smallerFile, parseIntOrDefault(downloadConfig.lowBitrate_archive, 800), uiGame.getNlsGame()));
            list.add(new NFLDownloadListEntity(BROADCAST_FULL_REPLAY, fullReplay, bestQuality, largeFile, parseIntOrDefault(downloadConfig.highBitrate_archive, 1600), uiGame.getNlsGame()));
            String condensed = NLConfigurations.NLLocalization.getString("nl.p.game.broadcastoption.condensed");
            list.add(new NFLDownloadListEntity(BROADCAST_CONDENSED, condensed, lowerQuality, smallerFile, parseIntOrDefault(downloadConfig.lowBitrate_condensed, 800), uiGame.getNlsGame()));
            list.add(new NFLDownloadListEntity(BROADCAST_CONDENSED, condensed, bestQuality, largeFile, parseIntOrDefault(downloadConfig.highBitrate_condensed, 1600), uiGame.getNlsGame()));
            if (isShowCoachFilm) {
                String coachesFilm = NLConfigurations.NLLocalization.getString("nl.p.game.broadcastoption.coachesfilm");
                list.add(new NFLDownloadListEntity(BROADCAST_COACH_FILM, coachesFilm, lowerQuality, smallerFile, parseIntOrDefault(downloadConfig.lowBitrate_coach_film, 800), uiGame.getNlsGame()));
                list.add(new NFLDownloadListEntity(BROADCAST_COACH_FILM, coachesFilm, bestQuality, largeFile, parseIntOrDefault(downloadConfig.highBitrate_coach_film, 1600), uiGame.getNlsGame()));
            }
            return list;
        }

        public static boolean inDownloadTask(DownloadListUIModel uiModel) {
            // Any state code from 0 to 11 inclusive counts; a null model, negative codes and codes
            // above 11 all give false.
            return uiModel != null && uiModel.getDownloadState() >= 0 && uiModel.getDownloadState() <= 11;
        }

        public static boolean inDownloadPreparing(DownloadListUIModel uiModel) {
            return uiModel != null && uiModel.getDownloadState() == DownloadModel.DOWNLOAD_STATE_PREPARING;
        }

        public static boolean hasStartDownload(DownloadListUIModel uiModel) {
            // Narrower than inDownloadTask: only codes 0 to 5 inclusive count, and a null model
            // gives false.
            return uiModel != null && uiModel.getDownloadState() >= 0 && uiModel.getDownloadState() <= 5;
        }

        /**
         * WAITING and PREPARING share the waiting label, and NONE and PAUSE share the pause label.
         * Any code not listed leaves s as the empty string it starts with.
         */
        public static String getDownloadStateText(int useState) {
            String s = "";
            switch (useState) {
                case DownloadModel.DOWNLOAD_STATE_WAITING:
                    s = NLConfigurations.NLLocalization.getString("nl.p.download.state.waiting");
                    break;
                case DownloadModel.DOWNLOAD_STATE_PREPARING:
                    s = NLConfigurations.NLLocalization.getString("nl.p.download.state.waiting");
                    break;
                case DownloadModel.DOWNLOAD_STATE_LOADING:
                    s = NLConfigurations.NLLocalization.getString("nl.p.download.state.downloading");
                    break;
                case DownloadModel.DOWNLOAD_STATE_NONE:
                case DownloadModel.DOWNLOAD_STATE_PAUSE:
                    s = NLConfigurations.NLLocalization.getString("nl.p.download.state.pause");
                    break;
                case DownloadModel.DOWNLOAD_STATE_FINISH:
                    s = NLConfigurations.NLLocalization.getString("nl.p.download.state.finished");
                    break;
                case DownloadModel.DOWNLOAD_STATE_ERROR:
                    s = NLConfigurations.NLLocalization.getString("nl.p.download.state.error");
                    break;
            }
            return s;
        }

        /**
         * Integer.valueOf throws for null, blank or non-numeric text and for values outside the
         * int range. Any such exception is swallowed, so the untouched default is returned.
         * Example: "2000" gives 2000, while "2k" gives the default.
         */
        private static int parseIntOrDefault(String number, int defaultNumber) {
            try {
                defaultNumber = Integer.valueOf(number);
            } catch (Exception e) {
                //ignore
            }
            return defaultNumber;
        }
    }
}
