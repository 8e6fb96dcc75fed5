/*
 * Builds tracking media parameter objects for games, programs and channels from service beans.
 * Each factory copies identifying fields and the fields that differ by case (game versus non-game,
 * VOD versus live, plain versus DVR channel), then attaches the publish-point JSON when one is
 * given.
 */
package com.garlavo.app.core.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.garlavo.android.tracking.core.bean.EpgInfo;
import com.garlavo.android.tracking.core.param.media.NLTrackingMediaChannelParams;
import com.garlavo.android.tracking.core.param.media.NLTrackingMediaGameParams;
import com.garlavo.android.tracking.core.param.media.NLTrackingMediaParams;
import com.garlavo.android.tracking.core.param.media.NLTrackingMediaProgramParams;
import com.garlavo.services.bean.NLSChannel;
import com.garlavo.services.bean.NLSGame;
import com.garlavo.services.bean.NLSProgram;

import org.json.JSONObject;

public class NLTrackingParamsUtil {

    public static NLTrackingMediaGameParams createGame(@NonNull NLSGame game, @Nullable JSONObject pptDetail) {
        NLTrackingMediaGameParams gameParams = new NLTrackingMediaGameParams(game.getId());
        gameParams.setExtId(game.getExtId());
        gameParams.setGameStatus(game.getOriginalGameState());
        gameParams.setGameStartDate(game.getDate());
        gameParams.setIsGame(game.isGame());
        // A game gets both team names, so getAwayTeam and getHomeTeam must be non-null here;
        // non-game events get their own name instead.
        if (game.isGame()) {
            gameParams.setAwayTeamName(game.getAwayTeam().getName());
            gameParams.setHomeTeamName(game.getHomeTeam().getName());
        } else {
            gameParams.setName(game.getName());
        }
        applyPublishPoint(gameParams, pptDetail);
        return gameParams;
    }

    public static NLTrackingMediaProgramParams createProgram(@NonNull NLSProgram program, @Nullable JSONObject pptDetail) {
        NLTrackingMediaProgramParams programParams = new NLTrackingMediaProgramParams(program.getId(), program.getName());
        // A negative live state marks a VOD program, which gets only a release date; zero or above
        // is treated as live and gets the live status and begin time.
        if (program.getLiveState() < 0) {
            // VOD program
            programParams.setReleaseDate(program.getReleaseDate());
        } else {
            // Live program
            programParams.setLiveStatus(program.getLiveState());
            programParams.setBeginDate(program.getBeginDateTime());
        }
        applyPublishPoint(programParams, pptDetail);
        return programParams;
    }

    public static NLTrackingMediaChannelParams createChannel(@NonNull NLSChannel channel, @Nullable EpgInfo epg, @Nullable JSONObject pptDetail) {
        NLTrackingMediaChannelParams params = new NLTrackingMediaChannelParams(channel.getId(), channel.getName());
        // A null EPG leaves the EPG info unset instead of passing null on.
        if (epg != null) {
            params.setEpgInfo(epg);
        }
        applyPublishPoint(params, pptDetail);

        return params;
    }

    public static NLTrackingMediaChannelParams createChannelDVR(@NonNull NLSChannel channel, @NonNull JSONObject publishPoint) {
        NLTrackingMediaChannelParams params = new NLTrackingMediaChannelParams(channel.getId(), channel.getName());
        // optString yields an empty string when "st" or "dur" is missing, so DVR fields are never
        // null.
        params.setDvrStartTime(publishPoint.optString("st"));
        params.setDvrDuration(publishPoint.optString("dur"));
        applyPublishPoint(params, publishPoint);
        return params;
    }

    /**
     * A null publish point leaves the params unchanged, which lets every factory pass its nullable
     * JSON straight through.
     */
    private static void applyPublishPoint(NLTrackingMediaParams params, JSONObject ppj) {
        if (ppj != null) {
            params.setPublishPoint(ppj);
        }
    }

}
