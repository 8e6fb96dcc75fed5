/*
 * Models one entry in a game's watch-option list. It derives the entry's label, enabled state,
 * resume position, tracking parameters and legacy option from an int type code plus the game and
 * watch-history data passed at construction. composeVideoOptions is the entry point: createOption
 * picks live DVR, live or full replay from the game state, each extra camera repeats that choice,
 * and condensed and coaches film are always appended. Fields are read-only, and name and
 * availablePrograms are fixed when the option is built.
 */
package com.garlavo.android.nfl.ui.model

import com.garlavo.android.nfl.assists.helper.PCConfigHelper
import com.garlavo.android.nfl.assists.helper.SubscriptionHelper
import com.garlavo.android.nfl.util.GameUtils
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams
import com.garlavo.engine.application.manager.ConfigurationManager
import com.garlavo.services.bean.NLSGame
import java.io.Serializable

/**
 * camera is null for the primary feed and the fixed options. When set, it replaces the type-based
 * label and is passed into the legacy option for full replay, live DVR and live.
 */
class UIGameBroadcastOption(
    private val gameDetail: NLSGame?,
    private val hasCoachFilm: Boolean,
    val optionType: Int,
    private val uiGame: UIGame?,
    private val camera: String? = null
) : Serializable {

    companion object {

        /**
         * Every when below branches on these codes. The two coaches film codes share a branch
         * everywhere except generateLegacyOption.
         */
        const val BROADCAST_OPTION_TYPE_FULL_REPLAY = 1
        const val BROADCAST_OPTION_TYPE_CONDENSED = 2
        const val BROADCAST_OPTION_TYPE_COACHES_FILM = 3
        const val BROADCAST_OPTION_TYPE_COACHES_FILM_SINGLE = 4
        const val BROADCAST_OPTION_TYPE_EVENT_GAME = 5
        const val BROADCAST_OPTION_TYPE_LIVE_DVR = 6
        const val BROADCAST_OPTION_TYPE_LIVE = 7

        /**
         * A non-null camera wins over the type, so getName(BROADCAST_OPTION_TYPE_LIVE, "2")
         * returns the camera 2 label, not the live-now label.
         */
        fun getName(optionType: Int, camera: String? = null): String {
            return if (camera == null) getNameForType(optionType) else getCameraName(camera)
        }

        /**
         * Codes outside 1..7 get an empty label, and orEmpty also turns a null lookup result into
         * an empty string.
         */
        private fun getNameForType(optionType: Int): String {
            val name = when (optionType) {
                BROADCAST_OPTION_TYPE_FULL_REPLAY ->
                    ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.game.broadcastoption.fullreplay")
                BROADCAST_OPTION_TYPE_CONDENSED ->
                    ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.game.broadcastoption.condensed")
                BROADCAST_OPTION_TYPE_COACHES_FILM, BROADCAST_OPTION_TYPE_COACHES_FILM_SINGLE ->
                    ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.game.broadcastoption.coachesfilm")
                BROADCAST_OPTION_TYPE_EVENT_GAME ->
                    ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.game.broadcastoption.watchreplay")
                BROADCAST_OPTION_TYPE_LIVE_DVR ->
                    ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.gamedetail.watch")
                BROADCAST_OPTION_TYPE_LIVE ->
                    ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.game.broadcastoption.livenow")
                else -> ""
            }
            return name.orEmpty()
        }

        /**
         * Builds a per-camera localization key from the id and passes the PCConfigHelper camera
         * name as the second argument of getString.
         */
        private fun getCameraName(camera: String): String {
            return ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.camera.$camera",
                    PCConfigHelper.getInstance().getVideoCameraName(camera))
        }

        /**
         * The order is fixed: primary option, then camera options only when multiCameras is
         * non-null, then condensed, then coaches film. The list therefore has at least three
         * entries even for a null gameDetail, and isEnabled decides which of them are usable.
         */
        fun composeVideoOptions(gameDetail: NLSGame?, hasCoachFilm: Boolean, uiGame: UIGame?):
                List<UIGameBroadcastOption> = arrayListOf<UIGameBroadcastOption>().also {
            val videoOptions = it
            videoOptions.add(createOption(gameDetail, hasCoachFilm, uiGame))
            if (gameDetail?.multiCameras != null) videoOptions.addAll(getVideoCameraOptions(gameDetail, hasCoachFilm, uiGame))
            val condensedOption = UIGameBroadcastOption(gameDetail, hasCoachFilm, BROADCAST_OPTION_TYPE_CONDENSED, uiGame)
            val coachFilmOption = UIGameBroadcastOption(gameDetail, hasCoachFilm, BROADCAST_OPTION_TYPE_COACHES_FILM, uiGame)
            videoOptions.add(condensedOption)
            videoOptions.add(coachFilmOption)
        }

        /**
         * The removal mutates the collection that getVideoCameras returns. Each remaining id gets
         * the same live, DVR or replay type as the primary option and differs only by camera, and
         * no ids left means an empty list.
         */
        private fun getVideoCameraOptions(game: NLSGame, hasCoachFilm: Boolean, uiGame: UIGame?): List<UIGameBroadcastOption> =
                arrayListOf<UIGameBroadcastOption>().also {
                    // Camera "0" is the main feed, already covered by the default option
                    val result = PCConfigHelper.getInstance().getVideoCameras(game.multiCameras).also { cameras ->
                        cameras.remove("0")
                    }
                    if (result.isEmpty()) return@also
                    for (camera in result) it.add(createOption(game, hasCoachFilm, uiGame, camera))
                }

        /**
         * DVR is tested before live, and a null game or any other state falls back to full replay.
         */
        private fun createOption(game: NLSGame?, hasCoachFilm: Boolean, uiGame: UIGame?, camera: String? = null)
                : UIGameBroadcastOption {
            return when {
                game != null && game.originalGameState == NLSGame.GAMESTATE_DVR ->
                    UIGameBroadcastOption(game, hasCoachFilm, BROADCAST_OPTION_TYPE_LIVE_DVR, uiGame, camera)
                game != null && game.originalGameState == NLSGame.GAMESTATE_LIVE ->
                    UIGameBroadcastOption(game, hasCoachFilm, BROADCAST_OPTION_TYPE_LIVE, uiGame, camera)
                else ->
                    UIGameBroadcastOption(game, hasCoachFilm, BROADCAST_OPTION_TYPE_FULL_REPLAY, uiGame, camera)
            }
        }
    }

    /**
     * Resolved once at construction, so a later localization change does not relabel an existing
     * option.
     */
    val name: String = getName(optionType, camera)
    /**
     * A null game gives 0, which clears every bit, so condensed, full replay, live and live DVR
     * options all report disabled.
     */
    private val availablePrograms: Int = gameDetail?.availablePrograms ?: 0

    // availablePrograms is a bit set: 1 = full replay, 8 = condensed
    fun isEnabled(): Boolean {
        // For example, availablePrograms 9 enables both condensed and the primary option, while 8
        // enables only condensed. Live and live DVR fall into the else branch, so they also need
        // bit 1. Under a Bclite subscription, coaches film and the else branch also require
        // GameUtils.haveGrouping(gameDetail) to be false, while condensed ignores the
        // subscription.
        return when (optionType) {
            BROADCAST_OPTION_TYPE_CONDENSED -> (availablePrograms and 8) != 0
            BROADCAST_OPTION_TYPE_COACHES_FILM, BROADCAST_OPTION_TYPE_COACHES_FILM_SINGLE ->
                if (SubscriptionHelper.getInstance().isBcliteSubscription) hasCoachFilm && !GameUtils.haveGrouping(gameDetail) else hasCoachFilm
            else ->
                if (SubscriptionHelper.getInstance().isBcliteSubscription)
                    (availablePrograms and 1) != 0 && !GameUtils.haveGrouping(gameDetail)
                else (availablePrograms and 1) != 0
        }
    }

    fun isCoachedFilm(): Boolean = optionType == BROADCAST_OPTION_TYPE_COACHES_FILM || optionType == BROADCAST_OPTION_TYPE_COACHES_FILM_SINGLE

    fun isCondensed(): Boolean = optionType == BROADCAST_OPTION_TYPE_CONDENSED

    fun isShowResume(): Boolean = watchPosition() > 0

    /**
     * Coaches film never has a resume point, so isShowResume is false for it, and a null uiGame
     * gives 0 for every type.
     */
    fun watchPosition(): Long {
        return when (optionType) {
            BROADCAST_OPTION_TYPE_CONDENSED -> uiGame?.condensedPosition ?: 0L
            BROADCAST_OPTION_TYPE_COACHES_FILM, BROADCAST_OPTION_TYPE_COACHES_FILM_SINGLE -> 0L
            else -> uiGame?.fullWatchHistoryPosition ?: 0L
        }
    }

    /**
     * Event game, live DVR and live add no watch_option, so their params stay empty.
     */
    fun composeCustomTrackingParams(): NLTrackingBasicParams {
        val params = NLTrackingBasicParams()
        when (optionType) {
            BROADCAST_OPTION_TYPE_FULL_REPLAY -> params.put("watch_option", "full replay")
            BROADCAST_OPTION_TYPE_CONDENSED -> params.put("watch_option", "condensed")
            BROADCAST_OPTION_TYPE_COACHES_FILM, BROADCAST_OPTION_TYPE_COACHES_FILM_SINGLE -> params.put("watch_option", "coach film")
            else -> {
            }
        }
        return params
    }

    /**
     * Unknown codes fall back to a full replay built with name and camera.
     */
    fun generateLegacyOption(): UIBroadcastOption.BroadcastOption {
        return when (optionType) {
            BROADCAST_OPTION_TYPE_FULL_REPLAY -> UIBroadcastOption.BroadcastOption.newFullReplay(name, camera)
            BROADCAST_OPTION_TYPE_CONDENSED -> UIBroadcastOption.BroadcastOption.newCondensed()
            BROADCAST_OPTION_TYPE_COACHES_FILM -> UIBroadcastOption.BroadcastOption.newCoachFilm()
            BROADCAST_OPTION_TYPE_COACHES_FILM_SINGLE -> UIBroadcastOption.BroadcastOption.newSingleCoachFilm()
            BROADCAST_OPTION_TYPE_EVENT_GAME -> UIBroadcastOption.BroadcastOption.newEventGame()
            BROADCAST_OPTION_TYPE_LIVE_DVR -> UIBroadcastOption.BroadcastOption.newLiveDvr(name, camera)
            BROADCAST_OPTION_TYPE_LIVE -> UIBroadcastOption.BroadcastOption.newLive(name, camera)
            else -> UIBroadcastOption.BroadcastOption.newFullReplay(name, camera)
        }
    }
}
