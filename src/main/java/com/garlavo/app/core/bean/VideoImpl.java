/*
 * Contract for playable items whose getType returns Program, Channel or GAME. Implementations
 * build a publish point request and tracking params from a Context. They also expose an id, names,
 * access and DRM flags and blackout info. Image URLs may be null.
 */
package com.garlavo.app.core.bean;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;

import com.garlavo.android.tracking.core.param.media.NLTrackingMediaParams;
import com.garlavo.services.bean.NLSBlackoutInfo;
import com.garlavo.services.request.NLSPublishPointRequest;

public interface VideoImpl {

    @IntDef(value = {VideoType.Channel, VideoType.GAME, VideoType.Program})
    @interface VideoType {
        int Program = 0;
        int Channel = 1;
        int GAME = 2;
    }

    @VideoType
    int getType();

    String getId();

    String getName();

    String getSeoName();

    boolean isNoAccess();

    boolean isDRM();

    NLSPublishPointRequest getPublishPointRequest(Context context);

    NLTrackingMediaParams getTrackingMediaParams(Context context);

    NLSBlackoutInfo getBlackout();

    @Nullable
    String getSmallImageUrl();

    @Nullable
    String getBigImageUrl();
}
