/*
 * Resolves what to play for a game, program or channel. A detail request is sent first, then a
 * publish-point request is built from the returned detail, and the caller is told through
 * PublishPointCallback. executeRequest checks the detail response for blackout and no-access
 * before dispatchPPT builds the publish-point request with the static generatePPT. Depending on
 * specifyGetPPT, dispatchPPT either sends that request and passes back the returned path, or hands
 * the unsent request to the callback. The stored context is needed whenever generatePPT runs, and
 * destroy clears it after cancelling requests, so destroy is meant to be the last call.
 */
package com.garlavo.app.core.dao;

import android.content.Context;

import com.android.volley.VolleyError;
import com.garlavo.app.core.application.manager.PCMManager;
import com.garlavo.app.core.assist.BaseRequestErrorListener;
import com.garlavo.app.core.assist.BaseRequestListener;
import com.garlavo.app.core.request.BaseNLServiceRequest;
import com.garlavo.engine.application.manager.DateManager;
import com.garlavo.services.NLSDetailAssist;
import com.garlavo.services.NLSRequest;
import com.garlavo.services.NLSResponse;
import com.garlavo.services.bean.NLSChannel;
import com.garlavo.services.bean.NLSGame;
import com.garlavo.services.bean.NLSProgram;
import com.garlavo.services.request.NLSChannelDetailRequest;
import com.garlavo.services.request.NLSGameDetailRequest;
import com.garlavo.services.request.NLSProgramDetailsRequest;
import com.garlavo.services.request.NLSPublishPointRequest;
import com.garlavo.services.request.NLSPublishPointRequest.GameStreamStatus;
import com.garlavo.services.request.NLSPublishPointRequest.GameStreamType;
import com.garlavo.services.request.NLSPublishPointRequest.Type;
import com.garlavo.services.response.NLSPublishPointResponse;

import java.util.Date;
import java.util.TimeZone;

public class PublishPointDAO extends BaseDAO
{
    /**
     * Used only by dispatchPPT, through generatePPT, to build publish-point requests; set to null
     * by destroy.
     */
    private Context context;

    public PublishPointDAO(Context context)
    {
        this.context = context;
    }

    /**
     * The two-argument forms of the request methods default specifyGetPPT to true, so the
     * publish-point URL is also fetched.
     */
    public void requestGamePPT(String gameId, final PublishPointCallback callback)
    {
        requestGamePPT(gameId, callback, true);
    }

    public void requestGamePPT(String gameId, final PublishPointCallback callback, boolean specifyGetPPT)
    {
        executeRequest(new NLSGameDetailRequest(gameId), callback, specifyGetPPT);
    }

    public void requestProgramPPT(String programId, final PublishPointCallback callback)
    {
        requestProgramPPT(programId, callback, true);
    }

    public void requestProgramPPT(String programId, final PublishPointCallback callback, boolean specifyGetPPT)
    {
        executeRequest(new NLSProgramDetailsRequest(programId), callback, specifyGetPPT);
    }

    public void requestChannelPPT(String channelId, final PublishPointCallback callback)
    {
        requestChannelPPT(channelId, callback, true);
    }

    public void requestChannelPPT(String channelId, final PublishPointCallback callback, boolean specifyGetPPT)
    {
        executeRequest(new NLSChannelDetailRequest(channelId), callback, specifyGetPPT);
    }

    /**
     * Shared flow for all three detail types. The response must implement NLSDetailAssist, and
     * blackout is checked before no-access, so a detail marked with both is reported only as
     * blackout.
     */
    private <T extends NLSResponse> void executeRequest(NLSRequest<T> request, final PublishPointCallback callback, final boolean specifyGetPPT)
    {
        BaseRequestListener<T> listener = new BaseRequestListener<T>()
        {
            @Override
            public void onResponse(T response)
            {
                handleResponse(response);
            }

            @Override
            public void onError(VolleyError error)
            {
                callback.onError(error);
            }

            @Override
            public void onNoConnectionError(String errorText)
            {
                callback.onNoConnectionError(errorText);
            }

            private void handleResponse(T response)
            {
                if (response instanceof NLSDetailAssist)
                {
                    NLSDetailAssist detailAssist = (NLSDetailAssist) response;
                    if (detailAssist.isBlackout())
                    {
                        callback.onBlackout();
                    } else if (detailAssist.isNoAccess())
                    {
                        callback.onNoAccess();
                    } else
                    {
                        dispatchPPT(detailAssist.getDetail(), callback, specifyGetPPT);
                    }
                } else
                {
                    // A response that does not implement NLSDetailAssist is reported as
                    // onError(null), so callback implementations must accept a null error.
                    callback.onError(null);
                }
            }
        };

        addRequestQueue(new BaseNLServiceRequest<>(request, listener, listener));
    }

