/*
 * Builds the NFLMediaRequest that the player uses for five kinds of source: a game document, a
 * game with an optional play row, a game's audio feed, a channel with its program guide, and a
 * program. Each builder fills an NLSPublishPointRequest for the stream and a tracking params
 * object. Once the request is set, it copies the request's publish-point JSON into the tracking
 * params and wraps both with the source. The private helpers map broadcast options and game states
 * to stream type and status, turn GMT game times into millisecond strings and look up upper-cased
 * team names.
 */
package com.garlavo.android.nfl.assists.helper;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.garlavo.android.nfl.bean.EpgHolder;
import com.garlavo.android.nfl.bean.EpgList.ChannelEpg;
import com.garlavo.android.nfl.bean.GameCamera;
import com.garlavo.android.nfl.bean.Teams;
import com.garlavo.android.nfl.ui.model.UIBroadcastOption;
import com.garlavo.android.nfl.ui.model.UIBroadcastOption.BroadcastOption;
import com.garlavo.android.nfl.ui.model.UIDoc;
import com.garlavo.android.nfl.ui.model.UIGamePbpRow;
import com.garlavo.android.nfl.ui.widget.player.NFLVideoController.NFLMediaRequest;
import com.garlavo.android.nfl.util.AssistUtil;
import com.garlavo.android.nfl.util.ProgramUtil;
import com.garlavo.android.tracking.core.bean.EpgInfo;
import com.garlavo.android.tracking.core.param.media.NLTrackingMediaChannelParams;
import com.garlavo.android.tracking.core.param.media.NLTrackingMediaGameParams;
import com.garlavo.android.tracking.core.param.media.NLTrackingMediaParams;
import com.garlavo.android.tracking.core.param.media.NLTrackingMediaProgramParams;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.engine.application.manager.DateManager;
import com.garlavo.services.bean.NLSGame;
import com.garlavo.services.bean.NLSProgram;
import com.garlavo.services.bean.NLSTeam;
import com.garlavo.services.request.NLSPublishPointRequest;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MediaRequestHelper
{

    /**
     * Returns null when option is null. Otherwise the request always asks for the archive stream
     * and names the game by its external id together with the stats id.
     */
    public static NFLMediaRequest makeMediaRequest(Context context, @NonNull UIDoc uiDoc, BroadcastOption option, String pageName)
    {
        NFLMediaRequest request = null;
        if (option != null)
        {
            NLSPublishPointRequest pubPointRequest = new NLSPublishPointRequest(context, NLSPublishPointRequest.Type.GAME, uiDoc.getExtId());
            pubPointRequest.setExternalId(true);
            pubPointRequest.setStatsId(uiDoc.getStatsID());
            pubPointRequest.setGt(getGameStreamType(option));
            pubPointRequest.setGs(NLSPublishPointRequest.GameStreamStatus.ARCHIVE);

            // Coaches film options add a coach stream type. The full film also sends the season.
            // The single-play film sends the play id as the event, the game date reduced to
            // year/month/day form and a bitrate of 1600.
            if (option.type == UIBroadcastOption.BROADCAST_OPTION_TYPE_COACHES_FILM)
            {
                pubPointRequest.setType("coachfull");
                pubPointRequest.setSeason(uiDoc.getSeason());
            }
            else if (option.type == UIBroadcastOption.BROADCAST_OPTION_TYPE_COACHES_FILM_SINGLE)
            {
                pubPointRequest.setType("coach");
                pubPointRequest.setEvent(uiDoc.getPlayId());
                pubPointRequest.setDate(DateManager.NLDates.convert(uiDoc.getGameDate(), "yyyy-MM-dd'T'hh:mm:ss", "yyyy/MM/dd"));
                pubPointRequest.setBitrate("1600");
            }

            NLTrackingMediaGameParams mediaParams = new NLTrackingMediaGameParams();
            mediaParams.put("pageName", pageName);
            mediaParams.setExtId(uiDoc.getExtId());
            mediaParams.setId(uiDoc.getExtId());
            mediaParams.setIsGame(true);
            mediaParams.setAwayTeamName(getTeamNameByCode(uiDoc.getAwayTeam()));
            mediaParams.setHomeTeamName(getTeamNameByCode(uiDoc.getHomeTeam()));
            mediaParams.setGameStatus(NLTrackingMediaParams.STATUS.ARCHIVE);
            mediaParams.setGameStartDate(uiDoc.getGameDate());

            // Read only after every publish-point field above is set, so the JSON includes the
            // stream type, status and coach fields chosen.
            mediaParams.setPublishPoint(pubPointRequest.getCastPPTJSONObj());
            request = new NFLMediaRequest(uiDoc, pubPointRequest, mediaParams);
            request.setCameraType(option.type);
            request.setCameraName(option.name);
            // Only a full replay is given the document's seek time and flagged as a full replay.
            if (option.type == UIBroadcastOption.BROADCAST_OPTION_TYPE_FULL_REPLAY)
            {
                request.setSeekWhenPrepared(uiDoc.getSeekTimeInVideo());
                request.setFullReplay(true);
            }
        }
        return request;
    }

    /**
     * Unlike the document variant, a null option is allowed here: it gives a broadcast stream and
     * no camera fields. The stream status follows the game's state.
     */
    public static NFLMediaRequest makeMediaRequest(Context context, @NonNull NLSGame game, UIGamePbpRow row, BroadcastOption option)
    {
        NLSPublishPointRequest pubPointRequest = new NLSPublishPointRequest(context, NLSPublishPointRequest.Type.GAME, game.getId());
        pubPointRequest.setGt(getGameStreamType(option));
        pubPointRequest.setGs(getGameStreamStatus(game));
        // A DVR game also sends its start time and duration in milliseconds, taken from the GMT
        // times. A start of 13:00:00.000 and an end of 16:15:00.000 give a duration of 11700000.
        if (NLSGame.GAMESTATE_DVR == game.getGameState().getValue())
        {
            pubPointRequest.setSt(getStartTimeMillis(game));
            pubPointRequest.setDur(getDurationMillis(game));
        }

        if (option != null)
        {
            if (UIBroadcastOption.BROADCAST_OPTION_TYPE_COACHES_FILM == option.type)
            {
                pubPointRequest.setStatsId(game.getStatsId());
                pubPointRequest.setType("coachfull");
                pubPointRequest.setSeason(game.getSeason());
            }
            else if (UIBroadcastOption.BROADCAST_OPTION_TYPE_COACHES_FILM_SINGLE == option.type && row != null)
            {
                // The single-play coach stream needs a row to supply the event id. With a null row
                // no coach fields are set, though the request's camera type below still says
                // single play.
                pubPointRequest.setStatsId(game.getStatsId());
                pubPointRequest.setType("coach");
                pubPointRequest.setEvent(row.getEventId());
                pubPointRequest.setDate(DateManager.NLDates.convert(game.getDate(), "yyyy-MM-dd'T'hh:mm:ss.SSS", "yyyy/MM/dd"));
                pubPointRequest.setBitrate("1600");
            }
        }

        NLTrackingMediaGameParams tracking = new NLTrackingMediaGameParams();
        tracking.put("pageName", "games");
        tracking.setId(game.getId());
        tracking.setExtId(game.getExtId());
        tracking.setIsGame(game.isGame());
        tracking.setAwayTeamName(getTeamName(game.getAwayTeam()));
        tracking.setHomeTeamName(getTeamName(game.getHomeTeam()));
        tracking.setGameStatus(game.getGameState().getValue());
        tracking.setGameStartDate(game.getDate());

        tracking.setPublishPoint(pubPointRequest.getCastPPTJSONObj());
        NFLMediaRequest request = new NFLMediaRequest(game, pubPointRequest, tracking);
        if (option != null)
        {
            request.setCameraType(option.type);
            request.setCameraName(option.name);
            request.setInAutoPlaylist(UIBroadcastOption.BROADCAST_OPTION_TYPE_COACHES_FILM_SINGLE == option.type);
        }
        return request;
    }

    /**
     * Audio request for a game. With a null camera the publish point gets no stream type, cam or
     * audio flag and the request gets no camera, yet tracking still marks it as audio.
     */
    public static NFLMediaRequest makeAudioMediaRequest(Context context, @NonNull NLSGame game, GameCamera camera)
    {
        NLSPublishPointRequest pubPointRequest = new NLSPublishPointRequest(context, NLSPublishPointRequest.Type.GAME, game.getId());
        pubPointRequest.setGs(getGameStreamStatus(game));
        if (camera != null)
        {
            // Only a positive camera id is sent; ids of 0 or below send no cam value.
            if (camera.id > 0)
            {
                pubPointRequest.setCam(camera.id);
            }
            pubPointRequest.setGt(NLSPublishPointRequest.GameStreamType.BROADCAST);
            pubPointRequest.setAudio(true);
        }

        NLTrackingMediaGameParams tracking = new NLTrackingMediaGameParams();
        tracking.put("pageName", "games");
        tracking.setId(game.getId());
        tracking.setExtId(game.getExtId());
        tracking.setIsGame(game.isGame());
        tracking.setIsAudio(true);
        // Compared with the enum here, while the stream status uses getValue(). Only LIVE reports
        // AUDIOLIVE; every other state, DVR included, reports AUDIOVOD.
        if(game.getGameState() == NLSGame.GameState.LIVE)
        {
            tracking.setMediaStatus("AUDIOLIVE");
        }
        else
        {
            tracking.setMediaStatus("AUDIOVOD");
        }
        tracking.setAwayTeamName(getTeamName(game.getAwayTeam()));
        tracking.setHomeTeamName(getTeamName(game.getHomeTeam()));
        tracking.setGameStatus(game.getGameState().getValue());
        tracking.setGameStartDate(game.getDate());

        tracking.setPublishPoint(pubPointRequest.getCastPPTJSONObj());
        NFLMediaRequest request = new NFLMediaRequest(game, pubPointRequest, tracking);
        if (camera != null)
        {
            // Here the camera id doubles as the camera type, where the video builders use the
            // broadcast option's type.
            request.setCameraType(camera.id);
            request.setCameraName(camera.name);
        }
        return request;
    }

    /**
     * Returns null for a null holder. A holder with no EPG entry gives a plain channel request
     * with no DVR times and no guide data.
     */
    public static NFLMediaRequest makeMediaRequest(Context context, EpgHolder holder)
    {
        NFLMediaRequest request = null;
        if (holder != null)
        {
            NLSPublishPointRequest pubPointRequest = new NLSPublishPointRequest(context, NLSPublishPointRequest.Type.CHANNEL, holder.getChannelId());
            NLTrackingMediaChannelParams tracking = new NLTrackingMediaChannelParams();
            tracking.put("pageName", "nflnetwork");
            tracking.setId(holder.getChannelId());
            tracking.setName(holder.getChannelName());

            if (holder.getEpg() != null)
            {
                ChannelEpg epg = holder.getEpg();
                // An entry AssistUtil does not report as live is played as DVR. The start is the
                // entry's start in epoch milliseconds, and the duration converts minutes, so a
                // 30-minute entry gives 1800000. The long literals keep the multiplication in long
                // arithmetic.
                if (!AssistUtil.isLiveEpg(epg))
                {
                    String st = String.valueOf(AssistUtil.getStartTime(epg).getTime());
                    String dur = String.valueOf(epg.getDuration() * 60L * 1000L);

                    pubPointRequest.setSt(st);
                    pubPointRequest.setDur(dur);

                    tracking.setDvrStartTime(st);
                    tracking.setDvrDuration(dur);
                    tracking.setEpgName(epg.getTitle());
                    tracking.setEpgShowTime(epg.getStartTimeLocal());
                }
                else if (holder.getEpgList() != null)
                {
                    // Reached for a live entry with a non-null list. No times are sent; tracking
                    // gets the whole guide list and the current server time instead. A live entry
                    // with no list adds nothing.
                    List<ChannelEpg> epgList = holder.getEpgList();
                    EpgInfo info = new EpgInfo();
                    info.setEpgList(AssistUtil.convert(epgList));
                    info.setServerTime(APIManager.getDefault().getCurrentDate().getTime());
                    tracking.setEpgInfo(info);
                }
            }

            tracking.setPublishPoint(pubPointRequest.getCastPPTJSONObj());
            request = new NFLMediaRequest(holder, pubPointRequest, tracking);
        }
        return request;
    }

    public static NFLMediaRequest makeMediaRequest(Context context, NLSProgram program, String pageName)
    {
        NFLMediaRequest request = null;
        // Returns null when either program or context is null.
        if (program != null && context != null)
        {
            NLSPublishPointRequest pubPointRequest = new NLSPublishPointRequest(context, NLSPublishPointRequest.Type.VIDEO, program.getId());
            // For a DVR program the start is sent whenever a begin date exists, but the duration
            // only when the end is later. A begin of 10:00 and an end of 11:30 give 5400000; an
            // end at or before the begin sends no duration.
            if (ProgramUtil.isDvr(program))
            {
                Date onStageBeginDate = ProgramUtil.getBeginDate(program);
                if (onStageBeginDate != null)
                {
                    pubPointRequest.setSt(String.valueOf(onStageBeginDate.getTime()));
                    Date onStageEndDate = ProgramUtil.getEndDate(program);
                    if (onStageEndDate != null && onStageBeginDate.before(onStageEndDate))
                    {
                        pubPointRequest.setDur(String.valueOf(onStageEndDate.getTime() - onStageBeginDate.getTime()));
                    }
                }
            }

            NLTrackingMediaProgramParams tracking = new NLTrackingMediaProgramParams();
            tracking.put("pageName", pageName);
            tracking.setId(program.getId());
            tracking.setName(program.getName());
            tracking.setReleaseDate(program.getReleaseDate());

            tracking.setPublishPoint(pubPointRequest.getCastPPTJSONObj());
            request = new NFLMediaRequest(program, pubPointRequest, tracking);
        }
        return request;
    }

    private static String getTeamNameByCode(String teamCode)
    {
        // Null or empty codes, and codes TeamHelper does not know, map to an empty string rather
        // than null.
        if (TextUtils.isEmpty(teamCode))
        {
            return "";
        }
        Teams.Team team = TeamHelper.getInstance().getTeamByCode(teamCode);
        // Upper-casing with Locale.US keeps the result the same whatever the device language;
        // Turkish rules, for example, would turn i into a dotted capital.
        return team != null ? team.getName().toUpperCase(Locale.US) : "";
    }

    private static String getTeamName(NLSTeam team)
    {
        return team != null ? getTeamNameByCode(team.getCode()) : "";
    }

    private static NLSPublishPointRequest.GameStreamType getGameStreamType(BroadcastOption option)
    {
        NLSPublishPointRequest.GameStreamType gameStreamType;
        if (option == null)
        {
            gameStreamType = NLSPublishPointRequest.GameStreamType.BROADCAST;
        }
        else
        {
            // Only the condensed option picks a different stream. Full replay, coaches film and
            // any other type all use the broadcast stream, as a null option does.
            switch (option.type)
            {
            case UIBroadcastOption.BROADCAST_OPTION_TYPE_FULL_REPLAY:
                gameStreamType = NLSPublishPointRequest.GameStreamType.BROADCAST;
                break;
            case UIBroadcastOption.BROADCAST_OPTION_TYPE_CONDENSED:
                gameStreamType = NLSPublishPointRequest.GameStreamType.CONDENSED;
                break;
            case UIBroadcastOption.BROADCAST_OPTION_TYPE_COACHES_FILM:
                gameStreamType = NLSPublishPointRequest.GameStreamType.BROADCAST;
                break;
            default:
                gameStreamType = NLSPublishPointRequest.GameStreamType.BROADCAST;
                break;
            }
        }
        return gameStreamType;

    }

    private static NLSPublishPointRequest.GameStreamStatus getGameStreamStatus(NLSGame game)
    {
        NLSPublishPointRequest.GameStreamStatus gameStreamStatus = null;
        // DVR maps to the DVR_LIVE status; archive and any other state fall back to ARCHIVE.
        switch (game.getGameState().getValue())
        {
        case NLSGame.GAMESTATE_LIVE:
            gameStreamStatus = NLSPublishPointRequest.GameStreamStatus.LIVE;
            break;
        case NLSGame.GAMESTATE_DVR:
            gameStreamStatus = NLSPublishPointRequest.GameStreamStatus.DVR_LIVE;
            break;
        case NLSGame.GAMESTATE_ARCHIVE:
            gameStreamStatus = NLSPublishPointRequest.GameStreamStatus.ARCHIVE;
            break;
        default:
            gameStreamStatus = NLSPublishPointRequest.GameStreamStatus.ARCHIVE;
            break;
        }
        return gameStreamStatus;
    }

    private static String getStartTimeMillis(NLSGame game)
    {
        String result = null;
        // Parsed as GMT with a US locale, so the epoch value does not depend on the device's zone
        // or language. A null parse result makes this return null.
        Date startDate = DateManager.getDefault().parse(game.getDateTimeGMT(), "yyyy-MM-dd'T'HH:mm:ss.SSS", TimeZone.getTimeZone("GMT"), Locale.US);
        if (startDate != null)
        {
            result = String.valueOf(startDate.getTime());
        }
        return result;
    }

    private static String getDurationMillis(NLSGame game)
    {
        String result = null;
        // The difference between the end and start GMT times; if either fails to parse, the result
        // is null.
        Date startDate = DateManager.getDefault().parse(game.getDateTimeGMT(), "yyyy-MM-dd'T'HH:mm:ss.SSS", TimeZone.getTimeZone("GMT"), Locale.US);
        Date endDate = DateManager.getDefault().parse(game.getEndDateTimeGMT(), "yyyy-MM-dd'T'HH:mm:ss.SSS", TimeZone.getTimeZone("GMT"), Locale.US);
        if (startDate != null && endDate != null)
        {
            result = String.valueOf(endDate.getTime() - startDate.getTime());
        }
        return result;
    }
}