    /**
     * Builds the publish-point request from the detail object. A null result, such as a game that
     * is not yet live or a detail of an unknown type, ends in onError(null).
     */
    private void dispatchPPT(Object details, final PublishPointCallback callback, boolean specifyGetPPT)
    {
        final NLSPublishPointRequest request = generatePPT(context, details);
        if (request == null)
        {
            callback.onError(null);
        } else if (!specifyGetPPT)
        {
            // When specifyGetPPT is false, no second request is sent, and onPlayVideo receives the
            // built request with a null URL so the caller can resolve the path itself.
            callback.onPlayVideo(request, null);
        } else
        {
            BaseRequestListener<NLSPublishPointResponse> listener = new BaseRequestListener<NLSPublishPointResponse>()
            {
                @Override
                public void onResponse(NLSPublishPointResponse response)
                {
                    handleResponse(response);
                }

                @Override
                public void onError(VolleyError error)
                {
                    callback.onError(error);
                }

                @Override
                public void onNoConnectionError(String errorText)
                {
                    callback.onNoConnectionError(errorText);
                }

                private void handleResponse(NLSPublishPointResponse response)
                {
                    // The request passed back is the same one that was sent, paired with the path
                    // from the service response.
                    callback.onPlayVideo(request, response.getPath());
                }
            };
            addRequestQueue(new BaseNLServiceRequest<>(request, listener, listener));
        }
    }

    /**
     * Cancels queued detail and publish-point requests before dropping the context.
     */
    public void destroy()
    {
        cancelAllRequest();
        context = null;
    }

    public static NLSPublishPointRequest generatePPT(Context context, Object details)
    {
        return generatePPT(context, details, true);
    }

    /**
     * Returns null when details is null, is not a game, program or channel, or is a game in the
     * UNAVAILABLE, UPCOMING or PENDING state. Programs map to Type.VIDEO and channels to
     * Type.CHANNEL, with no further fields set. Game states not listed in the switch keep the bare
     * GAME request with no stream type or status.
     */
    public static NLSPublishPointRequest generatePPT(Context context, Object details, boolean specifyPCM)
    {
        NLSPublishPointRequest request = null;
        if (details != null)
        {
            if (details instanceof NLSGame)
            {
                NLSGame game = (NLSGame) details;
                request = new NLSPublishPointRequest(context.getApplicationContext(), Type.GAME, game.getId());
                switch (game.getGameState())
                {
                    case UNAVAILABLE:
                    case UPCOMING:
                    case PENDING:
                        request = null;
                        break;

                    case LIVE:
                        request.setGt(GameStreamType.BROADCAST);
                        request.setGs(GameStreamStatus.LIVE);
                        break;

                    case LIVE_DVR:
                        // Both times are parsed as GMT using the given pattern. If the start
                        // cannot be parsed, neither st nor dur is set; if only the end fails, st
                        // is set alone. For example, an end 2.5 hours after the start gives st as
                        // the start in epoch milliseconds and dur "9000000".
                        Date startDate = DateManager.NLDates.parse(game.getDateTimeGMT(), "yyyy-MM-dd'T'HH:mm:ss", TimeZone.getTimeZone("GMT"));
                        Date endDate = DateManager.NLDates.parse(game.getEndDateTimeGMT(), "yyyy-MM-dd'T'HH:mm:ss", TimeZone.getTimeZone("GMT"));
                        request.setGt(GameStreamType.BROADCAST);
                        request.setGs(GameStreamStatus.DVR_LIVE);
                        if (startDate != null)
                        {
                            request.setSt(String.valueOf(startDate.getTime()));
                            if (endDate != null)
                                request.setDur(String.valueOf(endDate.getTime() - startDate.getTime()));
                        }
                        break;

                    case ARCHIVE:
                        request.setGt(GameStreamType.BROADCAST);
                        request.setGs(GameStreamStatus.ARCHIVE);
                        break;
                }
            } else if (details instanceof NLSProgram)
            {
                request = new NLSPublishPointRequest(context.getApplicationContext(), Type.VIDEO, ((NLSProgram) details).getId());
            } else if (details instanceof NLSChannel)
            {
                request = new NLSPublishPointRequest(context.getApplicationContext(), Type.CHANNEL, ((NLSChannel) details).getId());
            }

            // The playback concurrency ID from PCMManager's default instance is added only to a
            // built request, and only when specifyPCM is true; the two-argument overload passes
            // true.
            if (request != null && specifyPCM)
            {
                request.setPcid(PCMManager.getDefault().getPlaybackConcurrencyID());
            }

        }


        return request;
    }

    /**
     * Gives checkDetailAccess a single value for the same blackout and no-access checks that
     * executeRequest performs through callbacks.
     */
    public static enum DetailAccess
    {
        BLACKOUT, NOACCESS, ACCESS
    }

    /**
     * onError and onNoConnectionError come from BaseRequestErrorListener and receive failures from
     * both the detail request and the publish-point request.
     */
    public static interface PublishPointCallback extends BaseRequestErrorListener
    {
        /**
         * publishPointURL is null when the caller asked not to fetch the publish point.
         */
        void onPlayVideo(NLSPublishPointRequest request, String publishPointURL);

        void onBlackout();

        void onNoAccess();
    }

    /**
     * Uses the same precedence as executeRequest: blackout first, then no-access, otherwise
     * ACCESS.
     */
    public static DetailAccess checkDetailAccess(NLSDetailAssist detailAssist)
    {
        return detailAssist.isBlackout() ? DetailAccess.BLACKOUT : (detailAssist.isNoAccess() ? DetailAccess.NOACCESS : DetailAccess.ACCESS);
    }
}
